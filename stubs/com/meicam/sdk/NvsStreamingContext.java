// Stand-in for the Meicam video engine (a renderer that no registry serves): it lets the app's
// screens start and release it; it renders nothing.
package com.meicam.sdk;

public class NvsStreamingContext {
    private static NvsStreamingContext instance;

    public static class SdkVersion {
        public int majorVersion;
        public int minorVersion;
        public int revisionNumber;
    }

    public static NvsStreamingContext getInstance() {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    public SdkVersion getSdkVersion() {
        return new SdkVersion();
    }

    public static void close() {
        instance = null;
    }

    public static void closeHumanDetection() {
    }
}
