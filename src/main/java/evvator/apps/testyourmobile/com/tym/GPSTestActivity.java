/*
 * Runs a timed GPS check and hands the result to the next screen. onCreate checks the
 * fine-location permission (a runtime request on M and later) and whether the GPS provider is
 * enabled. It then either shows the enable-GPS dialog or starts a CountDownTimer that starts the
 * progress animation and, at a fixed tenth of a second, reads the fused last known location. The
 * outcome goes to Global.GPS and the subtitle, and routing depends on the "KEY" value in the "SP"
 * preferences: AUTO opens CameraActivity, MANUAL returns pos and status through setResult, SUMMARY
 * opens SummeryPageActivity, and any other value stays put. The shared cancelRequested flag stops
 * the timer's onFinish from routing once the screen has already routed, been left or been
 * recreated.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class GPSTestActivity extends AppCompatActivity {
    Handler handler;
    AdView adView;
    TextView subtitleText;
    ActionBar actionBar;
    TextView titleText;
    ProgressBar progressBar;
    RelativeLayout backLayout;
    LocationManager locationManager;
    ImageView statusImage;
    SharedPreferences preferences;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code for the location permission; onRequestPermissionsResult handles only this code
     * and passes any other to super.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Set by back, the back arrow, onRestart, onDestroy and a null location; once true, the
     * timer's onFinish skips routing.
     */
    Boolean cancelRequested=false;
    String permissionMessage="Location permission allows us to access location data. Please allow in App Settings.";
    /**
     * Index taken from the "pos" extra (0 if absent) and echoed back in the MANUAL result.
     */
    int position;
    /**
     * Set just before routing to the summary page; onBackPressed reopens the summary only when
     * this is true and KEY is SUMMARY.
     */
    boolean showSummaryOnExit = false;

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("NewApi")
    private void GPSPermission() {
        // Called only on API 23 and later. When the permission is missing, the flow continues in
        // onRequestPermissionsResult; when it is granted, the same GPS-enabled check as the pre-M
        // branch chooses between the dialog and the timer.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);

        } else {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps();
            } else {
                getLocation();
            }
        }
    }
    private void StartProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // Animates the bar's progress from 0 to 100 over UtilsConts.progressRoundTime, slowing
        // toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animation.setDuration(UtilsConts.progressRoundTime); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so one button must be chosen. Yes opens the system location settings
        // without finishing; coming back triggers onRestart, which restarts the screen so the
        // checks run again.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        // Declining GPS counts as a failed test: Global.GPS is 0 and MANUAL
                        // returns status 0. An unknown KEY returns early, so the activity stays
                        // open without finishing.
                        Global.GPS = 0;
                        if (getSP("KEY").equals("AUTO")) {
                            startActivity(new Intent(getApplicationContext(), CameraActivity.class));
                        } else if (getSP("KEY").equals("MANUAL")) {
                            Intent output = new Intent();
                            output.putExtra("pos", position);
                            output.putExtra("status", 0);
                            setResult(RESULT_OK, output);
                        }else if (getSP("KEY").equals("SUMMARY")) {
                            showSummaryOnExit = true;
                            Intent i = new Intent(getApplicationContext(), SummeryPageActivity.class);
                            startActivity(i);
                        } else {
                            return;
                        }
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("SetTextI18n")
    private void getLastLocation() {

        // Returns silently when neither fine nor coarse permission is held; the timer's onFinish
        // still routes, with no location shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known location can be null, which is handled as a failure below; the listener
        // is scoped to this activity.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // On success this only sets the text, Global.GPS = 5 and the visible
                            // status image. Routing is left to the timer's onFinish, which reads
                            // the image visibility for the MANUAL status.
                            subtitleText.setText("Lat = " + location.getLatitude() + "\n" + "Lon = " + location.getLongitude() + "" + "\n\n\n" + "GPS test completed");
                            Global.GPS = 5;
                            statusImage.setVisibility(View.VISIBLE);
                        } else {
                            subtitleText.setText("Unable to find");
                            Global.GPS = 0;
                            if (getSP("KEY").equals("AUTO")) {
                                startActivity(new Intent(getApplicationContext(), CameraActivity.class));
                            } else if (getSP("KEY").equals("MANUAL")) {
                                Intent output = new Intent();
                                output.putExtra("pos", position);
                                output.putExtra("status", 0);
                                setResult(RESULT_OK, output);
                            } else if (getSP("KEY").equals("SUMMARY")) {
                                showSummaryOnExit = true;
                                Intent i = new Intent(getApplicationContext(), SummeryPageActivity.class);
                                startActivity(i);
                            } else {
                                return;
                            }
                            // Routed already, so the timer's onFinish must not route again.
                            cancelRequested = true;
                            finish();
                        }
                    }
                });


    }

    private void getLocation() {
        // Ticks every 100 ms for UtilsConts.counterTime ms. Each tick turns the remaining time
        // into whole tenths, e.g. 2345 ms left gives 23. The progress bar starts on the tick whose
        // count equals UtilsConts.startProgress, and the location read on the one equal to
        // UtilsConts.testCompleteTime, so both values must fall inside the countdown.
        new CountDownTimer(UtilsConts.counterTime, 100) {

            public void onTick(final long millisUntilFinished) {
                final int tenthsLeft = (int) (millisUntilFinished / 100);
                if (tenthsLeft == UtilsConts.startProgress) {
                    StartProgressBar();
                }
                if (tenthsLeft == UtilsConts.testCompleteTime) getLastLocation();
            }

            public void onFinish() {
                // The timer has already finished here, so this branch just skips routing.
                if (cancelRequested) {
                    cancel();
                } else {
                    // AUTO moves on to CameraActivity only when the failure text is not shown;
                    // otherwise AUTO matches no branch, returns, and the activity stays open.
                    if (getSP("KEY").equals("AUTO") && !subtitleText.getText().equals("Unable to find")) {
                        startActivity(new Intent(getApplicationContext(), CameraActivity.class));
                    } else if (getSP("KEY").equals("MANUAL")) {
                        Intent output = new Intent();
                        output.putExtra("pos", position);
                        // Status 1 tells the caller that the item at "pos" passed, which needs a
                        // location shown (with its tick) by getLastLocation.
                        output.putExtra("status", statusImage.getVisibility() == View.VISIBLE ? 1 : 0);
                        setResult(RESULT_OK, output);
                    } else if (getSP("KEY").equals("SUMMARY")) {
                        showSummaryOnExit = true;
                        Intent i = new Intent(getApplicationContext(), SummeryPageActivity.class);
                        startActivity(i);
                    } else {
                        return;
                    }
                    finish();
                }
            }
        }.start();
    }

    public String getSP(String key) {
        // Reads the "SP" store on each call and returns "no" for a missing key, which matches none
        // of AUTO, MANUAL or SUMMARY, so each routing block falls through to its early return.
        preferences=getSharedPreferences("SP",MODE_PRIVATE);
        return preferences.getString(key,"no");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity. The flag then keeps the timer from
        // routing, and the summary page is reopened only in SUMMARY mode after routing there once.
        super.onBackPressed();
        cancelRequested = true;
        if (getSP("KEY").equals("SUMMARY") && showSummaryOnExit) {
            Intent i = new Intent(this, SummeryPageActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpstest);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (getIntent().hasExtra("pos")) {
            position = getIntent().getIntExtra("pos", 0);
        }
        actionBar = getSupportActionBar();
        // MANUAL and SUMMARY use the back-arrow bar, with the arrow hidden but still laid out in
        // SUMMARY; AUTO uses the plain bar. The arrow finishes without calling setResult.
        if (getSP("KEY").equals("MANUAL") || getSP("KEY").equals("SUMMARY")) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            backLayout.setVisibility(getSP("KEY").equals("SUMMARY") ? View.INVISIBLE : View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRequested = true;
                    finish();
                }
            });
        } else {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
        }
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("GPS Test");
        adView = Utils.initBannerAd(this);
        statusImage = (ImageView) findViewById(R.id.imageView111);
        progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        handler = new Handler();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Runtime permissions exist from API 23; older versions hold the permission from install
        // and go straight to the GPS-provider check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GPSPermission();
        } else {
            assert locationManager != null;
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps();
            } else {
                getLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A destroyed screen (e.g. after rotation) must not route when its timer ends.
        cancelRequested = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        // Exceptions thrown in this handler are caught and printed, leaving the screen as it is.
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    // An interrupted request gives an empty grantResults, which is treated as a
                    // refusal.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            buildAlertMessageNoGps();
                        } else {
                            getLocation();
                        }
                    } else {
                        // A refusal shows the settings dialog instead of starting the timer.
                        permissionRejectDialog(permissionMessage);
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Intent i = getIntent();
        // The running timer belongs to this closing instance; only the new one routes.
        cancelRequested = true;
        // Restarting with the same intent lets the new instance reread pos and rerun the
        // permission and GPS checks in onCreate.
        finish();
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Records a screen view on every resume, including the new instance started by onRestart.
        App.getInstance().trackScreenView("GPS Test Screen");
    }

    public void permissionRejectDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setCancelable(true);
        // Cancelable, so dismissing it leaves the activity open with no timer running; Settings
        // opens this app's details page and finishes the activity.
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            dialog.cancel();
                            Intent intent = new Intent();
                            intent.setAction(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI carrying this app's package name selects its own
                            // details page.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
