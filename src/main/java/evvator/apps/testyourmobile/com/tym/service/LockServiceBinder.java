/*
 * Runs the lock poll LockJobServiceBinder.CheckData on one background thread, handing it this
 * service, the Config instance and a new UnlockComposer. The service asks to be restarted after
 * the system kills it.
 */
package evvator.apps.testyourmobile.com.tym.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import evvator.apps.testyourmobile.com.tym.config.Config;
import evvator.apps.testyourmobile.com.tym.config.UnlockComposer;

/**
 * The lock monitor as a started service, used below API 23 instead of LockJobServiceBinder; it
 * runs the same poll.
 */
public class LockServiceBinder extends Service {
    private Thread dThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the running thread, so one service instance runs one poll.
        if (dThread == null) {
            dThread = new Thread(new LockJobServiceBinder.CheckData(this, Config.getInstance(getApplicationContext()),
                    new UnlockComposer(getApplicationContext())));
            dThread.start();
        }
        // START_STICKY makes the system recreate the service after killing it and call
        // onStartCommand again, which starts a new thread.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (dThread != null) {
            // interrupt only signals the thread; when it stops depends on how the poll handles the
            // interrupt.
            dThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null because the service is only started, never bound.
        return null;
    }
}
