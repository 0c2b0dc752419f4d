/*
 * Single-method listener that App stores and hands back to callers.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

public interface OnScreenRecorderStopListener {
    void onStop();
}
