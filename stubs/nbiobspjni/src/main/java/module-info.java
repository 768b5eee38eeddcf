// Stand-in for the NBio vendor SDK module, which drives a USB fingerprint reader that can't be had here.
module nbiobspjni {
    requires java.desktop;
    exports com.nitgen.SDK.BSP;
}
