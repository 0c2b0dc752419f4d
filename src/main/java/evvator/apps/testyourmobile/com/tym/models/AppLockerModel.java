package evvator.apps.testyourmobile.com.tym.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Contains app details
 */

public class AppLockerModel {

    //package name of app
    String appId;
    //Name of app
    String appName;
    //Whether app is locked
    boolean locked;
    //Image icon in data form
    byte[] bitmapData;
    //get packagename
    public String getApp_id() {
        return appId;
    }

    //get application name
    public String getApp_name() {
        return  appName ;
    }

    //get icon of app
    public Bitmap getBitmap() {
        // This decodes a new Bitmap on every call. bitmapData stays null until setBitmap runs, so
        // calling this first throws NullPointerException.
        return   BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
    }

    //check if app is locked
    public boolean isLocked() {
        return locked;
    }

    //setter for packagename
    public void setApp_id(String app_id) {
        this.appId = app_id;
    }

    //setter for appname
    public void setApp_name(String app_name) {
        this.appName = app_name;
    }

    //setter for app icon
    public void setBitmap(Drawable drawable) {
        // Any Drawable (adaptive icons too) is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the stored bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        this.bitmapData = stream.toByteArray();
    }

    //setter to lock an app
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
