/*
 * Runs a timed touch-screen test. A 15-second countdown shows the seconds left, then reports
 * failure if Global.Touch is still zero and success otherwise; onCreate resets it to zero first.
 * The mode string stored under "KEY" in the "SP" preferences decides three things: the action bar,
 * whether a tutorial dialog must be confirmed before the timer starts, and where the activity goes
 * when the timer ends. The backPressed and summaryShown flags are written by the lifecycle
 * callbacks and read by the timer.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evvator.apps.testyourmobile.com.tym.utilities.App;

public class AndroidCanvasExample extends AppCompatActivity {

    CanvasView canvasView;

    TextView resultText;

    CountDownTimer countDownTimer;

    Boolean backPressed = false;

    ActionBar actionBar;

    TextView titleText;

    RelativeLayout backButton;

    int position;

    SharedPreferences preferences;

    //summary page shown or not
    boolean summaryShown = false;




    //function to get value from sharedPreferences
    public String getSP(String key) {
        // Preferences are re-read on every call. A missing key yields "no", which matches no mode.
        // With that value onCreate shows the plain action bar, starts the timer at once, and
        // onFinish returns without leaving the activity.
        preferences = getSharedPreferences("SP", Context.MODE_PRIVATE);
        return preferences.getString(key, "no");
    }


    //on backpressed override method
    @Override
    public void onBackPressed() {
        // The summary page is relaunched only in SUMMARY mode, and only after the timer has
        // already opened it once and set summaryShown.
        super.onBackPressed();
        backPressed = true;  //setting backpressed true
        if(getSP("KEY").equals("SUMMARY") && summaryShown) {

            Intent intent = new Intent(this, SummeryPageActivity.class);
            this.startActivity(intent);
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canvas);

        // Clears the touch count so touches from an earlier run cannot turn this run into a
        // success.
        Global.Touch = 0;

        if(getIntent().hasExtra("pos"))
        {
            // Without a "pos" extra, position stays 0, and that is what a MANUAL result reports
            // back.
            position = getIntent().getIntExtra("pos",0);
        }

        actionBar = getSupportActionBar();  //set actionbar


        /**
         * Condition to check from where this activity is called For each case display different actionbar
         */

        if (getSP("KEY").equals("MANUAL") || getSP("KEY").equals("SUMMARY"))   //Manual test or summary page
        {
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Screen Test");

            //if screen test page is called from summary page then back button in title is invisible as we came from summary page
            backButton = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);

            // In SUMMARY mode the title bar's back button is hidden; in MANUAL mode it stays
            // visible.
            if(getSP("KEY").equals("SUMMARY"))
                backButton.setVisibility(View.INVISIBLE);
             else
                backButton.setVisibility(View.VISIBLE);


            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag before finishing makes the timer's onFinish, if it fires,
                    // only cancel itself instead of navigating.
                    backPressed = true;
                    finish(); //finish the activity
                }
            });
        }

        else // called from Auto test mode
        {
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText("Screen Test");
        }






        // AUTO and SUMMARY wait for the dialog's OK before the timer starts. MANUAL and any
        // unknown value look up the views and start the countdown immediately.
        if (getSP("KEY").equals("AUTO") || getSP("KEY").equals("SUMMARY")) {
            tutorialDialog();  //display tutorial dialog
        }
        else
        // From Manual Test
        {
            canvasView = (CanvasView) findViewById(R.id.signature_canvas);
            resultText = (TextView) findViewById(R.id.textView19);
            // 15000 ms in total with a tick every 1000 ms.
            countDownTimer = new CountDownTimerClass(15000, 1000); //15 seconds timer
            countDownTimer.start();
        }

    }


    //overriding ondestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // In AUTO and SUMMARY the timer exists only once the dialog's OK started it, so a timer
        // that was never created is skipped.
        if (countDownTimer != null) {
            try {
                // Cancelling stops pending onTick and onFinish calls from writing to views after
                // the activity is gone.
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                App.getInstance().trackException(e);
            }
        }


    }



    //onpause function
    @Override
    protected void onPause()
    {
        super.onPause();

    }



    //onResume function
    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().trackScreenView("Touch Screen Test");
    }




    //function to display Tutorial Dialog
    public void tutorialDialog() {
        // Full-screen light-themed dialog; its background is made translucent before it is shown.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.touch_tutorial);

        // Dismissing by back or an outside touch starts no timer, so countDownTimer stays null and
        // no result is ever produced.
        dialog.setCancelable(true);
        TextView button_ok = (TextView) dialog.findViewById(R.id.btn);

        //listener for button in dialog box
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The views are looked up before the timer starts because onTick writes to
                // resultText.
                canvasView = (CanvasView) findViewById(R.id.signature_canvas);
                resultText = (TextView) findViewById(R.id.textView19);
                countDownTimer = new CountDownTimerClass(15000, 1000); //15 seconds timer
                countDownTimer.start();

                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        dialog.show();

    }





    /**
     * Inner class for 15 seconds timer
     */

    public class CountDownTimerClass extends CountDownTimer {
        public CountDownTimerClass(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // A Touch count that is still zero when time runs out means no touch was recorded.
            if (Global.Touch == 0) {
                resultText.setText("Test Failed");
                resultText.setTextSize(18);
                resultText.setTextColor(getResources().getColor(R.color.red));

            } else {
                resultText.setText("Test Successful");
                resultText.setTextSize(18);
                resultText.setTextColor(getResources().getColor(R.color.green));

            }

            // After a back press the timer only cancels itself, so no navigation or result
            // happens.
            if (backPressed) {
                this.cancel();  //cancel the timer
            } else {

                if (getSP("KEY").equals("AUTO")) {
                    Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                    startActivity(intent);

                } else if (getSP("KEY").equals("MANUAL")) {
                    // MANUAL mode hands the result back to the caller: the list position, and
                    // status 1 for success or 0 for failure.
                    Intent intent = new Intent();
                    intent.putExtra("pos",position);
                    if (Global.Touch == 0) {
                        intent.putExtra("status", 0);
                    } else {
                        intent.putExtra("status", 1);
                    }
                    setResult(RESULT_OK, intent);
                }
                else if(getSP("KEY").equals("SUMMARY"))
                {
                    // Recorded so that a later back press in onBackPressed reopens the summary
                    // page.
                    summaryShown = true;
                    Intent intent = new Intent(getApplicationContext(),SummeryPageActivity.class);
                    startActivity(intent);
                }
                else
                {
                    return; // unknown mode: keep the activity open
                }

                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 14999 ms left is shown as 14 seconds.
            int secound = (int) (millisUntilFinished / 1000);
            resultText.setText("Remaining " + Integer.toString(secound) + " seconds");
        }
    }
}
