// Stand-in for the CIDBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
// The reader is plugged in while the system property cidbio.sensor names a file path, and a finger
// lies on it while that file exists and is an image.
package CIDBio;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CIDBio_2 {

    private static final int WIDTH = 260;
    private static final int HEIGHT = 300;
    private static boolean initialised;

    /** The templates saved by id, kept in the reader's memory for the run. */
    private final Map<Long, Template> templates = new HashMap<>();
    private long detectTimeout = 5000;
    private boolean buzzer;
    private volatile boolean canceled;

    public static synchronized RetCode Init() {
        if (System.getProperty("cidbio.sensor") == null) {
            return RetCode.ERROR_NO_DEVICE;
        }
        if (initialised) {
            return RetCode.WARNING_ALREADY_INIT;
        }
        initialised = true;
        return RetCode.SUCCESS;
    }

    public static synchronized RetCode Terminate() {
        initialised = false;
        return RetCode.SUCCESS;
    }

    public RetCode SetParameter(ConfigParam param, String value) {
        try {
            if (param == ConfigParam.DETECT_TIMEOUT) {
                detectTimeout = Long.parseLong(value);
            } else {
                buzzer = "1".equals(value);
            }
            return RetCode.SUCCESS;
        } catch (NumberFormatException ex) {
            return RetCode.ERROR_INVALID_ARGUMENT;
        }
    }

    /**
     * Waits up to DETECT_TIMEOUT for the finger, then draws it into a 260x300 grey frame, one byte
     * a pixel, row by row. Quality is the frame's contrast and the template a digest of the frame.
     */
    public ImageAndTemplate CaptureImageAndTemplate() {
        canceled = false;
        String sensor = System.getProperty("cidbio.sensor");
        if (sensor == null) {
            return new ImageAndTemplate(RetCode.ERROR_NO_DEVICE);
        }
        File finger = new File(sensor);
        long end = System.currentTimeMillis() + detectTimeout;
        try {
            while (!finger.exists()) {
                if (canceled) {
                    return new ImageAndTemplate(RetCode.ERROR_CAPTURE_CANCELED);
                }
                if (System.currentTimeMillis() > end) {
                    return new ImageAndTemplate(RetCode.ERROR_CAPTURE_TIMEOUT);
                }
                Thread.sleep(20);
            }
            BufferedImage image = ImageIO.read(finger);
            if (image == null) {
                return new ImageAndTemplate(RetCode.ERROR_CAPTURE);
            }
            BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            frame.createGraphics().drawImage(image, 0, 0, WIDTH, HEIGHT, null);
            byte[] buffer = new byte[WIDTH * HEIGHT];
            int min = 255;
            int max = 0;
            for (int i = 0; i < buffer.length; i++) {
                int rgb = frame.getRGB(i % WIDTH, i / WIDTH);
                int grey = ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3;
                buffer[i] = (byte) grey;
                min = Math.min(min, grey);
                max = Math.max(max, grey);
            }
            if (buzzer) {
                System.out.print('\u0007');
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(buffer);
            Template template = new Template(Base64.getEncoder().encodeToString(digest));
            return new ImageAndTemplate(RetCode.SUCCESS, (max - min) * 100 / 255, buffer, template);
        } catch (IOException | InterruptedException | NoSuchAlgorithmException ex) {
            return new ImageAndTemplate(RetCode.ERROR_CAPTURE);
        }
    }

    public RetCode SaveTemplate(long id, Template template) {
        if (template == null) {
            return RetCode.ERROR_NULL_ARGUMENT;
        }
        templates.put(id, template);
        return RetCode.SUCCESS;
    }

    public Template GetTemplate(long id) {
        return templates.get(id);
    }

    public MatchResult MatchTemplates(String first, String second) {
        return new MatchResult(first.equals(second) ? RetCode.SUCCESS : RetCode.ERROR_MATCH);
    }

    /**
     * Captures a finger and looks its template up among the saved ones.
     */
    public IdentifyResult CaptureAndIdentify() {
        ImageAndTemplate capture = CaptureImageAndTemplate();
        if (capture.getRetCode() != RetCode.SUCCESS) {
            return new IdentifyResult(capture.getRetCode());
        }
        boolean saved = templates.containsValue(capture.getTemplate());
        return new IdentifyResult(saved ? RetCode.SUCCESS : RetCode.ERROR_NOT_IDENTIFIED);
    }

    public RetCode DeleteAllTemplates() {
        templates.clear();
        return RetCode.SUCCESS;
    }

    public RetCode CancelCapture() {
        canceled = true;
        return RetCode.SUCCESS;
    }
}
