/*
 * Shows a message and a check mark when the receiver reports a screen-off or screen-on broadcast
 * while this activity exists. The result goes back to the launching screen together with the "pos"
 * extra it was started with. The receiver is registered in onCreate and unregistered in onDestroy.
 * status is the only state that the callback and onBackPressed share.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.MyReceiver;
import evvator.apps.testyourmobile.com.tym.utilities.PowerButtonCallBack;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Checks the power button through MyReceiver, registered for screen off and on. The result status
 * is 1 once the power button has turned the screen off, and 0 otherwise.
 */
public class PowerButtonTestActivity extends AppCompatActivity {

    MyReceiver myReceiver;
    TextView messageText;
    ImageView checkImage;
    AdView adView;
    RelativeLayout backLayout;
    ActionBar actionBar;
    TextView titleText;
    /**
     * Stays 0 until the receiver's callback runs; onBackPressed reads it when building the result.
     */
    int status = 0;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Sends back the "pos" extra this activity was started with. The launcher must pass
        // extras, because getExtras() is dereferenced directly.
        intent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_activity_power_button_test);
        messageText = (TextView) findViewById(R.id.textView2);
        checkImage = (ImageView) findViewById(R.id.imageView18);

        adView = Utils.initBannerAd(this);

        actionBar = getSupportActionBar();
        // Replaces the default title with the custom layout, whose title text and back button are
        // looked up below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);

        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Power Button Test");

        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom back button takes the same path as the hardware Back key, so the
                // result is set either way.
                onBackPressed();
            }
        });
        myReceiver = new MyReceiver();
        // Set before registering: MyReceiver calls the callback for every broadcast it gets.
        myReceiver.setPowerButtonCallBack(new PowerButtonCallBack() {
            @Override
            public void powerButtonCallBack() {
                status = 1;
                messageText.setText("Power Button Working Properly");
                checkImage.setVisibility(View.VISIBLE);
            }
        });
        // Both actions are delivered to the receiver, and the callback does the same thing for
        // each.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view to the app's analytics each time this screen comes to the front.
        App.getInstance().trackScreenView("Power Button Test Activity");
    }

}
