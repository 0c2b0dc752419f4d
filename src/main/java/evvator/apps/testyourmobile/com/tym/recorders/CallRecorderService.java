/*
 * Started service that records each phone call to TYMCallRecorder while the CALL_RECORD flag is
 * true. onStartCommand registers a new PhonecallReceiver for outgoing-call and phone-state
 * broadcasts, and returns START_STICKY so the system recreates the service after killing it.
 * onDestroy unregisters the receiver held in the static field and sends the in-package USER_ACTION
 * broadcast. The receiver maps each broadcast to a call state, starts a MediaRecorder when a call
 * begins and stops it on the return to idle.
 */
package evvator.apps.testyourmobile.com.tym.recorders;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

import evvator.apps.testyourmobile.com.tym.Global;

public class CallRecorderService extends Service
{

    public static final String LOG_TAG = "TRANS";
    private static final String ACTION_IN = "android.intent.action.PHONE_STATE";
    private static final String ACTION_OUT = "android.intent.action.NEW_OUTGOING_CALL";
    /**
     * Static, so every onStartCommand replaces the stored receiver; onDestroy unregisters only the
     * most recent one, which is why the activity avoids starting a running service.
     */
    public static PhonecallReceiver phonecallReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // If no receiver was registered this throws and the catch skips the broadcast below,
            // so the restart receiver is not notified.
            unregisterReceiver(phonecallReceiver);
            Log.e(LOG_TAG, "phonecallReceiver unregisterReceiver");

            Intent broadcastIntent = new Intent("com.evvator.tym.USER_ACTION").setPackage(getPackageName());
            sendBroadcast(broadcastIntent);
            Log.e(LOG_TAG, "CallRecordServiceResatReceiver called");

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
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OUT);
        filter.addAction(ACTION_IN);
        phonecallReceiver = new PhonecallReceiver();
        registerReceiver(phonecallReceiver, filter);
        Log.e(LOG_TAG, "PhonecallReceiver registered");
        // After a restart the system may pass a null intent; this method never reads the intent,
        // so that case registers the receiver as usual.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Keeps the call state across broadcasts: lastState starts at IDLE, isIncoming is set when a
     * call starts by ringing, and mRecorder is non-null only during a recording.
     */
    public class PhonecallReceiver extends BroadcastReceiver
    {
        private MediaRecorder mRecorder;

        private int lastState = TelephonyManager.CALL_STATE_IDLE;
        private boolean isIncoming;
        private String mFilePath = null;

        /**
         * Picks VOICE_CALL on API 23 and below and VOICE_COMMUNICATION above. A failure in prepare
         * or start releases and nulls the recorder, so nothing is recorded for that call and
         * stopRecording later skips it.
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
         * Null-checked so the idle transition after an unrecorded call is a no-op.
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
         * Example, missed call: IDLE to RINGING starts recording and sets isIncoming, then RINGING
         * to IDLE stops it. The flag is read only when a call starts, so switching it off mid-call
         * does not end the running recording; stopping on idle is not gated by the flag.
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
                    }
                    // Logged whether or not recording began, unlike the job service where this log
                    // sits inside the flag check.
                    Log.e(LOG_TAG, "PhonecallReceiver onIncomingCallStarted");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                    if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    isIncoming = false;
                    if (Global.getCallRecordSP(context, "CALL_RECORD"))
                    {
                        startRecording();
                    }
                    Log.e(LOG_TAG, "PhonecallReceiver onOutgoingCallStarted");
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
            // The outgoing-call action carries only the dialled number, which is logged; the
            // recording for that call starts from the later OFFHOOK phone-state broadcast.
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
                // Stays 0, the value of CALL_STATE_IDLE, when the state string matches none of the
                // three, so such a broadcast is treated as a return to idle.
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
         * Names the file after the current epoch milliseconds and retries while a regular file
         * with that name already exists, so a new recording does not overwrite an existing one.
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
