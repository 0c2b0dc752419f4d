/*
 * Stand-in for the Google Mobile Ads SDK (not served here). An ad request that carries only the
 * test devices it was built with; there is no ad server behind it.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
