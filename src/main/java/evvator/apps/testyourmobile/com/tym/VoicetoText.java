/*
 * Runs a microphone test through the platform speech recognizer: two seconds after onCreate, a
 * background thread has the UI thread launch ACTION_RECOGNIZE_SPEECH with request code 1.
 * onActivityResult shows the first recognized phrase, records 10 in Global.Mic and runs a
 * four-second countdown. When the countdown ends it routes by the mode stored under "KEY" in the
 * "SP" preferences: AUTO to VabratTestActivty, MANUAL back to the caller with pos and status 1,
 * SUMMARY to SummeryPageActivity. When no recognizer exists, a toast is shown and a second delayed
 * thread takes the same routing. The skipped flag, set by back, the back area and onDestroy, keeps
 * a pending step from navigating.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class VoicetoText extends AppCompatActivity {
    private TextView txtText;
    private ImageButton btnSpeak;
    ProgressBar progressBar;
    ImageView listeningImage;
    Handler handler;
    Button skipButton;
    AdView adView;
    /**
     * Index from the "pos" extra, returned with the status in MANUAL mode.
     */
    int position;
    /**
     * Checked when the countdown ends and in the fallback step, so neither navigates after the
     * user has left or the screen is destroyed.
     */
    Boolean skipped = false;
    ActionBar actionBar;
    TextView actionBarText;
    /**
     * Set only on the fallback path in SUMMARY mode before the summary opens; onBackPressed
     * reopens the summary only when it is true.
     */
    boolean summaryLaunched = false;
    RelativeLayout backLayout;
    SharedPreferences prefs;

    /**
     * Returns the stored string, or "no" when the key is absent, so an unset mode matches no
     * branch.
     */
    public String getSP(String Key) {
        prefs = getSharedPreferences("SP", MODE_PRIVATE);
        return prefs.getString(Key, "no");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the recognizer launched from onCreate, is handled.
        switch (requestCode) {
            case 1: {
                // A cancelled or failed recognition, or a missing result Intent, does nothing. The
                // screen then stays with its text cleared and no routing happens.
                if (resultCode == RESULT_OK && null != data) {
                    final ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first entry of the results list is shown: for "hello" the subtitle
                    // reads the phrase, a blank line and "Test completed".
                    txtText.setText(text.get(0) + "\n\n Test completed");
                    Global.Mic = 10;
                    // Four-second countdown ticking each second; the screen moves on only in
                    // onFinish.
                    new CountDownTimer(4000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division turns the remaining time into whole seconds. This
                            // fires on the tick where 2000 to 2999 ms remain: it shows the image
                            // and hides and disables skip, so a skip can no longer start a second
                            // screen.
                            if ((int) (millisUntilFinished / 1000) == 2) {
                                listeningImage.setVisibility(View.VISIBLE);
                                skipButton.setVisibility(View.INVISIBLE);
                                skipButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void onFinish() {

                            // Back sets skipped, so leaving during the countdown keeps this step
                            // from navigating.
                            if (skipped)
                                return;

                            // Global.Mic_1 is 0 after a completed test and 1 after skipPressed.
                            Global.Mic_1 = 0;
                            if (getSP("KEY").equals("AUTO")) {
                                startActivity(new Intent(getApplicationContext(), VabratTestActivty.class));
                            } else if (getSP("KEY").equals("MANUAL")) {
                                Intent intent = new Intent();
                                intent.putExtra("pos", position);
                                intent.putExtra("status", 1);
                                setResult(Activity.RESULT_OK, intent);
                            } else if (getSP("KEY").equals("SUMMARY")) {
                                Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                                startActivity(intent);
                            } else {
                                // An unknown mode leaves the screen open.
                                return;
                            }
                            finish();

                        }

                    }.start();
                }
                break;
            }
        }
    }
    /**
     * Skip sets Global.Mic_1 to 1 and jumps straight to the vibration test. It does not set
     * skipped itself and leaves that to onDestroy.
     */
    public void skipPressed(View v) {
        Global.Mic_1 = 1;
        startActivity(new Intent(getApplicationContext(), VabratTestActivty.class));
        finish();
    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the screen without setting a result, so in MANUAL mode the
        // caller gets RESULT_CANCELED. skipped then stops any pending countdown or fallback step.
        super.onBackPressed();

        skipped = true;
        if (getSP("KEY").equals("SUMMARY") && summaryLaunched) {
            startActivity(new Intent(this, SummeryPageActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceto_text);

        if (getIntent().hasExtra("pos"))
            position = getIntent().getIntExtra("pos", 0);

        skipButton = (Button) findViewById(R.id.skipbtn);
        actionBar = getSupportActionBar();
        // MANUAL and SUMMARY hide skip and show the back-style action bar; SUMMARY makes the back
        // area invisible.
        if ((getSP("KEY").equals("MANUAL")) || (getSP("KEY").equals("SUMMARY"))) {
            skipButton.setVisibility(View.GONE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            actionBarText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            actionBarText.setText("Mic Test");
            backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            if (getSP("KEY").equals("SUMMARY"))
                backLayout.setVisibility(View.INVISIBLE);
            else
                backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back area only marks skipped and finishes, so no result is set for the
                    // caller.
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
            actionBarText.setText("Mic Test");
        }
        adView = Utils.initBannerAd(this);

        listeningImage = (ImageView) findViewById(R.id.imageView111);
        progressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
        txtText = (TextView) findViewById(R.id.subtitle);

        handler = new Handler();
        // Start speech recognition after a 2 second delay
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The wait runs on a worker thread, and starting the recognizer is handed back
                    // to the UI thread through runOnUiThread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    App.getInstance().trackException(e);
                }
                VoicetoText.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            // Free-form language model with US English; request code 1 ties the
                            // reply to the case handled in onActivityResult.
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                            startActivityForResult(intent, 1);
                            // The subtitle is cleared only once the recognizer has launched
                            // without error.
                            txtText.setText("");
                        } catch (ActivityNotFoundException e) {
                            // Reached when no app handles the speech intent; the screen then moves
                            // on through the delayed fallback below.
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Opps! Your device doesn't support Speech to Text",
                                    Toast.LENGTH_SHORT);
                            App.getInstance().trackException(e);
                            toast.show();

                            // Move on after a short delay when speech recognition is unavailable
                            Thread fallbackThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        App.getInstance().trackException(e);
                                    }

                                    VoicetoText.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Back, the back area or destruction during the
                                            // two-second wait sets skipped, and then nothing
                                            // navigates.
                                            if (skipped)
                                                return;

                                            if (getSP("KEY").equals("AUTO")) {
                                                startActivity(new Intent(getApplicationContext(), VabratTestActivty.class));
                                            } else if (getSP("KEY").equals("MANUAL")) {
                                                Intent intent = new Intent();
                                                intent.putExtra("pos", position);
                                                // Status 1 is reported here, the same as for a
                                                // recognized phrase.
                                                intent.putExtra("status", 1);
                                                setResult(Activity.RESULT_OK, intent);
                                            } else if (getSP("KEY").equals("SUMMARY")) {
                                                // This is the only place summaryLaunched is set.
                                                summaryLaunched = true;
                                                Intent intent = new Intent(getApplicationContext(), SummeryPageActivity.class);
                                                startActivity(intent);
                                            } else {
                                                return;
                                            }
                                            finish();
                                        }
                                    });
                                }
                            });

                            fallbackThread.start();
                        }
                    }
                });
            }
        });

        t.start();
    }

    @Override
    public void onDestroy() {
        // The banner ad follows the activity's destroy, pause and resume.
        if (adView != null)
            adView.destroy();
        // A destroyed screen (e.g. after rotation) must not move on when its countdown ends.
        skipped = true;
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
        App.getInstance().trackScreenView("Voice to Text Screen");
    }
}
