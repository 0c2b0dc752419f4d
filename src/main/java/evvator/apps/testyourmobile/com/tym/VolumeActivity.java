/*
 * Runs a volume-key test: the user must press volume up and then volume down, tracked by the
 * shared Global.Volumeup_press step counter that onCreate resets to 0. onKeyDown advances the step
 * and animates the progress bar on each accepted press. After the down press it waits two seconds
 * on a worker thread, then routes by the mode stored under "KEY" in the "SP" preferences: AUTO to
 * SpeakerActivity, MANUAL back to the caller with pos and status 1, SUMMARY to
 * SummeryPageActivity. The skipped flag, set by skip, back and onDestroy, stops that delayed step
 * from navigating.
 */
package evvator.apps.testyourmobile.com.tym;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class VolumeActivity extends AppCompatActivity {
    ImageView tickImage;
    ProgressBar progressBar;
    TextView subtitleText;
    Button skipButton;
    Boolean skipped = false;
    AdView adView;
    ActionBar actionBar;
    TextView actionBarText;
    /**
     * Built in onCreate as a CountDownTimerClass of 2 s with 1 s ticks; its onFinish routes by
     * mode like a finished test.
     */
    CountDownTimer timer;
    int position;
    /**
     * Set only when the completed test opens the summary in SUMMARY mode; onBackPressed reopens
     * the summary only then.
     */
    boolean summaryLaunched = false;
    RelativeLayout backLayout;
    SharedPreferences prefs;


    /**
     * Shows "Volume test completed" in the accent colour and animates the bar from 0 to 100 over 3
     * s, slowing toward the end. After volume up the caller replaces this text at once; after
     * volume down the text stays and turns grey.
     */
    private void StartProgressBar() {
        subtitleText.setText("Volume test completed");
        subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));
        progressBar.setVisibility(View.VISIBLE);

        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimator.setDuration(3000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * Skip records 1 in Global.Volume_1 and resets the step counter so the next run starts from
     * volume up. It then marks skipped and opens SpeakerActivity.
     */
    public void btn_skip_click(View v) {

        Global.Volume_1 = 1;
        Global.Volumeup_press = 0;
        skipped = true;
        startActivity(new Intent(getApplicationContext(), SpeakerActivity.class));
        finish();

    }

    /**
     * Returns the stored string, or "no" when the key is absent, so an unset mode matches no
     * branch.
     */
    public String getSP(String Key) {
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        return prefs.getString(Key, "no");
    }


    @Override
    public void onBackPressed() {

        // skipped and the step reset come before super, which finishes the screen. In SUMMARY the
        // summary is reopened only if this screen launched it.
        skipped = true;
        Global.Volumeup_press = 0;
        super.onBackPressed();
        if (getSP("KEY").equals("SUMMARY") && summaryLaunched) {
            startActivity(new Intent(this, SummeryPageActivity.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume);

        if (getIntent().hasExtra("pos"))
            position = getIntent().getIntExtra("pos", 0);

        actionBar = getSupportActionBar();
        skipButton = (Button) findViewById(R.id.skip);
        // The step counter is shared through Global and outlives this screen, so it is reset here.
        // With 1 left over, volume up would be ignored; with 2, both keys would be.
        Global.Volumeup_press = 0;
        // MANUAL and SUMMARY hide skip and show the back-style action bar; SUMMARY makes the back
        // area invisible.
        if ((getSP("KEY").equals("MANUAL")) || (getSP("KEY").equals("SUMMARY"))) {
            skipButton.setVisibility(View.GONE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            actionBarText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            actionBarText.setText("Volume Test");
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            if (getSP("KEY").equals("SUMMARY"))
                backLayout.setVisibility(View.INVISIBLE);
            else
                backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipped = true;
                    finish();
                }
            });
        } else {
            // Any other mode, including AUTO and the "no" default, shows skip and the plain title
            // bar.
            skipButton.setVisibility(View.VISIBLE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            actionBarText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            actionBarText.setText("Volume Test");
        }

        adView = Utils.initBannerAd(this);

        subtitleText = (TextView) findViewById(R.id.subtitle);
        progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
        tickImage = (ImageView) findViewById(R.id.img_tick);
        subtitleText.setText("Please press increase volume button");
        timer = new CountDownTimerClass(2000, 1000);
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        // A destroyed screen (e.g. after rotation) must not move on when the delayed step runs.
        skipped = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key, so the system volume is not changed by these presses.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {

            // Volumeup_press holds the step: 0 waits for volume up, 1 waits for volume down, and 2
            // means both were pressed. Down is ignored until up has been pressed.
            if (Global.Volumeup_press == 0) {
                StartProgressBar();
                Global.Volumeplus = 5;
                subtitleText.setText("Please press decrease volume button");
                subtitleText.setTextColor(Color.RED);
                Global.Volumeup_press = 1;

            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

            // A down press before up (step 0) or after completion (step 2) is consumed without
            // effect.
            if (Global.Volumeup_press == 1) {
                StartProgressBar();
                tickImage.setVisibility(View.VISIBLE);
                Global.Volumeminus = 5;
                subtitleText.setTextColor(Color.GRAY);
                // Further presses during the delay start no second step.
                Global.Volumeup_press = 2;

                // Move on after a 2 second delay
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            App.getInstance().trackException(e);
                        }

                        VolumeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Back, skip or destroy during the delay set skipped; then the
                                // screen does not move on.
                                if (skipped)
                                    return;

                                // Completion clears Global.Volume_1 and resets the step counter
                                // before leaving.
                                Global.Volume_1 = 0;
                                Global.Volumeup_press = 0;

                                if (getSP("KEY").equals("AUTO")) {
                                    startActivity(new Intent(getApplicationContext(), SpeakerActivity.class));
                                } else if (getSP("KEY").equals("MANUAL")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("pos", position);
                                    intent.putExtra("status", 1);
                                    setResult(Activity.RESULT_OK, intent);
                                } else if (getSP("KEY").equals("SUMMARY")) {
                                    summaryLaunched = true;
                                    Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                                    startActivity(intent);
                                } else {
                                    // An unknown mode leaves the screen open.
                                    return;
                                }
                                finish();


                            }
                        });
                    }
                });

                t.start();    //Thread will start
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key is handled here: skipped blocks the delayed step, and in SUMMARY the
            // summary screen is opened before finishing.
            skipped = true;
            if (getSP("KEY").equals("SUMMARY")) {
                startActivity(new Intent(this, SummeryPageActivity.class));
                finish();
            }
            finish();
            return true;
        }
        // Every other key is consumed too, since super.onKeyDown is never called.
        return true;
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
        App.getInstance().trackScreenView("Volume Test Screen");
    }


    /**
     * Count-down timer whose ticks do nothing. Only onFinish acts: it routes by mode like a
     * completed test unless skipped is set.
     */
    private class CountDownTimerClass extends CountDownTimer {

        CountDownTimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // When skipped is set, the timer cancels itself and does nothing.
            if (skipped) {
                cancel();
                return;
            }
            // Unlike the key path, this resets only the step counter and leaves Global.Volume_1
            // unchanged.
            Global.Volumeup_press = 0;
            if (getSP("KEY").equals("AUTO")) {
                startActivity(new Intent(getApplicationContext(), SpeakerActivity.class));
            } else if (getSP("KEY").equals("MANUAL")) {
                Intent intent = new Intent();
                intent.putExtra("pos", position);
                intent.putExtra("status", 1);
                setResult(Activity.RESULT_OK, intent);
            } else if (getSP("KEY").equals("SUMMARY")) {
                Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                startActivity(intent);
            } else {
                return;
            }
            finish();
        }
    }

}
