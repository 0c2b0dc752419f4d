/*
 * Robolectric tests that drive the tools screen's tile grid and action bar. They check which
 * screen each tile starts, with what request code, and what value the "KEY" preference in "SP" is
 * left holding. A fully set-up ToolsActivity is held in a field. tap inflates a tile row from the
 * grid's adapter and clicks its inner layout, and mode reads the preference back. One test also
 * builds the speed screen and runs TrafficSpeedUpdater by hand against shadowed mobile traffic
 * counters.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

import evvator.apps.testyourmobile.com.tym.recorders.CallRecorderActivity;
import evvator.apps.testyourmobile.com.tym.recorders.SoundRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own ToolsActivity,
     * taken through create, start and resume by setup().
     */
    private final ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class)).setup().get();

    private View tap(int position) {
        GridView grid = tools.findViewById(R.id.gridItems);
        // With a null convertView the adapter inflates a fresh row that is not attached to the
        // grid. The click therefore reaches only the listener the adapter put on main_ll, and the
        // row is returned so callers can read its name.
        View row = grid.getAdapter().getView(position, null, grid);
        row.findViewById(R.id.main_ll).performClick();
        return row;
    }

    private String mode() {
        // Mode 0 is MODE_PRIVATE, and "no" is returned while the key has never been written.
        return tools.getSharedPreferences("SP", 0).getString("KEY", "no");
    }

    @Test
    public void gridOpensEachTool() {
        ListAdapter adapter = ((GridView) tools.findViewById(R.id.gridItems)).getAdapter();
        assertEquals(7, adapter.getCount());
        String[] names = {"Internet Speed Check", "QR Code", "Flash Light", "Unit Converter", "Sound Recorder",
                "Call Recorder", "CPU Monitor"};
        // Index 1 is null because the QR tile opens a dialog instead of a screen; the loop skips i
        // == 1, so screens[1] is never dereferenced.
        Class<?>[] screens = {InternetSpeedCheckActivity.class, null, FlashLight.class, UnitConvertionActivity.class,
                SoundRecorder.class, CallRecorderActivity.class, CPUData.class};
        for (int i = 0; i < names.length; i++) {
            if (i == 1) {
                continue;
            }
            View row = tap(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            IntentForResult next = shadowOf(tools).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), next.intent.getComponent().getClassName());
            // A request code of -1 is what startActivity passes on, so only the CPU Monitor tile
            // (index 6) is expected to start without asking for a result; every other tile uses 2.
            assertEquals(i == 6 ? -1 : 2, next.requestCode);
            // The preference persists across iterations, so this relies on CPU Monitor being last:
            // tiles 0 to 5 must still read "no" before index 6 writes "MANUAL".
            assertEquals(i == 6 ? "MANUAL" : "no", mode());
        }
    }

    @Test
    public void qrTileOffersScanOrGenerate() {
        String[] extras = {"SCAN", "GENERATE"};
        int[] buttons = {R.id.btn_scanner, R.id.btn_generator};
        for (int i = 0; i < 2; i++) {
            assertEquals("QR Code", ((TextView) tap(1).findViewById(R.id.name)).getText().toString());
            // Tapping the QR tile must start nothing by itself; the chooser dialog comes first.
            assertNull(shadowOf(tools).getNextStartedActivityForResult());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            IntentForResult next = shadowOf(tools).getNextStartedActivityForResult();
            assertEquals(BarCodeQRScanner.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(2, next.requestCode);
            assertEquals(20, next.intent.getIntExtra("pos", 0));
            // The chosen extra carries its own key as its value, and the other key must be absent.
            assertEquals(extras[i], next.intent.getStringExtra(extras[i]));
            assertFalse(next.intent.hasExtra(extras[1 - i]));
            assertEquals("MANUAL", mode());
        }
    }

    @Test
    public void mobileTrafficSpeedIsShownInKilobitsPerSecond() {
        // The speed screen is built without setup(), so its views are never inflated and the two
        // TextViews are assigned by hand.
        InternetSpeedCheckActivity speed = Robolectric.buildActivity(InternetSpeedCheckActivity.class).get();
        speed.uploadSpeedView = new TextView(tools);
        speed.downloadSpeedView = new TextView(tools);
        TrafficSpeedUpdater updater = new TrafficSpeedUpdater();
        updater.activity = speed;
        // Posting to the main looper lets the updater's rescheduled run execute only when the test
        // idles that looper.
        updater.handler = new Handler(Looper.getMainLooper());
        ShadowTrafficStats.setMobileTxBytes(5000);
        ShadowTrafficStats.setMobileRxBytes(5000);
        // The first run sees 5000 bytes each way as the baseline. After one second the deltas are
        // 1000 bytes sent and 125000 received, and at bytes × 8 / 1000 that gives 8.0 and 1000.0
        // Kbps.
        updater.run();
        ShadowTrafficStats.setMobileTxBytes(6000);
        ShadowTrafficStats.setMobileRxBytes(130000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Upload Speed    : 8.0 Kbps", speed.uploadSpeedView.getText().toString());
        assertEquals("Download Speed  : 1000.0 Kbps", speed.downloadSpeedView.getText().toString());
    }

    @Test
    public void backReturnsHome() {
        assertEquals("Tools", ((TextView) tools.getSupportActionBar().getCustomView().findViewById(R.id.mytext)).getText());
        tools.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        Intent home = shadowOf(tools).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested as a single bit, so other flags on the home intent do
        // not matter.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(tools.isFinishing());
    }
}
