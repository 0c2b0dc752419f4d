/*
 * Shows fourteen boxes from the activity_test layout and gives each its own OnSwipeTouchListener
 * subclass, so a swipe in the box's chosen direction turns that box to the accent colour. Boxes
 * 1–4 and 31–34 react to up and down swipes, and boxes 21, 23, 24 and 41–43 react to left and
 * right swipes. Up or down swipes on boxes 1–3 also add to a shared tapCount. Box 3 and an up
 * swipe on box 4 show a toast, and a down swipe on box 3 disables it. Each time the screen
 * resumes, it reports a screen view through App.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import evvator.apps.testyourmobile.com.tym.utilities.App;

public class Test extends Activity {

    /**
     * Boxes for ids l1 to l4; every one of them gets an up/down swipe listener in onCreate.
     */
    LinearLayout swipeBox1,swipeBox2,swipeBox3,swipeBox4;

    /**
     * Boxes for ids l21, l23 and l24; their listeners override only the left and right callbacks.
     */
    LinearLayout swipeBox21,
            swipeBox23,
            swipeBox24;

    /**
     * Boxes for ids l31 to l34; their listeners override only the up and down callbacks.
     */
    LinearLayout swipeBox31,
            swipeBox32,
            swipeBox33,
            swipeBox34;

    /**
     * Boxes for ids l41 to l43; their listeners override only the left and right callbacks.
     */
    LinearLayout swipeBox41,
            swipeBox42,
            swipeBox43;

    /**
     * Starts at 0 with each new instance and goes up by one for every up or down swipe on boxes 1,
     * 2 and 3, including repeat swipes on a box that is already coloured.
     */
    int tapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null and
        // the setOnTouchListener calls throw a NullPointerException.
        setContentView(R.layout.activity_test);

        // Each cast assumes the view with that id in activity_test is a LinearLayout; any other
        // view type throws ClassCastException here.
        swipeBox1 = (LinearLayout) findViewById(R.id.l1);
        swipeBox2 = (LinearLayout) findViewById(R.id.l2);
        swipeBox3 = (LinearLayout) findViewById(R.id.l3);
        swipeBox4 = (LinearLayout) findViewById(R.id.l4);

        swipeBox21 = (LinearLayout) findViewById(R.id.l21);
        swipeBox23 = (LinearLayout) findViewById(R.id.l23);
        swipeBox24 = (LinearLayout) findViewById(R.id.l24);

        swipeBox31 = (LinearLayout) findViewById(R.id.l31);
        swipeBox32 = (LinearLayout) findViewById(R.id.l32);
        swipeBox33 = (LinearLayout) findViewById(R.id.l33);
        swipeBox34 = (LinearLayout) findViewById(R.id.l34);

        swipeBox41 = (LinearLayout) findViewById(R.id.l41);
        swipeBox42 = (LinearLayout) findViewById(R.id.l42);
        swipeBox43 = (LinearLayout) findViewById(R.id.l43);

        // l1
        swipeBox1.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            // These callbacks carry no @Override, so their names must match the callbacks of
            // OnSwipeTouchListener exactly or the compiler will not flag them and they will never
            // be called.
            public void onSwipeUp() {
                tapCount =tapCount+1;
                // Setting the same colour again is harmless, so the box stays accent-coloured no
                // matter how many swipes arrive.
                swipeBox1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeDown() {
                tapCount =tapCount+1;
                swipeBox1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            // Forwards every event to OnSwipeTouchListener, so the base class alone decides which
            // callback fires and whether the event is consumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

        // l2
        swipeBox2.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeUp() {
                tapCount =tapCount+1;
                swipeBox2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeDown() {
                tapCount =tapCount+1;
                swipeBox2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });


        // l3 up down
        swipeBox3.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            // An up swipe leaves box 3 enabled, so it keeps counting and toasting on every further
            // swipe.
            public void onSwipeUp() {
                tapCount =tapCount+1;
                swipeBox3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // Each swipe queues another long toast, so quick repeated swipes show them one
                // after another.
                Toast.makeText(getApplicationContext(), "aa", Toast.LENGTH_LONG).show();
            }
            public void onSwipeDown() {
                tapCount =tapCount+1;
                // Android only calls a view's touch listener while the view is enabled, so after
                // one down swipe box 3 gets no more swipe callbacks of either direction.
                swipeBox3.setEnabled(false);
                swipeBox3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Toast.makeText(getApplicationContext(), "aa", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

        // l4 up Down
        swipeBox4.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            // Box 4 does not change tapCount, and only its up swipe shows a toast.
            public void onSwipeUp() {
                swipeBox4.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Toast.makeText(getApplicationContext(), "aa", Toast.LENGTH_LONG).show();
            }
            public void onSwipeDown() {
                swipeBox4.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });


        // l21 left right
        swipeBox21.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            // Only horizontal callbacks are overridden here, so any vertical swipe falls to
            // whatever OnSwipeTouchListener does by default.
            public void onSwipeLeft() {
                swipeBox21.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeRight() {
                swipeBox21.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });


        // l23
        swipeBox23.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeLeft() {
                swipeBox23.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeRight() {
                swipeBox23.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

        // l24
        swipeBox24.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeLeft() {
                swipeBox24.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeRight() {
                swipeBox24.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });


        // l31 up down
        swipeBox31.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            // Boxes 31–34 only change colour; they neither count nor toast.
            public void onSwipeUp() {
                swipeBox31.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeDown() {
                swipeBox31.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

        // l32
        swipeBox32.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeUp() {
                swipeBox32.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeDown() {
                swipeBox32.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

        // l33
        swipeBox33.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeUp() {
                swipeBox33.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeDown() {
                swipeBox33.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });


        // l34
        swipeBox34.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeUp() {
                swipeBox34.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeDown() {
                swipeBox34.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });



        // l41 left right
        swipeBox41.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            // Boxes 41–43 behave like boxes 21–24: a left or right swipe colours the box and does
            // nothing else.
            public void onSwipeLeft() {
                swipeBox41.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeRight() {
                swipeBox41.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });


        // l42
        swipeBox42.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeLeft() {
                swipeBox42.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeRight() {
                swipeBox42.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

        // l43
        swipeBox43.setOnTouchListener(new OnSwipeTouchListener(Test.this) {
            public void onSwipeLeft() {
                swipeBox43.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            public void onSwipeRight() {
                swipeBox43.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });

    }

    /**
     * onResume runs on every return to the foreground, so a screen view is reported each time, not
     * once per creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // track screen name for analytics
        App.getInstance().trackScreenView("Test Screen");
    }
}
