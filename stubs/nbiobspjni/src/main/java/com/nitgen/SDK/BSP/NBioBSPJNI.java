// Stand-in for the NBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
// The reader is plugged in while the system property nbio.sensor names a file path, and a finger
// lies on it while that file exists and is an image.
package com.nitgen.SDK.BSP;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.imageio.ImageIO;

public class NBioBSPJNI {

    private static final long CAPTURE_TIMEOUT = 5000;

    private boolean errorOccured;

    private boolean opened;

    public class DEVICE_ENUM_INFO {
        public int DeviceCount;
    }

    public class FIR_HANDLE {
        private byte[] fir;
    }

    public class FIR_TEXTENCODE {
        public String TextFIR;
    }

    public String GetVersion() {
        return "stand-in 1.0";
    }

    public void EnumerateDevice(DEVICE_ENUM_INFO deviceEnumInfo) {
        deviceEnumInfo.DeviceCount = System.getProperty("nbio.sensor") == null ? 0 : 1;
    }

    public void OpenDevice() {
        errorOccured = System.getProperty("nbio.sensor") == null;
        opened = !errorOccured;
    }

    public void CloseDevice() {
        errorOccured = !opened;
        opened = false;
    }

    public void dispose() {
        opened = false;
    }

    public boolean IsErrorOccured() {
        return errorOccured;
    }

    /**
     * Waits a few seconds for the finger; its record (FIR) is a digest of the picture's pixels.
     */
    public void Capture(FIR_HANDLE firHandle) {
        firHandle.fir = null;
        errorOccured = true;
        String sensor = System.getProperty("nbio.sensor");
        if (sensor != null) {
            File finger = new File(sensor);
            long end = System.currentTimeMillis() + CAPTURE_TIMEOUT;
            try {
                while (!finger.exists() && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                BufferedImage image = ImageIO.read(finger);
                if (image == null) {
                    return;
                }
                int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4);
                bytes.asIntBuffer().put(pixels);
                firHandle.fir = MessageDigest.getInstance("SHA-256").digest(bytes.array());
                errorOccured = false;
            } catch (IOException | InterruptedException | NoSuchAlgorithmException ex) {
                // No finger came: the capture fails.
            }
        }
    }

    public void GetTextFIRFromHandle(FIR_HANDLE firHandle, FIR_TEXTENCODE textEncode) {
        errorOccured = firHandle.fir == null;
        textEncode.TextFIR = errorOccured ? null : Base64.getEncoder().encodeToString(firHandle.fir);
    }
}
