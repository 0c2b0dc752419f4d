/*
 * Checks that the CPU screen fills in its core count and frequency range at start. It then checks
 * that the screen refreshes the current frequency and redraws the graph as the main looper's clock
 * advances, and that it stops doing so once the screen is destroyed.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CPUDataTest {

    @Test
    public void showsCpuDetailsAndUpdatesTheFrequencyGraphOverTime() {
        ActivityController<CPUData> screen = Robolectric.buildActivity(CPUData.class,
                new Intent(RuntimeEnvironment.getApplication(), CPUData.class)).setup();
        CPUData activity = screen.get();
        // The patterns check only the shape, because the values come from the machine running the
        // test: a non-zero core count and whole MHz figures.
        assertTrue(text(activity, R.id.tv_cores).matches(" : [1-9]\\d*"));
        assertTrue(text(activity, R.id.tv_max).matches(" : \\d+ MHz"));
        assertTrue(text(activity, R.id.tv_min).matches(" : \\d+ MHz"));
        // The current frequency stays empty until the first timed update runs.
        assertEquals("", text(activity, R.id.tv_current));

        View graph = ((ViewGroup) activity.findViewById(R.id.graph)).getChildAt(0);
        ShadowView shadowGraph = shadowOf(graph);
        // Each 500 ms of virtual time must bring a reading and an invalidate of the graph's first
        // child. Clearing the flag first makes each pass prove its own redraw.
        for (int tick = 0; tick < 2; tick++) {
            shadowGraph.clearWasInvalidated();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(text(activity, R.id.tv_current).matches(" : \\d+ MHz"));
            assertTrue(shadowGraph.wasInvalidated());
        }
        activity.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // Once the screen is gone, the polling stops.
        screen.pause().stop().destroy();
        ((TextView) activity.findViewById(R.id.tv_current)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("", text(activity, R.id.tv_current));
    }

    private static String text(CPUData activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
