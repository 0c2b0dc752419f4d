/*
 * Robolectric test of PermissionHelper's result routing. request() asks the activity for the
 * permissions under the code given to the constructor. onRequestPermissionsResult then ignores any
 * other code and sorts a denial by whether the system would still show a rationale. The calls list
 * records which callback ran, in order.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void deniedResultsReachDeniedOrDeniedBySystemAndOtherCodesAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        final List<String> calls = new ArrayList<>();
        PermissionHelper helper = new PermissionHelper(activity, perms, 1002);
        helper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                calls.add("granted");
            }

            @Override
            public void onPermissionDenied() {
                calls.add("denied");
            }

            @Override
            public void onPermissionDeniedBySystem() {
                calls.add("system");
            }
        });
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Code 1001 does not match the helper's 1002, so this result adds nothing to calls.
        helper.onRequestPermissionsResult(1001, perms, denied);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        // With a rationale still to show, a denial goes to onPermissionDenied.
        helper.onRequestPermissionsResult(1002, perms, denied);
        // Empty arrays under the matching code are also expected to count as denied, which gives
        // the second "denied".
        helper.onRequestPermissionsResult(1002, new String[0], new int[0]);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        // Without a rationale the system denied the permission for good, so
        // onPermissionDeniedBySystem runs and the list ends denied, denied, system.
        helper.onRequestPermissionsResult(1002, perms, denied);
        assertEquals(Arrays.asList("denied", "denied", "system"), calls);
    }
}
