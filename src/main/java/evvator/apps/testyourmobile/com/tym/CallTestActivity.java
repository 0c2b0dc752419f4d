/*
 * Reports the device's SIM and mobile network details and returns a pass flag to the screen that
 * started it. On Android M and above it first needs READ_PHONE_STATE; if that isn't granted yet,
 * onCreate requests it and stops, and getNetWorkDetails runs from the permission callback instead.
 * getNetWorkDetails reads SIM state, network type, phone type and operator codes from
 * TelephonyManager, shows the access technology and VoIP support, and looks up the carrier's
 * network and brand names in a local database by country and network code. It then sets
 * resultStatus to 1, which the back handler sends back along with the caller's list position.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.sip.SipManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.TYMDBClass;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

public class CallTestActivity extends AppCompatActivity {

    TextView operatorView, networkNameView, accessView, voipView;
    ImageView resultIcon;
    ActionBar actionBar;
    TextView titleView;
    RelativeLayout backLayout;
    TelephonyManager telephonyManager;
    /**
     * Set only by the SIM state switch. States not listed there keep its previous value, which is
     * false on the first run, so the network details are then skipped.
     */
    boolean simReady;
    /**
     * These start empty, so any value the switches don't match shows as blank text.
     * mobileCountryCode and mobileNetworkCode stay empty unless the operator code has at least
     * five characters.
     */
    String simState = "", networkType = "", phoneType = "", voipSupport = "",
            mobileCountryCode = "", mobileNetworkCode = "", operatorName = "";
    AdView adView;
    /**
     * 0 until getNetWorkDetails finishes, then 1; it is sent back as the status extra.
     */
    int resultStatus=0;

    /**
     * Returns the caller's pos extra with resultStatus under RESULT_OK, whether or not the test
     * ran. The launching intent must carry extras, or getExtras() returns null and reading pos
     * throws.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("pos", getIntent().getExtras().getInt("pos"));
        resultIntent.putExtra("status", resultStatus);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_test);
        resultIcon=(ImageView)findViewById(R.id.imageView18);
        //ads init
        adView = Utils.initBannerAd(this);
        //action bar
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        titleView = (TextView) actionBar.getCustomView().findViewById(R.id.mytext);
        titleView.setText("Call Test");
        backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the action bar back button returns the same
                // result as the system back key.
                onBackPressed();
            }
        });
        operatorView = (TextView) findViewById(R.id.tv_network_operator);
        networkNameView = (TextView) findViewById(R.id.tv_network_name);
        accessView = (TextView) findViewById(R.id.tv_access);
        voipView = (TextView) findViewById(R.id.tv_support);
        // Before M the permission is granted at install time, so the details load directly. On M
        // and above without it, loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
                return;
            }
        }
        getNetWorkDetails();
    }

    private void requestPermission() {

        // The request code must match the one checked in onRequestPermissionsResult, so that the
        // answer is routed to getNetWorkDetails.
        ActivityCompat.requestPermissions(CallTestActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);

    }

    public boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial asks again right away, unless the user chose not to be asked again.
        // resultStatus stays 0 until granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Checking whether user granted the permission or not.
                getNetWorkDetails();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

                //code for deny
                requestPermission();

            }
        }
    }

    @Override
    protected void onDestroy() {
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
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("Call Test Activity");
    }

    public void getNetWorkDetails() {

        telephonyManager =
                (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            // Only the listed SIM states are mapped. Network type, phone type, operator codes and
            // VoIP support are read only when the SIM is ready.
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simState = "UNKNOWN";
                    simReady = false;
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    simState = "Absent";
                    simReady = false;
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    simState = "Locked";
                    simReady = false;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simState = "Ready";
                    simReady = true;
                    break;
            }
            if (simReady) {
                // Network types not listed here leave networkType empty, so the access text shows
                // nothing after its label.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        networkType = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        networkType = "UNKNOWN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkType = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = "EHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        networkType = "EVDO 0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        networkType = "EVDO A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = "UMTS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        networkType = "EVDO B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        networkType = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "HSPAP";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "IDEN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "LTE";
                        break;
                }
                switch (telephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        phoneType = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        phoneType = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_NONE:
                        phoneType = "NONE";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        phoneType = "SIP";
                        break;
                }
                // The operator code is the country code followed by the network code. The first
                // three characters are the MCC and the rest the MNC, which has two or three
                // digits, hence the five-character minimum. For example, 310260 gives MCC 310 and
                // MNC 260.
                if (telephonyManager.getNetworkOperator() != null
                        && telephonyManager.getNetworkOperator().length() >= 5) {
                    mobileCountryCode = telephonyManager.getNetworkOperator()
                            .substring(0, 3);
                    mobileNetworkCode = telephonyManager.getNetworkOperator()
                            .substring(3);
                }
                // Keeps the previous operatorName when the reported one is empty, and falls back
                // to a dash if none was ever set.
                if (telephonyManager.getNetworkOperatorName() != null
                        && telephonyManager.getNetworkOperatorName().length() > 0)
                    operatorName = telephonyManager.getNetworkOperatorName();
                if (operatorName == null || operatorName.length() == 0)
                    operatorName = "-";
                // VoIP support comes from the platform's SIP stack check, not from the carrier.
                voipSupport = SipManager.isVoipSupported(this) ? "YES" : "NO";

            }
        }
        accessView.setText("Access Technology: " + networkType);
        voipView.setText("Support VoIP: " + voipSupport);
        try {
            TYMDBClass db = new TYMDBClass(this);
            // The query picks the carrier row whose MCC and MNC match the codes read above. Only
            // the first matching row is used: column 0 fills Network Name and column 1 fills
            // Network Operator.
            Cursor cursor = db.getNetworkOperators("SELECT NETWORK_NAME, BRAND_NAME FROM CARRIER_INFO WHERE MCC = " + mobileCountryCode + " AND MNC = " + mobileNetworkCode);
            if (cursor != null) {
                // With no matching row, both views keep whatever text they had; only a null cursor
                // sets them to dashes.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    networkNameView.setText("Network Name: " + cursor.getString(0));
                    operatorView.setText("Network Operator: " + cursor.getString(1));
                }
                cursor.close();
            } else {
                networkNameView.setText("Network Name:-");
                operatorView.setText("Network Operator:-");
            }
            // The result icon is shown only when opening and querying the database raised no
            // IOException.
            resultIcon.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set even when the database step failed, so the caller sees the test as run once the
        // network details have been read.
        resultStatus=1;
    }

    /**
     * Any int works, as long as requestPermission and onRequestPermissionsResult use the same
     * value.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
}
