/*
 * Listens for call broadcasts and records calls to TYMCallRecorder while CALL_RECORD is true,
 * running as a scheduled job rather than a started service. onStartJob registers a
 * PhonecallReceiver for outgoing-call and phone-state actions; the receiver turns each state
 * change into a start or stop of a MediaRecorder. onDestroy unregisters the receiver held in the
 * static field and sends the in-package USER_ACTION broadcast. The receiver logic matches
 * CallRecorderService's, except that here the call-started log lines are inside the flag check.
 */
package evvator.apps.testyourmobile.com.tym.recorders;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

import evvator.apps.testyourmobile.com.tym.Global;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CallRecorderJobService extends JobService
{

    public static final String LOG_TAG = "TRANS";
    private static final String ACTION_IN = "android.intent.action.PHONE_STATE";
    private static final String ACTION_OUT = "android.intent.action.NEW_OUTGOING_CALL";
    /**
     * Static, so each onStartJob overwrites the previous instance; onDestroy unregisters only the
     * one stored last.
     */
    public static PhonecallReceiver phonecallReceiver;

    @Override
    public void onDestroy()
    {
        try
        {
            // Unregistering first keeps call events from reaching a receiver of a destroyed
            // service; if it was never registered this throws, and the catch then skips the
            // broadcast too.
            unregisterReceiver(phonecallReceiver);
            Intent broadcastIntent = new Intent("com.evvator.tym.USER_ACTION").setPackage(getPackageName());
            sendBroadcast(broadcastIntent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Returns the superclass result unchanged; the receiver is registered only from
        // onStartJob.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OUT);
        filter.addAction(ACTION_IN);
        phonecallReceiver = new PhonecallReceiver();
        registerReceiver(phonecallReceiver, filter);
        Log.e(LOG_TAG, "PhonecallReceiver registered");
        // Returning true tells JobScheduler the work continues after this method, so the job stays
        // active while the receiver listens.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // Returning true asks JobScheduler to reschedule the job when the system stops it.
        return true;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Per-instance call tracking: lastState starts at IDLE and is updated after each handled
     * change, isIncoming records whether the current call began by ringing, and mRecorder is
     * non-null only while a recording is running.
     */
    public class PhonecallReceiver extends BroadcastReceiver
    {
        private MediaRecorder mRecorder;

        private int lastState = TelephonyManager.CALL_STATE_IDLE;
        private boolean isIncoming;
        private String mFilePath = null;

        /**
         * Uses VOICE_CALL up to API 23 and VOICE_COMMUNICATION above it, the default container and
         * AMR-NB audio, whatever the file extension. If prepare or start throws, the recorder is
         * released and nulled so a later stopRecording skips it.
         */
        private void startRecording()
        {
            setFileNameAndPath();
            mRecorder = new MediaRecorder();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            else
                mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                mRecorder.prepare();
                mRecorder.start();
                Log.e(LOG_TAG,"CallRecording started");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "startRecording Exception"+e);
                mRecorder.release();
                mRecorder = null;
            }
        }

        /**
         * With mRecorder null this does nothing, so the idle transition after a call that was not
         * recorded is harmless.
         */
        private void stopRecording()
        {
            try
            {
                if (mRecorder != null)
                {
                    // stop() throws a RuntimeException when nothing valid was recorded. The catch
                    // logs it and releases the recorder.
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                    Log.e(LOG_TAG, "CallRecording stop");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e(LOG_TAG, "stopRecording Exception"+e);
                mRecorder.release();
                mRecorder = null;
            }
        }

        /**
         * Example, answered incoming call: IDLE to RINGING sets isIncoming and starts recording,
         * RINGING to OFFHOOK does nothing so the recording continues, OFFHOOK to IDLE stops it.
         * Outgoing call: IDLE to OFFHOOK starts recording with isIncoming false, and the return to
         * IDLE stops it. Repeated broadcasts with an unchanged state are dropped.
         */
        public void onCallStateChanged(Context context, int state, String number)
        {
            Log.e(LOG_TAG, "PhonecallReceiver onReceive");
            if (lastState == state)
            {
                //No change, debounce extras
                return;
            }
            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:
                    isIncoming = true;
                    Log.e(LOG_TAG, "PHONE_NUMBER" + number);
                    if (Global.getCallRecordSP(context, "CALL_RECORD"))
                    {
                        startRecording();
                        Log.e(LOG_TAG, "PhonecallReceiver onIncomingCallStarted");
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                    if(lastState != TelephonyManager.CALL_STATE_RINGING){
                        isIncoming = false;
                        if (Global.getCallRecordSP(context, "CALL_RECORD"))
                        {
                            startRecording();
                            Log.e(LOG_TAG, "PhonecallReceiver onOutgoingCallStarted");
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                    if(lastState == TelephonyManager.CALL_STATE_RINGING){
                        //Ring but no pickup-  a miss
                        stopRecording();
                        Log.e(LOG_TAG, "PhonecallReceiver onMissedCall");
                    }
                    else if(isIncoming){
                        stopRecording();
                        Log.e(LOG_TAG, "PhonecallReceiver onIncomingCallEnded");
                    }
                    else{
                        stopRecording();
                        Log.e(LOG_TAG, "PhonecallReceiver onOutgoingCallEnded");
                    }
                    break;
            }
            lastState = state;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e(LOG_TAG, "PhonecallReceiver onReceive");
            // The outgoing-call action only logs the dialled number; recording for that call
            // starts from the OFFHOOK phone-state broadcast instead.
            if (intent.getAction().equals(ACTION_OUT))
            {
                String outgoingNumber = intent.getExtras().getString(
                        android.content.Intent.EXTRA_PHONE_NUMBER);
                Log.e(LOG_TAG, "PHONE_NUMBER" + outgoingNumber);
            }
            else
            {
                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                assert stateStr != null;
                // An unrecognised state string leaves 0, the value of CALL_STATE_IDLE, so it is
                // handled as a return to idle.
                int state = 0;
                if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE))
                {
                    state = TelephonyManager.CALL_STATE_IDLE;
                }
                else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
                    {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                }
                else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING))
                    {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }
                onCallStateChanged(context, state, number);
            }
        }

        /**
         * Builds the name from the current epoch milliseconds and repeats while a regular file of
         * that name exists; a retry only gets a new name once the clock has moved on.
         */
        public void setFileNameAndPath()
        {
            File f;
            do
            {
                String mFileName = "My_Call_Recordings_";
                mFileName += Calendar.getInstance().getTimeInMillis() + ".mp3";
                mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                mFilePath += "/TYMCallRecorder/" + mFileName;
                f = new File(mFilePath);
                Log.e(LOG_TAG,"mFilePath :"+mFilePath);
            }
            while (f.exists() && !f.isDirectory());
        }

    }
}
