/*
 * Runs a timed battery check. A receiver for the battery-changed broadcast maps the reported
 * health to a text and a score in Global. Meanwhile a countdown timer starts a progress animation,
 * shows that text near the end, and on finishing moves on according to the "KEY" value in the "SP"
 * preferences. With "AUTO" it continues to WifiActivity, with "MANUAL" it returns pos with status
 * 1 to the caller, and with "SUMMARY" it opens SummeryPageActivity; any other value leaves the
 * screen open. Back navigation sets finished so the timer does not move on, and onDestroy releases
 * the receiver and timer.
 */
package evvator.apps.testyourmobile.com.tym;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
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

public class BatryTestActivity extends AppCompatActivity {

    ProgressBar progressBar;
    ImageView imageView;
    TextView subtitleText;
    IntentFilter batteryFilter;
    int health;
    CountDownTimer timer;
    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backLayout;
    AdView adView;
    SharedPreferences prefs;
    /**
     * This is the index from the caller's "pos" extra, or 0 when the extra is absent; it is echoed
     * back in the MANUAL result.
     */
    int pos;
    /**
     * Back actions set this to true, and the timer's onFinish then only cancels instead of
     * navigating.
     */
    Boolean finished = false;
    /**
     * Becomes true once the timer has opened the summary, so a later back press in SUMMARY mode
     * opens it again.
     */
    boolean summaryDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batry_test);

        actionBar = getSupportActionBar();
        if (getIntent().hasExtra("pos")) {
            pos = getIntent().getIntExtra("pos", 0);
        }
        // MANUAL and SUMMARY get the layout with a back area. In SUMMARY it is INVISIBLE, so it
        // keeps its space but cannot be tapped. Every other mode gets the plain bar with no back
        // area.
        if (getSP("KEY").equals("MANUAL") || getSP("KEY").equals("SUMMARY")) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            backLayout = actionBar.getCustomView().findViewById(R.id.back);
            backLayout.setVisibility(getSP("KEY").equals("SUMMARY") ? View.INVISIBLE : View.VISIBLE);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Battery Test");
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finished = true;
                    finish();
                }
            });
        } else {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Battery Test");
        }

        adView = Utils.initBannerAd(BatryTestActivity.this);

        imageView = (ImageView) findViewById(R.id.imageView111);
        progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // straight away and fills Global before the timer's completion tick reads it.
        registerReceiver(batteryReceiver, batteryFilter);
        // The timer ticks every 100 ms for UtilsConts.counterTime milliseconds.
        timer = new CountDownTimerClass(UtilsConts.counterTime, 100);
        timer.start();
    }

    private void StartProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // Animates progress from 0 to 100 over progressRoundTime milliseconds, slowing towards the
        // end.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animation.setDuration(UtilsConts.progressRoundTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public String getSP(String key) {
        // Reads the private "SP" file on each call and returns "no" when the key is missing, which
        // matches none of the three modes.
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        return prefs.getString(key, "no");
    }

    public class CountDownTimerClass extends CountDownTimer {

        public CountDownTimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // Starts the progress animation early on and shows the result shortly before the end
        @Override
        public void onTick(long millisUntilFinished) {

            // Converts the remaining time to whole tenths of a second; for example, 2350 ms left
            // gives 23. startProgress and testCompleteTime are compared against this count.
            int tenthsLeft = (int) (millisUntilFinished / 100);
            if (tenthsLeft == UtilsConts.startProgress) {
                StartProgressBar();
            }
            if (tenthsLeft == UtilsConts.testCompleteTime) {
                // Shows the health text last written to Global by the receiver.
                subtitleText.setText(Global.BatteryHealth + "\n\n Test completed");
                imageView.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onFinish() {
            if (finished) {
                cancel();
            } else {

                // The mode is read again here, so a change to "KEY" during the test decides where
                // the screen goes.
                if (getSP("KEY").equals("AUTO")) {
                    Intent intent = new Intent(getApplicationContext(), WifiActivity.class);
                    startActivity(intent);
                } else if (getSP("KEY").equals("MANUAL")) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    intent.putExtra("status", 1);
                    // The launching activity receives the pos and status 1 as this screen's
                    // result.
                    setResult(RESULT_OK, intent);
                } else if (getSP("KEY").equals("SUMMARY")) {
                    summaryDone = true;
                    Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                    startActivity(intent);
                } else {
                    // Returns before finish(), so an unknown mode leaves the screen open with the
                    // result shown.
                    return;
                }
                finish();
            }

        }
    }


    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {

            // A missing extra gives 0, which matches none of the health constants below, so Global
            // keeps its earlier values.
            health = i.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

            // Each health state sets both a text and a score. Cold scores 20, above Good's 15;
            // Over Heat and Over Voltage score 5; Dead, Unknown and Unspecified failure score 0.
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                Global.BatteryHealth = "Battery health = Cold";
                Global.Battery = 20;
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                Global.BatteryHealth = "Battery health = Dead";
                Global.Battery = 0;
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                Global.BatteryHealth = "Battery health = Good";
                Global.Battery = 15;
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                Global.BatteryHealth = "Battery health = Over Heat";
                Global.Battery = 5;
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                Global.BatteryHealth = "Battery health = Over Voltage";
                Global.Battery = 5;
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                Global.BatteryHealth = "Battery health = Unknown";
                Global.Battery = 0;
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                Global.BatteryHealth = "Battery health = Unspecified failure";
                Global.Battery = 0;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The test timer stops with the screen, so a destroyed screen (e.g. after rotation) does
        // not move on.
        timer.cancel();
        // This pairs with the registration in onCreate; both happen once per instance.
        unregisterReceiver(batteryReceiver);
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
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("Battery Test Screen");

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first. Setting finished then keeps the timer
        // from moving on, and in SUMMARY mode, once the summary was already shown, it is started
        // again.
        super.onBackPressed();
        finished = true;
        if(getSP("KEY").equals("SUMMARY")&&summaryDone){
            Intent intent = new Intent(this, SummeryPageActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
