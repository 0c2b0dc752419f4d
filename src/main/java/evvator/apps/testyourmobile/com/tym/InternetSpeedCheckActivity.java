/*
 * Measures upload and download speed on the current connection and shows network details on one
 * screen. onCreate encodes the app icon as Base64 and calls startInternetTest. startInternetTest
 * picks Wi‑Fi or mobile, opens a progress dialog and starts the upload task. The upload task's
 * onPostExecute starts the download task, whose completion closes the dialog, so the two transfers
 * run one after the other. On Wi‑Fi the SSID, link speed and local IP are shown; on mobile a
 * public IP lookup runs alongside, and the carrier name comes from a database lookup once
 * READ_PHONE_STATE is granted. Failures close the dialog and offer a Retry that restarts the
 * activity.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import evvator.apps.testyourmobile.com.tym.utilities.TYMDBClass;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * The three AsyncTask subclasses below are inner classes, so they read and write this activity's
 * views and progressDialog directly.
 */
public class InternetSpeedCheckActivity extends AppCompatActivity {

    /**
     * Shows either the Wi‑Fi name and link speed or the carrier name, depending on the connection
     * type.
     */
    TextView networkNameView;

    /**
     * Holds the local Wi‑Fi address, or on mobile the public address fetched by GetIPAddress.
     */
    TextView ipAddressView;

    TextView retryView;

    TextView downloadSpeedView;

    TextView uploadSpeedView;

    ActionBar actionBar;

    TextView titleView;

    AdView adView;

    RelativeLayout backLayout;

    /**
     * Replaced by each showProgress call and cancelled by hideProgress; null until the first run
     * starts.
     */
    ProgressDialog progressDialog;
    TelephonyManager telephonyManager;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to route the
     * READ_PHONE_STATE answer.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Holds the mobile received byte count from the previous TrafficSpeedUpdater run; a
     * one-element array lets that class overwrite the value through a final field.
     */
    final double[] lastRxBytes = new double[1];

    /**
     * Holds the previous mobile transmitted byte count, updated the same way by
     * TrafficSpeedUpdater.
     */
    final double[] lastTxBytes = new double[1];

    /**
     * Filled in onCreate from the app icon and sent as the upload body; empty until then.
     */
    String iconBase64 = "";

    /**
     * PNG is lossless, so the quality value 80 has no effect; Base64.DEFAULT breaks the output
     * into lines, and those line breaks are later percent-encoded in the form body.
     */
    public static String encodeTobase64(Bitmap image)
    {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * The answer arrives asynchronously in onRequestPermissionsResult, not as a return value.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions
                (
                        this,
                        new String[] {
                                Manifest.permission.READ_PHONE_STATE,
                        },
                        PERMISSION_REQUEST_CODE
                );
    }

    /**
     * The progress dialog opened here is closed by the download task or by any failure path.
     */
    private void startInternetTest() {

        showProgress();

        switch (getConnectionType())
        {
            // Wi‑Fi takes precedence when both networks are up, because getConnectionType checks
            // it first.
            case 1:
                // Use Wifi
                new InternetUpSpeedTest().execute();
                // Wi‑Fi details come synchronously from WifiManager, so no public IP lookup runs
                // on this path.
                showWifiDetails();
                break;
            case 2:
                // Use Mobile Internet
                new InternetUpSpeedTest().execute();
                // Runs alongside the upload; an empty result closes the progress dialog and shows
                // the server error dialog while the speed tasks keep going.
                new GetIPAddress().execute();

                // From Android M the permission is granted at run time; if it is missing, the
                // carrier lookup waits for onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        getNetWorkDetails();
                    }
                } else {
                    getNetWorkDetails();
                }
                break;
                // With no connection the dialog closes at once and the reload alert offers Retry.
                default:
                    hideProgress();
                    alertDialogReload();
                    break;
        }
    }


    /**
     * The dialog is not cancelable, so Retry is the only way out; it finishes this activity and
     * relaunches it with its original intent.
     */
    public void alertDialogReload() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                this);

        builder.setTitle("Alert");

        // Setting Dialog Message

        builder.setMessage(getString(R.string.no_internet)).setCancelable(false)

        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {


            @Override

            public void onClick(DialogInterface dialog, int id) {

                Intent intent = getIntent();
                finish();
                startActivity(intent);

            }

        });


        android.support.v7.app.AlertDialog alert = builder.create();

        // Showing Alert Message

        alert.show();

    }

   /**
    * Shown when a task returns null or an empty IP. Failures while building or showing the dialog
    * are caught and only logged.
    */
   public void alertDialogServerError() {
       try {
       android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
               this);

       builder.setTitle("Alert");

       // Setting Dialog Message

       builder.setMessage("Server Error Occurred. Please try after some time.").setCancelable(false)

               .setPositiveButton("Retry", new DialogInterface.OnClickListener() {


                   @Override

                   public void onClick(DialogInterface dialog, int id) {

                       // Starts a fresh copy before finishing this one, so the test runs again
                       // from onCreate.
                       Intent intent = getIntent();
                       startActivity(intent);
                       finish();

                   }

               });

       // Creating Alert Dialog with one Button


       // Showing Alert Message
       android.support.v7.app.AlertDialog alert = builder.create();
       alert.show();

   } catch (Exception e) {
           e.printStackTrace();
           }
   }


    /*
     * Checking type of connected network
     * @return 0: NO Internet, 1:wifi, 2: "mobile"
     */

    int getConnectionType() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        assert cm != null;

        // isConnectedOrConnecting also counts a network that is still connecting as usable.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if(wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            return 1;

        } else if(mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            return 2;

        } else {
            return 0;
        }

    }

    /**
     * Returns true only if READ_PHONE_STATE is already granted; startInternetTest calls this on
     * Android M and later.
     */
    public boolean checkPermission() {

        int READ_PHONE_STATE_RESULT = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        return READ_PHONE_STATE_RESULT == PackageManager.PERMISSION_GRANTED;
    }

    /*
   * Getting Wifi name & link speed
   */

    @SuppressLint({"HardwareIds", "SetTextI18n"})
    void showWifiDetails() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        assert wifiManager != null;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null) {

            // getSSID may return the name wrapped in double quotes, and these appear as-is in the
            // label.
            String network_name = wifiInfo.getSSID();

            int speed = wifiInfo.getLinkSpeed();//Megabits per second

            networkNameView.setText("Wifi Name      : " + network_name + "\nLink Speed     : " + speed + " Mbps");

            String ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());

            ipAddressView.setText("IP Address     : " + ipAddress);
        }

    }

    /**
     * Uploads the Base64 icon as a form POST and times it; on success it starts the download test.
     */
    @SuppressLint("StaticFieldLeak")
    private class InternetUpSpeedTest extends AsyncTask<String,Void, String> {

        /**
         * Set on the worker thread in uploadPayload and read on the main thread in
         * showUploadSpeed.
         */
        long startTime, endTime;

        private long takenTime;

        /**
         * Bytes of the form body sent; the encoded query is ASCII, one byte a character.
         */
        private long sentBytes;

        /**
         * startTime is taken before the connection opens and endTime after the whole response is
         * read, so the time covers connection setup, server handling and the reply, not only the
         * upload. Any exception returns null, which onPostExecute turns into the server error
         * dialog.
         */
        protected String uploadPayload(String... aurl) {
            HttpURLConnection conn = null;
            try {
                startTime = System.currentTimeMillis();

                URL url = new URL("http://speedtest.example/testApi.php");
                conn = (HttpURLConnection) url.openConnection();
                // A timeout throws and ends in the null result.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("string", iconBase64);
                // The body is "string=" followed by the percent-encoded Base64 text, so it is
                // longer than the raw Base64.
                String query = builder.build().getEncodedQuery();
                sentBytes = query.length();
                OutputStream os = conn.getOutputStream();
                // Writing and closing the body happens before getInputStream, which then waits for
                // the server's response.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                // Response lines are joined without separators; the content is checked only for
                // null, not parsed.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuilder result = new StringBuilder();

                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }
                rd.close();

                endTime = System.currentTimeMillis();

                return result.toString();

            }catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected String doInBackground(String... uploadPayload) {
            return uploadPayload(uploadPayload);
        }

        @Override
        protected void onPostExecute(String response) {
            showUploadSpeed(response);
        }

        /**
         * Runs on the main thread; any non-null response, even an empty one, counts as success.
         */
        protected void showUploadSpeed(String response) {
            if (response!=null) {
                // Kilobits sent (8 bits a byte, 1000 bits a kilobit) over the seconds taken.
                // Example: 30000 bytes in 2000 ms: 240 / 2.0 = 120 shown.
                double kilobits = sentBytes * 8 / 1000.0;
                takenTime = endTime - startTime;
                // A takenTime of 0 divides by 0.0 and gives Infinity rather than an exception.
                double kilobitsPerSecond = kilobits / (takenTime / 1000.0);

                // The pattern ##.## keeps at most two decimals, e.g. 123.456 becomes 123.46;
                // digits before the point are not limited.
                uploadSpeedView.setText("Upload Speed  : " + new DecimalFormat("##.##").format(kilobitsPerSecond) + " Kbps");

                // Starting the download only here keeps the two measurements from overlapping.
                new InternetSpeedTest().execute();

            } else {
                hideProgress();
                alertDialogServerError();
            }

        }
    }

    /**
     * Fetches the public IP as plain text on a worker thread and shows it on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetIPAddress extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return loadPublicIp(urls);
        }

        @Override
        protected void onPostExecute(String ipInfo) {
            showPublicIp(ipInfo);
        }

        protected String loadPublicIp(String... aurl) {
            return getPublicIP();
        }

        /**
         * An empty string stands for a failed fetch; it closes the progress dialog and shows the
         * server error dialog.
         */
        protected void showPublicIp(String ipInfo) {
            super.onPostExecute(ipInfo);
            if (!ipInfo.equals("")) {
                ipAddressView.setText("IP Address  : " + ipInfo);

            } else {
                hideProgress();
                alertDialogServerError();
            }
        }

        /**
         * Joins the response lines into one string; an IOException is logged and turned into an
         * empty string.
         */
        private String getPublicIP() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL("http://ipinfo.io/ip/");
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();

                return stringBuilder.toString();

            } catch (IOException e) {
                e.printStackTrace();
                hideProgress();
                return "";
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Downloads an image and times the fetch; the length returned is the bytes received. The image
     * is then decoded and re-encoded as JPEG, outside the timing.
     */
    @SuppressLint("StaticFieldLeak")
    private class InternetSpeedTest extends AsyncTask<String,Void, String> {
        /**
         * These timing fields are filled in downloadImage and read in showDownloadSpeed.
         */
        long startTime, endTime;

        private long takenTime;

        /**
         * Reads the whole body into memory in 8 KB chunks before stopping the clock, so the time
         * covers connection, headers and transfer. Returns the byte count as a string, or null
         * when anything fails, including bytes that do not decode as an image.
         */
        protected String downloadImage(String... aurl) {
            HttpURLConnection connection = null;
            try {
                startTime = System.currentTimeMillis();

                URL url = new URL("http://speedtest.example/sample.jpg");

                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);

                InputStream is = connection.getInputStream();

                ByteArrayOutputStream received = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = is.read(buffer)) != -1; ) {
                    received.write(buffer, 0, n);
                }
                is.close();
                endTime = System.currentTimeMillis();

                Bitmap bitmap = BitmapFactory.decodeByteArray(received.toByteArray(), 0, received.size());

                ByteArrayOutputStream outputstream = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 99, outputstream);

                long length = received.size();

                if (bitmap != null) {

                    return ""+length;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected String doInBackground(String... aurl) {
            return downloadImage(aurl);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String receivedLength) {
            showDownloadSpeed(receivedLength);
        }

        /**
         * Runs on the main thread; this is the normal end of a run, so it closes the progress
         * dialog.
         */
        protected void showDownloadSpeed(String receivedLength) {
            if (receivedLength != null) {
                // Kilobits received (8 bits a byte, 1000 bits a kilobit) over the seconds taken.
                // Example: 64000 bytes in 4000 ms: 512 / 4.0 = 128 shown.
                double kilobits = Long.parseLong(receivedLength) * 8 / 1000.0;
                takenTime = endTime - startTime;
                // A takenTime of 0 gives Infinity here as well.
                double kilobitsPerSecond = kilobits / (takenTime / 1000.0);

                downloadSpeedView.setText("Download Speed  : " + new DecimalFormat("##.##").format(kilobitsPerSecond) + " Kbps");

                hideProgress();
            } else {
                hideProgress();
                alertDialogServerError();
            }
        }



    }


    /*
     * Getting NetWork details
     */

    public void getNetWorkDetails() {

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // getNetworkOperator is the MCC (three digits) followed by the MNC (two or three). A
        // result shorter than five characters, or a SIM that is not ready, leaves the name label
        // unchanged.
        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                && telephonyManager.getNetworkOperator() !=null && telephonyManager.getNetworkOperator().length() >=5) {

            try {
                // Example: "40445" splits into mcc "404" and mnc "45", and "404045" gives mnc
                // "045".
                String mcc = telephonyManager.getNetworkOperator().substring(0, 3);
                String mnc = telephonyManager.getNetworkOperator().substring(3);

                // Both codes go into the SQL text as unquoted literals.
                String query = "SELECT NETWORK_NAME, BRAND_NAME FROM CARRIER_INFO WHERE " +
                        "MCC = " + mcc + " AND MNC = " + mnc;

                TYMDBClass tymdbClass = new TYMDBClass(this);

                Cursor cursor = tymdbClass.getNetworkOperators(query);

                 // Only column 0, NETWORK_NAME, of the first row is shown; with no rows the label
                 // keeps its earlier text.
                 if (cursor !=null) {
                     if (cursor.getCount() > 0) {
                         cursor.moveToFirst();
                         networkNameView.setText("Network Name: " + cursor.getString(0));
                     }

                     cursor.close();
                 }

                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Cancels the dialog if one exists; any exception is shown as a short toast instead of being
     * thrown.
     */
    public void hideProgress() {
        try {
            if (progressDialog !=null) {
                progressDialog.cancel();
            }
        }
        catch (Exception e) {
            Toast.makeText(InternetSpeedCheckActivity.this,""+e,Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The views must be found and iconBase64 filled before startInternetTest runs, since the tasks
     * write to those views and upload that string.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_internet_speed_check);


        adView = Utils.initBannerAd(InternetSpeedCheckActivity.this);

        actionBar = getSupportActionBar();

        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.actionbar_layout_back);

        titleView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.mytext);

        titleView.setText("Internet Speed Check");

        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        networkNameView = findViewById(R.id.tv_name);
        ipAddressView = findViewById(R.id.tv_ip);
        downloadSpeedView = findViewById(R.id.tv_d_speed);
        uploadSpeedView = findViewById(R.id.tv_u_speed);
        retryView = findViewById(R.id.tv_retry);
        // Expects app_icon to be a bitmap drawable; the cast fails for any other drawable type.
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.app_icon)).getBitmap();
        iconBase64= encodeTobase64(bmp);

        // Retry clears both speed labels and starts a new run in place, without restarting the
        // activity.
        retryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                downloadSpeedView.setText("Download Speed  : ");
                uploadSpeedView.setText("Upload Speed    : ");
                startInternetTest();
            }
        });

        startInternetTest();
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled. An empty result array, as from a cancelled request,
     * is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:
                try {
                    if (grantResults.length > 0) {

                        boolean PhoneReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                        if (PhoneReadPermission) {
                            getNetWorkDetails();

                        } else {

                            permissionRejectDialog();
                        }
                    } else {

                        permissionRejectDialog();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    }
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    /*
  * Dialog that is shown when user reject all the Permissions
  */

    public void permissionRejectDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(InternetSpeedCheckActivity.this);


        builder.setTitle("Alert");

        builder.setCancelable(true);


        builder.setMessage("READ_PHONE_STATE permission allows us to access Mobile data. Please allow in App Settings.").setCancelable(true)

                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.cancel();
                        Intent intent = new Intent();

                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        // A package URI naming this app selects its own details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);

                        intent.setData(uri);

                        startActivity(intent);

                        finish();
                    }catch (Exception e) {
                        e.printStackTrace();
                        }

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();

                    }
                });

        AlertDialog alert = builder.create();

        alert.show();

    }


    /**
     * Creates a new non-cancelable dialog on each call and replaces the reference, so hideProgress
     * cancels only the latest one.
     */
    public void showProgress() {
        try
        {
            progressDialog = new ProgressDialog(InternetSpeedCheckActivity.this);
            progressDialog.setMessage("Please wait while we test Upload & Download speed...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        catch (Exception e) {
            Toast.makeText(InternetSpeedCheckActivity.this,""+e,Toast.LENGTH_SHORT).show();
        }


    }

}
