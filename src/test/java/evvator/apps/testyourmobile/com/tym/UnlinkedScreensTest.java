/*
 * Robolectric tests for six activities that are reached by class name rather than from a menu. The
 * first test resolves each name through the package manager, which fails if the activity is not
 * declared. It then builds each activity and checks one visible reaction to synthetic swipes,
 * touches or clicks. swipe sends a down, move and up gesture, and touch sends one event. The
 * second test checks that the touch-test timer starts nothing once its screen is destroyed.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private static void swipe(View v, float dx, float dy) {
        // All three events share one down time. The move lands halfway along (dx/2, dy/2) after 40
        // ms, and the up lands at the full offset from (20, 20) after 80 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20 + dx / 2, 20 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void eachOpensByNameWithItsLayout() throws Exception {
        Map<String, Activity> open = new HashMap<>();
        for (String name : new String[]{"Test", "Test2", "test3", "Sample", "TouchActivity", "DetailsPageActivity"}) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + "." + name);
            // A null ResolveInfo would mean the manifest does not declare this activity under the
            // test's package.
            assertNotNull(name, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
            // asSubclass throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            open.put(name, Robolectric.buildActivity(screen, intent).setup().get());
        }
        Activity test = open.get("Test");
        LinearLayout box = test.findViewById(R.id.l1);
        // A 300-pixel upward swipe is expected to turn the box to the accent colour.
        swipe(box, 0, -300);
        assertEquals(test.getResources().getColor(R.color.colorAccent), ((ColorDrawable) box.getBackground()).getColor());
        assertNotNull(test.findViewById(R.id.l43));
        Test2 grid = (Test2) open.get("Test2");
        // 49 children are the 7 × 7 tiles that tiles[6][6] indexes into.
        assertEquals(49, grid.board.getChildCount());
        touch(grid.board, MotionEvent.ACTION_DOWN, 665, 790);
        assertEquals(Color.RED, ((ColorDrawable) grid.tiles[6][6].getBackground()).getColor());
        touch(grid.board, MotionEvent.ACTION_DOWN, 5, 130);
        touch(grid.board, MotionEvent.ACTION_MOVE, 50, 160);
        // After these three touches, the count left is expected to be 47.
        assertEquals(47, grid.remaining);
        View root = open.get("test3").findViewById(R.id.activity_test3);
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(Color.RED, ((ColorDrawable) root.getBackground()).getColor());
        Activity sample = open.get("Sample");
        // Either view being shown is accepted, since the screen shows one or the other.
        assertTrue(sample.findViewById(R.id.listView).isShown() || sample.findViewById(R.id.LProcessesProblem).isShown());
        Activity touch = open.get("TouchActivity");
        ViewGroup intro = touch.findViewById(R.id.ll_touch);
        // Clicking the intro's second child dismisses the whole intro.
        intro.getChildAt(1).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertEquals(8, ((ViewGroup) touch.findViewById(R.id.ll_top)).getChildCount());
        assertEquals(10, ((ViewGroup) touch.findViewById(R.id.ll_left)).getChildCount());
        // This screen is expected to be finishing already once setup has run.
        assertTrue(open.get("DetailsPageActivity").isFinishing());
    }

    @Test
    public void touchTestTimerEndsWithTheScreen() {
        ActivityController<TouchActivity> controller = Robolectric.buildActivity(TouchActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.ll_touch)).getChildAt(1).performClick();
        controller.pause().stop().destroy();
        // Forty seconds of main-looper time run after destroy; if the timer were still live, any
        // activity it started would be recorded.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
