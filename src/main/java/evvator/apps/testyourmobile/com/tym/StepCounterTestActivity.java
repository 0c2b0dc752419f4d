/*
 * Looks up the step detector once in onCreate and listens to it only between onResume and onPause,
 * so no events arrive while the screen is hidden. Each event adds one to steps, updates the text
 * and shows the check mark. status is returned with the launching "pos" in onBackPressed. Without
 * a sensor nothing is registered, so no event ever arrives.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Counts the steps the step detector reports; status becomes 1 with the first step and is returned
 * on back press. Without a step sensor it says so and status stays 0.
 */
public class StepCounterTestActivity extends AppCompatActivity implements SensorEventListener {
    AdView adView;
    RelativeLayout backLayout;
    TextView titleText;
    ActionBar actionBar;
    TextView stepsText;
    ImageView checkImage;
    private SensorManager mSensorManager;
    private Sensor stepSensor;
    /**
     * Steps counted by this activity instance. The count survives pause and resume and starts
     * again from 0 only in a new instance.
     */
    int steps = 0;
    /**
     * The result reported to the caller: 0 until the first step event arrives.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_activity_step_counter_test);
        adView = Utils.initBannerAd(this);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Step Counter Test");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        stepsText = (TextView) findViewById(R.id.textView2);
        checkImage = (ImageView) findViewById(R.id.imageView18);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // A null result means there is no step detector. onResume then skips registration, so the
        // message set below stays on screen.
        stepSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (stepSensor == null) {
            stepsText.setText("Your phone doesn't have Step Counter Sensor.");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step detector sends one event for each step.
        steps++;
        // Example: the third event shows "Steps: 3". The check mark and status are set again on
        // every event, but they only ever move to shown and 1.
        stepsText.setText("Steps: " + steps);
        checkImage.setVisibility(View.VISIBLE);
        status = 1;
    }

    /**
     * Accuracy changes do not affect the count.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onBackPressed() { // return the test result to the calling activity and close
        Intent intent = new Intent();
        // Sends back the launching "pos" extra; the activity must be started with extras.
        intent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Stops delivery while the screen is hidden; onResume registers the listener again.
        mSensorManager.unregisterListener(this);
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
        App.getInstance().trackScreenView("Step Counter Test Screen");
        if (stepSensor != null) {
            // Registration is repeated on every resume, and the null check covers devices without
            // the sensor.
            mSensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

}
