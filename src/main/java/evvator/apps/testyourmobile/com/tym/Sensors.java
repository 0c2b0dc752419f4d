/*
 * Runs a sensor self-test screen. It shows live readings for every sensor type the device lists,
 * and marks each of five checked sensors (accelerometer, proximity, light, orientation, magnetic
 * field) as working once its readings pass a change test. onCreate registers this activity as the
 * listener for each present sensor, and onSensorChanged updates views and sets the working flags.
 * verifyStatus combines the available and working flags into one pass or fail. Every exit path
 * (back key, the toolbar back in MANUAL mode, the all-working dialog) uses that result to finish
 * with a "pos"/"status" result.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evvator.apps.testyourmobile.com.tym.utilities.App;

/**
 * One listener serves every registered sensor, and onSensorChanged tells events apart by sensor
 * type. Flag pairs per checked sensor are shared between onCreate, onSensorChanged and
 * verifyStatus.
 */
public class Sensors extends AppCompatActivity implements SensorEventListener {

    TextView accXText,accYText,accZText,proximityText,lightText,temperatureText,pressureText,humidityText;
    TextView orientationXText,orientationYText,orientationZText,magneticXText,magYText,magZText;
    private Sensor senAccelerometer,senProximity,senLight,senOrientation,senMagnetic,senTemp,senPressure,senHumity;
    private long lastUpdate = 0;
    private float last_x, last_y, last_z;
    private static final int SHAKE_THRESHOLD = 600;
    LinearLayout accLayout,proximityLayout,lightLayout,orientationLayout,magneticLayout,temperatureLayout,pressureLayout,humidityLayout;
    SensorManager sensorManager;
    ImageView accStatusIcon,proximityStatusIcon,lightStatusIcon,orientationStatusIcon,magneticStatusIcon;
    TextView accFinalStatusText,orientationFinalStatusText,magneticFinalStatusText;

    /**
     * Working flags only ever change from false to true here, so a sensor stays passed for the
     * life of the activity. Available flags are set once in onCreate.
     */
    Boolean accWorking = false,proximityWorking = false,lightWorking = false,orientationWorking = false,magneticWorking = false;
    Boolean accAvailable = false,proximityAvailable = false,lightAvailable = false,orientationAvailable = false,magneticAvailable = false;
    /**
     * The previous axis values start at 0, so a first reading passes the change test whenever none
     * of its axes is exactly 0. For example, (0.1, 9.8, 0.3) against (0, 0, 0) passes.
     */
    float lastAccX = 0,lastAccY = 0,lastAccZ = 0,lastOrientationX = 0,lastOrientationY = 0,lastOrientationZ = 0,lastMagneticX = 0,lastMagneticY = 0,lastMagneticZ = 0;
    /**
     * Stores the last light reading truncated to an int. Its starting value 0 also counts as "no
     * baseline yet" in the light check.
     */
    int lastLightValue;

    TextView instructionText;

    SharedPreferences prefs;
    /**
     * Reads file "SP" on every call and returns "no" when the key is absent. So any mode other
     * than "MANUAL" takes the plain action-bar branch in onCreate.
     */
    public String getSP(String key){
        prefs = getSharedPreferences(
                "SP", Context.MODE_PRIVATE);

        return prefs.getString(key, "no");
    }

    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backLayout;

    int position;


    /**
     * True when the manager lists at least one sensor of that type. It needs sensorManager, which
     * is assigned in onCreate before the first call.
     */
    public Boolean isSensorAvailable(int sensor){

        if (sensorManager.getSensorList(sensor).size() > 0) {
            return true;
        }
        else return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensors);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // When the extra is absent, position stays 0. It is only echoed back in the result intent
        // so the caller can match the result to its entry.
        if (getIntent().hasExtra("pos")){
            position = getIntent().getIntExtra("pos",0);
        }

        actionBar = getSupportActionBar();
        // Only MANUAL mode gets a visible toolbar back control. It finishes with status 1 when
        // verifyStatus passes and 0 otherwise. Other modes get a title with no click handler.
        if (getSP("KEY").equals("MANUAL")){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Sensors Test");
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            backLayout.setVisibility(View.VISIBLE);

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (verifyStatus()){
                        Intent intent = new Intent();
                        intent.putExtra("pos", position);
                        intent.putExtra("status", 1);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("pos", position);
                        intent.putExtra("status", 0);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            });
        }
        else{
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Sensors Test");
        }


        accLayout = (LinearLayout) findViewById(R.id.accelerometer_ll);
        proximityLayout = (LinearLayout) findViewById(R.id.proximity_ll);
        lightLayout = (LinearLayout) findViewById(R.id.light_ll);
        orientationLayout = (LinearLayout) findViewById(R.id.orientation_ll);
        magneticLayout = (LinearLayout) findViewById(R.id.magnetic_ll);
        temperatureLayout = (LinearLayout) findViewById(R.id.temperature_ll);
        pressureLayout = (LinearLayout) findViewById(R.id.pressure_ll);
        humidityLayout = (LinearLayout) findViewById(R.id.humidity_ll);

        accStatusIcon = (ImageView) findViewById(R.id.acc_status);
        proximityStatusIcon = (ImageView) findViewById(R.id.prox_status);
        lightStatusIcon = (ImageView) findViewById(R.id.light_status);
        orientationStatusIcon = (ImageView) findViewById(R.id.orien_status);
        magneticStatusIcon = (ImageView) findViewById(R.id.mag_status);

        accFinalStatusText = (TextView) findViewById(R.id.acc_final_status);
        orientationFinalStatusText = (TextView) findViewById(R.id.orien_final_status);
        magneticFinalStatusText = (TextView) findViewById(R.id.mag_final_status);


        instructionText = (TextView) findViewById(R.id.inst);

        // This must run before the isSensorAvailable calls below, which dereference sensorManager.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Each checked sensor follows the same steps: mark it available, show its layout, look up
        // its text views, then register. The views are bound only inside these branches, so
        // onSensorChanged can touch them only for types that were registered.
        if (isSensorAvailable(Sensor.TYPE_ACCELEROMETER)){
            accAvailable = true;
            accLayout.setVisibility(View.VISIBLE);

            accXText = (TextView) findViewById(R.id.acc_x);
            accYText = (TextView) findViewById(R.id.acc_y);
            accZText = (TextView) findViewById(R.id.acc_z);
            senAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (isSensorAvailable(Sensor.TYPE_PROXIMITY)){
            proximityAvailable = true;

            proximityLayout.setVisibility(View.VISIBLE);

            proximityText = (TextView) findViewById(R.id.tv_proximity);
            // The instruction stays on screen until the first near reading replaces it with the
            // working text.
            proximityText.setText("Instruction : Touch on Proximity sensor.");

            senProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, senProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }


        if (isSensorAvailable(Sensor.TYPE_LIGHT)){
            lightAvailable = true;
            lightLayout.setVisibility(View.VISIBLE);

            lightText = (TextView) findViewById(R.id.tv_light);
            lightText.setText("Instruction :  Put your smartphone by the light source.");

            senLight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(this, senLight, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (isSensorAvailable(Sensor.TYPE_ORIENTATION)){
            orientationAvailable = true;
            orientationLayout.setVisibility(View.VISIBLE);
            orientationXText = (TextView) findViewById(R.id.tv_ori_x);
            orientationYText = (TextView) findViewById(R.id.tv_ori_y);
            orientationZText = (TextView) findViewById(R.id.tv_ori_z);
            senOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this,senOrientation,SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (isSensorAvailable(Sensor.TYPE_MAGNETIC_FIELD)){
            magneticAvailable = true;
            magneticLayout.setVisibility(View.VISIBLE);
            magneticXText = (TextView) findViewById(R.id.tv_mag_x);
            magYText = (TextView) findViewById(R.id.tv_mag_y);
            magZText = (TextView) findViewById(R.id.tv_mag_z);
            senMagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this,senMagnetic,SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Temperature, pressure and humidity are display only. They have no available or working
        // flags, so they never affect verifyStatus or the returned status.
        if(isSensorAvailable(Sensor.TYPE_AMBIENT_TEMPERATURE)) {
            temperatureText = (TextView) findViewById(R.id.tv_temperature);
            temperatureText.setText("Temperature Sensor");
            senTemp = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            sensorManager.registerListener(this,senTemp,SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (isSensorAvailable(Sensor.TYPE_PRESSURE)){
            pressureText = (TextView) findViewById(R.id.tv_pressure);
            pressureText.setText("Pressure Sensor");
            senPressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            sensorManager.registerListener(this,senPressure,SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (isSensorAvailable(Sensor.TYPE_RELATIVE_HUMIDITY)){
            humidityText = (TextView) findViewById(R.id.tv_humidity);
            humidityText.setText("Relative Humidity Sensor");
            senHumity = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            sensorManager.registerListener(this,senHumity,SensorManager.SENSOR_DELAY_NORMAL);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from every sensor it was registered on, so no readings arrive
        // while paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // onPause removed every sensor, so all of them are registered again.
        for (Sensor sensor : new Sensor[]{senAccelerometer, senProximity, senLight, senOrientation, senMagnetic, senTemp, senPressure, senHumity}) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Tracking screen view
        App.getInstance().trackScreenView("Sensors Test Screen");

    }

    /**
     * Dispatches one event by sensor type. Any exception thrown by a view update is caught,
     * printed and reported through App.trackException, so it never leaves the callback.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {


        // Code to get event type

        try {
            Sensor sensor = event.sensor;

            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER){

                accXText.setText("X : " + event.values[0]);
                accYText.setText("Y : " + event.values[1]);
                accZText.setText("Z : " + event.values[2]);


                // All three axes must differ from the previous event at once. Previous (0.1, 9.8,
                // 0.3) then (0.2, 9.8, 0.4) fails because Y repeats. It would pass on a later
                // event that moves all three.
                if (lastAccX != event.values[0] && lastAccY != event.values[1] && lastAccZ != event.values[2]) {
                    accStatusIcon.setVisibility(View.VISIBLE);
                    accStatusIcon.setBackgroundResource(R.mipmap.tick_white);
                    accWorking = true;
                    accFinalStatusText.setVisibility(View.VISIBLE);
                    accFinalStatusText.setText("Sensor is working.");

                }

                // The values are stored after the test, so each event is compared only with the
                // one right before it, not with the first reading.
                lastAccX = event.values[0];
                lastAccY = event.values[1];
                lastAccZ = event.values[2];
            }

            if (sensor.getType() == Sensor.TYPE_PROXIMITY){
                // Passes only on a reading of exactly 0, the near value. If every available
                // checked sensor has now passed, the all-working dialog is shown.
                if (event.values[0] == 0){
                    proximityText.setText("Sensor is working.");
                    proximityText.setTextColor(getResources().getColor(R.color.green));
                    proximityStatusIcon.setVisibility(View.VISIBLE);
                    proximityStatusIcon.setBackgroundResource(R.mipmap.tick_white);
                    proximityWorking = true;

                    // Code to show alert and move back

                    if (verifyStatus()) {
                        showAlertDialog(getApplicationContext(), "Alert", "All sensors are working", false);
                    }
                }
            }

            if (sensor.getType() == Sensor.TYPE_LIGHT){

                float lightValue = event.values[0];

                // Truncated to an int, so changes inside one whole lux do not count. For example,
                // 12.3 then 12.8 both become 12 and fail.
                int light = (int) event.values[0];

                // Needs a nonzero previous value that differs from this one. A first reading never
                // passes, and neither does a reading that follows a 0. For example, 0 then 40
                // fails, and 40 then 55 passes.
                if (lastLightValue != 0 && lastLightValue != light){
                    lightText.setText("Sensor is working.");
                    lightText.setTextColor(getResources().getColor(R.color.green));
                    lightWorking = true;

                    lightStatusIcon.setVisibility(View.VISIBLE);
                    lightStatusIcon.setBackgroundResource(R.mipmap.tick_white);

                    if (verifyStatus()) {
                        showAlertDialog(getApplicationContext(), "Alert", "All sensors are working", false);
                    }
                }
                // Every reading becomes the new baseline, including 0, which resets the check to
                // "no baseline".
                lastLightValue = light;
            }

            if (sensor.getType() == Sensor.TYPE_ORIENTATION){

               float[] values = event.values;

                orientationXText.setText("X : " + event.values[0]);
                orientationYText.setText("Y : " + event.values[1]);
                orientationZText.setText("Z : " + event.values[2]);

                // Uses the same rule as the accelerometer: all three axes must change together.
                // Passing also hides the instruction text.
                if (lastOrientationX != event.values[0] && lastOrientationY != event.values[1] && lastOrientationZ != event.values[2]){
                    orientationWorking = true;
                    orientationFinalStatusText.setVisibility(View.VISIBLE);
                    orientationFinalStatusText.setText("Sensor is working.");
                    orientationStatusIcon.setVisibility(View.VISIBLE);
                    instructionText.setVisibility(View.GONE);
                    orientationStatusIcon.setBackgroundResource(R.mipmap.tick_white);
                }

                lastOrientationX = event.values[0];
                lastOrientationY = event.values[1];
                lastOrientationZ = event.values[2];
            }

            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){

                magneticXText.setText("X : " + event.values[0]);
                magYText.setText("Y : " + event.values[1]);
                magZText.setText("Z : " + event.values[2]);

                // Uses the same all-three-axes change rule, with the first event compared against
                // zeros.
                if (lastMagneticX != event.values[0] && lastMagneticY != event.values[1] && lastMagneticZ != event.values[2]){
                    magneticWorking = true;
                    magneticStatusIcon.setVisibility(View.VISIBLE);
                    magneticStatusIcon.setBackgroundResource(R.mipmap.tick_white);
                    magneticFinalStatusText.setVisibility(View.VISIBLE);
                    magneticFinalStatusText.setText("Sensor is working.");
                }

                lastMagneticX = event.values[0];
                lastMagneticY = event.values[1];
                lastMagneticZ = event.values[2];
            }

            // The raw first value is shown with its unit. These three types only update text.
            if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE){
                temperatureText.setText(event.values[0] + " Celsius");
            }

            if (sensor.getType() == Sensor.TYPE_PRESSURE){
                pressureText.setText(event.values[0] + " hPa or mbar");
            }

            if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY){
                humidityText.setText(event.values[0] + " %");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            (App.getInstance()).trackException(e);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, on this activity, with a single Ok button. Ok
     * recomputes verifyStatus at click time, so status reflects the flags as they are when the
     * user confirms.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                Sensors.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);


        alertDialog.setCancelable(false);

        alertDialog.setButton2("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (verifyStatus()){
                    Intent intent = new Intent();
                    intent.putExtra("pos", position);
                    intent.putExtra("status", 1);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("pos", position);
                    intent.putExtra("status", 0);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Fails as soon as any sensor that was found available has not yet passed. A sensor the device
     * lacks counts as passed, so a device with none of the five checked sensors returns true.
     */
    public Boolean verifyStatus(){

        if (accAvailable && !accWorking)
            return false;
        else if (proximityAvailable && !proximityWorking)
            return false;
        else if (lightAvailable && !lightWorking)
            return false;
        else if (orientationAvailable && !orientationWorking)
            return false;
        else if (magneticAvailable && !magneticWorking)
            return false;
        else
            return true;
    }

    /**
     * Replaces the default back behavior in every mode. It always finishes with RESULT_OK,
     * carrying status 1 or 0 from verifyStatus together with the caller's position.
     */
    @Override
    public void onBackPressed() {

        if (verifyStatus()){
            Intent intent = new Intent();
            intent.putExtra("pos", position);
            intent.putExtra("status", 1);
            setResult(RESULT_OK,intent);
            finish();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("pos", position);
            intent.putExtra("status", 0);
            setResult(RESULT_OK,intent);
            finish();
        }

    }


}
