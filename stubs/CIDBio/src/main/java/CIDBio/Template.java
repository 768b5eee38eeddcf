// Stand-in for the CIDBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
package CIDBio;

public record Template(String template) {

    public String getTemplate() {
        return template;
    }
}
