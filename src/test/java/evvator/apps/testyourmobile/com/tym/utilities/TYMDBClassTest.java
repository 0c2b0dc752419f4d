/*
 * Robolectric test of TYMDBClass.getNetworkOperators, which runs raw SQL against the bundled
 * CARRIER_INFO table. The helper splices MCC and MNC into the query unquoted, so a known pair
 * returns one row of network and brand names, an unknown pair returns an empty cursor, and empty
 * values make invalid SQL.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TYMDBClassTest {

    private Cursor query(String mcc, String mnc) throws Exception {
        return new TYMDBClass(RuntimeEnvironment.getApplication()).getNetworkOperators(
                "SELECT NETWORK_NAME, BRAND_NAME FROM CARRIER_INFO WHERE MCC = " + mcc + " AND MNC = " + mnc);
    }

    @Test
    public void knownOperatorIsFoundAndUnknownGivesNoRows() throws Exception {
        // The values go into the SQL unquoted, so "015" is matched as written in the query text.
        Cursor known = query("234", "015");
        assertEquals(1, known.getCount());
        known.moveToFirst();
        assertEquals("Vodafone UK", known.getString(0));
        assertEquals("Vodafone", known.getString(1));
        known.close();

        Cursor unknown = query("999", "99");
        assertEquals(0, unknown.getCount());
        unknown.close();
    }

    @Test
    public void badQueryGivesNull() throws Exception {
        // Empty values leave "MCC =  AND MNC = ", which is not valid SQL; the method must return
        // null rather than throw.
        assertNull(query("", ""));
    }
}
