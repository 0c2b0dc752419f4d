/*
 * Tests the speaker by speaking a random digit through text-to-speech and asking the user to tap
 * the matching number button. onCreate starts the engine and a countdown that calls speakOut.
 * getvalue checks the tapped label against the stored number and routes onward by the stored "KEY"
 * mode: AUTO opens VoicetoText, MANUAL returns a "pos"/"status" result, and SUMMARY opens
 * SummeryPageActivity. A correct answer waits two seconds first. The finishing flag lets back
 * navigation cancel that delayed routing.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.Random;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * onInit is the engine's callback. randomNumber is shared between speakOut, which writes it, and
 * getvalue, which reads it.
 */
public class SpeakerActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    int randomNumber;
    /**
     * These bounds are inclusive: speakOut draws from minNumber to maxNumber, here 1 to 9.
     */
    int minNumber = 1;
    int maxNumber = 9;
    ImageView checkIcon;
    ProgressBar progressBar;
    Button retryButton,skipButton;
    TextView resultText;
    LinearLayout speakerLayout,buttonLayout;
    String enteredText;
    Handler handler;
    AdView adView;
    /**
     * Set by both back paths. The delayed runnable in getvalue reads it and skips routing once the
     * user has left.
     */
    Boolean finishing = false;
    /**
     * Set just before getvalue opens the summary page. onBackPressed checks it in SUMMARY mode.
     */
    boolean summaryShown = false;
    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backLayout;
    int position;
    CountDownTimer countDownTimer;

    SharedPreferences prefs;
    /**
     * Reads file "SP" on every call and returns "no" when KEY is missing. "no" matches none of the
     * mode strings.
     */
    public String getSP(String key){
        prefs = getSharedPreferences(
                "SP", Context.MODE_PRIVATE);

        return prefs.getString(key, "no");
    }

    /**
     * Sets US English only when initialization reports success.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.US);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker);

        if (getIntent().hasExtra("pos")){
            position = getIntent().getIntExtra("pos",0);
        }

        skipButton = (Button) findViewById(R.id.skipbtn);

        actionBar = getSupportActionBar();
        // Skip is offered only outside MANUAL and SUMMARY, for example in AUTO or with no stored
        // key. Those modes get no back control.
        if (!getSP("KEY").equals("MANUAL") && !getSP("KEY").equals("SUMMARY")){
            skipButton.setVisibility(View.VISIBLE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Speaker Test");
        }
        else {
            skipButton.setVisibility(View.GONE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Speaker Test");
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            // In SUMMARY the back control is INVISIBLE, so it keeps its space in the layout but
            // cannot be seen.
            if (getSP("KEY").equals("SUMMARY"))
                backLayout.setVisibility(View.INVISIBLE);
            else
                backLayout.setVisibility(View.VISIBLE);

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the exit before finishing, so a pending correct-answer runnable does
                    // not start another screen.
                    finishing = true;
                    finish();
                }
            });
        }

        adView = Utils.initBannerAd(this);

        checkIcon = (ImageView) findViewById(R.id.imageView);
        checkIcon.setVisibility(View.INVISIBLE);

        speakerLayout = (LinearLayout) findViewById(R.id.ll_speaker);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btnlayout);

        speakerLayout.setVisibility(View.VISIBLE);
        retryButton = (Button) findViewById(R.id.retry);

        resultText = (TextView) findViewById(R.id.textView2);

        handler = new Handler();
        progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);

        tts = new TextToSpeech(this, this);


            // The timer runs six seconds and ticks every second. The tick whose remaining whole
            // seconds equal 3 calls speakOut. For example, 3400 ms left gives 3400 / 1000 = 3 by
            // integer division, about three seconds after start.
            countDownTimer = new CountDownTimer(6000, 1000) {

                public void onTick(long millisUntilFinished) {

                    int progress = (int) (millisUntilFinished / 1000);

                    if (progress == 3) {
                        speakOut();
                    }
                }

                public void onFinish() {
                    // finished progress
                }
            }.start();

    }


    /**
     * Draws a new number on every call, so Retry speaks a different digit rather than repeating
     * the last one. It sets the music stream to its maximum volume, and QUEUE_FLUSH drops any
     * speech still queued.
     */
    private void speakOut() {

        try {
            Random rand = new Random();

            // nextInt is normally exclusive of the top value,
            // so add 1 to make it inclusive
            randomNumber = rand.nextInt((maxNumber - minNumber) + 1) + minNumber;

            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            assert am != null;
            // Flag 0 changes the volume without showing the system volume UI.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            tts.speak(String.valueOf(randomNumber), TextToSpeech.QUEUE_FLUSH, null);
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SpeakerActivity.this, "Error occurred. Please try after some time.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Speaks a freshly drawn digit, so an answer must match the latest one spoken.
     */
    public void btn_retry_click(View view) {
        speakOut();
    }

    /**
     * Sets Global.Speaker_1 to 1, opens VoicetoText and closes this screen without recording a
     * result.
     */
    public void btn_skip_click(View view) {


        Global.Speaker_1=1;
        startActivity(new Intent(getApplicationContext(), VoicetoText.class));

        finish();


    }

    /**
     * Used as the number buttons' click handler. The tapped button's label must equal the number's
     * decimal text exactly, for example "7". The answer buttons are hidden after the first tap
     * either way.
     */
    public void getvalue(View v) {
        // Hide the answer buttons
        buttonLayout.setVisibility(View.GONE);

        Button btn = (Button) v;
        enteredText = btn.getText().toString();

        // On a correct answer, the controls are blanked and disabled, and Global.Spreaker is set
        // to 10. A worker thread then waits before routing on the UI thread.
        if (enteredText.equals(String.valueOf(randomNumber))) {

            checkIcon.setVisibility(View.VISIBLE);
            Global.Spreaker = 10;
            resultText.setText("Test completed");


            skipButton.setText("");
            retryButton.setText("");
            retryButton.setEnabled(false);
            skipButton.setEnabled(false);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The two-second pause runs on the worker thread, so the success state
                        // stays visible while the UI thread keeps running.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        (App.getInstance()).trackException(e);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // If the user left during the pause, routing is skipped.
                            if (finishing)
                                return;

                            Global.Speaker_1=0;


                            // Routes by KEY. An unrecognized value returns without finishing,
                            // which leaves this screen open.
                            if (getSP("KEY").equals("AUTO")){
                                startActivity(new Intent(getApplicationContext(), VoicetoText.class));
                            }
                            else if (getSP("KEY").equals("MANUAL")) {
                                Intent intent = new Intent();
                                intent.putExtra("pos", position);
                                intent.putExtra("status", 1);
                                setResult(RESULT_OK, intent);
                            }else if (getSP("KEY").equals("SUMMARY")){
                                Intent intent = null;
                                summaryShown = true;
                                intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                                startActivity(intent);
                            }
                            else {
                                return;
                            }
                            finish();


                        }
                    });

                }
            }).start();

        } else {

            // A wrong answer routes immediately with no pause and no Global update. MANUAL reports
            // status 0.
            if (getSP("KEY").equals("AUTO")){
                Intent intent = new Intent(getApplicationContext(), VoicetoText.class);
                startActivity(intent);
            }
            else if (getSP("KEY").equals("MANUAL")){
                Intent intent = new Intent();
                intent.putExtra("pos", position);
                intent.putExtra("status", 0);
                setResult(RESULT_OK,intent);
            }
            else if (getSP("KEY").equals("SUMMARY")){
                Intent intent = null;
                summaryShown = true;
                intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                startActivity(intent);
            }
            else {
                return;
            }
            finish();
        }
    }

    /**
     * super.onBackPressed finishes first. In SUMMARY mode, if the summary was already opened, the
     * summary page is started again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishing = true;

        if (getSP("KEY").equals("SUMMARY")){
            if (summaryShown) {
                Intent intent = new Intent(this, SummeryPageActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Frees the ad view and the speech engine. The timer is cancelled before shutdown, and
     * super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {


        if (adView != null) {
            adView.destroy();
        }
        // The timer stops first, so it cannot speak on the shut-down engine.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();


    }


    /**
     * The ad view is paused before the superclass pause and resumed after the superclass resume.
     */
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

        // Tracking screen view
        App.getInstance().trackScreenView("Speaker Test Screen");

    }
}
