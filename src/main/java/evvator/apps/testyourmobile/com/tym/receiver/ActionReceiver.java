/*
 * Handles a "STOP" broadcast for the screen recorder. When the App holds a stop listener, it
 * notifies that listener, closes open system dialogs and brings ScreenRecorderActivity forward
 * with a FROM extra naming this receiver.
 */
package evvator.apps.testyourmobile.com.tym.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evvator.apps.testyourmobile.com.tym.ScreenRecorderActivity;
import evvator.apps.testyourmobile.com.tym.utilities.App;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (((App) context.getApplicationContext()).getOnScreenRecorderStopListener() != null && intent.getAction().equals("STOP")) {
            ((App) context.getApplicationContext()).getOnScreenRecorderStopListener().onStop();
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            Intent intentScreenRecorder = new Intent(context, ScreenRecorderActivity.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context;
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
            intentScreenRecorder.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            intentScreenRecorder.putExtra("FROM", "BroadcastReceiver");
            context.startActivity(intentScreenRecorder);
        }

    }
}
