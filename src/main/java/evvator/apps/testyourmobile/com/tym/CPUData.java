/*
 * Shows a live CPU monitor: the core count and the min and max clock of cpu0 are read once from
 * the kernel's sysfs files, while the current clock is polled every half second. Each poll updates
 * a text view and appends a point to a line graph whose y-axis runs from zero to the max clock.
 * Both readers catch their failures and return a fallback value, so the screen still builds when
 * the files are missing or unreadable. The polling Runnable reposts itself on a Handler until
 * onDestroy removes it.
 */
package evvator.apps.testyourmobile.com.tym;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class CPUData extends AppCompatActivity {

    TextView coresView, maxFrequencyView, minFrequencyView, currentFrequencyView;
    ActionBar actionBar;
    TextView titleView;
    RelativeLayout backLayout;
    RelativeLayout graphContainer;
    LineGraphView graphView;
    GraphView.GraphViewData[] dataPoints;
    double timeCounter=1;
    private GraphViewSeries series;
    AdView adView;
    Handler handler;

    /**
     * Counts entries under /sys/devices/system/cpu whose whole name matches cpu followed by one
     * digit, so entries such as cpufreq or cpuidle are skipped. If the directory can't be listed,
     * listFiles gives null and the length access throws, which the catch turns into 1.
     */
    private int getCPUCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            });

            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns a cpu0 frequency in MHz. The kernel file holds kHz, so its text is divided by 1000
     * with integer division: 1800000 becomes 1800. Any minMax other than min, max or cur leaves
     * the path empty, so nothing is read and the empty string fails to parse, giving 0. A missing
     * or non-numeric file also gives 0.
     */
    private int getCPUFrequencies(String minMax) {
        String lineData = "";
        ArrayList<String> lines = new ArrayList<>();
        String freqType = "";
        if (minMax.equals("min")) {
            freqType = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
        } else if (minMax.equals("max")) {
            freqType = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        } else if (minMax.equals("cur")) {
            freqType = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
        }
        if (new File(freqType).exists()) {
            BufferedReader buffreader = null;
            try {
                buffreader = new BufferedReader(new FileReader(new File(freqType)));

                while ((lineData = buffreader.readLine()) != null) {
                    lines.add(lineData);
                }
                if (buffreader != null) {
                    buffreader.close();
                    buffreader = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        String data = "";
        for (String line : lines) {
            data += line;
        }
        int freq;
        try {
            freq = Integer.valueOf(data) / 1000;
        } catch (NumberFormatException ex) {
            freq = 0;
        }
        return freq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpudata);
        //ads init
        adView = Utils.initBannerAd(this);
        //action bar
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleView = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleView.setText("CPU Monitor");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //graph
        graphContainer=(RelativeLayout)findViewById(R.id.graph);
        graphView = new LineGraphView(this,"CPU data");
        // The graph starts from one seed point at (0, 0). The ticks append from x = 2 onward,
        // since timeCounter starts at 1 and is raised before each use.
        dataPoints = new GraphView.GraphViewData[]{new GraphView.GraphViewData(0, 0)};
        series = new GraphViewSeries("",new GraphViewSeries.GraphViewSeriesStyle(Color.parseColor("#037243"),3), dataPoints);
        graphView.addSeries(series);
        GraphViewStyle gs = new GraphViewStyle();
        gs.setHorizontalLabelsColor(Color.TRANSPARENT);
        gs.setVerticalLabelsColor(Color.parseColor("#AEB0AF"));
        gs.setGridColor(Color.parseColor("#AEB0AF"));
        graphView.setGraphViewStyle(gs);
        // The y-axis is fixed from 0 up to the max frequency in MHz rather than fitted to the
        // data.
        graphView.setManualYAxisBounds(getCPUFrequencies("max"), 0);
        // With one x unit per 500 ms tick, a 36-unit viewport shows about the last 18 seconds.
        graphView.setViewPort(0, 36);
        graphView.setScalable(true);
        graphView.setScrollable(true);
        graphContainer.addView(graphView);
        //text views
        currentFrequencyView = (TextView) findViewById(R.id.tv_current);
        maxFrequencyView = (TextView) findViewById(R.id.tv_max);
        minFrequencyView = (TextView) findViewById(R.id.tv_min);
        coresView = (TextView) findViewById(R.id.tv_cores);
        coresView.setText(" : " + getCPUCores());
        maxFrequencyView.setText(" : " + getCPUFrequencies("max") + " MHz");
        minFrequencyView.setText(" : " + getCPUFrequencies("min") + " MHz");
        handler = new Handler();
        // Runs on the main thread, because the Handler is created there. Each tick reads the
        // current frequency twice, once for the text and once for the graph point, then reposts
        // itself 500 ms later. appendData with true scrolls the viewport to the newest point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeCounter++;
                currentFrequencyView.setText(" : " + getCPUFrequencies("cur") + " MHz");
                series.appendData(new GraphView.GraphViewData(timeCounter, getCPUFrequencies("cur")), true);
                handler.postDelayed(this, 500);
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stops the polling, so it no longer reads the files or updates this closed screen.
        handler.removeCallbacksAndMessages(null);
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
        // Reports this screen to the app's tracking each time it comes back to the foreground.
        App.getInstance().trackScreenView("CPU Monitor Screen");
    }
}
