/*
 * Restarts the app lock monitor when a broadcast arrives and the start-up setting is on. It loads
 * Config, initialises SugarContext, checks both lock services and starts the monitor on a
 * background thread. Any exception is printed rather than propagated, so a failure leaves the
 * monitor stopped without crashing the receiver.
 */
package evvator.apps.testyourmobile.com.tym.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.orm.SugarContext;

import evvator.apps.testyourmobile.com.tym.Global;
import evvator.apps.testyourmobile.com.tym.config.Common;
import evvator.apps.testyourmobile.com.tym.config.Config;
import evvator.apps.testyourmobile.com.tym.service.LockJobServiceBinder;
import evvator.apps.testyourmobile.com.tym.service.LockServiceBinder;

public class ZakramReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Config config = Config.getInstance(context);
            SugarContext.init(context);

            // Restart the lock monitor if it is enabled on start-up and not already running
            if (config.isEnableOnStartUp()) {
                // The OR means a restart happens when either service is missing, even if the other
                // is running.
                if (!Common.isMyServiceRunning(LockServiceBinder.class, context)
                        || !Common.isMyServiceRunning(LockJobServiceBinder.class, context)) {
                    startMonitor(context);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startMonitor(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // From API 23 the monitor is scheduled as a job through Global; older versions
                // start LockServiceBinder directly as a service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    Global.scheduleAppLockJob(context);
                else {
                    Intent intent = new Intent(context, LockServiceBinder.class);
                    context.startService(intent);
                }
            }
        }).start();
    }
}
