/*
 * Runs a timed Wi-Fi check screen whose flow depends on the "KEY" value in the "SP" preferences.
 * onCreate builds the action bar for that mode, finds the views and then calls WifiTest. WifiTest
 * turns Wi-Fi on if it is off, records that in wifiEnabledByApp, and starts a CountDownTimer. The
 * timer's ticks start the progress animation and show the result, and its finish routes by mode:
 * AUTO opens FlashActivity, MANUAL returns the position with status 1, and SUMMARY opens the
 * summary page. Wi-Fi turned on by this screen is turned off again in onFinish or onDestroy.
 */
package evvator.apps.testyourmobile.com.tym;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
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

public class WifiActivity extends AppCompatActivity {


    ImageView resultImage;
    AdView adView;
    SharedPreferences prefs;
    int position;
    /**
     * Set by the back button or the back layout; onFinish checks it and skips all routing.
     */
    Boolean userExited = false;
    TextView subtitle, titleText;
    RelativeLayout backLayout;
    ActionBar actionBar;
    ProgressBar progressBar;
    /**
     * Set when SUMMARY mode moves on to the summary page; onBackPressed reopens that page only
     * when this is true.
     */
    boolean summaryShown = false;
    /**
     * True only when this screen turned Wi-Fi on, so that Wi-Fi the user had already enabled is
     * never switched off.
     */
    boolean wifiEnabledByApp=false;
    private WifiManager wifiManager;
    CountDownTimer cnt;


    /**
     * Fills the circular bar from 0 to 100 over UtilsConts.progressRoundTime, slowing toward the
     * end.
     */
    private void StartProgressBar() {
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animation.setDuration(UtilsConts.progressRoundTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    @SuppressLint("WifiManagerLeak")
    private void WifiTest() {
        try {
              wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

            if(!wifiManager.isWifiEnabled())//if wifi is disabled
            {
                wifiManager.setWifiEnabled(true);
                wifiEnabledByApp=true;//when app turned on wifi, true
            }

            // The timer ticks every 100 ms, and onTick acts only when the remaining tenths of a
            // second equal one of the UtilsConts values.
            cnt = new CountDownTimer(UtilsConts.counterTime, 100) {
                @Override
                public void onFinish() {
                    // Routing stops here, but the Wi-Fi restore below still runs, because it sits
                    // outside this if-chain.
                    if (userExited) {
                        cancel();

                    } else if (getSP("KEY").equals("AUTO")) {

                        Intent auto = new Intent(getApplicationContext(), FlashActivity.class);
                        startActivity(auto);
                        finish();

                    } else if (getSP("KEY").equals("MANUAL")) {
                        Intent manual = new Intent();
                        manual.putExtra("pos", position);
                        manual.putExtra("status", 1);
                        setResult(RESULT_OK, manual);
                        finish();
                    } else if (getSP("KEY").equals("SUMMARY")) {
                        summaryShown = true;
                        Intent summary = new Intent(getApplicationContext(), SummeryPageActivity.class);
                        startActivity(summary);
                        finish();
                    }
                    //Turning off wifi, if app turned on it
                    try{
                        // Runs after every branch above, including a user exit and an unknown
                        // mode.
                        if (wifiEnabledByApp) {
                            wifiManager.setWifiEnabled(false);
                        }
                    }
                    catch (Exception ec){
                        ec.printStackTrace();
                    }
                }

                @Override
                public void onTick(long ms) {
                    // Integer division drops the remainder; for example, ms = 3499 gives 34.
                    int tenthsLeft = (int) (ms / 100);
                    if (tenthsLeft == UtilsConts.startProgress) {
                        StartProgressBar();
                    }
                    if (tenthsLeft == UtilsConts.testCompleteTime) {
                        subtitle.setText("Wifi test completed");
                        // Set only when the completion tick is reached, so a screen closed earlier
                        // leaves Global.Wifi unchanged.
                        Global.Wifi = 5;
                        resultImage.setVisibility(View.VISIBLE);
                    }
                }
            };
            cnt.start();
        }
    catch (Exception e){
        e.printStackTrace();

        // When setup fails, the exception is reported and the screen routes at once without a
        // timer; MANUAL then reports status 0 instead of 1.
        App.getInstance().trackException(e);

        if (getSP("KEY").equals("AUTO")) {

            Intent auto = new Intent(getApplicationContext(), FlashActivity.class);
            startActivity(auto);
        } else if(getSP("KEY").equals("MANUAL")){
            Intent manual = new Intent();
            manual.putExtra("pos", position);
            manual.putExtra("status", 0);
            setResult(RESULT_OK, manual);
        }else if (getSP("KEY").equals("SUMMARY")){
            summaryShown = true;

            Intent summary = new Intent(getApplicationContext(), SummeryPageActivity.class);
            startActivity(summary);

        }
        else return;
        finish();
        }
    }

    /**
     * Missing keys read as "no", so the equals checks never see null.
     */
    public String getSP(String key) {
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        return prefs.getString(key, "no");
    }


    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; the flag still stops a pending
        // onFinish from routing.
        super.onBackPressed();
        userExited = true;

        if (getSP("KEY").equals("SUMMARY") && summaryShown) {

            Intent summary = new Intent(this, SummeryPageActivity.class);
            startActivity(summary);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);

        // Without the extra, position stays 0, and that value is what MANUAL results report.
        if (getIntent().hasExtra("pos")) {
            position = getIntent().getIntExtra("pos", 0);
        }

        actionBar = getSupportActionBar();

        // MANUAL and SUMMARY get the bar with a back control; SUMMARY hides that control.
        if (getSP("KEY").equals("MANUAL") || getSP("KEY").equals("SUMMARY")) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);

            titleText = actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Wifi Test");

            backLayout = actionBar.getCustomView().findViewById(R.id.back);
            if (getSP("KEY").equals("SUMMARY")){
                backLayout.setVisibility(View.INVISIBLE);
            }else {
                backLayout.setVisibility(View.VISIBLE);
            }
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userExited = true;
                    finish();
                }
            });

        } else {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);

            titleText = actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Wifi Test");
        }

       // banner ad
        adView = Utils.initBannerAd(this);

        // initialize Views
        resultImage = findViewById(R.id.imageView111);
        progressBar = findViewById(R.id.circular_progress_bar); // reference to the progress bar on screen
        subtitle = findViewById(R.id.subtitle);

        // Must run after the views are found, since the timer callbacks write to subtitle,
        // progressBar and resultImage.
        WifiTest();
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A check still running stops with the screen (e.g. on rotation) and so never reaches
        // onFinish; Wi-Fi this screen turned on is turned off here too.
        if (cnt != null) {
            cnt.cancel();
        }
        // wifiManager is always assigned before this flag can become true, so it is not null here.
        if (wifiEnabledByApp) {
            wifiManager.setWifiEnabled(false);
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
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Reports the screen view on every resume, not only on the first start.
        App.getInstance().trackScreenView("Wifi Test Screen");
    }
}
