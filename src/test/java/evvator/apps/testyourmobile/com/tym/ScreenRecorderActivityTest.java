/*
 * Drives ScreenRecorderActivity through one full recording. The start button asks for
 * screen-capture consent, and the test answers with a projection token it builds itself. It then
 * checks that the MediaRecorder records to an .mp4 path, that a display named "ScreenRecorder"
 * exists and that a notification offers Stop. Sending that action's PendingIntent must release the
 * recorder, remove the display and the notification, and reopen the activity, whose new intent
 * puts the recorded path into its VideoView.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.Display;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderActivityTest {

    /** The consent screen's result: a projection token as the system hands it back. */
    private static Intent consent() {
        // The proxy's asBinder hands back this one Binder, so the projection always answers with
        // the same token.
        final Binder token = new Binder();
        final IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every other interface method returns the default for its return type:
                        // false, 0, 0L, or null for objects and for void.
                        Class<?> type = method.getReturnType();
                        if (method.getName().equals("asBinder")) {
                            return token;
                        }
                        return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                                : type == long.class ? (Object) 0L : null;
                    }
                });
        Bundle extras = new Bundle();
        // The projection travels as a binder under this extra; AIDL's asInterface checks
        // queryLocalInterface first, so returning the proxy here resolves the binder to it
        // locally.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        });
        return new Intent().putExtras(extras);
    }

    /**
     * True while some current display is named "ScreenRecorder"; the test expects one during
     * recording and none after Stop.
     */
    private static boolean hasRecorderDisplay(Application app) {
        for (Display display : app.getSystemService(DisplayManager.class).getDisplays()) {
            if ("ScreenRecorder".equals(display.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordsOnConsentAndStopsThroughTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ScreenRecorderActivity> controller = Robolectric.buildActivity(ScreenRecorderActivity.class).setup();
        ScreenRecorderActivity activity = controller.get();
        activity.findViewById(R.id.deviceinfo_start_recording).performClick();
        // The start click asks for consent through startActivityForResult; the captured request is
        // answered with RESULT_OK and the built token.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, consent());

        ShadowMediaRecorder recorder = shadowOf(activity.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String videoPath = recorder.getOutputPath();
        assertTrue(videoPath, videoPath.endsWith(".mp4"));
        assertTrue(hasRecorderDisplay(app));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Stop", notification.actions[0].title);
        activity.findViewById(R.id.deviceinfo_start_recording).performClick(); // Start again: nothing starts
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Fires the Stop action the way the system would; the idle then runs whatever that posts
        // to the main looper before the checks.
        notification.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(!hasRecorderDisplay(app));
        assertEquals(0, shadowOf(notifications).size());
        // The reopen intent is read from the application's shadow queue, not the activity's.
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenRecorderActivity.class.getName(), reopen.getComponent().getClassName());
        // newIntent delivers the reopen intent to the same instance, whose VideoView then holds
        // the saved path.
        controller.newIntent(reopen);
        VideoView recording = activity.findViewById(R.id.deviceinfo_recording);
        assertEquals(videoPath, shadowOf(recording).getVideoPath());
    }
}
