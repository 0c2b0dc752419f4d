/*
 * Stand-in for the Google Mobile Ads SDK (not served here). No ad server exists: a load ends in
 * onAdFailedToLoad and the interstitial never becomes loaded, so show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdLoader.fail(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
