/*
 * Reports whether a service of the given class is running. It compares the class name with every
 * entry from ActivityManager.getRunningServices and logs the answer.
 */
package evvator.apps.testyourmobile.com.tym.config;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class Common {

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }
}
