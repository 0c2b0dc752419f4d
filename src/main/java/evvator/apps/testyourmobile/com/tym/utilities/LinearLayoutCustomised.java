/*
 * LinearLayout that, while interception is on, claims every touch gesture before its children see
 * it, so the children stop reacting. Interception starts enabled, and interceptChildTouchEvents
 * switches it.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutCustomised extends LinearLayout {
    private boolean touchEventsDisabled = true;


    public LinearLayoutCustomised(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void interceptChildTouchEvents(boolean intercept) {
       touchEventsDisabled = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchEventsDisabled;
    }
}
