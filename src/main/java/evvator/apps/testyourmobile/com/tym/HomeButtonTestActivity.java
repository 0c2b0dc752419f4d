/*
 * Runs the home button test. A HomeWatcher is started in onCreate and stopped in onDestroy; its
 * home-press callback sets status to 1 and shows a confirmation and a tick. Pressing back, or the
 * back area in the action bar, returns the launching intent's pos extra together with that status,
 * so the caller can mark the right grid cell.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.HomeWatcher;
import evvator.apps.testyourmobile.com.tym.utilities.OnHomePressedListener;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class HomeButtonTestActivity extends AppCompatActivity {

    HomeWatcher homeWatcher;
    TextView messageText;
    ImageView checkImage;
    AdView adView;
    RelativeLayout backLayout;
    ActionBar actionBar;
    TextView titleText;
    /**
     * Stays 0 until a home press is seen, then becomes 1; this is the value sent back as the
     * status result.
     */
    int status = 0;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Echoes the pos extra that the launcher supplied, so this activity expects to be started
        // with one.
        intent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        intent.putExtra("status", status);
        // RESULT_OK is sent whether or not the test passed; status carries the outcome.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_button_test);
        messageText = (TextView) findViewById(R.id.textView2);
        checkImage = (ImageView) findViewById(R.id.imageView18);

        adView = Utils.initBannerAd(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);

        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Home Button Test");

        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the custom back area through the same path as the system back key, so
                // both return a result.
                onBackPressed();
            }
        });
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                status = 1;
                messageText.setText("Home Button Working Properly");
                checkImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        homeWatcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watcher started in onCreate, so its callback no longer fires after the
        // activity is gone.
        homeWatcher.stopWatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().trackScreenView("Home Button Test Activity");
    }

}
