/*
 * Checks multi-touch by watching the activity's touch events for two or more pointers during a
 * 15-second countdown. A pass cancels the countdown, records the Global fields and calls route
 * after a short delay. A timeout calls route directly, with passed still false. route then acts on
 * the test mode read from the "SP" preferences. The finished flag, set by the back key, the back
 * button and skip, stops route from navigating after the user has left.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Multi-touch test, the last of the automatic run: it passes when two or more fingers touch the
 * screen at once within 15 s (Global.Multi = 10). AUTO then opens the summary page, MANUAL returns
 * pos and status, SUMMARY goes back to the summary.
 */
public class MultiScreenTouch extends AppCompatActivity {

    TextView subtitleText;
    ImageView resultImage;
    Button skipButton;
    AdView adView;
    ActionBar actionBar;
    TextView actionBarText;
    RelativeLayout backLayout;
    CountDownTimer countDownTimer;
    Handler resultHandler;
    SharedPreferences prefs;
    int position;
    /**
     * Set on the first multi-pointer event and never cleared. It blocks repeated passes and is the
     * status that route sends in MANUAL.
     */
    boolean passed = false;
    Boolean finished = false;

    public String getSP(String Key) {
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        return prefs.getString(Key, "no");
    }

    /**
     * Skip (shown in AUTO only) records Multi_1 = 1 and opens the summary page.
     */
    public void btn_skip_click(View v) {
        finished = true;
        // In this screen Multi_1 becomes 1 only on skip, and 0 on a pass.
        Global.Multi_1 = 1;
        startActivity(new Intent(getApplicationContext(), SummeryPageActivity.class));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives touches that no view consumed. Any event, down or move,
        // with two or more pointers counts; for example, a second finger landing gives a count of
        // 2.
        if (!passed && !finished && event.getPointerCount() >= 2) {
            passed = true;
            // Cancelling first keeps onFinish from reporting a failure after the pass.
            countDownTimer.cancel();
            Global.Multi = 10;
            Global.Multi_1 = 0;
            resultImage.setVisibility(View.VISIBLE);
            subtitleText.setText("Multi touch working\n\n Test completed");
            // The 500 ms delay leaves the pass image and text on screen before route moves on.
            // route's finished check covers a user who leaves within that time.
            resultHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    route();
                }
            }, 500);
        }
        // Returning true marks every touch as handled.
        return true;
    }

    private void route() {
        if (finished) {
            return;
        }
        // SUMMARY goes forward to the summary page just as AUTO does, instead of returning a
        // result.
        if (getSP("KEY").equals("AUTO") || getSP("KEY").equals("SUMMARY")) {
            startActivity(new Intent(getApplicationContext(), SummeryPageActivity.class));
        } else if (getSP("KEY").equals("MANUAL")) {
            Intent intent = new Intent();
            intent.putExtra("pos", position);
            // On a timeout passed is still false, so MANUAL sends status 0.
            intent.putExtra("status", passed ? 1 : 0);
            setResult(Activity.RESULT_OK, intent);
        } else {
            // An unknown mode, such as the "no" default, leaves the screen open.
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finished = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobiletest_activity_multi_screen_touch);

        // Without pos, the result refers to tile 0.
        if (getIntent().hasExtra("pos"))
            position = getIntent().getIntExtra("pos", 0);

        skipButton = (Button) findViewById(R.id.skipbtn);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        if ((getSP("KEY").equals("MANUAL")) || (getSP("KEY").equals("SUMMARY"))) {
            skipButton.setVisibility(View.GONE);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            // In SUMMARY the back button keeps its space in the bar but is hidden.
            backLayout.setVisibility(getSP("KEY").equals("SUMMARY") ? View.INVISIBLE : View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finished = true;
                    finish();
                }
            });
        } else {
            skipButton.setVisibility(View.VISIBLE);
            actionBar.setCustomView(R.layout.actionbar_layout);
        }
        actionBarText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        actionBarText.setText("Multi Touch Test");
        adView = Utils.initBannerAd(this);

        subtitleText = (TextView) findViewById(R.id.subtitle);
        resultImage = (ImageView) findViewById(R.id.imageView111);
        resultHandler = new Handler();

        // 15 s with 1 s ticks. The seconds shown are truncated, so 14999 ms left shows 14.
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                subtitleText.setText("Touch the screen with two fingers\n\nRemaining " + (millisUntilFinished / 1000) + " seconds");
            }

            @Override
            public void onFinish() {
                subtitleText.setText("Test Failed");
                route();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelled so that no tick or onFinish runs after the views are gone.
        countDownTimer.cancel();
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
        App.getInstance().trackScreenView("Multi Touch Test Screen");
    }
}
