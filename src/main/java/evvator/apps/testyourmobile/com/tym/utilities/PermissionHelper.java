package evvator.apps.testyourmobile.com.tym.utilities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a set of runtime permissions and reports the outcome to a callback. The activity
 * forwards its onRequestPermissionsResult here; results for other request codes are ignored.
 */
public class PermissionHelper {

    private Activity activity;
    private String[] permissions;
    private int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Calls onPermissionGranted at once when every permission is already held, otherwise asks
     * for them; the answer arrives in onRequestPermissionsResult.
     */
    public void request(PermissionCallback callback) {
        this.callback = callback;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    /**
     * A denied permission whose rationale is no longer shown was denied with "don't ask again",
     * so onPermissionDeniedBySystem is called instead of onPermissionDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        boolean denied = grantResults.length == 0;
        boolean deniedBySystem = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    deniedBySystem = true;
                }
            }
        }
        if (deniedBySystem) {
            callback.onPermissionDeniedBySystem();
        } else if (denied) {
            callback.onPermissionDenied();
        } else {
            callback.onPermissionGranted();
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }
}
