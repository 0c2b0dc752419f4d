/*
 * Restarts CallRecorderService whenever this receiver gets a broadcast, but only while the saved
 * CALL_RECORD flag is true, so recording can resume after the service has been stopped. Any
 * exception is caught and printed, so a failed start leaves the service stopped without crashing
 * the receiver.
 */
package evvator.apps.testyourmobile.com.tym.recorders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evvator.apps.testyourmobile.com.tym.Global;

public class CallRecordServiceResatReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Log.e("TRANS","CallRecordServiceResatReceiver onReceive");
            // Reads the flag the activity writes when the switch changes; false means the user
            // turned recording off, and the service is then not restarted.
            boolean saveValue = Global.getCallRecordSP(context,"CALL_RECORD");
            Log.e("TRANS","CallRecordServiceResatReceiver save call : "+saveValue);
            if (Global.getCallRecordSP(context,"CALL_RECORD"))
            {
                Log.e("TRANS","CallRecordServiceResatReceiver startService");
                Intent callRecorderService = new Intent(context, CallRecorderService.class);
                context.startService(callRecorderService);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
