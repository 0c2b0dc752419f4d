/*
 * Opens tym_carriers.db at version 1 and creates an empty carrier table. The first
 * getNetworkOperators call that finds the table empty loads it from the CSV asset inside one
 * transaction, then runs the caller's raw SQL. If the load throws partway, the transaction is
 * rolled back and the table stays empty, so the next call tries the load again.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The carrier table CARRIER_INFO(MCC, MNC, NETWORK_NAME, BRAND_NAME), filled on first use from
 * the carrier_info.csv asset.
 */
public class TYMDBClass extends SQLiteOpenHelper {

    private static final String DB_NAME = "tym_carriers.db";
    private static final String CARRIER_FILE = "carrier_info.csv";
    private final Context context;

    public TYMDBClass(Context context) {
        // Version 1 with no cursor factory; onUpgrade only runs once this number is raised.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CARRIER_INFO (MCC INTEGER, MNC INTEGER, NETWORK_NAME TEXT, BRAND_NAME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the query on the carrier table; a query that fails gives null.
     */
    public Cursor getNetworkOperators(String sql) throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // The count is checked on every call, so an asset without a single valid line is read
        // again on each call.
        if (DatabaseUtils.queryNumEntries(db, "CARRIER_INFO") == 0) {
            loadCarriers(db);
        }
        try {
            // The SQL runs as given, with no bind arguments; an SQLiteException gives null, and a
            // cursor that is returned must be closed by the caller.
            return db.rawQuery(sql, null);
        } catch (SQLiteException e) {
            return null;
        }
    }

    private void loadCarriers(SQLiteDatabase db) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CARRIER_FILE), "UTF-8"));
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // A plain comma split, so "1,2,Name,Brand" gives 4 fields, while a name containing
                // a comma gives more and its line is skipped.
                String[] fields = line.split(",");
                if (fields.length == 4) {
                    ContentValues values = new ContentValues();
                    // A non-numeric code, such as a header line, throws NumberFormatException out
                    // of the loop, and the finally block then rolls the whole load back.
                    values.put("MCC", Integer.parseInt(fields[0].trim()));
                    values.put("MNC", Integer.parseInt(fields[1].trim()));
                    values.put("NETWORK_NAME", fields[2].trim());
                    values.put("BRAND_NAME", fields[3].trim());
                    db.insert("CARRIER_INFO", null, values);
                }
            }
            // Marked successful only after every line is read; otherwise endTransaction rolls
            // back, and the reader is closed either way.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }
}
