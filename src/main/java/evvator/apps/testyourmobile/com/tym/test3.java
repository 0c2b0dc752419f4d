/*
 * A touch test screen: every touch on the root layout is checked against the layout's bounds, and
 * a touch inside turns the background red. Nothing resets the color afterward. onResume reports
 * the screen view.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import evvator.apps.testyourmobile.com.tym.utilities.App;

public class test3 extends Activity implements View.OnTouchListener {
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test3);
        rootLayout = findViewById(R.id.activity_test3);
        rootLayout.setOnTouchListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().trackScreenView("Test3 Screen");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect myViewRect = new Rect(rootLayout.getLeft(), rootLayout.getTop(), rootLayout.getRight(),
                rootLayout.getBottom());
        // These lines replace the layout bounds with values built from getX and getY, which
        // include any translation of the view.
        myViewRect.top = ((int) rootLayout.getY());
        myViewRect.bottom = ((int) (rootLayout.getY() + rootLayout.getHeight()));
        myViewRect.left = ((int) rootLayout.getX());
        myViewRect.right = ((int) (rootLayout.getX() + rootLayout.getWidth()));
        if (myViewRect.contains((int) event.getX(), (int) event.getY())) {
            rootLayout.setBackgroundColor(Color.RED);
        }
        // Returning true consumes the gesture, so the later move and up events keep reaching this
        // listener.
        return true;
    }

}
