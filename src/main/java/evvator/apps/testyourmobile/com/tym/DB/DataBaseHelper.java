/*
 * Creates and versions the schema that DataBaseAdapter uses: a single table of app ids. Any
 * version change discards the stored rows.
 */
package evvator.apps.testyourmobile.com.tym.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // APP_ID has no unique constraint, so one row per app depends on saveAppToDB checking
        // before it inserts.
        db.execSQL("create table LOCKED_APPS_TABLE (ID integer primary key autoincrement,APP_ID text);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every locked app id is lost on upgrade before the empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + "LOCKED_APPS_TABLE");
        onCreate(db);

    }


}
