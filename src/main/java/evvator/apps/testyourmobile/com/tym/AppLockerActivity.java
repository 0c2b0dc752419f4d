/*
 * Builds the app locker's settings screen and starts the lock monitor. onCreate wires a PIN field,
 * a pattern view and a start-up checkbox straight to the shared Config singleton, so each change
 * is saved as it happens. Whichever of PIN or pattern was set last also becomes the security
 * method. The list comes from getApps, which merges the launcher's apps with the locked packages
 * stored through DataBaseAdapter. On every creation the monitor is started again, after first
 * asking for usage access from API 22 if it is missing.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import evvator.apps.testyourmobile.com.tym.DB.DataBaseAdapter;
import evvator.apps.testyourmobile.com.tym.adapters.AppLockerAdapter;
import evvator.apps.testyourmobile.com.tym.config.Config;
import evvator.apps.testyourmobile.com.tym.config.SecurityMethod;
import evvator.apps.testyourmobile.com.tym.lockpattern.widget.LockPatternView;
import evvator.apps.testyourmobile.com.tym.models.AppLockerModel;
import evvator.apps.testyourmobile.com.tym.service.LockServiceBinder;
import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * App locker settings: the launchable apps with their lock badges (a tap locks or unlocks one),
 * the PIN or pattern that unlocks them, and whether the monitor starts at boot.
 */
public class AppLockerActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView titleText;
    RelativeLayout backButton;
    AdView adView;
    Config config;

    /**
     * Launchable apps other than this one, marked locked when their package is in the database.
     */
    private ArrayList<AppLockerModel> getApps() {
        // Locked packages go into a set first, so each launcher entry is checked in constant time
        // instead of by scanning the database list.
        Set<String> locked = new HashSet<String>();
        for (AppLockerModel model : new DataBaseAdapter(this).getLockedAppsFromDB()) {
            locked.add(model.getApp_id());
        }
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities that answer MAIN/LAUNCHER are returned, so apps with no launcher icon
        // never appear. The order is the package manager's and is not sorted.
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);
        Set<String> seen = new HashSet<String>();
        ArrayList<AppLockerModel> apps = new ArrayList<AppLockerModel>();
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            // An app with several launcher activities yields one row, named after the first entry
            // found, because add returns false for a package already seen. This app's own package
            // is skipped, so it cannot be locked from its own list.
            if (pkg.equals(getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            AppLockerModel model = new AppLockerModel();
            model.setApp_id(pkg);
            model.setApp_name(info.loadLabel(pm).toString());
            model.setBitmap(info.loadIcon(pm));
            model.setLocked(locked.contains(pkg));
            apps.add(model);
        }
        return apps;
    }

    /**
     * Access counts as granted only when the mode is MODE_ALLOWED; MODE_DEFAULT or MODE_IGNORED
     * read as missing. checkOpNoThrow reports a mode instead of throwing.
     */
    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, a HomeActivity already in the task is brought forward and everything
        // above it is removed. finish closes this screen in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity);
        config = Config.getInstance(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("App Locker");
        backButton = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final EditText pinText = (EditText) findViewById(R.id.locker_pin);
        Button setPinButton = (Button) findViewById(R.id.locker_set_pin);
        setPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored, leaving the stored PIN and the security method
                // unchanged.
                if (pinText.getText().length() > 0) {
                    config.setPin(pinText.getText().toString());
                    config.setSecurityMethod(SecurityMethod.pin.getSm());
                    pinText.setText("");
                    Toast.makeText(AppLockerActivity.this, "PIN set", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LockPatternView patternView = (LockPatternView) findViewById(R.id.locker_pattern);
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Every detected pattern replaces the stored one and switches the method to
                // pattern, even right after a PIN was set.
                config.setPattern(pattern);
                config.setSecurityMethod(SecurityMethod.pattern.getSm());
                Toast.makeText(AppLockerActivity.this, "Pattern set", Toast.LENGTH_SHORT).show();
            }
        });

        CheckBox startUpBox = (CheckBox) findViewById(R.id.locker_start_up);
        // The stored value is applied before the listener is attached, so restoring it does not
        // write straight back to Config.
        startUpBox.setChecked(config.isEnableOnStartUp());
        startUpBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setEnableOnStartUp(isChecked);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.locker_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list built once here, so apps installed or removed while the
        // screen is open appear only after it is recreated.
        recyclerView.setAdapter(new AppLockerAdapter(this, getApps(), recyclerView));

        // The monitor reads the app in front from usage stats from API 22 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !hasUsageAccess()) {
            // The positive button opens the system page where usage access is granted.
            Utils.showDialogYes(this, "Allow usage access for Test Your Mobile so that locked apps can be detected.", true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        }
                    });
        }
        // From API 23 the monitor runs as a job scheduled through Global; older versions start
        // LockServiceBinder as a service. Either path runs on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Global.scheduleAppLockJob(this);
        } else {
            startService(new Intent(this, LockServiceBinder.class));
        }

        // The banner is paused, resumed and destroyed in step with the activity below, and each
        // call is skipped while adView is null.
        adView = Utils.initBannerAd(this);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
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
        App.getInstance().trackScreenView("App Locker Screen");
    }
}
