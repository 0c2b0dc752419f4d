/*
 * Callback for launching an app's unlock step, given package and activity names.
 */
package evvator.apps.testyourmobile.com.tym.config;

public interface Launcher {

    void onUnlockLauncher(String packageName, String activityName);
}
