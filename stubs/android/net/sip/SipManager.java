/*
 * Stand-in for android.net.sip.SipManager, which android-all 15 no longer holds: VoIP is
 * supported when the platform declares both the SIP and the SIP VoIP features.
 */
package android.net.sip;

import android.content.Context;
import android.content.pm.PackageManager;

public class SipManager {
    private SipManager() {
    }

    public static boolean isVoipSupported(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SIP)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_SIP_VOIP);
    }
}
