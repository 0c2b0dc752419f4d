package evvator.apps.testyourmobile.com.tym.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.R;

/**
 * Ad and dialog helpers shared by the screens.
 */
public class Utils {

    /**
     * Loads a banner into the screen's R.id.adView and returns that view.
     */
    public static AdView initBannerAd(Activity activity) {
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        adView.loadAd(initAdRequest());
        return adView;
    }

    public static AdRequest initAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static String getInterstitialAdUnitId(Context context) {
        return context.getString(R.string.interstitial_ad_unit_id);
    }

    public static String getAdMobAppId(Context context) {
        return context.getString(R.string.admob_app_id);
    }

    /**
     * Shows an alert with one Yes button; with a null listener Yes only closes it.
     */
    public static void showDialogYes(Activity activity, String message, boolean cancelable, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("Yes", onYes)
                .create()
                .show();
    }
}
