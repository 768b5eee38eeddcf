// Stand-in for the CIDBio vendor SDK, which drives a USB fingerprint reader that can't be had here.
package CIDBio;

public record IdentifyResult(RetCode retCode) {

    public RetCode getRetCode() {
        return retCode;
    }
}
