/*
 * Runs a timed screen touch test. After btn_Continue1 runs, the screen goes fullscreen and 44 tap
 * targets fill five strips, with a 35-second countdown shown in remainingText. The first tap on
 * each target recolours it and disables it, and the shared counter clickCount climbs toward
 * totalButtons. Reaching the total cancels the timer, sets Global.Touch to 20 and moves on to
 * VolumeActivity. If the timer runs out first, the test fails and goes to VolumeActivity without
 * setting Global.Touch, and onDestroy cancels the timer so neither path fires after the screen
 * closes.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import evvator.apps.testyourmobile.com.tym.utilities.App;

public class TouchActivity extends AppCompatActivity {

    /**
     * Used only as loop counters inside getButtons; each loop resets them, so their values
     * afterwards carry no meaning.
     */
    int topButtonIndex;
    int loopIndex;
    TextView remainingText;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout touchLayout;
    LinearLayout centerLayout;

    /**
     * Number of tap targets created so far; getButtons adds one per button and nothing resets it,
     * so getButtons must run only once or the finish count would no longer match the buttons on
     * screen.
     */
    int totalButtons = 0;
    /**
     * Taps counted across all strips; each button adds at most one, because a non-final tap makes
     * that button unclickable.
     */
    int clickCount = 0 ;

    /**
     * Assigned in btn_Continue1 after the buttons exist; the click handlers cancel it, which works
     * because no tap can be delivered until btn_Continue1 has returned.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch);
        ActionBar bar = getSupportActionBar();
        // Showing only the custom view replaces the default title display with actionbar_layout,
        // whose text view then carries the test name.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.actionbar_layout);
        View view = bar.getCustomView();
        TextView textview = (TextView)view.findViewById(R.id.mytext);
        textview.setText("Screen Touch Test");
        touchLayout = (LinearLayout)findViewById(R.id.ll_touch);
        // The intro panel is shown first, and the test strips only get set visible later in
        // btn_Continue1.
        touchLayout.setVisibility(View.VISIBLE);

        remainingText = (TextView)findViewById(R.id.textView18);
        topLayout = (LinearLayout)findViewById(R.id.ll_top);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        leftLayout = (LinearLayout)findViewById(R.id.ll_left);
        rightLayout = (LinearLayout)findViewById(R.id.ll_right);
        centerLayout = (LinearLayout)findViewById(R.id.ll_cenetr);

    }

    /**
     * Fills the five strips with 8 top, 8 bottom, 10 left, 10 right and 8 center buttons, so
     * totalButtons ends at 44 after one call. Every button gets the same handler logic: the tap
     * that makes clickCount equal totalButtons ends the test successfully, and any earlier tap
     * only marks that button as done.
     */
    private void getButtons(){

        for (topButtonIndex = 0; topButtonIndex < 8; topButtonIndex++) {

            final Button button = new Button(this);
            // Width fills the strip, height is 70 pixels, and weight 1 lets the buttons share the
            // strip's extra space equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70, 1);

            // generateViewId is static and returns an id not handed out to other generated views.
            button.setId(button.generateViewId());
            button.setLayoutParams(lp);
            button.setBackground(getResources().getDrawable(R.drawable.buttonbg));
            totalButtons = totalButtons + 1;

            int id = button.getId();
            topLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount = clickCount + 1;
                    // With 44 buttons, the 44th distinct tap passes this check and the first 43
                    // take the else branch.
                    if(totalButtons == clickCount){
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        // Cancelling before leaving keeps onFinish from reporting a failure after
                        // the test has already succeeded.
                        countDownTimer.cancel();
                        //displaying toast
                        Toast.makeText(getApplicationContext(),"Done, Touch test cpleted",Toast.LENGTH_SHORT).show();
                        // Global.Touch is set only on this success path; the timeout path leaves
                        // it as it was.
                        Global.Touch = 20;
                        //Sound test Intent
                        Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so going back from VolumeActivity does not
                        // return to a half-done test.
                        finish();
                    }
                    else
                    {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        // Disabling the button stops a second tap on the same target from
                        // counting; otherwise fewer than 44 targets could complete the test.
                        button.setClickable(false);
                    }
                }
            });
        }
        // Bottom strip: same sizing and handler logic as the top strip.
        for (loopIndex = 0; loopIndex < 8; loopIndex++) {
            final Button button = new Button(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70, 1);
            totalButtons = totalButtons + 1;
            button.setId(button.generateViewId());
            button.setLayoutParams(lp);
            int id = button.getId();
            button.setBackground(getResources().getDrawable(R.drawable.buttonbg));
            bottomLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount = clickCount + 1;
                    if (totalButtons == clickCount) {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        countDownTimer.cancel();
                        //displaying toast
                        Toast.makeText(getApplicationContext(), "Done, Touch test completed", Toast.LENGTH_SHORT).show();
                        Global.Touch = 20;
                        //Sound test Intent
                        Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        button.setClickable(false);
                    }
                }
            });
        }

        // Left strip: ten buttons with the sizing turned sideways.
        for (loopIndex = 0; loopIndex < 10; loopIndex++) {
            final Button button = new Button(this);
            // 70 pixels wide and full height, with weight 1 sharing the strip's length among the
            // ten buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(70, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            totalButtons = totalButtons + 1;
            button.setId(button.generateViewId());
            button.setLayoutParams(lp);
            int id = button.getId();
            button.setBackground(getResources().getDrawable(R.drawable.buttonbg));
            leftLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount = clickCount + 1;
                    if (totalButtons == clickCount) {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        countDownTimer.cancel();
                        //displaying toast
                        Toast.makeText(getApplicationContext(), "Done, Touch test completed", Toast.LENGTH_SHORT).show();
                        Global.Touch = 20;
                        //Sound test Intent
                        Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        button.setClickable(false);
                    }
                }
            });
        }

        // Right strip: mirrors the left strip with ten more buttons.
        for (loopIndex = 0; loopIndex < 10; loopIndex++) {
            final Button button = new Button(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(70, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            totalButtons = totalButtons + 1;
            button.setId(button.generateViewId());
            button.setLayoutParams(lp);
            button.setBackground(getResources().getDrawable(R.drawable.buttonbg));
            int id = button.getId();
            rightLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount = clickCount + 1;
                    if (totalButtons == clickCount) {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        countDownTimer.cancel();
                     //displaying toast
                        Toast.makeText(getApplicationContext(), "Done, Touch test completed", Toast.LENGTH_SHORT).show();
                        Global.Touch = 20;
                        //Sound test Intent
                        Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        button.setClickable(false);
                    }
                }
            });
        }
        // Center strip: eight full-width buttons, bringing the total to 44.
        for (loopIndex = 0; loopIndex < 8; loopIndex++) {
            final Button button = new Button(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70, 1);
            totalButtons = totalButtons + 1;
            button.setId(button.generateViewId());
            button.setLayoutParams(lp);
            int id = button.getId();
            button.setBackground(getResources().getDrawable(R.drawable.buttonbg));
            centerLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount = clickCount + 1;
                    if (totalButtons == clickCount) {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        countDownTimer.cancel();
                        //displaying toast
                        Toast.makeText(getApplicationContext(), "Done, Touch test completed", Toast.LENGTH_SHORT).show();
                        Global.Touch = 20;
                        //Sound test Intent
                        Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        button.setBackground(getResources().getDrawable(R.drawable.btnbgafter));
                        button.setClickable(false);
                    }
                }
            });
        }
    }

    /**
     * Counts down from the length given at construction, updating remainingText on each interval
     * and treating expiry as a failed test.
     */
    public class CountDownTimerClass extends CountDownTimer {


        public CountDownTimerClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * Reached only if the success path has not cancelled the timer. It shows a failure toast
         * and goes on to VolumeActivity just as success does, but without setting Global.Touch.
         */
        @Override
        public void onFinish() {
            //displaying toast
            Toast.makeText(getApplicationContext(),"Oops! Touch test failed",Toast.LENGTH_SHORT).show();
            //Sound test Intent
            Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
            startActivity(intent);

            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 34,999 ms left displays as 34.
            int totalseconds = (int) (millisUntilFinished / 1000);
            remainingText.setText("Remaining " + Integer.toString(totalseconds));
        }
    }

    /**
     * Starts the test: hides the intro panel, goes fullscreen without the action bar, shows the
     * five strips, builds the buttons, then starts the timer. The View parameter lets it serve as
     * a click handler.
     */
    public void btn_Continue1(View v)
    {
        touchLayout.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.VISIBLE);
        getButtons();
        // 35000 ms in total with 1000 ms ticks, so remainingText updates about once a second until
        // time runs out or the test completes.
        countDownTimer =new CountDownTimerClass(35000,1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A timer left running would fail the test and open VolumeActivity after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view named "Touch Screen" through the App singleton each time the
        // activity comes to the foreground.
        App.getInstance().trackScreenView("Touch Screen");
    }
}
