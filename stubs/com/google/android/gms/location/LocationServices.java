/*
 * Stand-in for Google Play services location (no Play services app here): hands out a fused
 * client that answers from the platform LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
