/*
 * Gates app launches behind a pattern or PIN screen, with a short grace period after a successful
 * unlock. The constructor registers a receiver: when the unlock action arrives with a package
 * name, that package is stored in Config as the allowed package. If that package differs from the
 * previous one, a one-minute timer is scheduled to clear it. onUnlockLauncher lets the allowed
 * package through. For any other package it starts the unlock activity that matches the configured
 * security method.
 */
package evvator.apps.testyourmobile.com.tym.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import evvator.apps.testyourmobile.com.tym.pin.pin.PinUnlockActivity;
import evvator.apps.testyourmobile.com.tym.pin.pin.UnlockPattern;

public class UnlockComposer implements Launcher {
    private static final String TAG = UnlockComposer.class.getCanonicalName();
    private Context mContext;
    private Handler handler;
    private Config conf;

    public UnlockComposer(Context context) {
        mContext = context;
        // Bound to the main looper, so the delayed clear runs on the main thread whichever thread
        // built this object.
        handler = new Handler(Looper.getMainLooper());
        conf = Config.getInstance(context.getApplicationContext());
        // Only broadcasts from senders holding the given permission are delivered to this
        // receiver.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.zakramlock.Lock.APP_PASSED")) {
                    String packageName = intent.getStringExtra("com.zakramlock.extra.PACKAGE_NAME");
                    if (packageName != null) {
                        String previous = conf.getAllowedPackage();
                        conf.setAllowedPackage(packageName);
                        // A repeat pass for the same package schedules no new timer. Example: A
                        // passes at 0 s and again at 30 s, and is still cleared at 60 s. The timer
                        // clears whatever package is allowed when it fires, not necessarily the
                        // one that scheduled it.
                        if (!packageName.equals(previous)) {
                            handler.postDelayed(new DisableAllowedPackage(), 60000);
                        }
                    }
                }
            }
        }, new IntentFilter("com.zakramlock.Lock.APP_PASSED"), "evvator.apps.testyourmobile.com.tym.permission.APP_PASSED", null);
    }

    @Override
    public void onUnlockLauncher(String packageName, String activityName) {
        try {
            // Calls on this instance run one at a time, so the allowed-package check and the
            // launch are not interleaved.
            synchronized (this) {
                if (conf.getAllowedPackage() != null && conf.getAllowedPackage().equals(packageName)) {
                    return;
                }
                conf.setIsZakram(false);
                Intent i = null;
                // If the stored method matches neither pattern nor PIN, i stays null and nothing
                // is started.
                if (SecurityMethod.pattern.getSm().equals(conf.getSecurityMethod())) {
                    i = new Intent(mContext, UnlockPattern.class);
                } else if (SecurityMethod.pin.getSm().equals(conf.getSecurityMethod())) {
                    i = new Intent(mContext, PinUnlockActivity.class);
                }
                if (i != null) {
                    Log.e("unlockComposer", "mPackageName123 "+packageName);
                    // Needed because mContext need not be an Activity, and Android requires a new
                    // task when starting from a non-Activity context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("package", packageName);
                    i.putExtra("activity", activityName);
                    mContext.startActivity(i);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class DisableAllowedPackage implements Runnable {

        @Override
        public void run() {
            conf.setAllowedPackage(null);
        }
    }
}
