/*
 * Stand-in for the Google Mobile Ads SDK (not served here): initialisation keeps the app id only.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
