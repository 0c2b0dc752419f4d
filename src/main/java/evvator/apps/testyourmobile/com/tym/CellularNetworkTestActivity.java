/*
 * Runs a cellular check and reports a pass or fail flag back to the screen that launched it. On
 * create, and again after a retry tap or a permission grant, it first confirms mobile data is
 * connected. It then reads the SIM and network type from the TelephonyManager, starts a background
 * public IP lookup, and sums error counts parsed from /proc/net/dev. getNetWorkDetails relies on
 * checkMobileDataONOrOFF having stored the TelephonyManager first. The shared status field is
 * written by the SIM check and by the IP lookup, and onBackPressed returns it together with the
 * caller's pos extra.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class CellularNetworkTestActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to
     * requestPermission.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * mobileDataHint and retryView are made visible whenever mobile data is found off; a tap on
     * retryView reruns the same check.
     */
    TextView checkChipText, publicIpText, errorPacketText, mobileDataHint, retryView;

    RelativeLayout backLayout;
    TextView titleText;
    ActionBar actionBar;
    ImageView publicIpIcon;
    /**
     * Set only by checkMobileDataONOrOFF; getNetWorkDetails does nothing while it is still null.
     */
    TelephonyManager telephonyManager;
    /**
     * simReady and simStateText keep their last values between runs, so a SIM state not listed in
     * getNetWorkDetails leaves both as they were.
     */
    boolean simReady;
    String simStateText = "";
    AdView adView;
    /**
     * Result sent back by onBackPressed, 1 for pass and 0 for fail; set by getNetWorkDetails and
     * set again when the IP lookup completes.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cellular_network_test);
        adView = Utils.initBannerAd(this);
        actionBar = getSupportActionBar();
        // Replaces the standard title bar with the custom back layout; titleText and backLayout
        // are looked up inside that custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleText = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleText.setText("Cellular Network Test");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);

        checkChipText = (TextView) findViewById(R.id.tv_check_chip);
        publicIpText = (TextView) findViewById(R.id.tv_public_ip);
        errorPacketText = (TextView) findViewById(R.id.tv_error_packet);
        mobileDataHint = (TextView) findViewById(R.id.textView2);
        retryView = (TextView) findViewById(R.id.textView4);
        publicIpIcon = (ImageView) findViewById(R.id.imageView18);
        // From Android M on, READ_PHONE_STATE must be granted at runtime, so without it the checks
        // wait until onRequestPermissionsResult reports a grant; older versions run them straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission())
                requestPermission();
            else {
                if (!checkMobileDataONOrOFF()) {
                    mobileDataHint.setVisibility(View.VISIBLE);
                    retryView.setVisibility(View.VISIBLE);
                } else {
                    // getNetWorkDetails sets status from the SIM first; the IP task's
                    // onPostExecute runs on the main thread only after this handler returns, so
                    // its value of status is the one left afterwards.
                    getNetWorkDetails();
                    // fetch public ip
                    new GetIPAddress().execute();
                    // fetch error packet
                    errorPacketText.setText("Check Error Packet: " + getErrorPacket());
                }
            }
        } else {
            if (!checkMobileDataONOrOFF()) {
                mobileDataHint.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.VISIBLE);
            } else {
                getNetWorkDetails();
                // fetch public ip
                new GetIPAddress().execute();
                // fetch error packet
                errorPacketText.setText("Check Error Packet: " + getErrorPacket());
            }
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Lets the user retry after switching mobile data on; each successful tap starts another
        // IP lookup task and rereads the error counts.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkMobileDataONOrOFF()) {
                    mobileDataHint.setVisibility(View.VISIBLE);
                    retryView.setVisibility(View.VISIBLE);
                } else {
                    getNetWorkDetails();
                    // fetch public ip
                    new GetIPAddress().execute();
                    // fetch error packet
                    errorPacketText.setText("Check Error Packet: " + getErrorPacket());
                }
            }
        });

    }

    /**
     * Sums two columns from every line of getError's output whose trimmed text starts with
     * rev_rmnet. Lines are split on runs of spaces, so with the interface name as word 0, words 3
     * and 11 fall on the receive and transmit error counts in the /proc/net/dev column order.
     * Example: words[3] of 2 and words[11] of 5 add 7 to the total. Returns 0 when the output is
     * empty or no line matches.
     */
    private int getErrorPacket() {
        int total = 0;
        String info = getError();
        if (info != null) {
            if (info.length() == 0) {
                return 0;
            }

            String[] lines = info.split("\n");

            for (String line : lines) {
                if (line.trim().startsWith("rev_rmnet")) {
                    String[] words = line.trim().split(" +");
                    Log.d("3GTest", "getErrPakt:" + words[0] + "," + words[3] + "," + words[11]);
                    total += Integer.valueOf(words[11].trim()) + Integer.valueOf(words[3].trim());
                }
            }
        }
        return total;

    }

    /**
     * Shows the system dialog for READ_PHONE_STATE; the answer arrives in
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    public boolean checkMobileDataONOrOFF() { // true only when mobile data is connected
        // Also stores the TelephonyManager in the field that getNetWorkDetails reads, so this must
        // run before it.
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        assert telephonyManager != null;
        // DATA_CONNECTED is the only state that counts as on; the other listed states and any
        // unlisted value return false.
        switch (telephonyManager.getDataState()) {
            case TelephonyManager.DATA_CONNECTED:
                return true;
            case TelephonyManager.DATA_DISCONNECTED:
                return false;
            case TelephonyManager.DATA_CONNECTING:
                return false;
            case TelephonyManager.DATA_SUSPENDED:
                return false;
        }
        return false;
    }

    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs cat as a child process and collects its whole output as newline-terminated lines. It
     * waits for the process to exit before reading, and returns an empty string if starting,
     * waiting or reading throws.
     */
    public String getError() {
        try {
            String result = "";
            Process localProcess = Runtime.getRuntime().exec("cat /proc/net/dev");
            localProcess.waitFor();
            InputStream inputStream = localProcess.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String tempStr;
            while ((tempStr = bufferedReader.readLine()) != null) {
                result = result + tempStr + "\n";
            }
            bufferedReader.close();
            inputStream.close();
            localProcess.destroy();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches the public IP off the main thread; the result reaches publicIpText and status on the
     * main thread in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetIPAddress extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... voids) {
            return getPublicIP();
        }

        @Override
        protected void onPostExecute(String ipAddress) {
            super.onPostExecute(ipAddress);
            // An empty string means the lookup failed: status drops to 0 and publicIpText keeps
            // whatever it already showed. Any other text counts as a pass.
            if (ipAddress.equals("")) {
                status = 0;
            } else {
                publicIpText.setText("Public IP: " + ipAddress);
                status = 1;
                publicIpIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens a plain HTTP connection to the lookup URL and joins every response line with no
         * separator, so a one-line reply comes back unchanged. An IOException returns an empty
         * string, which onPostExecute treats as failure.
         */
        private String getPublicIP() {
            HttpURLConnection request = null;
            try {
                String sURL = "http://ipinfo.io/ip/";

                // Connect to the URL using java's native library
                URL url = new URL(sURL);
                request = (HttpURLConnection) url.openConnection();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(request.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the lookup's socket whether the read worked or not.
                if (request != null) request.disconnect();
            }
            return "";
        }
    }

    /**
     * Maps the SIM state to a label and, for a ready SIM only, replaces it with OK or NO according
     * to the network type, then shows it and sets status. Example: a ready SIM on LTE shows Check
     * Chip: OK with status 1, while a ready SIM on a type not listed keeps the text Ready and gets
     * status 0.
     */
    public void getNetWorkDetails() {
        if (telephonyManager != null) {
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    simStateText = "Absent";
                    simReady = false;
                    break;
                // Network lock, PIN and PUK all show as Locked; states not listed fall to default
                // and keep the previous text and simReady.
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    simStateText = "Locked";
                    simReady = false;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simStateText = "Ready";
                    simReady = true;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simStateText = "UNKNOWN";
                    simReady = false;
                    break;
                default:
                    break;
            }
            if (simReady) {
                // NETWORK_TYPE_UNKNOWN turns the label into NO and each listed type turns it into
                // OK; any other type leaves it as Ready.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        simStateText = "NO";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        simStateText = "OK";
                        break;
                    default:
                        break;
                }
                // Only the OK label passes; NO or a leftover Ready sets status to 0.
                if (simStateText.equals("OK")) {
                    status = 1;
                } else {
                    status = 0;
                }
                checkChipText.setText("Check Chip: " + simStateText);

            } else {
                // A SIM that is not ready fails here, with its state label shown.
                checkChipText.setText("Check Chip: " + simStateText);
                status = 0;

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] belongs to the single permission asked for. An empty result or a denial
        // asks again, unless the user chose not to be asked again.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permissionGranted) {
                        // A grant runs the same connection checks as onCreate.
                        if (!checkMobileDataONOrOFF()) {
                            mobileDataHint.setVisibility(View.VISIBLE);
                            retryView.setVisibility(View.VISIBLE);
                        } else {
                            getNetWorkDetails();
                            // fetch public ip
                            new GetIPAddress().execute();
                            // fetch error packet
                            errorPacketText.setText("Check Error Packet: " + getErrorPacket());
                        }
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        requestPermission();
                    }
                } else {
                    requestPermission();
                }
        }
    }

    @Override
    public void onBackPressed() { // return the test result to the calling activity and close
        Intent intent = new Intent();
        // Reads pos from the launching intent's extras, so this screen must be started with a pos
        // extra; it is echoed back so the caller can match the result.
        intent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under a fixed name each time the screen comes to the front.
        App.getInstance().trackScreenView("Cellular Network Test");
    }

}
