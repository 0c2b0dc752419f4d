/*
 * Installs one extra package, opens the installed apps list and finds that package's row by
 * scanning adapter views for its package name. The row's label and icon are then checked. Clicking
 * the row must open the system app details settings for the package, and back must start home with
 * CLEAR_TOP.
 */
package evvator.apps.testyourmobile.com.tym;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsActivityTest {

    @Test
    public void listsInstalledAppsAndOpensTheirDetails() {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = "com.example.notes";
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);

        InstalledAppsActivity activity = Robolectric.buildActivity(InstalledAppsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.deviceinfo_apps_list);
        // Stays -1 unless the notes package is found. Other installed packages share the list, so
        // the row's index is not fixed.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are built straight from the adapter, so the check does not depend on which rows
            // are laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            if ("com.example.notes".equals(((TextView) row.findViewById(R.id.deviceinfo_app_package)).getText().toString())) {
                position = i;
                assertEquals("Notes", ((TextView) row.findViewById(R.id.deviceinfo_app_name)).getText().toString());
                assertNotNull(((ImageView) row.findViewById(R.id.deviceinfo_app_icon)).getDrawable());
            }
        }
        // The list must hold the added package and at least one other.
        assertTrue(list.getCount() > 1 && position >= 0);

        // The shadow click passes the found position to the list's item click listener.
        shadowOf(list).performItemClick(position);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data URI names the package with the package scheme.
        assertEquals("package:com.example.notes", details.getDataString());

        // Back is expected to start home, not only to finish.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
