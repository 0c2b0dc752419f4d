/*
 * Runs the home screen: it sets a custom action bar title, wires six tiles to their feature
 * screens, loads a banner ad and starts a background thread that empties the app cache. The ad
 * view follows the activity lifecycle: it is paused in onPause, resumed in onResume and destroyed
 * in onDestroy. If the ad fails to load, a static banner image replaces the flip area. The options
 * menu offers rating, sharing and an email suggestion. onStop finishes the activity, so leaving
 * this screen ends it rather than keeping it in the back stack.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class HomeActivity extends AppCompatActivity {

    private TextView dots[];
    TextView titleText;
    int counter = 0;
    ArrayList<String> labels;
    RelativeLayout flipLayout;
    ImageView bannerView;
    ActionBar actionBar;
    AdView adView;

    /**
     * Deletes a file or directory tree depth first, removing each child before its parent. The
     * first child that cannot be deleted stops the walk and returns false, which leaves the parent
     * in place. For a directory holding sub/a.txt, a.txt goes first, then sub, then the directory
     * itself. A null argument returns true without touching anything.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        // Plain files also reach this line: they skip the loop and are deleted here directly.
        return dir == null || dir.delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; the assert only
        // states that this layout expects one.
        assert actionBar != null;
        // Setting DISPLAY_SHOW_CUSTOM alone hides the default title, so only the inflated custom
        // view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout);

        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Test Your Mobile");

        labels = new ArrayList<>();
        flipLayout = (RelativeLayout) findViewById(R.id.viewFlipLayout);
        bannerView = (ImageView) findViewById(R.id.banner);

        RelativeLayout mobileTestLayout = (RelativeLayout) findViewById(R.id.mobile_test);
        mobileTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout deviceInfoLayout = (RelativeLayout) findViewById(R.id.device_info);
        deviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DeviceInfo.class);
                startActivity(intent);
            }
        });

        RelativeLayout appsLayout = (RelativeLayout) findViewById(R.id.app_manager);
        appsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android N and above gets InstalledAppsActivity; older releases get Apps.
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent = new Intent(getApplicationContext(), InstalledAppsActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), Apps.class);
                }
                startActivity(intent);
            }
        });

        RelativeLayout appLocker = (RelativeLayout) findViewById(R.id.app_locker);
        appLocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AppLockerActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout toolsLayout = (RelativeLayout) findViewById(R.id.rl_tools);
        toolsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ToolsActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout screenRecorderLayout = (RelativeLayout) findViewById(R.id.rl_screen_recorder);
        screenRecorderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Lollipop the recorder is not opened, and a one-button dialog with the
                // not_support string is shown instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(getApplicationContext(), ScreenRecorderActivity.class);
                    startActivity(intent);
                } else {
                    Utils.showDialogYes(HomeActivity.this, getString(R.string.not_support), false, null);
                }
            }
        });

        // Utils.initBannerAd builds the banner used here; of the listener callbacks, only a load
        // failure does anything beyond the default.
        adView = Utils.initBannerAd(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure the flip area is hidden and the static banner image is shown, so the
                // slot is not left blank.
                flipLayout.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Cache cleanup runs off the UI thread so file deletion does not block the screen; the
        // thread is neither kept nor joined.
        final Thread t = new Thread(new Task());
        t.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rate, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            try {
                // The market scheme opens a store app directly; an ActivityNotFoundException means
                // none can handle it, so the catch opens the store's web page instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TestYourMobile Android App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "TestYourMobile Android App.\nhttps://play.google.com/store/apps/details?id=evvator.apps.testyourmobile.com.tym");
            Intent intent = Intent.createChooser(sendIntent, "Share");
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_suggest) {
            String[] send = {"info@mail.example"};
            // ACTION_SENDTO with a bare mailto URI limits the handlers to email apps; the
            // recipient, subject and a greeting body are filled in as extras.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("mailto:"));
            sendIntent.putExtra(Intent.EXTRA_EMAIL, send);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Test Your Mobile App Suggestion");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi team,\n\t");
            // If no email app resolves, a chooser is shown instead of starting the intent
            // directly.
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            } else {
                Intent intent = Intent.createChooser(sendIntent, "Send Email");
                startActivity(intent);
            }
        }
        // Every branch falls through to the superclass, so unhandled items keep their default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // super runs first, then the ad resumes, then the screen view is reported to the App
        // tracker.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("Home Screen");
    }

    @Override
    protected void onStop() {
        // Because the activity finishes here, returning to the app recreates the home screen, and
        // onCreate runs its cache cleanup again.
        finish();
        super.onStop();
    }

    /**
     * Empties the contents of the cache directory but keeps the directory itself: each top-level
     * entry is passed to deleteDir, and a log line is written for every one removed.
     */
    private class Task implements Runnable {
        @Override
        public void run() {
            try {
                File root = getApplicationContext().getCacheDir();
                if (root != null && root.isDirectory()) {
                    if (root.isDirectory()) {
                        String[] children = root.list();
                        for (String aChildren : children) {
                            boolean success = deleteDir(new File(root, aChildren));
                            if (success) {
                                Log.i("TAG", "**************** File /data/data/APP_PACKAGE/ DELETED *******************");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is reported to the App exception tracker, so it does not crash the
                // thread.
                App.getInstance().trackException(e);
            }
        }
    }
}
