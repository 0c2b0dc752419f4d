package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileTestJobsTest extends MobileTestSupport {

    private static int badge(GridView grid, int pos) {
        View tile = grid.getAdapter().getView(pos, null, grid);
        Drawable d = ((ImageView) tile.findViewById(R.id.status_img)).getBackground();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void manualRunFromTheGridPutsItsResultOnTheTile() {
        MainActivity main = start(MainActivity.class);
        GridView grid = main.findViewById(R.id.mobiletest_grid);
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(0, badge(grid, 0));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_ll).performClick();
        assertEquals("MANUAL", mode());
        ShadowActivity.IntentForResult launch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, launch.requestCode);
        assertEquals(name(BatryTestActivity.class), launch.intent.getComponent().getClassName());

        battery(BatteryManager.BATTERY_HEALTH_GOOD);
        BatryTestActivity test = start(BatryTestActivity.class, launch.intent);
        advance(5000);
        assertEquals("Battery health = Good\n\n Test completed", text(test, R.id.subtitle));
        assertEquals(1, status(test));

        shadowOf(main).receiveResult(launch.intent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertEquals(R.mipmap.tick, badge(grid, 0));
        // A test left with back changes nothing.
        shadowOf(main).receiveResult(launch.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.mipmap.tick, badge(grid, 0));

        // The screen tile shows its tutorial first; its OK starts the test.
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.main_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        launch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(name(AndroidCanvasExample.class), launch.intent.getComponent().getClassName());
        assertEquals(5, launch.intent.getIntExtra("pos", -1));
    }

    @Test
    public void backFromTheGridReturnsHome() {
        MainActivity main = start(MainActivity.class);
        main.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        Intent home = next(main);
        assertEquals(name(HomeActivity.class), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void automaticRunGoesThroughEveryTestToTheSummary() throws Exception {
        Global.Multi = 10;
        Global.Volume_1 = 1;
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.mobiletest_auto_test).performClick();
        assertEquals("AUTO", mode());
        assertEquals(0, Global.Multi + Global.Volume_1);

        battery(BatteryManager.BATTERY_HEALTH_GOOD);
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        torch();
        gps(true, true);
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Intent step = next(main);
        for (Class<?> timed : new Class<?>[]{BatryTestActivity.class, WifiActivity.class, FlashActivity.class,
                GPSTestActivity.class, CameraActivity.class}) {
            assertEquals(name(timed), step.getComponent().getClassName());
            Activity test = start((Class<Activity>) timed, step);
            advance(5000);
            step = next(test);
        }

        AndroidCanvasExample canvas = start(AndroidCanvasExample.class, step);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        swipeEdgesAndDiagonals(canvas.canvasView);
        advance(15000);
        assertEquals("Test Successful", canvas.resultText.getText().toString());

        VolumeActivity volume = start(VolumeActivity.class, next(canvas));
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitForLeave(volume);

        SpeakerActivity speaker = start(SpeakerActivity.class, next(volume));
        speaker.findViewById(R.id.skipbtn).performClick();

        VoicetoText mic = start(VoicetoText.class, next(speaker));
        waitForLeave(mic);
        Intent recognizer = next(mic);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        shadowOf(mic).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello"))));
        advance(4500);

        VabratTestActivty vibration = start(VabratTestActivty.class, next(mic));
        advance(vibration.vibrationCount * 3000);
        clickLabel(vibration.buttonsLayout, String.valueOf(vibration.vibrationCount));
        advance(600);

        MultiScreenTouch multi = start(MultiScreenTouch.class, next(vibration));
        multi.findViewById(R.id.skipbtn).performClick();

        SummeryPageActivity summary = start(SummeryPageActivity.class, next(multi));
        assertEquals("Battery health = Good", text(summary, R.id.textView6));
        assertEquals(" your device is : 75 % in Performance.", text(summary, R.id.tv_toatl1));
        assertEquals("Loss 5% in Battery Test \nLoss 10% in Speakers Test Skipped\nLoss 10% in Multitouch Test Skipped\n",
                text(summary, R.id.textView20));
        assertEquals(R.mipmap.exclam, icon(summary, R.id.imageView12));
        assertEquals(R.mipmap.exclam, icon(summary, R.id.im_multi));
        assertEquals(R.mipmap.tick, icon(summary, R.id.imageView9));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.multi_retest).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.touch_retest).getVisibility());
    }

    @Test
    public void summaryRetestRerunsTheTestAndComesBackThenRestarts() {
        Global.Battery = 20;
        Global.Touch = Global.Spreaker = Global.Mic = Global.Multi = 10;
        Global.Wifi = Global.Flash = Global.BackCamera = Global.FrontCamera = Global.Volumeplus = Global.Volumeminus = Global.Vibrat = 5;
        SummeryPageActivity summary = start(SummeryPageActivity.class);
        assertEquals(R.mipmap.cross, icon(summary, R.id.imageView6));
        assertEquals("Loss 5% in GPS Test \n", text(summary, R.id.textView20));
        summary.findViewById(R.id.gps_retest).performClick();
        assertEquals("SUMMARY", mode());
        assertTrue(summary.isFinishing());

        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        gps(true, true);
        GPSTestActivity gps = start(GPSTestActivity.class, next(summary));
        assertEquals(View.INVISIBLE, gps.backLayout.getVisibility());
        advance(5000);
        assertEquals(5, Global.GPS);

        SummeryPageActivity again = start(SummeryPageActivity.class, next(gps));
        assertEquals("Your Phone is : 100 % in Performance \n", text(again, R.id.tv_toatl1));
        assertEquals(R.mipmap.tick, icon(again, R.id.imageView6));
        assertEquals(View.GONE, again.findViewById(R.id.gps_retest).getVisibility());
        again.findViewById(R.id.mobiletest_complete).performClick();
        assertTrue(again.isFinishing());

        SummeryPageActivity third = start(SummeryPageActivity.class);
        third.findViewById(R.id.mobiletest_restart).performClick();
        assertEquals(0, Global.Battery + Global.GPS + Global.Touch + Global.Multi);
        Intent grid = next(third);
        assertEquals(name(MainActivity.class), grid.getComponent().getClassName());
        assertTrue((grid.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(third.isFinishing());
    }
}
