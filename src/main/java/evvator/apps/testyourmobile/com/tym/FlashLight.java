/*
 * Offers a manual torch switch. The screen checks for a flash unit and shows an error dialog that
 * closes the screen when there is none; otherwise the switch image calls turnOnFlash and
 * turnOffFlash. From Android M the torch is set through CameraManager on the first listed camera
 * id, after the camera permission is asked for. Earlier releases hold a legacy Camera, which
 * getCamera opens in onCreate and onStart and which onStop releases. isFlashOn records the torch
 * state and drives both the switch image and which click sound plays.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class FlashLight extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult; results with other codes are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * Legacy camera used only before Android M; it is null while released or after a failed open.
     */
    private Camera camera;
    boolean permissionDenied = false;
    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backButton;
    AdView adView;
    ImageView switchButton;
    CameraManager cameraManager;

    /**
     * Stays unchanged when a torch call fails, so the next click tries the same action again.
     */
    private boolean isFlashOn;
    private boolean hasFlash;
    private Camera.Parameters params;
    private MediaPlayer mp;

    /**
     * Sends the action-bar back control through onBackPressed, the same path as the system back
     * key.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            FlashLight.this.onBackPressed();
        }
    }

    /**
     * Frees each player once its sound ends; playSound builds a new player for every switch.
     */
    class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
        SoundCompletionListener() {
        }

        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    }

    class SwitchClickListener implements View.OnClickListener {
        SwitchClickListener() {
        }

        // The image follows isFlashOn, which stays as it was when the torch call fails.
        public void onClick(View v) {
            if (FlashLight.this.isFlashOn) {
                FlashLight.this.turnOffFlash();
                FlashLight.this.switchButton.setImageResource(FlashLight.this.isFlashOn ? R.mipmap.flash_light_on : R.mipmap.flash_light_off);
                return;
            }
            FlashLight.this.turnOnFlash();
            FlashLight.this.switchButton.setImageResource(FlashLight.this.isFlashOn ? R.mipmap.flash_light_on : R.mipmap.flash_light_off);
        }
    }

    /**
     * The no-flash dialog's only button closes the screen.
     */
    class NoFlashDialogListener implements DialogInterface.OnClickListener {
        NoFlashDialogListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            FlashLight.this.finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.actionBar.setCustomView(R.layout.actionbar_layout_back);
        this.titleText = (TextView) this.actionBar.getCustomView().findViewById(R.id.mytext);
        this.titleText.setText("Flash Light");
        this.backButton = (RelativeLayout) this.actionBar.getCustomView().findViewById(R.id.back);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new BackClickListener());

        this.switchButton = (ImageView) findViewById(R.id.btnSwitch);
        // Checks for flash hardware before any camera work; without it the screen only sets up the
        // error dialog.
        this.hasFlash = getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        if (this.hasFlash) {
            this.adView = Utils.initBannerAd(this);
            this.adView.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                }

                // A failed ad load hides the banner so it takes no space.
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    FlashLight.this.adView.setVisibility(View.GONE);
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.cameraManager = (CameraManager) getSystemService("camera");
                // Asks for the camera permission when it is missing; the switch is wired below
                // whether or not it is granted.
                if (!checkPermission()) {
                    requestPermission();
                }
            } else {
                // Before Android M the permission is granted at install, so the legacy camera
                // opens straight away.
                getCamera();
            }
            this.switchButton.setOnClickListener(new SwitchClickListener());
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Error");
        dialog.setMessage("Sorry, your device doesn't support flash light!");
        dialog.setButton("OK", new NoFlashDialogListener());
        dialog.show();
    }

    /**
     * Android M and later set the torch on the first camera id with no sound. Before M the torch
     * is lit only while it is off and both camera and params are set. The sound plays first, while
     * isFlashOn is still false, so the on sound is chosen.
     */
    private void turnOnFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String cameraId = this.cameraManager.getCameraIdList()[0];
                this.cameraManager.setTorchMode(cameraId, true);
                this.isFlashOn = true;
                return;
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return;
            }
        } else if (!this.isFlashOn && this.camera != null && this.params != null) {
            playSound();
            this.params = this.camera.getParameters();
            this.params.setFlashMode("torch");
            this.camera.setParameters(this.params);
            this.camera.startPreview();
            this.isFlashOn = true;
        }
    }

    /**
     * On Android M and later the torch is cleared on the same first camera id. The legacy branch
     * runs only while the torch is on, and playSound runs before isFlashOn is cleared, so it picks
     * the off sound.
     */
    private void turnOffFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                this.cameraManager.setTorchMode(this.cameraManager.getCameraIdList()[0], false);
                this.isFlashOn = false;
                return;
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return;
            }
        } else if (this.isFlashOn && this.camera != null && this.params != null) {
            playSound();
            this.params = this.camera.getParameters();
            this.params.setFlashMode("off");
            this.camera.setParameters(this.params);
            this.camera.stopPreview();
            this.isFlashOn = false;
        }
    }

    /**
     * Opens the default camera only when none is held, so onCreate and onStart can both call it. A
     * RuntimeException, such as the camera being in use, leaves camera null, and the legacy switch
     * then does nothing.
     */
    private void getCamera() {
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                this.params = this.camera.getParameters();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the sound from the state before the switch: isFlashOn true means the torch is about to
     * go off.
     */
    private void playSound() {
        if (this.isFlashOn) {
            this.mp = MediaPlayer.create(this, R.raw.light_switch_off);
        } else {
            this.mp = MediaPlayer.create(this, R.raw.light_switch_on);
        }
        this.mp.setOnCompletionListener(new SoundCompletionListener());
        this.mp.start();
    }

    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, PERMISSION_REQUEST_CODE);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result comes from a cancelled request and is handled as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    this.permissionDenied = true;
                    permissionRejectDialog(getString(R.string.gallery_permission_allow_text));
                    return;
                } else if (this.hasFlash && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    getCamera();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Reopens the legacy camera that onStop released, so the switch works again on return.
     */
    protected void onStart() {
        super.onStart();
        if (this.hasFlash && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getCamera();
        }
    }

    /**
     * Frees the legacy camera for other apps. Setting it to null avoids a second release and lets
     * getCamera open it again. Releasing it puts the torch out, so the switch shows off.
     */
    protected void onStop() {
        super.onStop();
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
            this.isFlashOn = false;
            this.switchButton.setImageResource(R.mipmap.flash_light_off);
        }
    }

    /**
     * Settings opens this app's details page in system settings. Unlike the flash test screen,
     * this screen stays open behind it, and the switch keeps its listener.
     */
    public void permissionRejectDialog(String Message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setCancelable(true);
        builder.setMessage(Message).setCancelable(true).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.cancel();
                    Intent i = new Intent();
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.fromParts("package", FlashLight.this.getPackageName(), null));
                    FlashLight.this.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }
}
