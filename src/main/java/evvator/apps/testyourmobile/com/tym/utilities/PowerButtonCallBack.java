/*
 * Single-method callback that MyReceiver invokes on each broadcast it receives.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

public interface PowerButtonCallBack {
    void powerButtonCallBack();
}
