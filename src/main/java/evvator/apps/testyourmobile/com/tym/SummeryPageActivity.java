package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class SummeryPageActivity extends AppCompatActivity {

    TextView batteryHealthText, totalText;
    TextView summaryText;
    SharedPreferences sharedPreferences;
    ImageView batteryIcon, wifiIcon, flashIcon, gpsIcon, backCameraIcon, frontCameraIcon, touchIcon, volumePlusIcon, volumeMinusIcon, speakerIcon, micIcon, vibrationIcon,multiTouchIcon;

    ImageView batteryRetestView, wifiRetestView, flashRetestView, gpsRetestView, volumePlusRetestView, volumeMinusRetestView, backCameraRetestView, frontCameraRetestView, touchRetestView, multiRetestView, micRetestView, speakerRetestView, vibrationRetestView;
    InterstitialAd interstitialAd;
    String reportText = "";
    /**
     * Appends to the reportText field rather than building a new string, so it must run only once
     * per instance. A second call would repeat every loss line in the summary. It also needs every
     * view bound first, so it runs at the end of onCreate.
     */
    private void UpdateUi() {
        batteryHealthText.setText(Global.BatteryHealth);
        // Sums the per-test scores into a percentage. By the weights noted in restart_test
        // (Battery 20, Touch, Speaker, Mic and Multi 10 each, the other seven 5 each), a full pass
        // gives 100. Failing Touch and Mic gives 100 - 10 - 10 = 80.
        int total = Global.Battery + Global.Wifi + Global.Flash + Global.GPS + Global.BackCamera + Global.FrontCamera + Global.Touch + Global.Volumeplus + Global.Volumeminus + Global.Spreaker + Global.Mic + Global.Vibrat+Global.Multi;

        // Any battery score other than the full 20 takes this branch. A partial score lists the
        // points lost (5 for a score of 15); a score of 0 gets the 20% line below instead.
        if (Global.Battery != 20) {
            // Global.Username is concatenated as it is, so a null value prints the text "null".
            totalText.setText(Global.Username + " your device is : " + total + " % in Performance.");
            if (Global.Battery != 0) {
                reportText=reportText+"Loss " + (20 - Global.Battery) + "% in Battery Test \n";
            }
        } else {
            totalText.setText("Your Phone is : " + total + " % in Performance \n");
        }

        if (Global.Battery == 0) {

            batteryRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 20% in Battery Test \n";
            batteryIcon.setImageResource(R.mipmap.cross);
        }
        if (Global.Wifi == 0) {
            wifiRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 5% in Wifi Test \n";
            wifiIcon.setImageResource(R.mipmap.cross);
        }
        if (Global.Flash == 0) {
            flashRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 5% in Flash Light Test \n";
            flashIcon.setImageResource(R.mipmap.cross);
        }
        if (Global.GPS == 0) {
            gpsRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 5% in GPS Test \n";
            gpsIcon.setImageResource(R.mipmap.cross);
        }
        if (Global.BackCamera == 0) {

            backCameraRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 5% in Back Camera Test \n";
            backCameraIcon.setImageResource(R.mipmap.cross);
        }
        if (Global.FrontCamera == 0) {

            frontCameraRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 5% in Front Camera Test \n";
            frontCameraIcon.setImageResource(R.mipmap.cross);
        }
        if (Global.Touch == 0) {

            touchRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 10% in Touch Test \n";
            touchIcon.setImageResource(R.mipmap.cross);
        }
        // A skip flag of 1 takes priority over the score. The entry then shows the exclamation
        // icon and a "Skipped" line instead of the cross, and retest stays available. Volume_1
        // governs both the plus and minus entries. A skip flag of 1 with a nonzero score still
        // lands in the skipped branch.
        if (Global.Volumeplus == 0&&Global.Volume_1!=1) {

            volumePlusRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 5% in Volumeplus Test \n";
            volumePlusIcon.setImageResource(R.mipmap.cross);
        }else if (Global.Volume_1==1)
        {
            volumePlusRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 5% in Volume Plus Test Skipped\n";
            volumePlusIcon.setImageResource(R.mipmap.exclam);
        }
        if (Global.Volumeminus == 0&&Global.Volume_1!=1) {

            volumeMinusRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 5% in Volumeminus Test \n";
            volumeMinusIcon.setImageResource(R.mipmap.cross);
        }else if (Global.Volume_1==1)
        {
            volumeMinusRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 5% in Volume minus Test Skipped\n";
            volumeMinusIcon.setImageResource(R.mipmap.exclam);
        }
        if (Global.Spreaker == 0&&Global.Speaker_1!=1) {
            speakerRetestView.setVisibility(View.VISIBLE);

            speakerIcon.setImageResource(R.mipmap.cross);
            reportText=reportText+"Loss 10% in Speakers Test \n";
        }else if (Global.Speaker_1==1)
        {
            speakerRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 10% in Speakers Test Skipped\n";
            speakerIcon.setImageResource(R.mipmap.exclam);
        }
        if (Global.Mic == 0&&Global.Mic_1!=1) {
            micRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 10% in Mic Test \n";
            micIcon.setImageResource(R.mipmap.cross);
        }else if (Global.Mic_1==1)
        {
            micRetestView.setVisibility(View.VISIBLE);

            reportText=reportText+"Loss 10% in Mic Test Skipped\n";
            micIcon.setImageResource(R.mipmap.exclam);
        }
        if (Global.Vibrat == 0&&Global.vibration_1!=1) {

            vibrationRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 5% in Vibration Test \n";
            vibrationIcon.setImageResource(R.mipmap.cross);
        }else if (Global.vibration_1==1)
        {
            vibrationRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 5% in Vibration Test Skipped\n";
            vibrationIcon.setImageResource(R.mipmap.exclam);
        }
        if (Global.Multi ==0&&Global.Multi_1!=1) {

            multiRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 10% in Multitouch Test \n";
            multiTouchIcon.setImageResource(R.mipmap.cross);
        }else if (Global.Multi_1==1)
        {
            multiRetestView.setVisibility(View.VISIBLE);
            reportText=reportText+"Loss 10% in Multitouch Test Skipped\n";
            multiTouchIcon.setImageResource(R.mipmap.exclam);
        }

        summaryText.setText(reportText);


    }

    /**
     * Does nothing when the gap is too short, leaving interstitialAd null for this page.
     */
    private void loadInterstitialAd() {
        try {
            // Only load a new interstitial if at least five minutes have passed since the last one was shown
            if (System.currentTimeMillis() - Global.getLongSP(this) >= Global.ADS_DIFF_TIME) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(Utils.getInterstitialAdUnitId(this));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad ends the page, so showing the ad and finishing directly
                        // lead to the same result.
                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
                requestNewInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = Utils.initAdRequest();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Goes through onBackPressed so this button gets the same ad-then-finish handling as the Back
     * key.
     */
    public void Complete_test(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Records the time before showing, so the five-minute gap in loadInterstitialAd is
        // measured from when this ad was shown. If no ad is ready, the page just finishes.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Global.saveSP(this, "SP_ADS_TIME", System.currentTimeMillis() + "");
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summery_page);
        loadInterstitialAd();
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout);
        TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        textView.setText("Summary Page");
        batteryHealthText = (TextView) findViewById(R.id.textView6);
        summaryText = (TextView) findViewById(R.id.textView20);
        totalText = (TextView) findViewById(R.id.tv_toatl1);
        batteryIcon = (ImageView) findViewById(R.id.imageView3);
        wifiIcon = (ImageView) findViewById(R.id.imageView4);
        flashIcon = (ImageView) findViewById(R.id.imageView5);
        gpsIcon = (ImageView) findViewById(R.id.imageView6);
        backCameraIcon = (ImageView) findViewById(R.id.imageView7);
        frontCameraIcon = (ImageView) findViewById(R.id.imageView8);
        touchIcon = (ImageView) findViewById(R.id.imageView9);
        volumePlusIcon = (ImageView) findViewById(R.id.imageView10);
        volumeMinusIcon = (ImageView) findViewById(R.id.imageView11);
        speakerIcon = (ImageView) findViewById(R.id.imageView12);
        micIcon = (ImageView) findViewById(R.id.imageView13);
        vibrationIcon = (ImageView) findViewById(R.id.imageView14);
        multiTouchIcon = (ImageView) findViewById(R.id.im_multi);

        batteryRetestView = (ImageView) findViewById(R.id.battery_retest);
        // Each retest button stores KEY=SUMMARY in the "SP" preferences before opening its single
        // test. It then finishes this page, so a later visit builds a new instance and rereads
        // Global.
        batteryRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), BatryTestActivity.class);
                startActivity(intent);
                finish();
            }
        });


        wifiRetestView = (ImageView) findViewById(R.id.wifi_retest);
        wifiRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), WifiActivity.class);
                startActivity(intent);
                finish();
            }
        });

        flashRetestView = (ImageView) findViewById(R.id.flash_retest);
        flashRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), FlashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        gpsRetestView = (ImageView) findViewById(R.id.gps_retest);
        gpsRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), GPSTestActivity.class);
                startActivity(intent);
                finish();
            }
        });

        backCameraRetestView = (ImageView) findViewById(R.id.back_cam_retest);
        backCameraRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                // The back and front camera entries both open CameraActivity.
                Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(intent);
                finish();

            }
        });

        frontCameraRetestView = (ImageView) findViewById(R.id.front_cam_retest);
        frontCameraRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(intent);
                finish();
            }
        });

        touchRetestView = (ImageView) findViewById(R.id.touch_retest);
        touchRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), AndroidCanvasExample.class);
                startActivity(intent);
                finish();
            }
        });


        volumePlusRetestView = (ImageView) findViewById(R.id.volume_p_retest);
        volumePlusRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                // The volume plus and volume minus entries both open VolumeActivity.
                Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        volumeMinusRetestView = (ImageView) findViewById(R.id.volume_m_retest);
        volumeMinusRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), VolumeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        micRetestView = (ImageView) findViewById(R.id.mic_retest);
        micRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), VoicetoText.class);
                startActivity(intent);
                finish();
            }
        });
        speakerRetestView = (ImageView) findViewById(R.id.speaker_retest);
        speakerRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), SpeakerActivity.class);
                startActivity(intent);
                finish();
            }
        });

        multiRetestView=(ImageView)findViewById(R.id.multi_retest);
        multiRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), MultiScreenTouch.class);
                startActivity(intent);
                finish();
            }
        });

        vibrationRetestView = (ImageView) findViewById(R.id.vibration_retest);
        vibrationRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSP("KEY", "SUMMARY");
                Intent intent = new Intent(getApplicationContext(), VabratTestActivty.class);
                startActivity(intent);
                finish();
            }
        });

        // Must stay after every findViewById and listener above, because UpdateUi touches every
        // icon and retest view.
        UpdateUi();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page counts as another screen view.
        App.getInstance().trackScreenView("Summery Screen");


    }

    /**
     * Clears every score and skip flag to 0 so that no earlier result carries into the new run. A
     * new test field needs a reset line here too, or its old value stays in the total.
     */
    public void restart_test(View view) {
        Global.BatteryHealth = "";
        Global.Battery = 0;//20
        Global.Wifi = 0;// 5
        Global.GPS = 0;// 5
        Global.BackCamera = 0;// 5
        Global.FrontCamera = 0;// 5
        Global.Touch = 0;//10
        Global.Volumeplus = 0;// 5
        Global.Volumeminus = 0;// 5
        Global.Spreaker = 0;// 10
        Global.Mic = 0;// 10
        Global.Flash = 0;// 5
        Global.Vibrat = 0;// 5
        Global.Volume_1=0;
        Global.Speaker_1=0;
        Global.Mic_1=0;
        Global.vibration_1=0;
        Global.Multi=0;// 10
        Global.Multi_1=0;

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // If MainActivity is already in the task, the screens above it are cleared instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Rereads the "SP" preferences on each call. apply() writes to disk in the background, but the
     * new value is readable at once in this process.
     */
    public void saveSP(String key, String value) {
        sharedPreferences = getSharedPreferences("SP", MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putString(key, value);
        sp.apply();
    }
}
