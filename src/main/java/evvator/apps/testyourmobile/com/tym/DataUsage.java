/*
 * Lists installed apps with the data each has received and sent, read through DataAnalyzer.
 * onCreate starts the getData task, whose onPreExecute shows the loading bar. On a background
 * thread the task fills the shared dataAnalyzer and applicationList fields and sorts the apps by
 * label. If any app reports received bytes above zero, it posts populateDataToUi to the main
 * thread to add one row per app and hide the loading bar; otherwise, or on any exception,
 * onPostExecute closes the screen with a toast.
 */
package evvator.apps.testyourmobile.com.tym;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import io.github.nikhilbhutani.analyzer.DataAnalyzer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class DataUsage extends AppCompatActivity {
    ProgressBar loadingBar;
    LinearLayout appListLayout;
    ImageView appIcon;
    TextView appNameText, receivedText, transmittedText;
    /**
     * Both this and dataAnalyzer are filled by getData on its background thread and read
     * afterwards by populateDataToUi on the main thread.
     */
    ArrayList<ApplicationInfo> applicationList;
    DataAnalyzer dataAnalyzer;
    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backLayout;
    AdView adView;

    /**
     * Formats a byte count with one decimal: counts above 1,024,000 are shown in MB (bytes /
     * 1,048,576), the rest in KB (bytes / 1024). Example: 1,536 gives 1.5 KB, and 1,030,000 gives
     * 0.98, which rounds to 1.0 MB. Zero or negative input returns 0 with no unit.
     */
    public static String getFileSize(float bytes) {
        String size = "0";
        float value = 0;
        if (bytes > 0) {
            if (bytes > 1024 * 1000) {
                value = bytes / (1024 * 1024);
                // Multiplying by 10, rounding and dividing by 10 keeps one decimal place, e.g.
                // 976.5625 becomes 976.6.
                value = Math.round(value * 10);
                value = value / 10;
                size = value + " MB";
            } else {
                value = bytes / 1024;
                value = Math.round(value * 10);
                value = value / 10;
                size = value + " KB";
            }
        }
        return size;
    }

    /**
     * Used as the sort key in getData; a null info gives the label Unknown.
     */
    public String getAppLable(Context context, ApplicationInfo info) {

        PackageManager packageManager = context.getPackageManager();
        String label = "Unknown";
        if (info != null)
            label = (String) packageManager.getApplicationLabel(info);
        return label;

    }

    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        appListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Data Usage");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.progressBarHome);
        appListLayout = (LinearLayout) findViewById(R.id.main_ll);
        (new getData(this)).execute();
        adView = Utils.initBannerAd(this);
        // Only a failed load does anything: it hides the ad view so it takes no space, while the
        // other callbacks just call through.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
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
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("DataUsage Screen");
    }

    /**
     * Builds one inflated row per app in the sorted order and appends it to appListLayout, then
     * swaps the loading bar for the list.
     */
    @SuppressLint("SetTextI18n")
    public void populateDataToUi() {

        for (int i = 0; i < applicationList.size(); i++) {
            LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert li != null;
            View view_layout = li.inflate(R.layout.custom_data_usage_layout, null);
            appIcon = (ImageView) view_layout.findViewById(R.id.app_icon);
            appNameText = (TextView) view_layout.findViewById(R.id.app_name);
            receivedText = (TextView) view_layout.findViewById(R.id.data_received);
            transmittedText = (TextView) view_layout.findViewById(R.id.data_transmitted);

            PackageManager packageManager = getPackageManager();
            // The icon is set only while the weak reference still holds it.
            WeakReference<Drawable> icon = new WeakReference<>(packageManager.getApplicationIcon(applicationList.get(i)));
            if (icon.get() != null) {
                appIcon.setImageDrawable(icon.get());
            }
            appNameText.setText(dataAnalyzer.getAppName(applicationList.get(i)));
            // DataAnalyzer returns counts as strings, which are parsed to float for getFileSize.
            receivedText.setText(": " + getFileSize(Float.parseFloat(dataAnalyzer.getReceivedData(applicationList.get(i)))));
            transmittedText.setText(": " + getFileSize(Float.parseFloat(dataAnalyzer.getDataTransmitted(applicationList.get(i)))));
            appListLayout.addView(view_layout);
        }
        hideLoading();
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        appListLayout.setVisibility(View.GONE);
    }

    /**
     * Returns "success", "device_not_supported", or "" on any exception; on "" the screen closes
     * with an error toast.
     */
    public class getData extends AsyncTask<Object, Object, Object> {
        /**
         * Weak so the task does not keep the screen alive; the UI update is skipped once the
         * reference is cleared.
         */
        WeakReference<DataUsage> activityRef;

        public getData(DataUsage dataUsageActivity) {
            activityRef = new WeakReference<>(dataUsageActivity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Becomes true as soon as any app reports received bytes above zero; transmitted bytes
            // are not checked. If no app has any, the device is reported as not supported.
            boolean isRxTxZero = false;
            try {
                dataAnalyzer = new DataAnalyzer(DataUsage.this.getApplicationContext());
                applicationList = (ArrayList<ApplicationInfo>) dataAnalyzer.getApplicationMeta();
                for (int i = 0; i < applicationList.size(); i++) {
                    if (Long.parseLong(dataAnalyzer.getReceivedData(applicationList.get(i))) > 0) {
                        isRxTxZero = true;
                        break;
                    }
                }
                // Compares labels ignoring case, so apps labelled alpha and Beta list in that
                // order.
                Collections.sort(applicationList, new Comparator<ApplicationInfo>() {
                    @Override
                    public int compare(ApplicationInfo o1, ApplicationInfo o2) {
                        return getAppLable(getApplicationContext(), o1).compareToIgnoreCase(getAppLable(getApplicationContext(), o2));
                    }
                });
                if (isRxTxZero) {
                    // The rows are built by posting to the main thread from here, which is why
                    // onPostExecute can return early on success.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRef.get() != null) {
                                populateDataToUi();
                            }
                        }
                    });

                    return "success";
                } else {
                    return "device_not_supported";
                }
            } catch (Exception e) {
                // Any exception, including a number that fails to parse, is reported as the empty
                // string.
                return "";
            }
        }

        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s);
            if (((String) s).equals("success")) {
                // rows are added from doInBackground via runOnUiThread
                return;
            }
            // Both failure outcomes close the screen, with different toast messages to tell them
            // apart.
            if (((String) s).equals("device_not_supported")) {
                finish();
                Toast.makeText(DataUsage.this, "Not supported", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                Toast.makeText(DataUsage.this, "Could not read data usage", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden until populateDataToUi calls hideLoading.
            showLoading();

        }
    }

}
