// Stand-in for the CIDBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
package CIDBio;

/**
 * Return codes of the reader, in the order of the messages in GerenciadorDeRespostas, which maps
 * them by ordinal.
 */
public enum RetCode {
    SUCCESS,
    WARNING_ALREADY_INIT,
    WARNING_NO_TEMPLATES,
    WARNING_TEMPLATE_OVERWRITTEN,
    ERROR_UNKNOWN,
    ERROR_NO_DEVICE,
    ERROR_NULL_ARGUMENT,
    ERROR_INVALID_ARGUMENT,
    ERROR_CAPTURE,
    ERROR_CAPTURE_TIMEOUT,
    ERROR_USB,
    ERROR_HOST,
    ERROR_TEMPLATE_ALREADY_SAVED,
    ERROR_MERGE,
    ERROR_MATCH,
    ERROR_INVALID_FIRMWARE,
    ERROR_NO_SPACE,
    ERROR_TEMPLATE_NOT_SAVED,
    ERROR_INVALID_CODE,
    ERROR_UNAVAILABLE,
    ERROR_OLD_FIRMWARE,
    ERROR_NOT_IDENTIFIED,
    ERROR_BUSY,
    ERROR_CAPTURE_CANCELED,
    ERROR_NO_FINGER
}
