package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Executor;

import webstandin.StandInWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icon is compressed as on a device
public class InternetSpeedCheckActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWebServer server;

    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        server = new StandInWebServer(StandInWebServer.RATES);
        server.proxyHttpThroughThis();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void connect(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(mobile
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
    }

    private InternetSpeedCheckActivity open() {
        InternetSpeedCheckActivity activity = Robolectric.buildActivity(InternetSpeedCheckActivity.class,
                new Intent(app, InternetSpeedCheckActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(InternetSpeedCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void mobileDataShowsBothSpeedsPublicIpAndCarrier() {
        connect(false, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperator("310260");

        InternetSpeedCheckActivity activity = open();
        // The posted icon (about 10 kB) over the measured time: more than 0 Kbps.
        String upload = text(activity, R.id.tv_u_speed);
        assertTrue(upload, upload.matches("Upload Speed  : (∞|[\\d.]+) Kbps") && !upload.contains(": 0 "));
        assertTrue(text(activity, R.id.tv_d_speed).matches("Download Speed  : .+ Kbps"));
        assertEquals("IP Address  : 127.0.0.1", text(activity, R.id.tv_ip));
        assertEquals("Network Name: T-Mobile USA", text(activity, R.id.tv_name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Retry runs the whole test again.
        activity.findViewById(R.id.tv_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(activity, R.id.tv_d_speed).matches("Download Speed  : .+ Kbps"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wifiShowsSpeedsAndWifiDetails() {
        connect(true, false);
        InternetSpeedCheckActivity activity = open();
        assertTrue(text(activity, R.id.tv_d_speed).matches("Download Speed  : .+ Kbps"));
        assertTrue(text(activity, R.id.tv_name).startsWith("Wifi Name      : "));
        assertTrue(text(activity, R.id.tv_ip).startsWith("IP Address     : "));
    }

    /** The kilobits over 1 to 4 s: the stand-in's wait of a second plus up to 3 s for the rest. */
    private static void assertKbps(double kilobits, String shown) {
        double kbps = Double.parseDouble(shown.replaceAll(".*: (.+) Kbps", "$1"));
        assertTrue(shown + " for " + kilobits + " kilobits", kbps <= kilobits + 0.005 && kbps >= kilobits / 4);
    }

    /**
     * The stand-in answers each request after a second. Shown: the bytes it received (its reply
     * "received N bytes") and the image bytes it sent, in kilobits a second.
     */
    @Test
    public void speedsAreTheBytesMovedInKilobitsPerSecond() throws IOException {
        final ByteArrayOutputStream uploadReply = new ByteArrayOutputStream();
        final ByteArrayOutputStream image = new ByteArrayOutputStream();
        HttpServer timed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        timed.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                final ByteArrayOutputStream copy = exchange.getRequestURI().getPath().endsWith(".jpg") ? image : uploadReply;
                exchange.setStreams(null, new FilterOutputStream(exchange.getResponseBody()) {
                    @Override
                    public void write(int b) throws IOException {
                        copy.write(b);
                        super.write(b);
                    }
                });
                server.handle(exchange);
            }
        });
        timed.start();
        System.setProperty("http.proxyPort", String.valueOf(timed.getAddress().getPort()));
        try {
            connect(true, false);
            InternetSpeedCheckActivity activity = open();
            long received = Long.parseLong(uploadReply.toString().replaceAll("\\D", ""));
            assertKbps(received * 8 / 1000.0, text(activity, R.id.tv_u_speed));
            assertKbps(image.size() * 8 / 1000.0, text(activity, R.id.tv_d_speed));
        } finally {
            timed.stop(0);
        }
    }

    @Test
    public void noNetworkOrServerDownGiveTheirAlertsAndRetryReopens() throws IOException {
        connect(false, false);
        InternetSpeedCheckActivity offline = open();
        assertEquals(app.getString(R.string.no_internet), alertMessage());

        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        connect(true, false);
        InternetSpeedCheckActivity down = open();
        assertEquals("Server Error Occurred. Please try after some time.", alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InternetSpeedCheckActivity.class.getName(),
                shadowOf(down).getNextStartedActivity().getComponent().getClassName());
        assertTrue(down.isFinishing());
    }
}
