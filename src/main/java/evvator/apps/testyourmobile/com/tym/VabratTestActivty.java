/*
 * Runs a vibration-counting test: onCreate picks a random count from 1 to 5, a background thread
 * vibrates the phone that many times, and a delayed prompt then shows the answer buttons. getvalue
 * compares the tapped button's label with the count. Half a second later it routes by the mode
 * string stored under "KEY" in the "SP" preferences: AUTO opens MultiScreenTouch, MANUAL returns
 * pos and status to the caller, and SUMMARY opens SummeryPageActivity. The shared skipped flag,
 * set by skip and back, stops the vibration loop and any pending delayed step from acting after
 * the user has left.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Random;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class VabratTestActivty extends AppCompatActivity {


    /**
     * Index of this test, read from the "pos" extra and echoed back as "pos" with the status in
     * MANUAL mode.
     */
    int position;
    Handler resultHandler;
    Handler promptHandler;
    Vibrator vibrator;
    /**
     * Number of vibrations played and the answer getvalue expects; set once in onCreate to a value
     * from minVibrations to maxVibrations.
     */
    int vibrationCount;
    int maxVibrations = 5;
    int minVibrations = 1;
    TextView instructionText;
    TextView resultText;
    String selectedValue;
    Button skipButton;
    /**
     * Set by skip and back. The vibration thread and the delayed runnables read it, so they stop
     * vibrating or navigating once the user has left.
     */
    Boolean skipped = false;
    /**
     * True only after the correct-answer path opened the summary in SUMMARY mode; onBackPressed
     * reopens the summary only then.
     */
    boolean summaryLaunched = false;
    ActionBar actionBar;
    TextView actionBarText;
    RelativeLayout backLayout;

    ImageView resultImage;
    SharedPreferences prefs;
    AdView adView;
    LinearLayout buttonsLayout;
    /**
     * Result reported on back in MANUAL mode: 0 until a correct answer sets it to 1.
     */
    int testStatus = 0;

    /**
     * Skip button, shown only outside MANUAL and SUMMARY. It stops any vibration in progress and
     * marks skipped so pending steps do nothing. It then records 1 in Global.vibration_1 and moves
     * straight on to MultiScreenTouch.
     */
    public void btn_skip_click(View v) {

        vibrator.cancel();
        skipped = true;
        Global.vibration_1 = 1;
        startActivity(new Intent(getApplicationContext(), MultiScreenTouch.class));
        finish();
    }

    /**
     * Reads a string from the private "SP" preferences and returns "no" when the key is absent, so
     * an unset mode matches none of AUTO, MANUAL or SUMMARY.
     */
    public String getSP(String Key) {
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        return prefs.getString(Key, "no");
    }

    public void getvalue(View v) {
        selectedValue = ((Button) v).getText().toString();


        // Hiding the buttons at once allows one answer per run, so a second tap cannot post a
        // second delayed step.
        buttonsLayout.setVisibility(View.GONE);

        // The button label is compared as text: with vibrationCount 3, only a button reading
        // exactly "3" passes.
        if (selectedValue.equals(String.valueOf(vibrationCount))) {
            resultImage.setVisibility(View.VISIBLE);
            resultText.setText("Test Completed");
            Global.Vibrat = 5;
            testStatus = 1;
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skip or back during the 500 ms delay has already finished the screen;
                    // returning here keeps a second screen from being started.
                    if (skipped)
                        return;

                    Global.vibration_1 = 0;
                    if (getSP("KEY").equals("AUTO")) {
                        startActivity(new Intent(getApplicationContext(), MultiScreenTouch.class));
                    } else if (getSP("KEY").equals("MANUAL")) {
                        Intent intent = new Intent();
                        intent.putExtra("pos", position);
                        intent.putExtra("status", 1);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    else if (getSP("KEY").equals("SUMMARY")) {
                        summaryLaunched = true;
                        Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                        startActivity(intent);
                    } else {
                        // With an unknown mode nothing is started and the screen stays open.
                        return;
                    }
                    finish();
                }
            }, 500);
        }
        else {
            // On a wrong answer testStatus stays 0, and the same mode routing runs with status 0
            // in MANUAL.
            resultText.setText("Wrong Value, Test fail");
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (skipped)
                        return;
                    if (getSP("KEY").equals("AUTO")) {
                        startActivity(new Intent(getApplicationContext(), MultiScreenTouch.class));
                    } else if (getSP("KEY").equals("MANUAL")) {
                        Intent intent = new Intent();
                        intent.putExtra("pos", position);
                        intent.putExtra("status", 0);
                        setResult(Activity.RESULT_OK, intent);
                    } else if (getSP("KEY").equals("SUMMARY")) {
                        Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                        startActivity(intent);
                    } else {
                        return;
                    }
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled without calling super. The vibration is stopped, skipped blocks pending
        // steps, and in MANUAL the current testStatus is returned before finish.
        vibrator.cancel();
        skipped = true;
        if (getSP("KEY").equals("SUMMARY") && summaryLaunched) {
            startActivity(new Intent(this, SummeryPageActivity.class));
        } else if (getSP("KEY").equals("MANUAL")) {
            Intent intent = new Intent();
            intent.putExtra("pos", position);
            intent.putExtra("status", testStatus);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vabrat_test_activty);

        if (getIntent().hasExtra("pos"))
            position = getIntent().getIntExtra("pos", 0);

        skipButton = (Button) findViewById(R.id.skipbtn);
        actionBar = getSupportActionBar();
        // MANUAL and SUMMARY hide skip and use the action bar with a back area. In SUMMARY that
        // area is made invisible, which keeps its space but hides it.
        if ((getSP("KEY").equals("MANUAL")) || (getSP("KEY").equals("SUMMARY"))) {
            skipButton.setVisibility(View.GONE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            actionBarText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            actionBarText.setText("Vibration Test");
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            if (getSP("KEY").equals("SUMMARY"))
                backLayout.setVisibility(View.INVISIBLE);
            else
                backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipped = true;
                    // Same as the back key, so MANUAL mode reports pos and status.
                    onBackPressed();
                }
            });
        } else {
            // Any other mode, including AUTO and the "no" default, shows the skip button and the
            // plain title bar.
            skipButton.setVisibility(View.VISIBLE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            actionBarText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            actionBarText.setText("Vibration Test");
        }
        adView = Utils.initBannerAd(this);

        buttonsLayout = (LinearLayout) findViewById(R.id.ll_buttons);
        resultImage = (ImageView) findViewById(R.id.imageView);

        resultHandler = new Handler();
        promptHandler = new Handler();

        instructionText = (TextView) findViewById(R.id.textView3);
        resultText = (TextView) findViewById(R.id.textView4);
        instructionText.setText("Please listen number of Vibrations");

        //Get number of vibrations that has to perform
        vibrationCount = (new Random()).nextInt(maxVibrations - minVibrations + 1) + minVibrations;
        // nextInt(5) plus 1 gives 1 to 5. The prompt waits 3000 ms per vibration: with 3
        // vibrations the thread starts them at about 3, 5 and 7 seconds, and the buttons appear at
        // 9 seconds.
        int timeOfPrompt = vibrationCount * 3000;

        promptHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // In AUTO the skip button is made visible again when the answer buttons appear.
                if (getSP("KEY").equals("AUTO"))
                    skipButton.setVisibility(View.VISIBLE);
                instructionText.setText("Choose number of vibrations");

                buttonsLayout.setVisibility(View.VISIBLE);
            }

        }, timeOfPrompt);

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        assert vibrator != null;
        if (vibrator.hasVibrator()) {


            // Pattern of no delay, 500 ms on and 500 ms off; repeat index -1 plays it once per
            // call.
            final long[] pattern = {0, 500, 500};

            {
                // Vibrate the chosen number of times off the UI thread
                new Thread() {
                    @Override
                    public void run() {
                        // Each pass starts one pattern and then waits 2000 ms. After an initial 3
                        // s wait, the pulses therefore begin 2 s apart and stay distinct.
                        long durationOfEachVibration = 2000;
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            App.getInstance().trackException(e);
                        }
                        for (int i = 0; i < vibrationCount; i++) {
                            // Checked on each pass, so a skip or back mid-run stops further
                            // pulses, while the loop still sleeps through its remaining passes.
                            if (!skipped)
                                vibrator.vibrate(pattern, -1);

                            try {
                                Thread.sleep(durationOfEachVibration);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                App.getInstance().trackException(e);
                            }
                        }

                    }
                }.start();

            }
        } else {
            // Without a vibrator the test fails at once. Only AUTO moves on automatically; other
            // modes stay on this message until back.
            resultText.setText("No vibrator on device, Test failed");
            testStatus = 0;
            if (getSP("KEY").equals("AUTO")) {
                startActivity(new Intent(getApplicationContext(), MultiScreenTouch.class));
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner ad from Utils.initBannerAd is destroyed, paused and resumed along with the
        // activity's lifecycle.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        App.getInstance().trackScreenView("Vibrate Test Screen");
    }



}
