package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home key through the system's close-system-dialogs broadcast: reason "homekey" is a
 * press and "recentapps" a long press. A broadcast without such a reason is no press.
 */
public class HomeWatcher {

    private final Context context;
    private OnHomePressedListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        context.unregisterReceiver(receiver);
    }
}
