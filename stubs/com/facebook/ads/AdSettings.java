// Stand-in for Audience Network's settings: the stand-in serves the same ads in test mode.
package com.facebook.ads;

public class AdSettings {
    public static void setTestMode(boolean testMode) {
    }
}
