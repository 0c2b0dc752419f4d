package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private static void swipe(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20 + dx / 2, 20 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
    }

    @Test
    public void eachOpensByNameWithItsLayout() throws Exception {
        Map<String, Activity> open = new HashMap<>();
        for (String name : new String[]{"Test", "Test2", "test3", "Sample", "TouchActivity", "DetailsPageActivity"}) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + "." + name);
            assertNotNull(name, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            open.put(name, Robolectric.buildActivity(screen, intent).setup().get());
        }
        Activity test = open.get("Test");
        LinearLayout box = test.findViewById(R.id.l1);
        swipe(box, 0, -300);
        assertEquals(test.getResources().getColor(R.color.colorAccent), ((ColorDrawable) box.getBackground()).getColor());
        assertNotNull(test.findViewById(R.id.l43));
        assertEquals(49, ((Test2) open.get("Test2")).board.getChildCount());
        assertNotNull(open.get("test3").findViewById(R.id.activity_test3));
        Activity sample = open.get("Sample");
        assertTrue(sample.findViewById(R.id.listView).isShown() || sample.findViewById(R.id.LProcessesProblem).isShown());
        Activity touch = open.get("TouchActivity");
        ViewGroup intro = touch.findViewById(R.id.ll_touch);
        intro.getChildAt(1).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(8, ((ViewGroup) touch.findViewById(R.id.ll_top)).getChildCount());
        assertEquals(10, ((ViewGroup) touch.findViewById(R.id.ll_left)).getChildCount());
        assertTrue(open.get("DetailsPageActivity").isFinishing());
    }
}
