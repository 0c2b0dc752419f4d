/*
 * Forwards every broadcast it receives to one static PowerButtonCallBack shared by all instances,
 * so the callback must be set before the first broadcast arrives.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    static PowerButtonCallBack callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.powerButtonCallBack();
    }

    public void setPowerButtonCallBack(PowerButtonCallBack callBack) {
        this.callback = callBack;
    }

}
