// Stand-in for the CIDBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
package CIDBio;

/**
 * A failed capture has quality 0 and neither image nor template.
 */
public record ImageAndTemplate(RetCode retCode, int quality, byte[] imageBuffer, Template template) {

    ImageAndTemplate(RetCode retCode) {
        this(retCode, 0, null, null);
    }

    public RetCode getRetCode() {
        return retCode;
    }

    public int getQuality() {
        return quality;
    }

    public byte[] getImageBuffer() {
        return imageBuffer;
    }

    public Template getTemplate() {
        return template;
    }

    public String getTemplateString() {
        return template.getTemplate();
    }
}
