/*
 * Runs a timed check of the back and front cameras and reports it according to the test mode
 * stored under "KEY" in the "SP" preferences. onCreate sets up the action bar for that mode. It
 * then starts CameraTestTimer at once below API 23, or only after the CAMERA permission is
 * granted. At two fixed tick values the timer calls openAndRelease for one facing, writes 5 or 0
 * into the Global fields and updates the text; onFinish then routes by mode. The finished flag
 * keeps a countdown that is still running from navigating after the user has left.
 */
package evvator.apps.testyourmobile.com.tym;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Camera test screen, in the pattern of FlashActivity. It opens and releases the back camera and
 * then the front one, giving Global.BackCamera and Global.FrontCamera 5 for each that works. Then
 * "AUTO" chains to the screen test, "MANUAL" returns a result and "SUMMARY" opens the summary page.
 */
public class CameraActivity extends AppCompatActivity {

    ImageView resultImage;
    TextView subtitle;
    AdView adView;
    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backButton;
    /**
     * Matched in onRequestPermissionsResult to tell this CAMERA request apart from any other.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Set when the user leaves by the back key or the back button, and checked by the timer's
     * onFinish.
     */
    Boolean finished = false;
    ProgressBar progressBar;
    int position;
    SharedPreferences preferences;
    /**
     * Kept between the two checkpoints so that the front result can be shown together with the
     * back one.
     */
    String backResult = "", frontResult = "";

    /**
     * 4500 ms with 100 ms ticks: the back camera near the start, the front one near the end.
     */
    class CameraTestTimer extends CountDownTimer {
        CameraTestTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            // Leaving the screen does not stop the countdown, so it still gets here; the flag
            // turns this into a no-op.
            if (finished) {
                cancel();
                return;
            }
            if (getSP("KEY").equals("AUTO")) {
                startActivity(new Intent(getApplicationContext(), AndroidCanvasExample.class));
            } else if (getSP("KEY").equals("MANUAL")) {
                Intent intent = new Intent();
                intent.putExtra("pos", position);
                // Status is 1 only when both cameras scored 5. For example, a phone with no front
                // camera reports 0.
                intent.putExtra("status", Global.BackCamera == 5 && Global.FrontCamera == 5 ? 1 : 0);
                setResult(RESULT_OK, intent);
            } else if (getSP("KEY").equals("SUMMARY")) {
                startActivity(new Intent(getApplicationContext(), SummeryPageActivity.class));
            } else {
                // Any mode other than the three, including the "no" default from getSP, leaves the
                // activity open after the countdown.
                return;
            }
            finish();
        }

        public void onTick(long millisUntilFinished) {
            // Integer division turns milliseconds into whole tenths of a second, so 4399 ms left
            // gives 43. Each checkpoint constant is compared against that value.
            int tenthsLeft = (int) (millisUntilFinished / 100);
            // The first checkpoint starts the progress animation and tests the back camera; the
            // second tests the front one and shows the combined text.
            if (tenthsLeft == UtilsConts.startProgress) {
                StartProgressBar();
                Global.BackCamera = openAndRelease(Camera.CameraInfo.CAMERA_FACING_BACK) ? 5 : 0;
                backResult = Global.BackCamera == 5 ? "Back Camera Working" : "Back Camera Not Working";
                subtitle.setText(backResult);
            }
            if (tenthsLeft == UtilsConts.testCompleteTime) {
                Global.FrontCamera = openAndRelease(Camera.CameraInfo.CAMERA_FACING_FRONT) ? 5 : 0;
                frontResult = Global.FrontCamera == 5 ? "Front Camera Working" : "Front Camera Not Working";
                subtitle.setText(backResult + "\n" + frontResult + "\n\n Test completed");
                // The pass image appears only when both fields hold 5 at this point.
                if (Global.BackCamera == 5 && Global.FrontCamera == 5) {
                    resultImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * True when a camera facing that way exists and opens.
     */
    private boolean openAndRelease(int facing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Cameras are scanned by id, and only the first one facing the requested way is tried.
            // If none faces that way, the loop ends and false is returned.
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    // Opening proves that the camera works, and releasing it at once frees it for
                    // other apps and for the next check. Camera.open throws if the camera is busy
                    // or fails, which lands in the catch and yields false.
                    Camera camera = Camera.open(id);
                    camera.release();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().trackException(e);
        }
        return false;
    }

    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.M)
    private void cameraPermission() {
        // If the permission is already granted the test starts here; otherwise it starts from
        // onRequestPermissionsResult once the user answers.
        if (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            CameraTest();
        }
    }

    private void CameraTest() {
        // Ticks every 100 ms, the step that onTick's tenths arithmetic depends on.
        new CameraTestTimer(UtilsConts.counterTime, 100).start();
    }

    private void StartProgressBar() {
        // Animates the circular bar from 0 to 100 over UtilsConts.progressRoundTime, slowing
        // toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animation.setDuration(UtilsConts.progressRoundTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public String getSP(String KEYFORSP) {
        // Read again on each call, so a mode written by another screen is seen at once. A missing
        // key gives "no".
        preferences = getSharedPreferences("SP", MODE_PRIVATE);
        return preferences.getString(KEYFORSP, "no");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the flag then tells the still-running
        // timer not to route.
        super.onBackPressed();
        finished = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobiletest_activity_camera);
        // pos is sent back only in MANUAL results so the caller can update the right tile. Without
        // it, position stays 0.
        if (getIntent().hasExtra("pos")) {
            position = getIntent().getIntExtra("pos", 0);
        }
        adView = Utils.initBannerAd(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        if (getSP("KEY").equals("MANUAL") || getSP("KEY").equals("SUMMARY")) {
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            backButton = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            // In SUMMARY the button is INVISIBLE, so it keeps its space in the bar but takes no
            // taps.
            backButton.setVisibility(getSP("KEY").equals("SUMMARY") ? View.INVISIBLE : View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Finishing without setResult gives the caller a cancelled result.
                    finished = true;
                    finish();
                }
            });
        } else {
            actionBar.setCustomView(R.layout.actionbar_layout);
        }
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Camera Test");

        resultImage = (ImageView) findViewById(R.id.imageView111);
        progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
        subtitle = (TextView) findViewById(R.id.subtitle);
        // Below API 23 there is no runtime request, so the test starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraPermission();
            return;
        }
        CameraTest();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraTest();
        } else {
            permissionRejectDialog("Need Camera permission for Camera test.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("Camera Test Screen");
    }

    /**
     * The Settings button opens this app's details page and closes the screen.
     */
    public void permissionRejectDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(message).setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Opens this app's own system details page through a package: URI, where the
                // permission can be granted.
                Intent i = new Intent();
                i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
                finish();
            }
        });
        builder.create().show();
    }
}
