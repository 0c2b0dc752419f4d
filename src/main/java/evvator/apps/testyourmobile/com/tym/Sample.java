/*
 * Shows the running app processes other than this one as a list and lets the user toggle a
 * selection on each row. onCreate either restores both lists from saved state or builds one map
 * per process with the keys pSelected, pAppName, pId, pPackage and pName. It then sorts the maps
 * by app name and drops any whose pId appears in the intent's listSelected extra. The inner
 * adapter and the click listener both read mListProcesses by row position, and a click copies or
 * removes the entry in mListSelected. Between onStart and onDestroy, an "actionCloseActivity"
 * broadcast finishes the activity.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaredrummler.android.processes.ProcessManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import evvator.apps.testyourmobile.com.tym.utilities.App;

public class Sample extends AppCompatActivity {

    private ListView mLV;
    private SimpleAdapter mSA;
    /**
     * One map per listed process, in display order; the adapter and click listener index it by row
     * position, so its order must match the rows.
     */
    private List<Map<String, Object>> mListProcesses = new ArrayList<>();
    /**
     * Copies of selected entries without the pSelected key, matched to mListProcesses only by pId.
     */
    private List<Map<String, Object>> mListSelected = new ArrayList<>();
    /**
     * Pixels added below the last row; stays 0 unless the navigation bar branch in onCreate runs.
     */
    private int navigationBarHeight;

    /**
     * The keys written here are the ones the adapter's from array, getView, the click listener and
     * the restore loop read back.
     */
    private Map<String, Object> mapDataForPlacesList(boolean sel, String ap, String id, String pack, String name) {
        final Map<String, Object> m = new HashMap<>();
        m.put("pSelected", sel);
        m.put("pAppName", ap);
        m.put("pId", id);
        m.put("pPackage", pack);
        m.put("pName", name);
        return m;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        final Resources mRes = getResources();
        mLV = (ListView) findViewById(R.id.listView);
        // From KitKat on, the layout is drawn under the status bar, so the top bar is padded down
        // by the status bar height further below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final float screenSmall = mRes.getConfiguration().smallestScreenWidthDp;
            final float mDensity = mRes.getDisplayMetrics().density;
            int statusBarHeight = mRes.getDimensionPixelSize(mRes.getIdentifier("status_bar_height", "dimen", "android"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Treats the device as having an on-screen navigation bar when it has neither a
            // permanent menu key nor a hardware home key, and is in portrait or has a smallest
            // width above 560dp.
            if (!ViewConfiguration.get(this).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME) && (mRes.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || screenSmall > 560)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                navigationBarHeight = mRes.getDimensionPixelSize(mRes.getIdentifier("navigation_bar_height", "dimen", "android"));
                // Falls back to 48dp when the system dimension resolves to 0, e.g. density 2.0
                // gives 96 pixels.
                if (navigationBarHeight == 0) navigationBarHeight = (int) (48 * mDensity);
                final FrameLayout fl = (FrameLayout) findViewById(R.id.LNavigationBar);
                fl.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams lpfl = (FrameLayout.LayoutParams) fl.getLayoutParams();
                lpfl.height = navigationBarHeight;
            }
            final RelativeLayout rl = (RelativeLayout) findViewById(R.id.LWindowMyPlacesTopBar);
            rl.setPadding(rl.getPaddingLeft(), rl.getPaddingTop() + statusBarHeight, rl.getPaddingRight(), rl.getPaddingBottom());
        }
        // Keys on listProcesses because onSaveInstanceState writes it only when non-empty; the
        // loop then re-marks entries whose pId matches a saved selection.
        if (savedInstanceState != null && savedInstanceState.containsKey("listProcesses")) {
            mListProcesses = (List<Map<String, Object>>) savedInstanceState.getSerializable("listProcesses");
            mListSelected = (List<Map<String, Object>>) savedInstanceState.getSerializable("listSelected");
            if (mListSelected != null && !mListSelected.isEmpty()) {
                for (final Map<String, Object> mapProcesses : mListProcesses) {
                    for (final Map<String, Object> mapSelected : mListSelected) {
                        if (mapProcesses.get("pId").equals(mapSelected.get("pId"))) mapProcesses.put("pSelected", true);
                    }
                }
            } else mListSelected = new ArrayList<>();
        } else {
            final PackageManager packageManager = getPackageManager();
            List<RunningAppProcessInfo> procList;
            // Below Android 5.1 the ActivityManager list is used; from 5.1 on the list comes from
            // ProcessManager instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
                procList = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
            else
                procList = ProcessManager.getRunningAppProcessInfo(this);
            if (procList != null) {
                final int pid = android.os.Process.myPid();
                for (final RunningAppProcessInfo proc : procList) {
                    // Skips this app's own process.
                    if (pid != proc.pid) {
                        String ap = null;
                        try {
                            // Looks up the label of the first package in pkgList, or of the
                            // process name when pkgList is null or empty; a failed lookup is
                            // reported and leaves ap null.
                            ap = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo((proc.pkgList != null && proc.pkgList.length > 0) ? proc.pkgList[0] : proc.processName, 0));
                        } catch (final PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                            App.getInstance().trackException(e);
                        }
                        // With this fallback pAppName equals pName, which getView treats as the
                        // cue to show a transparent pixel instead of an app icon.
                        if (ap == null) ap = proc.processName;
                        mListProcesses.add(mapDataForPlacesList(false, ap, String.valueOf(proc.pid), proc.pkgList != null && proc.pkgList.length > 0 ? proc.pkgList[0] : proc.processName, proc.processName));
                    }
                }
                // Orders by pAppName in String.compareTo order, so "Camera" comes before "Clock"
                // and equal names compare as 0.
                Collections.sort(mListProcesses, new Comparator<Map<String, Object>>() {
                    public int compare(final Map<String, Object> one, final Map<String, Object> other) {
                        if (one.get("pAppName").equals(other.get("pAppName"))) return 0;
                        else {
                            if (((String) one.get("pAppName")).compareTo((String) other.get("pAppName")) < 0) return -1;
                            else return 1;
                        }
                    }
                });
                // processes already selected by the caller are not offered again
                final List<Map<String, Object>> list = (List<Map<String, Object>>) getIntent().getSerializableExtra("listSelected");
                // Removes every process whose pId matches any passed entry; the iterator's remove
                // avoids a ConcurrentModificationException.
                if (list != null && !list.isEmpty()) {
                    for (final Map<String, Object> map : list) {
                        for (final Iterator<Map<String, Object>> iterator = mListProcesses.iterator(); iterator.hasNext(); ) {
                            final Map<String, Object> mapPlacesFinal = iterator.next();
                            if (mapPlacesFinal.get("pId").equals(map.get("pId"))) iterator.remove();
                        }
                    }
                }
            } else {
                // With no process list, mListProcesses stays empty, so the branch at the end of
                // onCreate also runs and sets the error text.
                mLV.setVisibility(View.GONE);
                findViewById(R.id.LProcessesProblem).setVisibility(View.VISIBLE);
            }
        }
        if (mListProcesses != null && !mListProcesses.isEmpty()) {
            mSA = new SimpleAdapterCustomised(this, mListProcesses, R.layout.activity_processes_entry, new String[]{"pSelected", "pPackage", "pName", "pId"}, new int[]{R.id.LpBG, R.id.IVpIconBig, R.id.TVpAppName, R.id.TVpName});
            mLV.setAdapter(mSA);
            mLV.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // The Tag was attached to the row in getView, which also set its selected flag
                    // from pSelected, so flipping it gives the new state.
                    final SimpleAdapterCustomised.Tag tag = (SimpleAdapterCustomised.Tag) view.getTag();
                    tag.selected = !tag.selected;
                    // The copy leaves out pSelected, so selected entries carry only the
                    // identifying fields.
                    Map<String, Object> m = new HashMap<>();
                    m.put("pId", mListProcesses.get(position).get("pId"));
                    m.put("pName", mListProcesses.get(position).get("pName"));
                    m.put("pAppName", mListProcesses.get(position).get("pAppName"));
                    m.put("pPackage", mListProcesses.get(position).get("pPackage"));
                    if (tag.selected) mListSelected.add(m);
                    else {
                        // Deselecting removes every selected copy with this pId.
                        for (final Iterator<Map<String, Object>> iterator = mListSelected.iterator(); iterator.hasNext(); ) {
                            final Map<String, Object> mapPlacesFinal = iterator.next();
                            if (mapPlacesFinal.get("pId").equals(m.get("pId"))) iterator.remove();
                        }
                    }
                    // Writing the state back to the map keeps recycled rows and saved state in
                    // step; notifyDataSetChanged then redraws the row background.
                    mListProcesses.get(position).put("pSelected", tag.selected);
                    mSA.notifyDataSetChanged();
                }
            });
            findViewById(R.id.BOK).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListSelected.size();
                }
            });
        } else {
            mLV.setVisibility(View.GONE);
            findViewById(R.id.LProcessesProblem).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.TVError)).setText(R.string.w_processes_android_51_problem);
            findViewById(R.id.BOK).setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverFinish);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().trackScreenView("Sample Screen");
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each list is saved only when non-empty, so the restore path in onCreate has to tolerate
        // either key being absent.
        if (mListProcesses.size() != 0) savedInstanceState.putSerializable("listProcesses", (Serializable) mListProcesses);
        if (mListSelected.size() != 0) savedInstanceState.putSerializable("listSelected", (Serializable) mListSelected);
    }

    /**
     * Finishes this activity when a broadcast with the "actionCloseActivity" action arrives.
     */
    private BroadcastReceiver receiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contextBC, Intent intentBC) {
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each onStart, with the action filter that receiverFinish responds to.
        registerReceiver(receiverFinish, new IntentFilter("actionCloseActivity"));
    }

    /**
     * Adapter whose getView binds every row from mListProcesses by position instead of using
     * SimpleAdapter's own binding.
     */
    class SimpleAdapterCustomised extends SimpleAdapter {

        public SimpleAdapterCustomised(final Context context, final List<? extends Map<String, ?>> data, final int resource, final String[] from, final int[] to) {
            super(context, data, resource, from, to);
        }

        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Tag tag;
            // A new row is inflated and its child views are cached in a Tag; a recycled row reuses
            // the Tag it already carries.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_processes_entry, parent, false);
                tag = new Tag();
                tag.background = (LinearLayout) convertView.findViewById(R.id.LpBG);
                tag.icon = (ImageView) convertView.findViewById(R.id.IVpIconBig);
                tag.appNameText = (TextView) convertView.findViewById(R.id.TVpAppName);
                tag.nameText = (TextView) convertView.findViewById(R.id.TVpName);
                convertView.setTag(tag);
            } else tag = (Tag) convertView.getTag();
            // Only the last row gets bottom padding, so it can scroll clear of the navigation bar;
            // the other rows are reset to 0 because rows are reused at any position.
            if (position == mListProcesses.size() - 1) convertView.setPadding(0, 0, 0, navigationBarHeight);
            else convertView.setPadding(0, 0, 0, 0);
            // a recycled row must reflect the selection of the entry it now shows
            tag.selected = (Boolean) mListProcesses.get(position).get("pSelected");
            if ((Boolean) mListProcesses.get(position).get("pSelected"))
                tag.background.setBackgroundColor(getResources().getColor(R.color.bgProcessessSelected));
            else tag.background.setBackgroundColor(Color.TRANSPARENT);
            try {
                // Equal app and process names mean the label lookup in onCreate failed or matched
                // the process name, so no icon is shown.
                if (mListProcesses.get(position).get("pAppName").equals(mListProcesses.get(position).get("pName")))
                    tag.icon.setImageDrawable(getDrawable(R.drawable.transparent_pixel));
                else
                    tag.icon.setImageDrawable(getPackageManager().getApplicationIcon((String) mListProcesses.get(position).get("pPackage")));
            } catch (final PackageManager.NameNotFoundException e) {
                App.getInstance().trackException(e);
            }
            tag.appNameText.setText((String) mListProcesses.get(position).get("pAppName"));
            // For example, pName "system" with pId "812" shows "system - Pid: 812".
            tag.nameText.setText(mListProcesses.get(position).get("pName") + " - Pid: " + mListProcesses.get(position).get("pId"));
            return convertView;
        }

        /**
         * Holder cached per row view; selected mirrors the pSelected value of the entry the row
         * currently shows, and the click listener flips it.
         */
        class Tag {
            LinearLayout background;
            ImageView icon;
            TextView appNameText, nameText;
            boolean selected;
        }
    }
}
