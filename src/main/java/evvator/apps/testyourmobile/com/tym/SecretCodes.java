/*
 * Shows a fixed list of strings from an array resource, under a custom action bar with a back
 * button and alongside a banner ad. The banner's pause, resume and destroy follow the activity's
 * own lifecycle. Apart from scrolling the list, the screen has no interaction, and leaving it
 * always reports status 1.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Lists the phone's standard secret codes. Back returns the launching "pos" with status 1.
 */
public class SecretCodes extends AppCompatActivity {
    AdView adView;
    RelativeLayout backLayout;
    TextView titleText;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_activity_secret_codes);
        // Utils.initBannerAd supplies the banner; the null checks in the lifecycle methods guard
        // each call on it.
        adView = Utils.initBannerAd(this);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Secret Codes");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ArrayAdapter with simple_list_item_1 puts each array string into its own text row, in
        // array order.
        ListView codesList = (ListView) findViewById(R.id.single_codes_list);
        codesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.single_secret_codes)));
    }

    @Override
    public void onBackPressed() { // return the result to the calling activity and close
        Intent intent = new Intent();
        // Sends back the launching "pos" extra. The activity must be started with extras, because
        // getExtras() is dereferenced directly.
        intent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        // Status is always 1 here, with no condition to meet.
        intent.putExtra("status", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Pause, resume and destroy are passed on to the banner so that it follows this screen's
     * lifecycle.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Reports a screen view to the app's analytics each time this screen comes to the front.
        App.getInstance().trackScreenView("Secret Codes Screen");
    }
}
