/*
 * Tests the per-app data usage list against two installed packages whose traffic counters come
 * from TrafficStats shadows. Each test picks one shadow, or none, through its Config. With the
 * same installed apps this yields a sorted list with formatted sizes, a size beyond the int range,
 * or an early finish with a toast. AsyncTask work is forced to run inline, so the list is complete
 * once the main looper is idle.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Per-app traffic as a device below Android N reports it: uid 10101 and 10102 have data. */
    @Implements(TrafficStats.class)
    public static class PerAppTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            // 1536 bytes is expected as 1.5 KB and 3 * 1024 * 1024 as 3.0 MB; every other uid
            // reports zero.
            return uid == 10101 ? 1536 : uid == 10102 ? 3 * 1024 * 1024 : 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Only uid 10101 sends data: 512 bytes, expected as 0.5 KB. The other app's zero is
            // expected as a bare 0.
            return uid == 10101 ? 512 : 0;
        }
    }

    /** One app has received 3 GB, more than an int holds. */
    @Implements(TrafficStats.class)
    public static class LargeTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            // 3 * 1024 * 1024 * 1024 is computed as a long and exceeds Integer.MAX_VALUE. The
            // expected 3072.0 MB checks that the value is not cut to an int on its way to the row.
            return uid == 10101 ? 3L * 1024 * 1024 * 1024 : 0;
        }
    }

    @Before
    public void setUp() {
        // Replaces the paused AsyncTask executor with one that runs each task on the calling
        // thread, so background loading finishes synchronously.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Name order (Abc before zed) is the reverse of install and uid order, so a correct first
        // row proves the list is sorted by label.
        install("org.example.zed", "zed player", 10101);
        install("org.example.abc", "Abc browser", 10102);
    }

    private void install(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private DataUsage open() {
        DataUsage activity = Robolectric.buildActivity(DataUsage.class, new Intent(app, DataUsage.class)).setup().get();
        // Idling the main looper lets anything the loading task posted reach the views before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = PerAppTraffic.class)
    public void listsEachAppsReceivedAndSentDataSortedByName() {
        ViewGroup list = open().findViewById(R.id.main_ll);
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        assertEquals("Abc browser", text(first, R.id.app_name));
        assertEquals(": 3.0 MB", text(first, R.id.data_received));
        assertEquals(": 0", text(first, R.id.data_transmitted));
        // Only the first and last rows are checked, since the list may also hold other installed
        // packages.
        ViewGroup last = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        assertEquals("zed player", text(last, R.id.app_name));
        assertEquals(": 1.5 KB", text(last, R.id.data_received));
        assertEquals(": 0.5 KB", text(last, R.id.data_transmitted));
    }

    @Test
    @Config(shadows = LargeTraffic.class)
    public void listsAnAppThatReceivedMoreThanTwoGigabytes() {
        ViewGroup list = open().findViewById(R.id.main_ll);
        ViewGroup last = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        assertEquals("zed player", text(last, R.id.app_name));
        assertEquals(": 3072.0 MB", text(last, R.id.data_received));
    }

    @Test
    public void noAppReportingDataClosesAsNotSupported() {
        DataUsage activity = open();
        assertTrue(activity.isFinishing());
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
    }
}
