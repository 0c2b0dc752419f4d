/*
 * Robolectric tests for the unit converter screen, whose currency rates are downloaded over HTTP
 * from a local server that serves a small rates CSV. setUp makes AsyncTasks run inline, writes the
 * CSV and starts that server as the HTTP proxy. tearDown stops it and clears the proxy properties
 * so no later test routes HTTP to a dead port. The helpers open the screen and drain the main
 * looper, type an amount, read the value shown beside a unit name, open the converter-picker
 * dialog from the action bar and pick one of its rows.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executor;

import webstandin.StandInWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitConvertionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInWebServer server;

    @Before
    public void setUp() throws IOException {
        // AsyncTasks run in place, so the rates are stored before the screen is handed over.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Each row is a currency code and a rate. With USD selected, an amount converts as amount
        // × USD rate / target rate.
        File rates = folder.newFile("rates.csv");
        Files.write(rates.toPath(), Arrays.asList("USD,80", "INR,1", "EUR,100", "JPY,0.5", "GBP,110",
                "CHF,90", "AUD,50", "CAD,60", "KWD,250"));
        // The server keeps serving this file until tearDown stops it.
        server = new StandInWebServer(rates);
        server.proxyHttpThroughThis();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private UnitConvertionActivity open() {
        UnitConvertionActivity activity = Robolectric.buildActivity(UnitConvertionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnitConvertionActivity.class)).setup().get();
        // The main looper is drained so any work the download or layout posted has run before a
        // test reads the screen.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownValue(UnitConvertionActivity activity, String unit) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only rows currently laid out as RecyclerView children are searched, so a unit scrolled
        // out of view yields null just like an unknown one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tools_tv_unit_name)).getText().toString().equals(unit)) {
                return ((TextView) row.findViewById(R.id.tools_tv_unit_value)).getText().toString();
            }
        }
        return null;
    }

    private static void type(UnitConvertionActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.editText)).setText(text);
        // Typing is followed by an idle so that work posted by the text change updates the rows
        // before they are read.
        idle();
    }

    private static ListView openConverterList(UnitConvertionActivity activity) {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.iv_menu).performClick();
        // The list is taken from the most recently shown dialog, which is the one the menu icon
        // just opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
    }

    private static void pick(ListView list, int position) {
        // The row passed is freshly inflated and not in the list; the id passed is simply the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void convertsCurrencyWithDownloadedRatesAndSearchesConverters() {
        UnitConvertionActivity activity = open();
        // The wait dialog must already be closed, since the rates download finished inline during
        // open().
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_title);
        assertEquals("Currency", title.getText().toString());

        type(activity, "10");
        // Worked values for 10 USD: INR is 10 × 80 / 1 = 800, EUR is 10 × 80 / 100 = 8, and USD
        // stays 10.
        assertEquals("800.00", shownValue(activity, "INR"));
        assertEquals("8.00", shownValue(activity, "EUR"));
        assertEquals("10.00", shownValue(activity, "USD"));

        ListView list = openConverterList(activity);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText2)).setText("temp");
        // The filtered result arrives asynchronously, so the loop drains the looper and yields up
        // to 200 times until only one converter remains.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
            idle();
            Thread.yield();
        }
        assertEquals("Temperature", list.getAdapter().getItem(0));
        pick(list, 0);
        assertEquals("Temperature", title.getText().toString());
        // Choosing Temperature resets the source unit, which is expected to be Celsius.
        assertEquals("Celsius", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());

        type(activity, "100");
        // 100 °C is 212 °F and 373.15 K.
        assertEquals("212.0", shownValue(activity, "Fahrenheit"));
        assertEquals("373.15", shownValue(activity, "Kelvin"));
    }

    /**
     * Every converter's unit list must be in the order of its model's rows: unit i names row i,
     * and one of unit i, converted, shows 1 in row i.
     */
    @Test
    public void eachUnitListMatchesItsConverterRows() {
        UnitConvertionActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.spinner);
        String[] converters = activity.getResources().getStringArray(R.array.converter_array);
        // The loop below walks all 13 converters in the order of R.array.converter_array, one
        // picker selection each.
        assertEquals(13, converters.length);
        for (int type = 0; type < converters.length; type++) {
            pick(openConverterList(activity), type);
            for (int unit = 0; unit < spinner.getCount(); unit++) {
                spinner.setSelection(unit);
                // Typing 1 after selecting unit i means row i must show exactly one of itself.
                type(activity, "1");
                String where = converters[type] + " / " + spinner.getItemAtPosition(unit);
                assertEquals(where, spinner.getCount(), activity.results.size());
                // The rows spell two units their own way.
                String row = activity.results.get(unit).getName().replace("Carts", "Carats").replace("Zetabytes", "Zettabytes");
                assertTrue(where, row.equalsIgnoreCase((String) spinner.getItemAtPosition(unit)));
                // The 1e-4 tolerance absorbs rounding when a unit is converted to the base and
                // back.
                assertEquals(where, 1.0, Double.parseDouble(activity.results.get(unit).getValue()), 1e-4);
            }
        }
    }

    @Test
    public void badRatesReplyStillEndsTheWaitAndConverts() throws IOException {
        // Port 0 lets the OS pick a free port. Every request gets a 200 reply whose body is HTML,
        // not rate rows.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<html>oops</html>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        garbage.start();
        // Pointing http.proxyPort at this server sends the rate request here instead of to the CSV
        // server.
        System.setProperty("http.proxyPort", String.valueOf(garbage.getAddress().getPort()));
        try {
            UnitConvertionActivity activity = open();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            type(activity, "10");
            // Even with an unreadable reply, the wait dialog must close and the screen must still
            // list nine currencies with an INR value shown.
            assertEquals(9, activity.results.size());
            assertTrue(shownValue(activity, "INR") != null);
        } finally {
            // The server is stopped in finally so a failed assertion does not leave its port
            // bound.
            garbage.stop(0);
        }
    }
}
