/*
 * Tests each single check that the grid opens at positions 11 to 19. Each screen is built with a
 * "pos" extra, and open also sets the "SP" mode to MANUAL. Shadow sensors, broadcasts, telephony
 * and package-manager features supply what a screen reads. The test then uses the screen's
 * action-bar back, a dialog button or the system back, and assertAnswer checks that the screen
 * finished with RESULT_OK, the same pos and status 1 for a passed check or 0 for a failed one.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

import webstandin.StandInWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single tests of the grid (positions 11-19), each started as the grid starts it. */
@RunWith(RobolectricTestRunner.class)
public class SingleTestsTest {

    /**
     * JUnit creates a new instance for each test method, so each test reads the application of its
     * own run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the sensor manager; only sensors added through it are found by the screens.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));

    private <T extends Activity> ActivityController<T> open(Class<T> screen, int pos) {
        // apply is enough here, because a read in the same process sees the in-memory value at
        // once.
        app.getSharedPreferences("SP", 0).edit().putString("KEY", "MANUAL").apply();
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("pos", pos)).setup();
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    /**
     * Builds an event for sensor with the given values and delivers it to every listener
     * registered for that sensor.
     */
    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The back control lives in the action bar's custom view, not in the activity layout.
     */
    private static void barBack(AppCompatActivity activity) {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
    }

    /**
     * Idles the main looper first so that posted finish work runs; pos must come back unchanged
     * and status must match exactly, and -1 means the extra was absent.
     */
    private static void assertAnswer(Activity activity, int pos, int status) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(pos, shadow.getResultIntent().getIntExtra("pos", -1));
        assertEquals(status, shadow.getResultIntent().getIntExtra("status", -1));
    }

    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void sensorsAreMarkedWorkingAfterAPauseAndTheDialogAnswersPass() {
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
        Sensor light = addSensor(Sensor.TYPE_LIGHT);
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        ActivityController<Sensors> controller = open(Sensors.class, 11);
        // Pausing and resuming before any event checks that the screen still receives sensor
        // events after a pause.
        Sensors screen = controller.pause().resume().get();
        assertEquals("Sensors Test", ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.mytext)).getText().toString());

        // An accelerometer X of 0.5 shows as "X : 0.5" and marks that sensor as working.
        send(acc, 0.5f, 9.7f, 0.2f);
        assertEquals("X : 0.5", text(screen, R.id.acc_x));
        assertEquals("Sensor is working.", text(screen, R.id.acc_final_status));
        assertTrue(shown(screen, R.id.acc_status));
        send(orientation, 10f, 20f, 30f);
        assertFalse(shown(screen, R.id.inst));
        assertTrue(shown(screen, R.id.orien_status));
        send(magnetic, 5f, 6f, 7f);
        assertEquals("Z : 7.0", text(screen, R.id.tv_mag_z));
        assertTrue(shown(screen, R.id.mag_status));
        // The first light reading, 120.4, leaves the instruction in place; only the second, 95.2,
        // marks the sensor as working.
        send(light, 120.4f);
        assertEquals("Instruction :  Put your smartphone by the light source.", text(screen, R.id.tv_light));
        send(light, 95.2f);
        assertEquals("Sensor is working.", text(screen, R.id.tv_light));
        // No dialog exists before the last sensor, proximity, has reported.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        send(proximity, 0f);
        assertEquals("Sensor is working.", text(screen, R.id.tv_proximity));

        // Once every sensor has reported, the screen raises the summary dialog, and its negative
        // button answers with status 1.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("All sensors are working", dialogMessage(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertAnswer(screen, 11, 1);
    }

    @Test
    public void sensorsOutsideTheGridAreTitledSensorsTestAndBackReportsFail() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensors screen = Robolectric.buildActivity(Sensors.class, new Intent(app, Sensors.class).putExtra("pos", 11)).setup().get();
        assertEquals("Sensors Test", ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.mytext)).getText().toString());
        screen.onBackPressed();
        assertAnswer(screen, 11, 0);
    }

    @Test
    public void compassShowsTheHeadingAndTurnsTheRose() {
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        CompassTestActivity screen = open(CompassTestActivity.class, 12).get();
        // A heading of 90.3 is shown as 90.0, a whole number of degrees, and the compass rose gets
        // an animation.
        send(orientation, 90.3f, 0f, 0f);
        assertEquals("Heading: 90.0 degrees", text(screen, R.id.tvHeading));
        assertTrue(shown(screen, R.id.image_success));
        assertNotNull(screen.findViewById(R.id.imageViewCompass).getAnimation());
        barBack(screen);
        assertAnswer(screen, 12, 1);
    }

    @Test
    public void compassWithoutMagneticSensorSaysSoAndFails() {
        // With no sensors added, a dialog reports the missing magnetic sensor, and its positive
        // button answers with status 0.
        CompassTestActivity screen = open(CompassTestActivity.class, 12).get();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your phone doesn't have Magnetic Field Sensor.", dialogMessage(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertAnswer(screen, 12, 0);
    }

    @Test
    public void stepCounterCountsStepsAndPasses() {
        Sensor detector = addSensor(Sensor.TYPE_STEP_DETECTOR);
        StepCounterTestActivity screen = open(StepCounterTestActivity.class, 13).get();
        assertEquals("Step Counter Test", ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.mytext)).getText().toString());
        assertFalse(shown(screen, R.id.imageView18));
        // Each step-detector event counts one step; two events give "Steps: 2" and show the
        // success image.
        send(detector, 1f);
        send(detector, 1f);
        assertEquals("Steps: 2", text(screen, R.id.textView2));
        assertTrue(shown(screen, R.id.imageView18));
        screen.onBackPressed();
        assertAnswer(screen, 13, 1);
    }

    @Test
    public void stepCounterWithoutSensorSaysSoAndFails() {
        // With no step detector added, the message takes the place of the count.
        StepCounterTestActivity screen = open(StepCounterTestActivity.class, 13).get();
        assertEquals("Your phone doesn't have Step Counter Sensor.", text(screen, R.id.textView2));
        barBack(screen);
        assertAnswer(screen, 13, 0);
    }

    @Test
    public void audioJackFollowsPlugAndUnplug() {
        ActivityController<EarPhonesJack> controller = open(EarPhonesJack.class, 14);
        EarPhonesJack screen = controller.get();
        assertEquals("Plug in your headset.", text(screen, R.id.tv_message));
        // The broadcast is delivered through the main looper, so idle runs the receiver before the
        // text is read; state 1 is plugged in and state 0 is unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Headset is plugged", text(screen, R.id.tv_message));
        assertTrue(shown(screen, R.id.iv_status));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Headset is unplugged", text(screen, R.id.tv_message));
        assertFalse(shown(screen, R.id.iv_status));
        barBack(screen);
        assertAnswer(screen, 14, 1);
        // Destroying the screen must unregister its receiver; the check fails if any receiver
        // still matches headset plugs.
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
    }

    @Test
    public void homePressShowsConfirmationButABareCloseDialogsDoesNot() {
        ActivityController<HomeButtonTestActivity> controller = open(HomeButtonTestActivity.class, 15);
        HomeButtonTestActivity screen = controller.get();
        // A close-system-dialogs broadcast with no "reason" extra must leave the screen unchanged.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(screen, R.id.imageView18));
        // The home press arrives while the activity is stopped, as it would after the user leaves;
        // its effect is read after restart and resume.
        controller.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        assertEquals("Home Button Working Properly", text(screen, R.id.textView2));
        assertTrue(shown(screen, R.id.imageView18));
        screen.onBackPressed();
        assertAnswer(screen, 15, 1);
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
    }

    @Test
    public void powerButtonTurningTheScreenOffPasses() {
        ActivityController<PowerButtonTestActivity> controller = open(PowerButtonTestActivity.class, 16);
        PowerButtonTestActivity screen = controller.get();
        assertFalse(shown(screen, R.id.imageView18));
        // Turning the screen off is on its own enough to pass the power button check.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Power Button Working Properly", text(screen, R.id.textView2));
        assertTrue(shown(screen, R.id.imageView18));
        barBack(screen);
        assertAnswer(screen, 16, 1);
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void callTestShowsAccessVoipAndTheOperatorOfTheSim() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // SIM, network type, operator and both SIP features are set before the screen is built,
        // because its fields are checked right after setup; the SIP features make VoIP read YES.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setNetworkOperator("310260");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SIP, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SIP_VOIP, true);
        CallTestActivity screen = open(CallTestActivity.class, 17).get();
        assertEquals("Access Technology: LTE", text(screen, R.id.tv_access));
        assertEquals("Support VoIP: YES", text(screen, R.id.tv_support));
        assertEquals("Network Name: T-Mobile USA", text(screen, R.id.tv_network_name));
        assertEquals("Network Operator: T-Mobile", text(screen, R.id.tv_network_operator));
        assertTrue(shown(screen, R.id.imageView18));
        barBack(screen);
        assertAnswer(screen, 17, 1);
    }

    @Test
    public void callTestWithoutSimShowsDashes() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CallTestActivity screen = open(CallTestActivity.class, 17).get();
        // With no SIM state set, the name and operator both show a dash.
        assertEquals("Network Name:-", text(screen, R.id.tv_network_name));
        assertEquals("Network Operator:-", text(screen, R.id.tv_network_operator));
    }

    @Test
    public void callAndCellularTestsAskAgainAfterADenialButNotAfterDontAskAgain() {
        // Both screens ask for READ_PHONE_STATE when they are created, so each one's first request
        // is already queued.
        for (Class<? extends Activity> type : Arrays.asList(CallTestActivity.class, CellularNetworkTestActivity.class)) {
            Activity screen = open(type, 17).get();
            String[] asked = {Manifest.permission.READ_PHONE_STATE};
            // The extras carry the names and results the way a permission request returns them,
            // here a single denial.
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
            // Rationale true marks an ordinary denial, after which the screen must ask again.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
            Intent askedAgain = shadowOf(screen).getNextStartedActivityForResult().intent;
            // Rationale false after a denial is how Android signals don't-ask-again, so the screen
            // must not ask a third time.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
            shadowOf(screen).receiveResult(askedAgain, Activity.RESULT_OK, answer);
            assertNull(type.getSimpleName(), shadowOf(screen).getNextStartedActivityForResult());
        }
    }

    @Test
    public void cellularShowsHintUntilDataIsOnThenChipIpAndErrorPackets() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CellularNetworkTestActivity screen = open(CellularNetworkTestActivity.class, 18).get();
        assertTrue(shown(screen, R.id.textView2));
        assertTrue(shown(screen, R.id.textView4));

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataState(TelephonyManager.DATA_CONNECTED);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // The server is built with RATES, and proxyHttpThroughThis routes the screen's HTTP calls
        // through it; the finally block stops it and clears the http proxy properties so later
        // tests connect directly.
        StandInWebServer server = new StandInWebServer(StandInWebServer.RATES);
        try {
            server.proxyHttpThroughThis();
            // The click comes after data is connected, and the chip and error-packet results are
            // already shown when it returns.
            screen.findViewById(R.id.textView4).performClick();
            assertEquals("Check Chip: OK", text(screen, R.id.tv_check_chip));
            assertTrue(text(screen, R.id.tv_error_packet).matches("Check Error Packet: \\d+"));
            // The public-IP result arrives later, so the loop polls for up to 10 s (500 rounds of
            // 20 ms), idling the main looper after each sleep, until the success image shows.
            for (int i = 0; i < 500 && !shown(screen, R.id.imageView18); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The IP shown is the address the local server reports.
        assertEquals("Public IP: 127.0.0.1", text(screen, R.id.tv_public_ip));
        barBack(screen);
        assertAnswer(screen, 18, 1);
    }

    @Test
    public void secretCodesListsTheCodes() {
        SecretCodes screen = open(SecretCodes.class, 19).get();
        ListView list = (ListView) screen.findViewById(R.id.single_codes_list);
        // 16 codes are listed, and the first is the IMEI code.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("*#06# : IMEI number", list.getAdapter().getItem(0));
        screen.onBackPressed();
        assertAnswer(screen, 19, 1);
    }
}
