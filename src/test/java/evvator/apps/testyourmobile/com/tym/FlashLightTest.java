/*
 * Tests the flashlight screen with the camera flash feature switched on or off in the package
 * manager. With flash, the screen first asks for the camera permission. After the grant, each tap
 * on the switch toggles the torch mode of camera 0 through the shadow camera manager and swaps the
 * switch image. Without flash the screen shows an alert whose positive button finishes it.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FlashLight open() {
        return Robolectric.buildActivity(FlashLight.class, new Intent(app, FlashLight.class)).setup().get();
    }

    @Test
    public void switchTurnsTheTorchOnAndOffOnceTheCameraIsGranted() {
        // The flash feature check decides which of the two paths the screen takes at start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera id 0 so that torch mode has a camera to act on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Camera.open(7).release(); // marks the last legacy camera opened

        FlashLight activity = open();
        // The permission is requested during setup, before any tap.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The callback is invoked directly with request code 101 and a granted result.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // From API 23 the grant must not hold the legacy camera, which would block the torch.
        assertEquals(7, ShadowCamera.getLastOpenedCameraId());

        ImageView flashSwitch = activity.findViewById(R.id.btnSwitch);
        // The first tap turns the torch on and the second turns it off.
        flashSwitch.performClick();
        // Torch state is read from the shadow for camera 0. The image check compares the resource
        // the switch drawable was created from.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.flash_light_on, shadowOf(flashSwitch.getDrawable()).getCreatedFromResId());
        flashSwitch.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.flash_light_off, shadowOf(flashSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutFlashAnErrorClosesTheScreen() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        FlashLight activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handling before the test checks that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
