// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: the app id sits in
// the manifest, so there is nothing to start or configure.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
