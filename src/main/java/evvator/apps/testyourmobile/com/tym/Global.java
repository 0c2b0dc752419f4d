/*
 * Holds static state and helpers shared across the app: endpoint strings, numeric constants,
 * public mutable int and list fields written by screens such as GPSTestActivity, two
 * SharedPreferences stores, and JobScheduler helpers. String values and the ads timestamp go into
 * the SP_CURRENCY store, written by saveSP and read back by getSP and getLongSP. Call-record flags
 * are stored as booleans in the SP_NAME store. Both stores and the JobScheduler are cached in
 * static fields on first use and reused by later calls whatever Context they pass. Job id 10 ties
 * scheduleJob to cancelJob and keeps it apart from scheduleAppLockJob's id 0.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.config.Common;
import evvator.apps.testyourmobile.com.tym.recorders.CallRecorderJobService;
import evvator.apps.testyourmobile.com.tym.service.LockJobServiceBinder;

public class Global {
    private static final String SP_NAME = "EVVATOR_DATA_TYM";
    private static final String SP_CURRENCY = "EVVATOR_CURRENCY_DATA";
    public static String StageURL = "http://203.0.113.10/blooddonation/Webservices/";
    public static String Images_URL = "http://203.0.113.10/blooddonation/";
    /**
     * Base_URL is copied from StageURL at class initialization, and Banner_Url is concatenated
     * from Base_URL at that moment; reassigning Base_URL later does not change Banner_Url.
     */
    public static String Base_URL = StageURL;
    public static String Banner_Url = Base_URL + "Banners/banners";
    public static final String API_CURRENCY = "http://api.example/currency.php";
    public static final String API_DOWNLOAD_IMAGE = "http://api.example/testurmobile.jpg";
    public static final String API_UPLOAD_IMAGE = "http://api.example/testApi.php";
    public static final String SP_ADS_TIME = "SP_ADS_TIME";
    public static final long ADS_DIFF_TIME = 300000L;
    public static final String CALL_RECORD = "CALL_RECORD";
    public static final double GB1BITS = 8e9;
    public static final double GB1BYTES = 1e9;
    /**
     * Sentinel returned for absent keys; getLongSP and getSP compare against it, so storing this
     * exact string under a key reads back as missing.
     */
    public static final String SP_DEFAULT_VALUE = "NA";
    public static final double PA1B = 1.01325;
    public static final double HOUR1M = 60;
    public static final double HOUR1S = 60 * 60;
    public static final double HOUR1D = 0.041667;
    public static final double HOUR1W = 0.005952;
    public static final double HOUR1Y = 0.000114;
    public static final double HOUR1MIS = 60 * 60 * 1000;
    /**
     * HOUR1S and HOUR1MIS are computed in int and widened, giving 3600.0 and 3,600,000.0. The
     * double literal here makes 60 * 60 * 1000000.0 = 3.6e9 a double product; in int it would
     * exceed Integer.MAX_VALUE (about 2.147e9) and wrap.
     */
    public static final double HOUR1MCS = 60 * 60 * 1000000.0;
    public static final String KD = "KWD";
    public static final String EUR = "EUR";
    public static final String USD = "USD";
    public static final String AUD = "AUD";
    public static final String CAD = "CAD";
    public static final String JPY = "JPY";
    public static final String GBP = "GBP";
    public static final String INR = "INR";
    public static final String CHF = "CHF";
    public static final double GB1KB = 1e6;
    public static final double GB1MB = 1e3;
    public static final double A1SML = 0.003861;
    public static final double A1SMI = 1e10;
    public static final double A1SI = 1.5500031e7;
    public static final double A1SF = 107639.1;
    public static final double A1SY = 11959.9;
    public static final double A1AC = 2.471054;
    public static final double A1SK = 0.01;
    public static final double A1SC = 1e+8;
    public static final double A1SMT = 10000.0;
    public static final double GB1EB = 1e-9;
    public static final double GB1PB = 1e-6;
    public static final double GB1TB = 1.0E-3;
    public static final double GB1YB = 8.271806e-16, GB1ZB = 1.0E-12;
    public static final double J1BTU = 0.000948;
    public static final double J1FC = 0.000239;
    public static final double J1EV = 6.241509e+18;
    public static final double J1FP = 0.737562;
    public static final double J1KJ = 0.001;
    public static final double J1TC = 0.239006;
    public static final double KG1CA = 5000.0;
    public static final double KG1CG = 1e5;
    public static final double KG1DCG = 1e4;
    public static final double PA1KP = 101.325;
    public static final double PA1MM = 760.1275;
    public static final double PA1P = 101325.0;
    public static final double PA1PSI = 14.69595;
    public static final double KG1DKG = 100.0, KG1G = 1000;
    public static final double KG1HG = 10.0;
    public static final double KG1LTUK = 0.000984;
    public static final double KG1MG = 1.0E6;
    public static final double KG1MT = 0.001;
    public static final double KG1OU = 35.27396;
    public static final double KG1PO = 2.204623;
    public static final double KG1ST = 0.157473;
    public static final double KG1STUS = 0.001102;
    public static final float RADIAN1DEGREE = 57.29578F;
    public static final float DEGREE1DEGREE = (float) 1.000000000000000000000000000000;
    public static final float GRADIAN1DEGREE = (float) 0.900000000000000000000000000000;
    public static final float KM1CMS = 27.77778F;
    public static final float KM1FTS = 0.911344F;
    public static final float KM1KNOTS = 0.540003F;
    public static final float KM1MACH = 0.000816F;
    public static final float KM1MS = 0.2777778F;
    public static final float KM1MH = 0.621427F;
    public static final double L1CCM = 1000.0;
    public static final double L1CF = 0.035315;
    public static final double L1CI = 61.02374;
    public static final double L1CM = 0.001;
    public static final double L1CUS = 4.226753;
    public static final double L1CY = 0.001308;
    public static final double L1FOUK = 35.19508;
    public static final double L1FOUS = 33.81402;
    public static final double L1GUK = 0.219969;
    public static final double L1GUS = 0.264172;
    public static final double L1ML = 1000;
    public static final double L1PUK = 1.759754;
    public static final double L1PUS = 2.113376;
    public static final double L1QUK = 0.879877;
    public static final double L1QUS = 1.056688;
    public static final double L1TBSUK = 56.31213;
    public static final double L1TBSUS = 67.62804;
    public static final double L1TSUK = 168.9364;
    public static final double L1TSUS = 202.8841;
    public static final double M1CM = 100;
    public static final double M1FE = 3.28084;
    public static final double M1IN = 39.37008;
    public static final double M1KM = 1e-3;
    public static final double M1MI = 0.000621;
    public static final double M1MIC = 1e6;
    public static final double M1MM = 1000;
    public static final double M1NM = 1e9;
    public static final double M1NMI = 0.00054;
    public static final double M1YA = 1.093613;
    public static final double WATT1BTUM = 0.056869;
    public static final double WATT1FPM = 44.25373;
    public static final double WATT1HP = 0.001341;
    public static final double WATT1KW = 1e-3;
    /**
     * Each of these starts at 0; GPS has no initializer but, as a static int, also starts at 0.
     * GPSTestActivity writes 5 to GPS when a location is found and 0 when GPS is declined or no
     * location comes back.
     */
    public static int BackCamera = 0, FrontCamera = 0, Multi_1 = 0, Multi = 0, Speaker_1 = 0, Spreaker = 0, Flash = 0, Touch = 0, Mic = 0, Mic_1 = 0, Volumeplus = 0, Volumeminus = 0, Volumeup_press = 0, Volume_1 = 0, vibration_1 = 0, Vibrat = 0, Battery = 0, Wifi = 0, color = 0, GPS;
    /**
     * Raw lists that start as null; nothing in this class assigns them.
     */
    public static ArrayList points;
    public static ArrayList strokes;
    public static boolean SHOW_DIALOG;
    public static String BatteryHealth ="";
    public static String Username ="";
    /**
     * Filled by getCurrencySPInstance, getSpNameInstance and getJobScheduler on first call and
     * returned unchanged afterwards.
     */
    private static SharedPreferences sp_currency, sp_name;
    private static JobScheduler jobScheduler;

    /**
     * Display alert box
     *
     * @param context  instance of context
     * @param message  String to be displayed in dislog
     * @param listener when ok is clicked
     */
    public static void alertDialogWithOK(Activity context, String message, final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener receives null instead of a View, so it must not use its argument;
                // the dialog is not cancelable, so Ok is the only way to close it.
                listener.onClick(null);
            }
        });
        builder.create().show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cancelJob(Context context) {
        if (getJobScheduler(context) != null) {
            // Id 10 matches scheduleJob, so only the call-recording job is cancelled; the app-lock
            // job (id 0) is left scheduled.
            getJobScheduler(context).cancel(10);
        }
    }

    /**
     * Clear currency keys in SP
     *
     * @param context instance of context
     */
    public static void clearCurrencySP(Context context) {
        SharedPreferences.Editor editor = getCurrencySPInstance(context).edit();
        // Removes every key in the currency store, including SP_ADS_TIME, so afterwards getLongSP
        // returns 0 and getSP returns 1 for any key.
        editor.clear();
        editor.apply();
    }

    /**
     * Get boolean from SP key
     *
     * @param context       instance of context
     * @param spCallRecords key to be read from SP
     * @return boolean value
     */
    public static boolean getCallRecordSP(Context context, String spCallRecords) {
        // A missing key reads as false.
        return getSpNameInstance(context).getBoolean(spCallRecords, false);

    }

    /**
     * Get SP instance
     *
     * @param context context instance
     * @return SP instance
     */
    private static SharedPreferences getCurrencySPInstance(Context context) {
        if (null == sp_currency) {
            sp_currency = context.getSharedPreferences(SP_CURRENCY, Context.MODE_PRIVATE);
            return sp_currency;
        }
        return sp_currency;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static JobScheduler getJobScheduler(Context context) {
        if (null == jobScheduler) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            return jobScheduler;
        }
        return jobScheduler;
    }

    /**
     * Get long value from SP
     *
     * @param context context instance
     * @return long value
     */
    public static long getLongSP(Context context) {
        // The ads time is stored as a string. An absent key yields 0; otherwise the string is
        // parsed, e.g. a stored "1500" returns 1500L. A non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        if (getCurrencySPInstance(context).getString(SP_ADS_TIME, SP_DEFAULT_VALUE).equals(SP_DEFAULT_VALUE)) {
            return 0;
        }
        return Long.parseLong(getCurrencySPInstance(context).getString(SP_ADS_TIME, SP_DEFAULT_VALUE));
    }

    /**
     * Get inverse of value
     *
     * @param context context instance
     * @param key     key used to fetch from SP
     * @return inverse of value
     */
    public static double getSP(Context context, String key) {
        // Returns the reciprocal of the stored value, or 1 when the key is absent. Example:
        // saveSP(ctx, USD, "4") then getSP(ctx, USD) gives 1 / 4.0 = 0.25. A stored "0" gives
        // Infinity because the division is in double, and a non-numeric string throws
        // NumberFormatException.
        return !getCurrencySPInstance(context).getString(key, SP_DEFAULT_VALUE).equals(SP_DEFAULT_VALUE) ? 1 / Double.parseDouble(getCurrencySPInstance(context).getString(key, SP_DEFAULT_VALUE)) : 1;
    }

    private static SharedPreferences getSpNameInstance(Context context) {
        if (null == sp_name) {
            sp_name = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            return sp_name;
        }
        return sp_name;
    }

    /**
     * Save boolean to SP
     *
     * @param context       instance of context
     * @param keyCallRecord key to be saved in SP
     * @param value         value of boolean
     */
    public static void saveCallRecordSP(Context context, String keyCallRecord, boolean value) {
        SharedPreferences.Editor editor = getSpNameInstance(context).edit();
        // apply() updates the in-memory store at once and writes to disk in the background, so
        // getCallRecordSP sees the value immediately.
        editor.putBoolean(keyCallRecord, value);
        editor.apply();
    }

    /**
     * Save data to SP
     *
     * @param context context instance
     * @param key     key to be saved in SP
     * @param value   value to be saved in SP
     */
    public static void saveSP(Context context, String key, String value) {
        SharedPreferences.Editor editor = getCurrencySPInstance(context).edit();
        // Values are kept as strings; getSP and getLongSP parse them back and treat
        // SP_DEFAULT_VALUE as absent.
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Schedule app lock job
     *
     * @param context context instance
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void scheduleAppLockJob(Context context) {
        try {
            // Nothing is scheduled when Common.isMyServiceRunning reports the lock service
            // running. Id 0 keeps this job apart from the call-recording job (id 10).
            if (!Common.isMyServiceRunning(LockJobServiceBinder.class, context)) {
                ComponentName serviceName = new ComponentName(context, LockJobServiceBinder.class);
                JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                builder.setRequiresCharging(false);
                // Both scheduling helpers ask for any network and no charging; an exception thrown
                // while scheduling is caught and only printed.
                getJobScheduler(context).schedule(builder.build());
                Log.e("TRANS", "Job scheduled");
            } else Log.e("TRANS", "Job not scheduled");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedule Call recording job service
     *
     * @param context context instance
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void scheduleJob(Context context) {
        try {
            if (!Common.isMyServiceRunning(CallRecorderJobService.class, context)) {
                ComponentName serviceName = new ComponentName(context, CallRecorderJobService.class);
                // This id is the one cancelJob cancels, so the two must change together.
                JobInfo.Builder builder = new JobInfo.Builder(10, serviceName);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                builder.setRequiresCharging(false);
                getJobScheduler(context).schedule(builder.build());
                Log.e("TRANS", "Job scheduled");
            } else Log.e("TRANS", "Job not scheduled");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
