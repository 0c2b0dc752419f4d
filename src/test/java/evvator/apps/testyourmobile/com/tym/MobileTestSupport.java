/*
 * Gives the Robolectric flow tests one shared base. Before each test it clears the static Global
 * results and the shadow camera list. It then offers helpers that set the run mode in the "SP"
 * preferences, start screens and drive the main looper clock, and others that load the shadowed
 * battery, permission, GPS, camera and torch services the screens read. A subclass sets those
 * shadows first, then starts a screen, then steps the looper with advance or waitForLeave, and
 * reads the outcome through next, nextName and status. The touch helpers build MotionEvents
 * directly: they either dispatch them to a CanvasView or return a multi-pointer event for the
 * caller to send.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the mobile-test flow tests: mode, shadows feeding the tests, clock. */
abstract class MobileTestSupport {

    /**
     * Set in resetRun before each test; every instance helper that reaches preferences or system
     * services goes through it.
     */
    Application app;

    /**
     * Runs before each test so that static Global values written by an earlier test cannot leak
     * into the next one; the camera list is reset too because ShadowCamera keeps it in static
     * state.
     */
    @Before
    public void resetRun() {
        app = RuntimeEnvironment.getApplication();
        Global.BatteryHealth = "";
        Global.Battery = Global.Wifi = Global.Flash = Global.GPS = Global.BackCamera = Global.FrontCamera = 0;
        Global.Touch = Global.Volumeplus = Global.Volumeminus = Global.Spreaker = Global.Mic = 0;
        Global.Vibrat = Global.Multi = Global.Volume_1 = Global.Speaker_1 = Global.Mic_1 = 0;
        Global.vibration_1 = Global.Multi_1 = Global.Volumeup_press = 0;
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Stores the run mode under "KEY" in the "SP" preferences; commit writes synchronously, so a
     * screen started right after this call reads the new mode.
     */
    void mode(String key) {
        app.getSharedPreferences("SP", 0).edit().putString("KEY", key).commit();
    }

    /**
     * Reads the mode back, giving "no" when none has been stored.
     */
    String mode() {
        return app.getSharedPreferences("SP", 0).getString("KEY", "no");
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    <T extends Activity> T start(Class<T> screen) {
        // Convenience form that uses a plain explicit intent to the screen with no extras.
        return start(screen, new Intent(app, screen));
    }

    /**
     * Moves the paused main looper clock forward by ms and runs every task due by then, so
     * postDelayed timers fire without real waiting.
     */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the screens' background sleeps end and runs what they post back (at most 8 s). */
    static void waitForLeave(Activity activity) throws InterruptedException {
        // Polls in real time, every 50 ms for up to 160 rounds (8 s), because the screens sleep on
        // other threads; after each sleep it idles the main looper so their posted work runs. It
        // stops as soon as the activity finishes or has started another screen, and peek leaves
        // that intent queued for next.
        for (int i = 0; i < 160 && !activity.isFinishing()
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the next started intent off the shadow's queue, so a second call returns the one after
     * it, or null.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Class name of the next started screen, or null when nothing was started; like next, it
     * consumes that intent.
     */
    static String nextName(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Returns the "status" extra only when the activity is finishing with RESULT_OK; in every
     * other case, or when the extra is absent, the result is -1.
     */
    static int status(Activity activity) {
        return activity.isFinishing() && shadowOf(activity).getResultCode() == Activity.RESULT_OK
                ? shadowOf(activity).getResultIntent().getIntExtra("status", -1) : -1;
    }

    /**
     * A sticky broadcast stays with the application, so a screen that registers for
     * ACTION_BATTERY_CHANGED after this call still receives this health value.
     */
    void battery(int health) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Sets whether the GPS provider is enabled and, when located is true, a last known fix stamped
     * with the current time; otherwise the last known location is set to null.
     */
    void gps(boolean enabled, boolean located) {
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        Location location = null;
        if (located) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(12.5);
            location.setLongitude(77.25);
            location.setTime(System.currentTimeMillis());
        }
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Replaces the legacy camera list: each array index becomes the camera id and each value its
     * facing. For example, cameras(CAMERA_FACING_BACK, CAMERA_FACING_FRONT) gives id 0 facing back
     * and id 1 facing front, and no arguments leave no cameras.
     */
    static void cameras(int... facings) {
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facings.length; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    static String name(Class<?> screen) {
        return screen.getName();
    }

    /** Moves a finger over the centre of every tracked cell: the outer ring and both diagonals. */
    static void swipeEdgesAndDiagonals(CanvasView canvas) {
        swipeEdgesAndDiagonalsBut(canvas, -1, -1);
    }

    /** The same, leaving out the cell at the given row and column. */
    static void swipeEdgesAndDiagonalsBut(CanvasView canvas, int skipRow, int skipCol) {
        // Runs the view's drawing once, onto a bitmap of the view's own size, before any touch is
        // sent.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        // Splits the view into a 10 by 10 grid; on a 1000 by 2000 view each cell is 100 by 200, so
        // the cell at row 2, column 3 is touched at (350, 500).
        float w = canvas.getWidth() / 10f, h = canvas.getHeight() / 10f;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                // Keeps the outer ring (36 cells) and both diagonals, where row == col is one
                // diagonal and row + col == 9 the other, for example (2, 7); that makes 52 cells,
                // since the 4 corners are counted once, and a skip of (-1, -1) matches no cell.
                if ((row == 0 || row == 9 || col == 0 || col == 9 || row == col || row + col == 9)
                        && !(row == skipRow && col == skipCol)) {
                    // Each touch is a lone ACTION_MOVE at the cell centre, with no DOWN before it.
                    canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, col * w + w / 2, row * h + h / 2, 0));
                }
            }
        }
    }

    /**
     * Clicks every child whose text equals label, so duplicates are all clicked; every child is
     * cast to Button, and the cast fails on any other view.
     */
    static void clickLabel(ViewGroup buttons, String label) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, as the
     * Robolectric shadow records it.
     */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void torch() {
        CameraManager manager = (CameraManager) app.getSystemService(Application.CAMERA_SERVICE);
        // Registers camera "0" with default characteristics in the shadow CameraManager, so a
        // lookup of camera ids finds one.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** One finger, or a further finger joining those already down. */
    static MotionEvent fingers(int count) {
        // Pointer i gets id i and sits at (40 + 60i, 60); with count 3 the pointers are at x 40,
        // 100 and 160.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 40 + 60 * i;
            coords[i].y = 60;
        }
        // With more than one finger, the action is POINTER_DOWN carrying the index of the newest
        // pointer, count - 1, shifted into the index bits; count 3 gives POINTER_DOWN | (2 <<
        // ACTION_POINTER_INDEX_SHIFT).
        int action = count == 1 ? MotionEvent.ACTION_DOWN
                : MotionEvent.ACTION_POINTER_DOWN | ((count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The remaining arguments are meta state 0, button state 0, precision 1 on both axes,
        // device 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
