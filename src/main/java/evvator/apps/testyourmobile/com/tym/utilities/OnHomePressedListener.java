/*
 * Listener with separate callbacks for short and long home-button presses.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

public interface OnHomePressedListener {
    void onHomePressed();
    void onHomeLongPressed();
}
