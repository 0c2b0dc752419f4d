/*
 * Audio-jack check screen: a headset-plug receiver updates a status message and icon, and the back
 * button returns the caller's "pos" value plus a 1 or 0 "status" telling whether a plugged state
 * was seen. The receiver is registered in onCreate and unregistered in onDestroy, and the banner
 * ad follows the pause, resume and destroy callbacks.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class EarPhonesJack extends AppCompatActivity {

    TextView statusText, titleText;
    ImageView statusIcon;
    RelativeLayout backButton;

    ActionBar actionBar;
    /**
     * Copied from the "pos" extra; stays 0 when the intent has none, and is sent back unchanged.
     */
    int position;
    AdView adView;
    /**
     * Set true on the first plugged state and never cleared here, so unplugging afterwards still
     * reports status 1.
     */
    boolean headsetPlugged = false;
    private BroadcastReceiver EarPhoneJackBC = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // A state of 0 means unplugged and 1 plugged; anything else, including the -1
                // default when the extra is missing, shows "Not working."
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        statusText.setText("Headset is unplugged");
                        statusText.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                        statusIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        statusText.setText("Headset is plugged");
                        statusText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        statusIcon.setVisibility(View.VISIBLE);
                        headsetPlugged = true;

                        break;
                    default:
                        statusText.setText("Not working.");
                        statusText.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                        statusIcon.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ear_phones_jack);
        if (getIntent().hasExtra("pos")) {
            position = getIntent().getIntExtra("pos", -1);
        }
        adView = Utils.initBannerAd(this);

        actionBar = getSupportActionBar();


        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Audio Jack");
        backButton = actionBar.getCustomView().findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        // Only this button sets a result, so the caller receives pos and status on this path;
        // setResult must come before finish to be delivered.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("pos", position);
                intent.putExtra("status", headsetPlugged ? 1 : 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        statusText = findViewById(R.id.tv_message);
        statusText.setText("Plug in your headset.");
        statusIcon = findViewById(R.id.iv_status);

        // The isWiredHeadsetOn result is not used; the displayed state comes only from the
        // broadcast receiver.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.isWiredHeadsetOn();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current jack
        // state at once, replacing the initial "Plug in your headset." text.
        registerReceiver(EarPhoneJackBC, intentFilter);
    }

    /**
     * The ad is destroyed first, then the receiver registered in onCreate is unregistered before
     * the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        unregisterReceiver(EarPhoneJackBC);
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
        App.getInstance().trackScreenView("Audio Jack Screen");


    }
}
