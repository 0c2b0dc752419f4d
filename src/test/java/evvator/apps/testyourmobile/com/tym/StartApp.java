/*
 * Starts the package's launcher activity under Robolectric with native graphics, prints an outline
 * of its visible views to standard output and writes a PNG of the whole window to
 * target/home-screen.png.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): Robolectric as the host starts the
 * manifest's MAIN/LAUNCHER activity, prints what it shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity matching MAIN and LAUNCHER in this package; an empty match list
        // makes get(0) throw.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        main.setClassName(info.packageName, info.name);
        // The class is loaded by name and set up with the same intent, so it starts as the
        // launcher would start it.
        Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
        System.out.println("Started " + info.name);
        View root = screen.getWindow().getDecorView();
        show(root);
        // The picture takes the decor view's laid-out size, which setup has already measured.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target", "home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static String id(View v) {
        // Resource entry name of the view's id, or empty when the view has none.
        return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
    }

    /**
     * Joins, depth first, the text of every TextView under v, each followed by a space; a
     * TextView's own children are not searched.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        String all = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all += texts(((ViewGroup) v).getChildAt(i));
        }
        return all;
    }

    /**
     * Views that are invisible or gone are skipped together with everything under them.
     */
    private static void show(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A clickable group with an id prints as one tile line holding all its texts; a non-empty
        // TextView prints its text; an ImageView with an id, or any view whose class name ends in
        // AdView, prints as an image; any other group is walked into, and any other leaf prints
        // nothing.
        if (v instanceof ViewGroup && v.isClickable() && !id(v).isEmpty()) {
            System.out.println("tile  " + id(v) + ": " + texts(v).trim());
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println("text  " + ((TextView) v).getText());
        } else if (v instanceof ImageView && !id(v).isEmpty() || v.getClass().getName().endsWith("AdView")) {
            System.out.println("image " + id(v));
        } else {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                show(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
