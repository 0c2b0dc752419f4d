/*
 * One button toggles a MediaRecorder: the first press asks for the microphone and storage
 * permissions and starts an .m4a file in the recorder folder, and the next press stops it. A
 * non-null mRecorder is the only sign that a recording is running, so every start sets it and
 * every stop or failed start releases and clears it. showRecordings reads the folder afresh each
 * time, builds a FilesModel row per file with name, duration, date and path, and swaps the
 * no-records text with the list. onDestroy stops a running recording; the banner ad follows the
 * activity's resume, pause and destroy.
 */
package evvator.apps.testyourmobile.com.tym.recorders;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import evvator.apps.testyourmobile.com.tym.R;
import evvator.apps.testyourmobile.com.tym.models.FilesModel;
import evvator.apps.testyourmobile.com.tym.recorders.adapter.FileViewAdapter;
import evvator.apps.testyourmobile.com.tym.utilities.App;
import evvator.apps.testyourmobile.com.tym.utilities.PermissionHelper;
import evvator.apps.testyourmobile.com.tym.utilities.Utils;

/**
 * Records from the microphone into TYMSoundRecorder under external storage and lists the saved
 * recordings, newest first; a row plays in an external player.
 */
public class SoundRecorder extends AppCompatActivity
{
    Button recordButton;
    TextView noRecordsText;
    RecyclerView recordingList;
    AdView adView;
    PermissionHelper permissionHelper;
    /**
     * Non-null only between a successful start and the next stop; the button handler checks it to
     * choose between stopping and starting.
     */
    MediaRecorder mRecorder;

    /**
     * A new File is built on each call and not created here, so listFiles on it gives null until
     * startRecording's mkdirs has run.
     */
    private File getFolder()
    {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TYMSoundRecorder");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorders_activity_sound_recorder);
        adView = Utils.initBannerAd(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout_back);
        ((TextView) actionBar.getCustomView().findViewById(R.id.mytext)).setText("Sound Recorder");
        RelativeLayout backLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both permissions are asked for together; request code 1001 lets the helper match the
        // system's answer that onRequestPermissionsResult forwards.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        noRecordsText = (TextView) findViewById(R.id.tv_no_records);
        recordingList = (RecyclerView) findViewById(R.id.recyclerView);
        recordingList.setLayoutManager(new LinearLayoutManager(this));
        recordButton = (Button) findViewById(R.id.recorders_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder != null)
                {
                    stopRecording();
                    return;
                }
                // If both permissions are already held the callback fires at once; otherwise it
                // fires later, from the forwarded permission result.
                permissionHelper.request(new PermissionHelper.PermissionCallback()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        startRecording();
                    }

                    @Override
                    public void onPermissionDenied()
                    {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionDeniedBySystem()
                    {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Runs at start, so the no-records text shows when the folder is missing or empty.
        showRecordings();
    }

    private void startRecording()
    {
        File folder = getFolder();
        // The result of mkdirs is ignored; if the folder cannot be made, prepare fails and the
        // catch below reports it.
        folder.mkdirs();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source first, then the output format, then the output file and
        // encoder, all before prepare.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The name ends in epoch milliseconds, so names of equal length sort in start order, which
        // showRecordings relies on.
        mRecorder.setOutputFile(folder.getAbsolutePath() + "/My_Recordings_" + Calendar.getInstance().getTimeInMillis() + ".m4a");
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try
        {
            mRecorder.prepare();
            mRecorder.start();
            recordButton.setText("Stop");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Releasing and clearing on failure leaves the button on "Record", so the next press
            // tries again.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getApplicationContext(), "Can't record", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording()
    {
        try
        {
            // stop() throws when nothing valid was recorded.
            mRecorder.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Release runs even when stop threw, which frees the microphone; clearing mRecorder turns
        // the button back into a start button.
        mRecorder.release();
        mRecorder = null;
        recordButton.setText("Record");
        // Re-reads the folder so the new file appears at the top.
        showRecordings();
    }

    /**
     * Returns minutes and seconds without zero padding: 125000 ms gives toMinutes 2 and 125 % 60 =
     * 5, so "2:5". An unreadable file or a missing duration makes parseLong or setDataSource
     * throw, and the result is "0:0".
     */
    private String getDuration(MediaMetadataRetriever mmr, File file)
    {
        try
        {
            mmr.setDataSource(file.getAbsolutePath());
            long ms = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return TimeUnit.MILLISECONDS.toMinutes(ms) + ":" + (TimeUnit.MILLISECONDS.toSeconds(ms) % 60);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "0:0";
    }

    private void showRecordings()
    {
        ArrayList<FilesModel> recordedFiles = new ArrayList<>();
        File[] files = getFolder().listFiles();
        if (files != null)
        {
            // Names carry the start time, so reverse name order puts the newest first.
            Arrays.sort(files, Collections.<File>reverseOrder());
            // One retriever serves every file in the loop and is released once afterwards.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // "hh" with "a" gives 12-hour time with an AM/PM marker in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
            for (File file : files)
            {
                FilesModel fModel = new FilesModel();
                fModel.setFileName(file.getName());
                // The caller adds the unit, so a 125-second file shows as "2:5 min".
                fModel.setFileDuration(getDuration(mmr, file) + " min");
                fModel.setFileDate(sdf.format(file.lastModified()));
                fModel.setFilePath(file.getAbsolutePath());
                recordedFiles.add(fModel);
            }
            try
            {
                // Only logged if it fails, so a release error does not stop the list from being
                // shown.
                mmr.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // An empty list, from a missing folder or no files, hides the list and shows the
        // no-records text.
        recordingList.setVisibility(recordedFiles.isEmpty() ? View.GONE : View.VISIBLE);
        noRecordsText.setVisibility(recordedFiles.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter replaces the old one on every refresh.
        recordingList.setAdapter(new FileViewAdapter(SoundRecorder.this, recordedFiles, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the helper never learns the answer, and recording never starts
        // after the first request.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        App.getInstance().trackScreenView("Sound Recorder Screen");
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
    protected void onDestroy()
    {
        // Stopping here releases the microphone and finishes the file if the screen closes while
        // recording.
        if (mRecorder != null)
        {
            stopRecording();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
