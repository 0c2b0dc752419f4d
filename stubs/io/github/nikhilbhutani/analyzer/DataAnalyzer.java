/*
 * Stand-in for EasyDataAnalyzer (JitPack only, not served here): the installed applications from
 * the PackageManager and each one's received and sent bytes from the platform TrafficStats.
 */
package io.github.nikhilbhutani.analyzer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.List;

public class DataAnalyzer {
    private final PackageManager packageManager;

    public DataAnalyzer(Context context) {
        packageManager = context.getPackageManager();
    }

    public List getApplicationMeta() {
        return packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public String getAppName(ApplicationInfo applicationInfo) {
        return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
    }

    public String getReceivedData(ApplicationInfo applicationInfo) {
        return String.valueOf(TrafficStats.getUidRxBytes(applicationInfo.uid));
    }

    public String getDataTransmitted(ApplicationInfo applicationInfo) {
        return String.valueOf(TrafficStats.getUidTxBytes(applicationInfo.uid));
    }
}
