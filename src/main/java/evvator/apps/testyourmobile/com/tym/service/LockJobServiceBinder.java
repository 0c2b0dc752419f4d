/*
 * Watches which app is in the foreground from a JobScheduler job and asks a Launcher to show the
 * unlock screen when that app is in the locked-apps table. onCreate sets up Sugar, the shared
 * Config and an UnlockComposer; onStartJob hands these to a CheckData runnable on a new thread,
 * and onStopJob and onDestroy interrupt that thread, onDestroy also scheduling the job again
 * through Global. CheckData loops roughly every 600 ms: it finds the foreground package from usage
 * stats on API 22 and up or from the top running task below that, checks it is installed, then
 * looks it up in the database. Config's allowed package is cleared once a different package, not
 * this app's own, comes to the front.
 */
package evvator.apps.testyourmobile.com.tym.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.orm.SugarContext;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import evvator.apps.testyourmobile.com.tym.DB.DataBaseAdapter;
import evvator.apps.testyourmobile.com.tym.Global;
import evvator.apps.testyourmobile.com.tym.config.Config;
import evvator.apps.testyourmobile.com.tym.config.Launcher;
import evvator.apps.testyourmobile.com.tym.config.UnlockComposer;
import evvator.apps.testyourmobile.com.tym.models.AppLockerModel;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LockJobServiceBinder extends JobService {
    private static final String TAG = LockJobServiceBinder.class.getName();
    public static final boolean threadIsTerminate = false;
    private Launcher mLauncher;
    /**
     * Thread from the latest onStartJob; each start replaces the reference, so interrupts reach
     * only the newest thread.
     */
    private Thread dThread;
    private Config conf;

    /**
     * The foreground-app poll, shared with LockServiceBinder (the started service below API 23).
     */
    static class CheckData implements Runnable {
        private final Service service;
        private final Config conf;
        private final Launcher mLauncher;

        CheckData(Service service, Config conf, Launcher mLauncher) {
            this.service = service;
            this.conf = conf;
            this.mLauncher = mLauncher;
        }

        @Override
        public void run() {
            // The only way out is an InterruptedException, normally raised by a sleep; an
            // interrupt that arrives mid-round sets the flag and the next sleep throws at once.
            // Other exceptions are logged and the next round starts.
            while (true) {
                try {
                    PackageManager pm = service.getBaseContext().getPackageManager();
                    String foregroundApp = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        UsageStatsManager mUsageStatsManager = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // "usagestats" is the value of Context.USAGE_STATS_SERVICE; without
                            // usage-access permission queries return an empty list, leaving
                            // foregroundApp null.
                            mUsageStatsManager = (UsageStatsManager) service.getSystemService("usagestats");
                        }

                        long time = System.currentTimeMillis();
                        // We get usage stats for the last 10 seconds

                        List<UsageStats> stats = null;
                        if (mUsageStatsManager != null) {
                            // With time = 1,000,000 the query covers 990,000 to 1,000,000 ms.
                            stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
                        }
                        // Sort the stats by the last time used

                        if (stats != null) {


                            // Keyed by last-used time, so lastKey is the most recently used
                            // package; two packages with the same time keep whichever the loop put
                            // last.
                            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                            for (UsageStats usageStats : stats) {
                                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                            }


                            if (!(mySortedMap.isEmpty())) {
                                // An empty result leaves foregroundApp null, so this round only
                                // sleeps.
                                foregroundApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                            }
                        }
                    } else {
                        ActivityManager mActivityManager = (ActivityManager) service.getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> RunningTask;
                        if (mActivityManager != null) {
                            // Asks for at most one task, the top one; an empty list makes get(0)
                            // throw, which the outer handler logs before the next round.
                            RunningTask = mActivityManager.getRunningTasks(1);
                            ActivityManager.RunningTaskInfo topTask = RunningTask.get(0);

                            ComponentName topActivity = null;
                            if (topTask != null) {
                                topActivity = topTask.topActivity;
                            }


                            if (topActivity != null) {
                                foregroundApp = topActivity.getPackageName();
                            }
                        }
                    }
                    PackageInfo packageInfo = null;
                    if (foregroundApp != null) {

                        try {
                            // A package that cannot be found leaves packageInfo null, so no lock
                            // check runs for it.
                            packageInfo = pm.getPackageInfo(foregroundApp, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (packageInfo != null && packageInfo.packageName != null) {

                        AppLockerModel app = isLocked(foregroundApp);
                        // Packages containing this app's own name are never locked, so its unlock
                        // screen cannot lock itself.
                        if (app != null && !foregroundApp.contains("evvator.apps.testyourmobile.com.tym")) {
                            unlockPackage(app.getApp_id(), app.getApp_name());
                            // continue jumps past the sleep at the loop end and past the
                            // allowed-package reset, so the pause is taken here.
                            Thread.sleep(600);
                            continue;
                        }


                        // The contains check keeps the allowed package while this app's own
                        // screens, such as the unlock screen, are in front.
                        if (conf.getAllowedPackage() != null && !conf.getAllowedPackage().equals(foregroundApp) && !foregroundApp.contains("evvator.apps.testyourmobile.com.tym")) {
                            conf.setAllowedPackage(null);
                        }

                    }
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens a DataBaseAdapter and reads the whole locked list on each call, then scans it for
         * an app_id equal to the package name; returns the first match or null.
         */
        private AppLockerModel isLocked(String mPackageName) {
            Log.e(TAG, "mPackageName  isLocked");
            DataBaseAdapter db = new DataBaseAdapter(service.getApplicationContext());
            List<AppLockerModel> lockedPackageList = db.getLockedAppsFromDB();

            for (int i = 0; i < lockedPackageList.size(); i++) {
                Log.e(TAG, "mPackageName  locked app : " + lockedPackageList.get(i).getApp_id() + " package name : " + mPackageName);
                if (lockedPackageList.get(i).getApp_id().equals(mPackageName)) {
                    return lockedPackageList.get(i);
                }
            }


            return null;
        }

        /**
         * Launcher errors are only logged so the poll thread keeps running.
         */
        private void unlockPackage(String mPackageString, String appName) {
            try {
                mLauncher.onUnlockLauncher(mPackageString, appName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sugar ORM is initialised with the application context before any polling thread exists.
        SugarContext.init(getApplicationContext());
        conf = Config.getInstance(getApplicationContext());
        // Created once per service instance and shared with every CheckData this service starts.
        mLauncher = new UnlockComposer(getApplicationContext());


        Log.e(TAG, "onCreate");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy1");
        if (dThread != null) {
            // Ends the poll loop at its next sleep, before the job is scheduled again below.
            dThread.interrupt();
        }

        Log.e(TAG, "scheduleAppLockJob");
        Global.scheduleAppLockJob(getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(TAG, "onStartJob");

        // Returning true tells JobScheduler work goes on after this method returns, here on
        // dThread, so the job stays active.
        dThread = new Thread(new CheckData(this, conf, mLauncher));
        dThread.start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(TAG, "onStopJob");
        if (dThread != null) {
            dThread.interrupt();
        }

        // Returning true asks JobScheduler to reschedule the job; its next onStartJob starts a new
        // polling thread.
        return true;
    }
}
