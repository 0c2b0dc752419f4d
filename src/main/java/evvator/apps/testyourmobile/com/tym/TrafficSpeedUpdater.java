package evvator.apps.testyourmobile.com.tym;

import android.annotation.SuppressLint;
import android.net.TrafficStats;
import android.os.Handler;

 /**
  * Reposts itself every second on handler. handler and activity must be set before the first post.
  */
 class TrafficSpeedUpdater implements Runnable {

    Handler handler;

    InternetSpeedCheckActivity activity;

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        double rxBytes = TrafficStats.getMobileRxBytes();
        double txBytes = TrafficStats.getMobileTxBytes();

        // The difference since the previous run, in bytes over one second. The first run, with the
        // stored value 0, shows the total count.
        double rxDelta = rxBytes - this.activity.lastRxBytes[0];

        double txDelta = txBytes - this.activity.lastTxBytes[0];

        // Bytes per second times 8 / 1000 gives kilobits per second; no traffic shows 0.
        if (txDelta >=0) {

            this.activity.uploadSpeedView.setText("Upload Speed    : "+txDelta * 8 / 1000 + " Kbps");
        }

        if (rxDelta >= 0) {

            this.activity.downloadSpeedView.setText("Download Speed  : "+rxDelta * 8 / 1000+" Kbps");
        }



        this.activity.lastRxBytes[0] = rxBytes;
        this.activity.lastTxBytes[0] = txBytes;
        this.handler.postDelayed(this, 1000);
    }
}
