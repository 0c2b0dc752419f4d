/*
 * Stand-in for the Google Mobile Ads SDK (not served here). There is no ad server: every load
 * ends, on the main thread, in onAdFailedToLoad with a network error.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {
    private AdLoader() {
    }

    static void fail(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }
}
