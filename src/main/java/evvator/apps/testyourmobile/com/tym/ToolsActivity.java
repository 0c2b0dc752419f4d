/*
 * Lists tools in a GridView through ToolsAdapter, with a custom action-bar title and back button,
 * and may show an interstitial ad on the way out. onCreate sets up the action bar, fills the grid,
 * and then calls loadInterstitialAd. That method only creates and loads an ad once enough time has
 * passed since the stored ad timestamp. onBackPressed shows a loaded ad and records the time, and
 * the ad's onAdClosed then opens HomeActivity. If no ad is ready, it opens HomeActivity directly.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.adapters.ToolsAdapter;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class ToolsActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backButton;
    GridView gridView;
    ToolsAdapter toolsAdapter;
    /**
     * Stays null unless loadInterstitialAd finds the interval has passed; onBackPressed treats
     * null as "no ad this time".
     */
    InterstitialAd interstitialAd;
    /**
     * getGridViewData only appends to this list, so calling it twice would duplicate every entry.
     */
    ArrayList<GridViewModel> models = new ArrayList<GridViewModel>();

    private void loadInterstitialAd() {

        try {
            // Milliseconds since the time read by Global.getLongSP; for example, a stored
            // 1,000,000 and a current 1,600,000 give 600,000, and an ad loads only if
            // ADS_DIFF_TIME is at most 600,000.
            long elapsed = System.currentTimeMillis() - Global.getLongSP(this);
            if (elapsed >= Global.ADS_DIFF_TIME) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(Utils.getInterstitialAdUnitId(this));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    // onBackPressed leaves navigation to this callback after showing the ad, so
                    // closing the ad is what takes the user home.
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(ToolsActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });

                // The listener is attached before loading, so callbacks from this load reach it.
                requestNewInterstitial();
            }
        } catch (Exception e) {
            // If this is reached after construction, interstitialAd is non-null but not loaded,
            // and onBackPressed then navigates directly.
            e.printStackTrace();
        }
    }

    /**
     * Requires interstitialAd to be assigned; it is only called right after construction.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = Utils.initAdRequest();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Adds seven entries in a fixed order, all with the same image path and status, and adds an
     * eighth one, "Data Usage", only on the API levels checked below.
     */
    public void getGridViewData() {
        GridViewModel gridViewModel = new GridViewModel();
        gridViewModel.setIMAGE_PATH("one");
        gridViewModel.setStatus(-1);
        gridViewModel.setNAME("Internet Speed Check");
        models.add(gridViewModel);

        GridViewModel gridViewModel2 = new GridViewModel();
        gridViewModel2.setIMAGE_PATH("one");
        gridViewModel2.setStatus(-1);
        gridViewModel2.setNAME("QR Code");
        models.add(gridViewModel2);

        GridViewModel gridViewModel3 = new GridViewModel();
        gridViewModel3.setIMAGE_PATH("one");
        gridViewModel3.setStatus(-1);
        gridViewModel3.setNAME("Flash Light");
        models.add(gridViewModel3);

        GridViewModel gridViewModel4 = new GridViewModel();
        gridViewModel4.setIMAGE_PATH("one");
        gridViewModel4.setStatus(-1);
        gridViewModel4.setNAME("Unit Converter");
        models.add(gridViewModel4);

        GridViewModel gridViewModel5 = new GridViewModel();
        gridViewModel5.setIMAGE_PATH("one");
        gridViewModel5.setStatus(-1);
        gridViewModel5.setNAME("Sound Recorder");
        models.add(gridViewModel5);

        GridViewModel gridViewModel6 = new GridViewModel();
        gridViewModel6.setIMAGE_PATH("one");
        gridViewModel6.setStatus(-1);
        gridViewModel6.setNAME("Call Recorder");
        models.add(gridViewModel6);

        GridViewModel gridViewModel7 = new GridViewModel();
        gridViewModel7.setIMAGE_PATH("one");
        gridViewModel7.setStatus(-1);
        gridViewModel7.setNAME("CPU Monitor");
        models.add(gridViewModel7);

        // VERSION_CODES.N is API 24, so "Data Usage" appears only on API 23 and lower.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            GridViewModel gridViewModel8 = new GridViewModel();
            gridViewModel8.setIMAGE_PATH("one");
            gridViewModel8.setStatus(-1);
            gridViewModel8.setNAME("Data Usage");
            models.add(gridViewModel8);
        }

        // The adapter is created after the list is complete, and gridView must already be
        // assigned, which is why onCreate calls findViewById first.
        toolsAdapter = new ToolsAdapter(this, models);
        gridView.setAdapter(toolsAdapter);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null){
            if (interstitialAd.isLoaded()){
                // The timestamp is saved as a string of milliseconds just before showing the ad,
                // so the next interval is measured from this showing.
                Global.saveSP(this, "SP_ADS_TIME", "" + System.currentTimeMillis());
                interstitialAd.show();
            }
            else{
                // The ad exists but has not finished loading, or failed to load, so the user goes
                // home without it.
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
                // finish() also removes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
        else{
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; then the title and
        // back button are simply not set up.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout_back);
            titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
            titleText.setText(R.string.tools);
            titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            backButton = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing through onBackPressed gives the on-screen button the same ad and
                    // navigation handling as the system back key.
                    onBackPressed();
                }
            });
        }

        gridView = (GridView) findViewById(R.id.gridItems);
        getGridViewData();

        // Runs after the grid is filled, so the tools show regardless of how the ad request turns
        // out.
        loadInterstitialAd();
    }
}
