/*
 * Keeps the set of locked app ids in one SQLite table reached through DataBaseHelper. open()
 * replaces the shared db field with the helper's writable database, and deleteApp,
 * getLockedAppsFromDB and saveAppToDB each call it first. verifyIfExits does not open anything, so
 * it needs db to be open already. saveAppToDB acts as a toggle: an id already stored is deleted
 * and its model marked unlocked, and a new id is inserted and marked locked. The cursor field is
 * shared by the read and check methods.
 */
package evvator.apps.testyourmobile.com.tym.DB;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import evvator.apps.testyourmobile.com.tym.models.AppLockerModel;

@SuppressLint("ShowToast")
public class DataBaseAdapter {

    public static final String TYPE = "TYPE";
    public static final String FROM = "FROM";
    public static final String TO = "TO";
    public SQLiteDatabase db;
    private final Context context;
    private DataBaseHelper dbHelper;
    Cursor cursor;

    public DataBaseAdapter(Context _context) {
        this.context = _context;
        // A new schema version number here makes DataBaseHelper.onUpgrade drop and recreate the
        // table, which loses every stored id.
        dbHelper = new DataBaseHelper(context, "pay2cart.evvator.db", null, 1);
        System.out.println("db intialised");
    }

    /**
     * db is only set by open(), so calling this before any open() throws a NullPointerException.
     */
    public void close() {
        db.close();
    }

    public void deleteApp(String appid) {

        open();
        // Removes every row with this APP_ID, so duplicate rows all go at once.
        db.delete("LOCKED_APPS_TABLE", "APP_ID = ? ", new String[]{appid});

    }

    public SQLiteDatabase getDatabaseInstance() {
        return db;
    }

    public ArrayList<AppLockerModel> getLockedAppsFromDB() {

        ArrayList<AppLockerModel> appLockerdetails = new ArrayList<AppLockerModel>();
        try {
            open();
            // A stored row means the app is locked, so each model is built with only its id and
            // locked set to true.
            cursor = db.rawQuery("select * from LOCKED_APPS_TABLE", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        AppLockerModel item = new AppLockerModel();
                        item.setApp_id(cursor.getString(cursor.getColumnIndex("APP_ID")));
                        item.setLocked(true);

                        appLockerdetails.add(item);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the query fails, the exception is printed and the rows read so far are returned,
        // possibly as an empty list.
        return appLockerdetails;
    }

    public DataBaseAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Returns true only when a new row was inserted. Example: an unseen id is inserted, the model
     * becomes locked and the method returns true; the same id a second time is deleted, the model
     * becomes unlocked and the method returns false.
     */
    public boolean saveAppToDB(AppLockerModel item) {

        boolean flag;
        String appid = item.getApp_id();

        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("APP_ID", appid);

        if (verifyIfExits(appid)) {
            flag = false;
            deleteApp(item.getApp_id());
            item.setLocked(false);
            close();

        } else {
            // insert returns -1 on error; the model's locked flag is then left as it was.
            if (db.insert("LOCKED_APPS_TABLE", null, contentValues) == -1) {
                flag = false;
            } else {
                item.setLocked(true);
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Requires db to be open. Returns true when at least one row matches, and false on no match or
     * a null cursor.
     */
    public boolean verifyIfExits(String appid) {

        cursor = db.rawQuery("select * from LOCKED_APPS_TABLE where APP_ID=?", new String[]{String.valueOf(appid)});
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
        return false;
    }


}
