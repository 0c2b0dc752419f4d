/*
 * Robolectric tests for the sound recorder screen, the call recorder switch and
 * CallRecorderService, with MediaRecorder replaced by its shadow. setUp clears a static field in
 * Global and grants the audio, storage and phone-state permissions before any screen opens.
 * openFromTools launches a screen the way the tools grid does. sendCallState broadcasts a phone
 * state and drains the looper so the receiver has handled it. recording() reads the recorder held
 * by the receiver in CallRecorderService.phonecallReceiver and creates the file a real recorder
 * would write.
 */
package evvator.apps.testyourmobile.com.tym.recorders;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executor;

import evvator.apps.testyourmobile.com.tym.Global;
import evvator.apps.testyourmobile.com.tym.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh Application is made for each Robolectric test, so clearing this makes Global
        // pick up the current one.
        ReflectionHelpers.setStaticField(Global.class, "sp_name", null); // Global keeps the first app's prefs
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Opens a screen the way the tools grid does: startActivityForResult(intent, 2). */
    private <T extends Activity> T openFromTools(Class<T> screen) {
        // A bare Activity stands in as the launcher. The intent recorded by its shadow is then
        // used to build the target screen, so the target receives the launch intent unchanged.
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        tools.startActivityForResult(new Intent(tools, screen), 2);
        return Robolectric.buildActivity(screen, shadowOf(tools).getNextStartedActivity()).setup().get();
    }

    @Test
    public void soundRecorderRecordsStopsAndListsTheRecordingThatPlaysThroughTheProvider() throws Exception {
        SoundRecorder screen = openFromTools(SoundRecorder.class);
        Button record = (Button) screen.findViewById(R.id.recorders_record);
        record.performClick();
        // The screen's mRecorder is the MediaRecorder created by the first click, which its shadow
        // lets the test inspect.
        ShadowMediaRecorder recorder = shadowOf(screen.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(android.media.MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals("Stop", record.getText().toString());
        File file = new File(recorder.getOutputPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TYMSoundRecorder"), file.getParentFile());
        new FileOutputStream(file).close(); // what the real recorder writes

        record.performClick();
        // The second click must stop and release the recorder and then drop the screen's reference
        // to it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(screen.mRecorder);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The looper is drained so the list has reloaded the recordings folder before its count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.textView);
        assertEquals(file.getName(), name.getText().toString());

        list.getChildAt(0).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Playback goes through a content URI from the app's provider authority rather than a file
        // path.
        assertEquals("evvator.apps.testyourmobile.com.tym.provider", play.getData().getAuthority());
    }

    @Test
    public void callRecorderSwitchStartsAndStopsTheService() {
        CallRecorderActivity screen = openFromTools(CallRecorderActivity.class);
        Switch toggle = (Switch) screen.findViewById(R.id.switch1);
        toggle.performClick();
        assertEquals(CallRecorderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Turning the switch on must both start the service and store CALL_RECORD as true, and
        // turning it off reverses both.
        assertTrue(Global.getCallRecordSP(app, "CALL_RECORD"));

        toggle.performClick();
        assertEquals(CallRecorderService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(Global.getCallRecordSP(app, "CALL_RECORD"));
    }

    @Test
    public void aCallAndAMissedCallAreRecordedUntilIdleAndListed() throws Exception {
        // AsyncTasks run inline so that saving and listing recordings finish before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        openFromTools(CallRecorderActivity.class).findViewById(R.id.switch1).performClick(); // recording on
        // Starting the service makes its phone-state receiver available through the static
        // phonecallReceiver field that recording() reads.
        Robolectric.buildService(CallRecorderService.class).create().startCommand(0, 1);
        // Going off-hook must start a recording in the TYMCallRecorder folder.
        sendCallState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        ShadowMediaRecorder call = recording();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TYMCallRecorder"),
                new File(call.getOutputPath()).getParentFile());
        sendCallState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, call.getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A ringing state starts a recording even before pickup; IDLE without OFFHOOK must still
        // release it and leave the receiver's mRecorder null.
        sendCallState(TelephonyManager.EXTRA_STATE_RINGING);
        ShadowMediaRecorder missed = recording();
        sendCallState(TelephonyManager.EXTRA_STATE_IDLE); // no pickup
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, missed.getState());
        assertNull(ReflectionHelpers.getField(CallRecorderService.phonecallReceiver, "mRecorder"));

        RecyclerView list = (RecyclerView) openFromTools(CallRecorderActivity.class).findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Two files are expected, one for the answered call and one for the missed call.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The receiver's recorder, recording, with the file that the real one writes. */
    private ShadowMediaRecorder recording() throws IOException {
        // mRecorder is read by reflection, and the cast fails if the receiver holds something
        // other than a MediaRecorder.
        Object recorder = ReflectionHelpers.getField(CallRecorderService.phonecallReceiver, "mRecorder");
        ShadowMediaRecorder shadow = shadowOf((android.media.MediaRecorder) recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // The shadow writes no audio, so an empty file is created at its output path for the
        // listing to find.
        new FileOutputStream(shadow.getOutputPath()).close();
        return shadow;
    }

    private void sendCallState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Draining the looper delivers the broadcast, so the receiver has reacted before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRestartBroadcastStartsTheServiceAgainWhileRecordingIsOn() {
        // The restart happens only while recording is on, so the flag is saved before the service
        // is built.
        Global.saveCallRecordSP(app, "CALL_RECORD", true);
        ServiceController<CallRecorderService> service =
                Robolectric.buildService(CallRecorderService.class).create().startCommand(0, 1);
        service.destroy();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        // Destroying the service must broadcast this action, limited to the app's own package.
        assertEquals("com.evvator.tym.USER_ACTION", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        // Draining the looper delivers that broadcast, and its receiver is expected to start the
        // service again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallRecorderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
