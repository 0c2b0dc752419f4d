/*
 * Shows a rotating compass dial and passes or fails the compass based on the readings it receives.
 * At creation it checks for a magnetic field sensor; if there is none, a dialog that only its Ok
 * button can close ends the test with status 0. While the screen is in the foreground, onResume
 * registers it for orientation events and onPause unregisters it. Each event updates the heading
 * text, the success icon, status and the dial rotation, and onBackPressed returns status with the
 * caller's pos extra.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class CompassTestActivity extends AppCompatActivity implements SensorEventListener {
    AdView adView;
    RelativeLayout backLayout;
    TextView titleText;
    ActionBar actionBar;
    TextView headingText;
    private ImageView image;
    /**
     * Angle the dial was left at by the last animation, the negative of the last heading; the next
     * animation starts from it.
     */
    private float currentDegree = 0f;
    private ImageView image_success;
    private SensorManager mSensorManager;
    /**
     * 1 while the latest reading passed, 0 otherwise; returned by onBackPressed.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_test);
        adView = Utils.initBannerAd(this);
        actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Compass Test");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // our compass image
        image = (ImageView) findViewById(R.id.imageViewCompass);
        image_success = (ImageView) findViewById(R.id.image_success);
        // TextView that will tell the user what degree is he heading
        headingText = (TextView) findViewById(R.id.tvHeading);

        //initialize your android device sensor capabilities
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert mSensorManager != null;
        // Only the magnetic field sensor's presence is tested here; the listener is registered for
        // the orientation sensor in onResume.
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("Your phone doesn't have Magnetic Field Sensor.");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    // Closing through the dialog always reports the test as failed.
                    status = 0;
                    onBackPressed();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();

        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // get the angle around the z-axis rotated
        float degree = Math.round(event.values[0]);
        Log.e("SENSOR", "DEGREE" + (degree));
        // A heading above zero counts as a working sensor and sets status to 1; zero or below
        // shows the red failure text, hides the success icon and sets status to 0.
        if(degree > 0){
            headingText.setText("Heading: " + Float.toString(degree) + " degrees");
            headingText.setTextColor(getResources().getColor(R.color.color_app_turorial_back));
            image_success.setVisibility(View.VISIBLE);
            status = 1;
        }else{
            headingText.setText("Magnetic Sensor Not Working");
            headingText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            image_success.setVisibility(View.INVISIBLE);
            headingText.setTextSize(18);
            status = 0;
        }
        // create a rotation animation (reverse turn degree degrees)
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // how long the animation will take place
        ra.setDuration(210);

        // keep the final rotation after the animation ends
        ra.setFillAfter(true);

        // Start the animation
        image.startAnimation(ra);
        // Stored so the next animation continues from where this one ends instead of jumping back
        // to zero.
        currentDegree = -degree;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onBackPressed() { // return the test result to the calling activity and close
        Intent intent = new Intent();
        // Requires the launching intent to carry a pos extra, which is echoed back alongside
        // status.
        intent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and the listener removed after it, so no sensor
        // events arrive while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // to stop the listener and save battery
        unRegisterSensorListener();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("Compass Test Screen");
        registerSensorListener();
    }

    /**
     * SENSOR_DELAY_GAME delivers frequent updates, and each one starts a new 210 ms rotation.
     */
    public void registerSensorListener() {
        // for the system's orientation sensor registered listeners
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    public void unRegisterSensorListener() {
        // to stop the listener and save battery
        mSensorManager.unregisterListener(this);
    }

}
