/*
 * Runs a timed flash test. Once the camera permission is settled, a countdown timer lights the
 * torch near its start and switches it off near its end. It then shows the outcome and, when the
 * countdown finishes, moves on according to the "KEY" mode held in shared preferences. On Android
 * M and later the torch goes through CameraManager on the first listed camera id, and earlier
 * releases use the static legacy Camera. flashLit, set only in StartFlash, decides both the
 * on-screen result and the status sent back in MANUAL mode. The finished flag, set by either back
 * action, keeps the timer's end step from navigating.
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
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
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

public class FlashActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this screen; StartFlash opens it on the legacy
     * path and StopFlash releases it.
     */
    static Camera camera;

    CameraManager cameraManager;
    Camera.Parameters cameraParams;
    ImageView resultImage;
    TextView subtitle;
    AdView adView;
    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backButton;
    /**
     * onRequestPermissionsResult matches results by this code alone and handles a match as the
     * camera answer.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Set by the system back press or the action-bar back button; onFinish checks it so a screen
     * being left neither opens another screen nor sets a result.
     */
    Boolean finished = false;
    ProgressBar progressBar;
    /**
     * Index sent back in the MANUAL result; it stays 0 when the launching intent carries no "pos"
     * extra.
     */
    int position;
    SharedPreferences preferences;

    /**
     * True once SUMMARY mode has opened the summary page, so a later back press opens it again.
     */
    boolean summaryShown = false;
    /**
     * Set once StartFlash has lit the torch; the test passes only then.
     */
    boolean flashLit = false;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    CountDownTimer flashTimer;

    /**
     * Started by FlashTest with a 100 ms interval; onTick drives the torch and the progress bar,
     * and onFinish picks the next screen.
     */
    class FlashTestTimer extends CountDownTimer {
        FlashTestTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            // A screen already left by back only stops the timer here, with no navigation and no
            // result.
            if (FlashActivity.this.finished) {
                cancel();
                return;
            }
            // AUTO chains on to the GPS test; getSP yields "no" when the mode was never stored.
            if (FlashActivity.this.getSP("KEY").equals("AUTO")) {
                FlashActivity.this.startActivity(new Intent(FlashActivity.this.getApplicationContext(), GPSTestActivity.class));
            } else if (FlashActivity.this.getSP("KEY").equals("MANUAL")) {
                Intent intent = new Intent();
                intent.putExtra("pos", FlashActivity.this.position);
                // Status 1 reports the test as passed, only when the torch was lit. The failure
                // path in FlashTest sends 0.
                intent.putExtra("status", FlashActivity.this.flashLit ? 1 : 0);
                // The caller tells tests apart by the "pos" extra.
                FlashActivity.this.setResult(RESULT_OK, intent);
            } else if (FlashActivity.this.getSP("KEY").equals("SUMMARY")) {
                FlashActivity.this.summaryShown = true;
                Intent intent = new Intent(FlashActivity.this.getApplicationContext(), SummeryPageActivity.class);
                FlashActivity.this.startActivity(intent);
            } else {
                // An unrecognised mode, including the "no" default, returns before finish, so the
                // screen stays open showing its result.
                return;
            }
            // Reached by AUTO, MANUAL and SUMMARY, so this screen closes instead of staying under
            // the next one.
            FlashActivity.this.finish();
        }

        public void onTick(long millisUntilFinished) {
            // Counted in 100 ms steps: flash on near the start, off near the end
            int tenthsLeft = (int) (millisUntilFinished / 100);
            // Integer division compares whole tenths: 2399 ms and 2300 ms left both give 23. The
            // torch and the progress animation start at the same step, and an exception from
            // StartFlash is tracked so the timer keeps ticking to its off step.
            if (tenthsLeft == UtilsConts.startProgress) {
                FlashActivity.this.StartProgressBar();
                try {
                    FlashActivity.this.StartFlash();
                } catch (Exception e) {
                    e.printStackTrace();
                    App.getInstance().trackException(e);
                }
            }
            // At the off step the text follows flashLit: a failed or unsupported torch leaves it
            // false and shows the no-flash message.
            if (tenthsLeft == UtilsConts.testCompleteTime) {
                try {
                    FlashActivity.this.StopFlash();
                } catch (Exception e) {
                    App.getInstance().trackException(e);
                }
                if (FlashActivity.this.flashLit) {
                    FlashActivity.this.subtitle.setText("Flash Working\n\n Test completed");
                    Global.Flash = 5;
                    FlashActivity.this.resultImage.setVisibility(View.VISIBLE);
                } else {
                    FlashActivity.this.subtitle.setText("No Flash Available");
                }
            }
        }
    }

    public FlashActivity() {
    }

    /**
     * Called only from the Android M branch of onCreate, which is why the NewApi lint warning is
     * suppressed.
     */
    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.M)
    private void cameraPermission() {
        // When the permission is not yet granted, the test starts later from onRequestPermissionsResult.
        if (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, this.REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            FlashTest();
        }
    }

    /**
     * counterTime sets the countdown length and each tick is 100 ms. If starting the timer throws,
     * the mode decides the exit: MANUAL reports status 0, SUMMARY opens the summary page and AUTO
     * moves on to the GPS test.
     */
    private void FlashTest() {
        try {
            flashTimer = new FlashTestTimer(UtilsConts.counterTime, 100).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (getSP("KEY").equals("AUTO")) {
                startActivity(new Intent(getApplicationContext(), GPSTestActivity.class));
                finish();
            }
            if (getSP("KEY").equals("MANUAL")) {
                Intent intent = new Intent();
                intent.putExtra("pos", this.position);
                intent.putExtra("status", 0);
                setResult(RESULT_OK, intent);
                finish();
            } else if (getSP("KEY").equals("SUMMARY")) {
                summaryShown = true;
                startActivity(new Intent(getApplicationContext(), SummeryPageActivity.class));
                finish();
            }
            App.getInstance().trackException(e);
        }
    }

    /**
     * flashLit is set only after a torch call returns, so every failure path leaves it false for
     * the off step and for the MANUAL status.
     */
    private void StartFlash() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    this.cameraManager.setTorchMode(this.cameraManager.getCameraIdList()[0], true);
                    this.flashLit = true;
                    return;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                camera = Camera.open(0);
            } else {
                camera = Camera.open();
            }
            // getSupportedFlashModes returns null for a camera with no flash modes; calling
            // contains on it then throws, and the outer catch tracks it.
            this.cameraParams = camera.getParameters();
            if (this.cameraParams.getSupportedFlashModes().contains("torch")) {
                this.cameraParams.setFlashMode("torch");
                camera.setParameters(this.cameraParams);
                camera.startPreview();
                this.flashLit = true;
                return;
            }
            // A camera that has flash modes but no torch mode gets this message at once; the
            // camera stays open until StopFlash releases it.
            this.subtitle.setText("No Flash Available");
        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().trackException(e);
        }
    }

    /**
     * Animates the circular bar from 0 to 100 over progressRoundTime, slowing toward the end.
     */
    private void StartProgressBar() {
        ObjectAnimator animation = ObjectAnimator.ofInt(this.progressBar, "progress", 0, 100);
        animation.setDuration(UtilsConts.progressRoundTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Undoes StartFlash: on Android M and later it turns the torch off on the same first camera
     * id, and otherwise it stops the preview and releases the static camera. Errors are tracked
     * rather than thrown, so onTick and onDestroy carry on.
     */
    private void StopFlash() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    this.cameraManager.setTorchMode(this.cameraManager.getCameraIdList()[0], false);
                    return;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().trackException(e);
        }
    }

    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.M)
    private void storagePermission() {
        if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, this.REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Reopens the "SP" preferences on every call; the "no" default keeps the callers' equals
     * checks from meeting null.
     */
    public String getSP(String KEYFORSP) {
        preferences = getSharedPreferences("SP", MODE_PRIVATE);
        return preferences.getString(KEYFORSP, "no");
    }

    /**
     * super.onBackPressed finishes the screen, and setting finished right after keeps a
     * still-running timer from navigating.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finished = true;

        // In SUMMARY mode, once this screen has already opened the summary, going back opens it
        // again instead of returning to what lies below.
        if (getSP("KEY").equals("SUMMARY")) {
            if(summaryShown){
                startActivity(new Intent(FlashActivity.this,SummeryPageActivity.class));
                finish();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        if (getIntent().hasExtra("pos")) {
            this.position = getIntent().getIntExtra("pos", 0);
        }
        this.adView = Utils.initBannerAd(this);

        this.actionBar = getSupportActionBar();

        // MANUAL and SUMMARY get a title bar with a back control, which is hidden in SUMMARY;
        // other modes get the plain bar.
        if (getSP("KEY").equals("MANUAL") || getSP("KEY").equals("SUMMARY")) {
            // DISPLAY_SHOW_CUSTOM is needed for setCustomView to appear.
            this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            this.actionBar.setCustomView(R.layout.actionbar_layout_back);
            this.titleText = (TextView) this.actionBar.getCustomView().findViewById(R.id.mytext);
            this.titleText.setText("Flash Test");
            this.backButton = (RelativeLayout) this.actionBar.getCustomView().findViewById(R.id.back);
            this.backButton.setVisibility(getSP("KEY").equals("SUMMARY") ? View.INVISIBLE : View.VISIBLE);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the screen as left before finishing, so onFinish neither navigates nor
                    // sets a result.
                    FlashActivity.this.finished = true;
                    FlashActivity.this.finish();
                }
            });
        } else {
            this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            this.actionBar.setCustomView(R.layout.actionbar_layout);
            this.titleText = (TextView) this.actionBar.getCustomView().findViewById(R.id.mytext);
            this.titleText.setText("Flash Test");
        }

        this.resultImage = (ImageView) findViewById(R.id.imageView111);
        this.progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
        this.subtitle = (TextView) findViewById(R.id.subtitle);
        // Runtime permissions exist only from Android M, so earlier releases start the test at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.cameraManager = (CameraManager) getSystemService("camera");
            cameraPermission();
            return;
        }
        FlashTest();
    }

    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        // A timer still running stops with the screen (back, rotation) and so never reaches its
        // off step; a torch this screen lit is switched off here too.
        if (this.flashTimer != null) {
            this.flashTimer.cancel();
            if (this.flashLit) {
                StopFlash();
            }
        }
        super.onDestroy();
    }

    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Foreign codes go to the superclass. A grant starts the test, while a denial or an
            // empty result from a cancelled request shows the settings dialog, and the test never
            // starts.
            if (requestCode != this.REQUEST_CODE_ASK_PERMISSIONS) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FlashTest();
            } else {
                permissionRejectDialog("Need Camera permission for Flash test.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().trackException(e);
        }
    }

    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
        App.getInstance().trackScreenView("Flash Test Screen");
    }

    /**
     * Settings opens this app's details page in system settings and finishes the screen.
     * Dismissing the dialog leaves the screen open with no timer running.
     */
    public void permissionRejectDialog(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setCancelable(true);
        builder.setMessage(Message).setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.cancel();
                    Intent i = new Intent();
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.fromParts("package", FlashActivity.this.getPackageName(), null));
                    FlashActivity.this.startActivity(i);
                    FlashActivity.this.finish();
                } catch (Exception e) {
                    App.getInstance().trackException(e);
                }
            }
        });
        builder.create().show();
    }
}
