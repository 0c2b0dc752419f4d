/*
 * Asks the user for screen capture, then feeds a MediaProjection virtual display into a
 * MediaRecorder input surface, so the screen is encoded to an MP4 in the app's Movies folder. The
 * start button opens the system consent dialog. onActivityResult then builds and starts the
 * recorder, registers a stop listener with App and posts an ongoing notification. stopRecording
 * tears these down and sets mediaRecorder back to null; that field tells the button and onDestroy
 * whether a recording is running. onNewIntent plays the file at videoPath.
 */
package evvator.apps.testyourmobile.com.tym;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

import evvator.apps.testyourmobile.com.tym.receiver.ActionReceiver;
import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.OnScreenRecorderStopListener;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Records the screen to an MP4 file through MediaProjection. While recording, a notification's Stop
 * action broadcasts "STOP" to ActionReceiver, which calls the stop listener registered in App and
 * then reopens this screen with "FROM" = "BroadcastReceiver" to show the saved recording.
 * HomeActivity opens it from Lollipop on.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorderActivity extends AppCompatActivity {

    /**
     * The request code that onActivityResult matches to pick out the consent dialog's answer.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;
    /**
     * The same id is used to post the recording notification and later to cancel it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * The notification channel id, created only on Android O and later.
     */
    private static final String CHANNEL_ID = "screen_recorder";

    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backLayout;
    Button startButton;
    VideoView recordingView;
    AdView adView;
    MediaProjectionManager projectionManager;
    MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    MediaRecorder mediaRecorder;
    /**
     * Absolute path of the latest recording. It is set when capture starts and kept after stop, so
     * onNewIntent can still play it.
     */
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceinfo_activity_screen_recorder);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Screen Recorder");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        recordingView = (VideoView) findViewById(R.id.deviceinfo_recording);
        startButton = (Button) findViewById(R.id.deviceinfo_start_recording);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaRecorder is set only while a recording runs; a second one is not started.
                if (mediaRecorder == null) {
                    // The consent dialog's answer comes back to onActivityResult under
                    // REQUEST_SCREEN_CAPTURE.
                    startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
                }
            }
        });

        adView = Utils.initBannerAd(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Hides the banner when no ad loads, so it takes no layout space.
                adView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above.
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        // Null when the user refused the capture.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // The recorder and the virtual display both take the full display size and density, so the
        // video matches the screen pixel for pixel.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The millisecond timestamp in the name gives each recording its own file in the app's
        // external Movies folder.
        videoPath = new File(folder, "ScreenRecord_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then output file and encoder
        // settings, then prepare. Calling these out of order throws IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(videoPath);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setVideoFrameRate(30);
        // 5 * 1024 * 1024 = 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            App.getInstance().trackException(e);
            // After a failed prepare, everything acquired so far is released and mediaRecorder
            // returns to null, so the start button can be used again.
            mediaRecorder.release();
            mediaRecorder = null;
            mediaProjection.stop();
            return;
        }
        // Android 14 refuses to capture without a registered callback.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        // The recorder's input surface exists only after prepare. AUTO_MIRROR fills the virtual
        // display with the default display's content, and the display's frames go into that
        // surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        // The recorder starts only once the virtual display is feeding its surface.
        mediaRecorder.start();
        // App holds this listener so that ActionReceiver can reach this activity when Stop is
        // pressed; stopRecording clears it again.
        App.getInstance().setOnScreenRecorderStopListener(new OnScreenRecorderStopListener() {
            @Override
            public void onStop() {
                stopRecording();
            }
        });
        showNotification();
    }

    private void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Screen Recorder", NotificationManager.IMPORTANCE_LOW));
        }
        Intent stopIntent = new Intent(this, ActionReceiver.class);
        stopIntent.setAction("STOP");
        // Request code 0 with FLAG_UPDATE_CURRENT means every recording reuses one PendingIntent
        // for the Stop broadcast.
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is ongoing, so it cannot be swiped away while recording. Its only
        // action sends the Stop broadcast built above.
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Screen Recorder")
                .setContentText("Recording the screen")
                .setOngoing(true)
                .addAction(0, "Stop", stopPendingIntent)
                .build());
    }

    /**
     * Ends the recording, which saves the file at videoPath, and removes the notification.
     */
    private void stopRecording() {
        // Clears the listener first, so App no longer points at this activity's recording.
        App.getInstance().setOnScreenRecorderStopListener(null);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        try {
            // stop() finalizes the MP4 file at videoPath.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Thrown when no frame was recorded.
            App.getInstance().trackException(e);
        }
        // Releases the recorder, then the virtual display, then the projection. Setting
        // mediaRecorder to null marks that no recording is running.
        mediaRecorder.release();
        mediaRecorder = null;
        virtualDisplay.release();
        mediaProjection.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ActionReceiver reopens this screen after the recording was stopped.
        if ("BroadcastReceiver".equals(intent.getStringExtra("FROM")) && videoPath != null) {
            recordingView.setVisibility(View.VISIBLE);
            recordingView.setVideoPath(videoPath);
            recordingView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity. CLEAR_TOP closes the activities above an existing
        // HomeActivity instead of stacking a new one.
        Intent mainActivity = new Intent(this, HomeActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public void onDestroy() {
        // A recording still running when the screen goes away is ended and saved here.
        if (mediaRecorder != null) {
            stopRecording();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // The banner follows this activity's lifecycle: it is paused here, resumed in onResume
            // and destroyed in onDestroy.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Reports a screen view to the app's analytics each time this screen comes to the front.
        App.getInstance().trackScreenView("Screen Recorder Screen");
    }
}
