// Stand-in for the CIDBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
package CIDBio;

/**
 * DETECT_TIMEOUT: how many milliseconds a capture waits for a finger. BUZZER_ON: "1" makes a good
 * capture beep.
 */
public enum ConfigParam {
    DETECT_TIMEOUT,
    BUZZER_ON
}
