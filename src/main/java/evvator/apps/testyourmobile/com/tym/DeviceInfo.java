/*
 * Fills one device-information screen from several system sources: build properties,
 * /proc/meminfo, /sys CPU entries, StatFs on the data partition, ActivityManager memory info,
 * display metrics, the sensor list, telephony data and battery rows delivered by BatteryInfo.
 * onCreate binds each group of text views and then calls the method that writes into them, so
 * every populating method depends on its fields being bound first. RAM and battery rows are built
 * in code as two-column rows appended to container layouts. Telephony data waits for the
 * phone-state permission on API 23 and later, arriving through onRequestPermissionsResult. Leaving
 * goes through onBackPressed, which may show an interstitial before returning to HomeActivity.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.BatteryInfo;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class DeviceInfo extends AppCompatActivity {


    /**
     * These views are bound in onCreate and stay null until their group's findViewById calls run,
     * so each populating method must be called after its group is bound.
     */
    TextView availMemoryText, simCountLabel, imei2Label,
            simCount, imei1, imei2, titleText, manufacturerText, brandText, modelText, cpuText,
            cpuCoresText, ramText, versionText, sdkText, kernelText, dimensionsText, densityText,
            sizeText, memoryText;
    ActionBar actionBar;
    RelativeLayout backButton;
    LinearLayout sensorsLayout;
    LinearLayout batteryInfoLayout, ramInfoLayout;
    InterstitialAd interstitialAd;
    /**
     * Starts empty; the BatteryInfo callback replaces it on its first non-empty delivery, and the
     * emptiness check then blocks later rebuilds.
     */
    ArrayList<Map<String, String>> batteryItems = new ArrayList<>();
    BatteryInfo batteryInfo;
    /**
     * Row labels for getRamMemory, where the loop index also selects the value shown, so
     * reordering this array changes which number sits beside which label.
     */
    String[] memoryLabels = new String[]{"TOTAL", "AVAILABLE", "USED", "THRESHOLD"};

    /**
     * Counts cores by listing /sys/devices/system/cpu and keeping only entries named "cpu"
     * followed by digits, so cpu0 to cpu7 give 8 while cpufreq or cpuidle are skipped.
     */
    private int getNumCoresOldPhones() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());

            return files.length;

        } catch (Exception e) {
            App.getInstance().trackException(e);
        }

        return 1;

    }

    /**
     * API 17 and later use the runtime's processor count; older releases use the sysfs entry
     * count.
     */
    private int getNumberOfCores() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            return getNumCoresOldPhones();
        }
    }

    /**
     * Builds one 80-pixel-high row per entry in memoryLabels inside ramInfoLayout, each a bold
     * right-aligned label and a left-aligned value sharing the weight equally. Total comes from
     * /proc/meminfo, available and threshold from ActivityManager, and used is total minus
     * available. Calling it twice appends a second set of rows.
     */
    @SuppressLint("SetTextI18n")
    private void getRamMemory() {

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        assert am != null;
        am.getMemoryInfo(memoryInfo);
        for (int i = 0; i < memoryLabels.length; i++) {

            LinearLayout rootLayout = new LinearLayout(getApplicationContext());
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setWeightSum(2);

            TextView textView1 = new TextView(getApplicationContext());
            textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            textView1.setText(memoryLabels[i]);
            textView1.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color));
            textView1.setTextSize(16);
            textView1.setTypeface(Typeface.DEFAULT_BOLD);

            rootLayout.addView(textView1);

            TextView textView2 = new TextView(getApplicationContext());
            textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            // The index follows memoryLabels order; for example a total of 4,000,000,000 bytes and
            // available 1,500,000,000 give a used value of 2,500,000,000 before formatting.
            if (i == 0) {
                textView2.setText(" : " + formatSize(getTotalMemory()));
            } else if (i == 1) {
                textView2.setText(" : " + formatSize(memoryInfo.availMem));
            } else if (i == 2) {
                textView2.setText(" : " + formatSize(getTotalMemory() - memoryInfo.availMem));
            } else if (i == 3) {
                textView2.setText(" : " + formatSize(memoryInfo.threshold));
            }
            textView2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView2.setTextSize(16);
            textView2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color));
            rootLayout.addView(textView2);
            ramInfoLayout.addView(rootLayout);
        }

    }

    /**
     * Creates the interstitial only when the time since the value Global.getLongSP returns reaches
     * Global.ADS_DIFF_TIME; otherwise interstitialAd stays null and onBackPressed leaves directly.
     */
    private void loadInterstitialAd() {
        try {
            long elapsed = System.currentTimeMillis() - Global.getLongSP(DeviceInfo.this);
            if (elapsed >= Global.ADS_DIFF_TIME) {
                interstitialAd = new InterstitialAd(DeviceInfo.this);
                interstitialAd.setAdUnitId(Utils.getInterstitialAdUnitId(this));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    // After onBackPressed shows the ad, closing it is what leaves this screen,
                    // returning to HomeActivity with CLEAR_TOP so activities above it are dropped.
                    @Override
                    public void onAdClosed() {
                        Intent mainActivity = new Intent(DeviceInfo.this, HomeActivity.class);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainActivity);
                        finish();
                    }
                });
                requestNewInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs interstitialAd already created; it is only called right after creation in
     * loadInterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = Utils.initAdRequest();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Turns a byte count into a two-decimal string with a KBytes, MBytes or GBytes suffix, working
     * on the absolute value so a negative difference still prints.
     */
    public String formatSize(long size) {
        String suffix = null;
        if (size < 0) {
            size = -size;
        }
        float fSize = size;

        // The MB and GB steps are separate checks, so a large value passes through both:
        // 5,368,709,120 bytes becomes 5,242,880, then 5,120, then 5, shown as 5.00 GBytes.
        if (size >= 1024) {
            suffix = " KBytes";
            fSize = size / 1024;
            if (fSize >= 1024) {
                suffix = " MBytes";
                fSize /= 1024;
            }
            if (fSize >= 1024) {
                suffix = " GBytes";
                fSize /= 1024;
            }
        }
        // Two decimals are always shown; values under 1024 get no suffix, so 512 prints as 512.00.
        StringBuilder resultBuffer = new StringBuilder(new DecimalFormat("#0.00").format(fSize));
        if (suffix != null) {
            resultBuffer.append(suffix);
        }

        return resultBuffer.toString();
    }

    /**
     * Writes the build identity fields; cpuText shows the primary ABI string and ramText the
     * rounded total from getTotalRAM.
     */
    @SuppressLint("SetTextI18n")
    public void getDeviceInfo() {

        manufacturerText.setText(Build.MANUFACTURER);
        brandText.setText(Build.BRAND);
        modelText.setText(Build.MODEL);
        cpuText.setText(Build.CPU_ABI);
        cpuCoresText.setText("" + getNumberOfCores());
        ramText.setText("" + getTotalRAM());
    }

    @SuppressLint("SetTextI18n")
    public void getMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes on the data partition are block size times available blocks; casting to long
        // before multiplying keeps the product out of int range.
        long availableMemory = (long) statFs.getBlockSize() * statFs.getAvailableBlocks(); // available

        availMemoryText.setText("" + formatSize(availableMemory));
        memoryText.setText("" + formatSize(getTotalInternalMemorySize()));

    }

    /**
     * Shows the release name, the API level and the kernel version from the os.version system
     * property.
     */
    @SuppressLint("SetTextI18n")
    public void getOsDeatils() {
        versionText.setText("" + Build.VERSION.RELEASE);
        sdkText.setText("" + Build.VERSION.SDK_INT);
        kernelText.setText("" + System.getProperty("os.version"));
    }

    /**
     * Total data-partition size, block count times block size, widened to long before the
     * multiplication.
     */
    public long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long totalMemory = (long) statFs.getBlockCount() * statFs.getBlockSize();
        return totalMemory;
    }

    /**
     * Reads only the first line of /proc/meminfo, splits it on whitespace and takes the second
     * token as kilobytes: "MemTotal: 3915112 kB" yields 3915112 × 1024 = 4,009,074,688 bytes.
     */
    public long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] lineParts;
        long initial_memory = -1;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            firstLine = localBufferedReader.readLine();

            lineParts = firstLine.split("\\s+");

            initial_memory = Integer.valueOf(lineParts[1]).intValue() * 1024L;// get the number and convert it to bytes
            localBufferedReader.close();

        } catch (IOException e) {
            // Read failure gives -1, the same as the initial value.
            return -1;
        }
        return initial_memory;

    }


    /**
     * Reads the same first line but keeps the last run of digits, treating it as kilobytes, and
     * picks the largest unit whose value exceeds 1: 3915112 kB gives 3.73 GB. Returns an empty
     * string on read failure.
     */
    public String getTotalRAM() {

        RandomAccessFile reader = null;
        String load;
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totRam;
        String lastValue = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);

            while (m.find()) {
                lastValue = m.group(1);
            }
            reader.close();

            totRam = Double.parseDouble(lastValue);
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;

            // Each threshold is strictly greater than 1, so exactly 1048576 kB shows as 1024 MB
            // rather than 1 GB.
            if (tb > 1) {
                return twoDecimalForm.format(tb).concat(" TB");
            } else if (gb > 1) {
                return twoDecimalForm.format(gb).concat(" GB");
            } else if (mb > 1) {
                return twoDecimalForm.format(mb).concat(" MB");
            } else {
                return twoDecimalForm.format(totRam).concat(" KB");
            }


        } catch (final IOException ex) {
            ex.printStackTrace();
            App.getInstance().trackException(ex);

        }

        return "";
    }

    /**
     * The SIM count needs API 23 for getPhoneCount; earlier releases hide both label and value.
     * Without READ_PHONE_STATE the method stops after the SIM count and leaves the IMEI views
     * unchanged; otherwise slot 0 is read with getDeviceId() and slot 1 with getDeviceId(1) on API
     * 23 and later, with that row hidden before then.
     */
    @SuppressLint({"SetTextI18n", "HardwareIds"})
    public void gettelephonyData() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            assert telephonyManager != null;
            simCount.setText("" + telephonyManager.getPhoneCount());
        } else {
            simCountLabel.setVisibility(View.GONE);
            simCount.setVisibility(View.GONE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        assert telephonyManager != null;
        imei1.setText("" + telephonyManager.getDeviceId());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imei2.setText("" + telephonyManager.getDeviceId(1));
        } else {
            imei2.setVisibility(View.GONE);
            imei2Label.setVisibility(View.GONE);
        }


    }

    /**
     * When an interstitial exists and has loaded, the current time is saved under SP_ADS_TIME and
     * the ad shown, and its onAdClosed then navigates home. In every other case the screen returns
     * to HomeActivity with CLEAR_TOP and finishes at once.
     */
    @Override
    public void onBackPressed() {
        Intent mainActivity;

        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                Global.saveSP(DeviceInfo.this, "SP_ADS_TIME", "" + System.currentTimeMillis());
                interstitialAd.show();
            } else {
                mainActivity = new Intent(DeviceInfo.this, HomeActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
                finish();
            }
        } else {
            mainActivity = new Intent(DeviceInfo.this, HomeActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivity);
            finish();
        }


    }

    /**
     * Each group of views is bound just before the method that fills it; the ad load starts before
     * any view is filled, and the sensor list and battery callback come last.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        actionBar = getSupportActionBar();
        loadInterstitialAd();
        sensorsLayout = findViewById(R.id.sensors_ll);

        // Replaces the title bar with a custom layout; the title and back button come from that
        // custom view, and the back button routes through onBackPressed so the ad handling
        // applies.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Device Info");

        backButton = actionBar.getCustomView().findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        batteryInfoLayout = findViewById(R.id.battery_info_ll);
        ramInfoLayout = findViewById(R.id.ram_info_ll);

        manufacturerText = findViewById(R.id.txt_manu);
        brandText = findViewById(R.id.txt_name);
        modelText = findViewById(R.id.txt_model);
        cpuText = findViewById(R.id.txt_cpu);
        cpuCoresText = findViewById(R.id.txt_cpu_cores);
        ramText = findViewById(R.id.txt_ram);
        getDeviceInfo();

        versionText = findViewById(R.id.txt_version);
        sdkText = findViewById(R.id.txt_sdk);
        kernelText = findViewById(R.id.txt_kernel);
        getOsDeatils();

        dimensionsText = findViewById(R.id.txt_dime);
        densityText = findViewById(R.id.txt_density);
        sizeText = findViewById(R.id.txt_size);
        screenDimensions();

        memoryText = findViewById(R.id.txt_mem);
        availMemoryText = findViewById(R.id.txt_mem_avail);
        getMemory();
        getRamMemory();

        simCount = findViewById(R.id.txt_sim);
        simCountLabel = findViewById(R.id.sim_count);
        imei1 = findViewById(R.id.txt_imei_1);
        imei2 = findViewById(R.id.txt_imei_2);
        imei2Label = findViewById(R.id.imei_2);
        // API 23 and later need a runtime permission check before telephony data is read; older
        // releases read it straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            phoneStatePermission();
        } else {
            gettelephonyData();
        }


        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert mSensorManager != null;
        // Adds one centered text row per sensor returned for TYPE_ALL, in list order.
        List<Sensor> deviceSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < deviceSensors.size(); i++) {
            TextView sensorName = new TextView(this);
            sensorName.setLayoutParams(layoutParams);
            sensorName.setGravity(Gravity.CENTER);
            sensorName.setPadding(10, 10, 0, 10);
            sensorName.setTextSize(16);
            sensorName.setText("" + deviceSensors.get(i).getName());

            sensorsLayout.addView(sensorName);
        }

        // Only a delivery that arrives while batteryItems is empty builds rows, each map supplying
        // a "key" label and a "value" text laid out like the RAM rows. An empty delivery keeps the
        // list empty, so a later one can still build.
        batteryInfo = new BatteryInfo(this, new BatteryInfo.BatteryInfoCallBack() {
            @SuppressLint("SetTextI18n")
            @Override
            public void callBack(ArrayList<Map<String, String>> batteryItems) {
                if (DeviceInfo.this.batteryItems.isEmpty()) {
                    DeviceInfo.this.batteryItems = batteryItems;
                    for (int i = 0; i < DeviceInfo.this.batteryItems.size(); i++) {


                        Map<String, String> data = DeviceInfo.this.batteryItems.get(i);

                        LinearLayout rootLayout = new LinearLayout(getApplicationContext());
                        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rootLayout.setWeightSum(2);

                        TextView textView1 = new TextView(getApplicationContext());
                        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                        textView1.setText(data.get("key"));
                        textView1.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        textView1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color));
                        textView1.setTextSize(16);
                        textView1.setTypeface(Typeface.DEFAULT_BOLD);

                        rootLayout.addView(textView1);

                        TextView textView2 = new TextView(getApplicationContext());
                        textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                        textView2.setText(" : " + data.get("value"));
                        textView2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        textView2.setTextSize(16);
                        textView2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.txt_color));
                        rootLayout.addView(textView2);
                        batteryInfoLayout.addView(rootLayout);
                    }
                }
            }
        });
    }

    /**
     * The home item goes through onBackPressed, sharing the ad and navigation logic.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code 12 must match the code used in phoneStatePermission. A grant reads telephony
     * data, a denial shows a toast, and any exception, such as from an empty result array, is
     * reported instead of thrown.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String permissions[], @NonNull int[] grantResults) {
        try {
            switch (requestcode) {
                case 12:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        gettelephonyData();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    super.onRequestPermissionsResult(requestcode, permissions, grantResults);
            }

        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().trackException(e);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().trackScreenView("Device Info Screen");
    }

    /**
     * Unregisters the BatteryInfo created in onCreate before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        batteryInfo.unregister();
        super.onDestroy();
    }

    /**
     * Checks READ_PHONE_STATE and either requests it with code 12, whose answer comes back through
     * onRequestPermissionsResult, or reads telephony data directly.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    public void phoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 12);
        } else {

            gettelephonyData();
        }
    }

    /**
     * Puts the pixel resolution in sizeText, densityDpi in densityText, and the diagonal in inches
     * in dimensionsText using the physical dpi on each axis: 1080 × 1920 at 400 dpi on both axes
     * gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) ≈ 5.51.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void screenDimensions() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        assert windowManager != null;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        sizeText.setText(width + " x " + height);
        densityText.setText(metrics.densityDpi + " dpi");


        // Refills the same metrics object from the activity's window manager; width and height
        // were already copied, so only xdpi and ydpi are read from the refill.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double x = Math.pow(width / metrics.xdpi, 2);
        double y = Math.pow(height / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);


        dimensionsText.setText(String.format("%.2f", screenInches) + " inches");


    }


}
