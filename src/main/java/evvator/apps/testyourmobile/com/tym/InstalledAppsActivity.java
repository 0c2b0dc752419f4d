/*
 * Lists every installed package, system ones included, in a ListView sorted by display name, and
 * passes a tapped entry to the system app-details screen. The list is read once in onCreate. A row
 * adapter fills in the icon, label and package name, and the click listener reads the
 * ApplicationInfo back from the adapter. The banner ad hides itself if it fails to load, and back
 * returns to HomeActivity.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * App manager: lists the installed apps with icon, name and package, sorted by name. Tapping one
 * opens the system's app-details screen for it.
 */
public class InstalledAppsActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backLayout;
    ListView appsList;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceinfo_activity_installed_apps);
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("App Manager");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final PackageManager packageManager = getPackageManager();
        // Flag 0 asks for no extra metadata. The list is taken once, so changes made while the
        // screen is open are not shown.
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        // Sorted in place by the label the user sees, not by package name.
        Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(packageManager));
        appsList = (ListView) findViewById(R.id.deviceinfo_apps_list);
        appsList.setAdapter(new ArrayAdapter<ApplicationInfo>(this, R.layout.deviceinfo_app_row, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is. All three fields are overwritten below, so
                // nothing from its previous app remains.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.deviceinfo_app_row, parent, false);
                ApplicationInfo app = getItem(position);
                ((ImageView) row.findViewById(R.id.deviceinfo_app_icon)).setImageDrawable(app.loadIcon(packageManager));
                ((TextView) row.findViewById(R.id.deviceinfo_app_name)).setText(app.loadLabel(packageManager));
                ((TextView) row.findViewById(R.id.deviceinfo_app_package)).setText(app.packageName);
                return row;
            }
        });
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the ApplicationInfo itself, so this cast yields the
                // package name for the settings URI.
                ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
                // The URI has the form package:<name>, which the details screen uses to pick the
                // app.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", app.packageName, null)));
            }
        });

        adView = Utils.initBannerAd(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE removes the banner's space from the layout, so no empty strip is left under
                // the list.
                adView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses a HomeActivity already in the task and drops every screen above it.
        Intent mainActivity = new Intent(this, HomeActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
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
        App.getInstance().trackScreenView("App Manager Screen");
    }
}
