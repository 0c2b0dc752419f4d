/*
 * Screen where the user switches call recording on or off and browses the files in the
 * TYMCallRecorder folder on external storage. The switch goes through PermissionHelper for
 * storage, microphone and phone-state access; on a grant it starts or stops CallRecorderService
 * and saves the choice under CALL_RECORD, the flag that the service receivers and the restart
 * receiver read. GetRecordedFiles scans the folder off the UI thread and fills the RecyclerView
 * when it finishes. A scan runs in onCreate and again on every onResume, and onDestroy stops the
 * service.
 */
package evvator.apps.testyourmobile.com.tym.recorders;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import evvator.apps.testyourmobile.com.tym.Global;
import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.config.Common;
import evvator.apps.testyourmobile.com.tym.models.FilesModel;
import evvator.apps.testyourmobile.com.tym.recorders.adapter.FileViewAdapter;
import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.PermissionHelper;

public class CallRecorderActivity extends AppCompatActivity
{
    Switch recordToggle;
    TextView noRecordsText;
    RecyclerView recordingList;
    FileViewAdapter fileAdapter;
    AdView adView;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate; onRequestPermissionsResult forwards results to it so the callbacks
     * given to request() in the switch listener are run.
     */
    PermissionHelper permissionHelper;

    /**
     * Called before the service is started, so the recorder's output files under this directory
     * have a parent folder to be written into.
     */
    private void createFolder()
    {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/TYMCallRecorder");
        if (!folder.exists())
        {
            folder.mkdir();
            Log.e("TRANS","TYMCallRecorder folder created");
        }
    }

    /**
     * progressDialog stays null until showProgress first runs; later calls cancel the same dialog
     * again.
     */
    private void hideProgress()
    {
        try
        {
            if ( progressDialog != null)
            {
                progressDialog.cancel();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lets startService avoid a second start, since each onStartCommand of the service registers
     * another phone-state receiver.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        return Common.isMyServiceRunning(serviceClass, this);
    }

    @Override
    protected void onDestroy()
    {
        // Leaving this screen for good stops the recording service; the ad is freed before the
        // superclass teardown.
        stopService();
        Log.e("MAINACT", "onDestroy!");
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the helper never learns the user's answer and none of its
        // callbacks fire.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Rescans on each resume so recordings made while the screen was hidden show up. On first
        // launch this follows the scan started in onCreate; AsyncTask runs both one after the
        // other on its serial executor, and the second one's adapter replaces the first.
        new GetRecordedFiles().execute();
        App.getInstance().trackScreenView("Call Recorder Screen");
    }

    /**
     * Non-cancelable dialog shown only for the scan started in onCreate; the first scan whose
     * onPostExecute runs dismisses it through hideProgress.
     */
    private void showProgress()
    {
        try
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder before the service starts, then starts CallRecorderService only when
     * Common reports it is not already running. Exceptions are printed and swallowed, so the
     * switch can stay on even if the start failed.
     */
    private void startService()
    {
        try
        {
            createFolder();
            Intent callRecorderService = new Intent(getApplicationContext(), CallRecorderService.class);
            if (!isMyServiceRunning(CallRecorderService.class))
            {
                startService(callRecorderService);
                Log.e("TRANS","CallRecorderService started");
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Calling stopService on a service that is not running does nothing, so this is used freely
     * from onDestroy and the switch-off paths. Stopping runs the service's onDestroy, which
     * unregisters its receiver and sends the in-package USER_ACTION broadcast.
     */
    private void stopService()
    {
        try
        {
        Intent callRecorderService = new Intent(getApplicationContext(), CallRecorderService.class);
        stopService(callRecorderService);
        Log.e("TRANS","CallRecorderService stop");
        }
        catch(Exception e)
        {
        e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_recorder);

        // Request code 1002 matches results back to this helper; the three permissions cover
        // writing the recordings, capturing audio and reading call state.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE}, 1002);

        recordToggle = (Switch)findViewById(R.id.switch1);
        // The switch is restored from the saved flag before the change listener is attached below,
        // so this setChecked does not start a permission request.
        if (Global.getCallRecordSP(CallRecorderActivity.this, "CALL_RECORD"))
        {
            recordToggle.setChecked(true);
        }

        noRecordsText = (TextView)findViewById(R.id.tv_no_records);
        recordingList = (RecyclerView)findViewById(R.id.recyclerView);
        recordingList.setHasFixedSize(true);
        recordingList.setItemViewCacheSize(20);
        recordingList.setDrawingCacheEnabled(true);
        recordingList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recordingList.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CallRecorderActivity.this);
        recordingList.setLayoutManager(mLayoutManager);
        // The dialog stays up until the first GetRecordedFiles task finishes.
        showProgress();
        new GetRecordedFiles().execute();

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
        // If the banner fails to load it is hidden so it takes no layout space; the other
        // callbacks only call the superclass.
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

        recordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
            {
                // Permissions are checked on every toggle, including switching off. Switching on
                // is saved only after a grant; switching off is saved even when denied.
                permissionHelper.request(new PermissionHelper.PermissionCallback()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        if (isChecked)
                        {
                            startService();
                        }
                        else
                        {
                            stopService();
                        }
                        Global.saveCallRecordSP(getApplicationContext(), "CALL_RECORD", isChecked);
                    }

                    @Override
                    public void onPermissionDenied()
                    {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        if (!isChecked)
                        {
                            stopService();
                            Global.saveCallRecordSP(getApplicationContext(), "CALL_RECORD", false);
                        }
                        // Switching the control back to off fires onCheckedChanged again with
                        // isChecked false, which calls permissionHelper.request once more; on a
                        // second denial the flag is saved as false and setChecked(false) no longer
                        // changes state, so the chain stops.
                        recordToggle.setChecked(false);
                    }

                    @Override
                    public void onPermissionDeniedBySystem()
                    {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        if (!isChecked)
                        {
                            stopService();
                            Global.saveCallRecordSP(getApplicationContext(), "CALL_RECORD", false);
                        }
                        recordToggle.setChecked(false);
                    }

                });

            }
        });
    }

    /**
     * Each instance lists the folder in doInBackground, building one FilesModel per entry with
     * name, duration, modified date and path, then in onPostExecute releases the metadata
     * retriever and shows either the list or the empty text. Because the retriever is released at
     * the end, an instance serves a single execute.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetRecordedFiles extends AsyncTask
    {
        ArrayList<FilesModel> recordedFiles = new ArrayList<>();
        private MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        /**
         * Formats each file's last-modified time with an abbreviated month name and a 12-hour
         * clock with AM/PM marker, in the default locale.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());


        /**
         * Takes milliseconds. Example: 125000 ms gives toMinutes 2 and toSeconds 125 % 60 = 5, so
         * the result is "2:5"; seconds are not zero-padded.
         */
        private String convertSecondsToMmSs(long milliseconds)
        {
            try
            {
                return TimeUnit.MILLISECONDS.toMinutes(milliseconds) + ":" + (TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "0:0";
        }

        /**
         * The duration metadata is a millisecond count as a string. A file the retriever cannot
         * open, or one with no duration key (parseLong on null throws), falls back to "0:0".
         */
        private String getDuration(String path)
        {
            try
            {
                if (mmr != null)
                {
                    mmr.setDataSource(CallRecorderActivity.this, Uri.parse(path));
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    return convertSecondsToMmSs(Long.parseLong(duration));
                }
                else
                {
                    return "0:0";
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return "0:0";
        }

        @Override
        protected String doInBackground(Object[] params)
        {
            // Every entry in the folder gets a model, including subdirectories, and each one is
            // read through the shared retriever.
            recordedFiles.clear();
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TYMCallRecorder";
            Log.e("Files", "Path: " + mPath);
            File f = new File(mPath);
            File[] files = f.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    FilesModel fModel = new FilesModel();
                    fModel.setFileName(file.getName());
                    fModel.setFileDuration(getDuration(file.getAbsolutePath())+" min");
                    fModel.setFileDate(sdf.format(file.lastModified()));
                    fModel.setFilePath(file.getAbsolutePath());
                    recordedFiles.add(fModel);
                }
                // Returned even when the folder is empty; onPostExecute then sees an empty list
                // and shows the no-records text.
                return "contains files";
            }
            else
            {
                // listFiles returns null when the folder does not exist or cannot be read.
                return "";
            }
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            try
            {
                // Released once, after every file has been read; the retriever cannot be used
                // after release.
                mmr.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String result = (String)o;
            // An empty result string and an empty list both mean nothing to show.
            if (result.equals("") || recordedFiles.size() == 0)
            {
                recordingList.setVisibility(View.GONE);
                noRecordsText.setVisibility(View.VISIBLE);
            }
            else
            {
                recordingList.setVisibility(View.VISIBLE);
                noRecordsText.setVisibility(View.GONE);
            }
            // Reverses the order listFiles returned; listFiles gives no guaranteed order, so this
            // is not a sort by date.
            Collections.reverse(recordedFiles);
            fileAdapter = new FileViewAdapter(getApplicationContext(),recordedFiles,1);
            recordingList.setAdapter(fileAdapter);
            hideProgress();
        }
    }

}
