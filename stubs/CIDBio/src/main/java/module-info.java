// Stand-in for the CIDBio vendor SDK module, which drives a USB fingerprint reader that can't be had here.
module CIDBio {
    requires java.desktop;
    exports CIDBio;
}
