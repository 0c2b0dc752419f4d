/*
 * Fakes build fields, storage stats, telephony, a sensor and battery state before the device info
 * screen is created, then reads each value back as the joined text of its section. Battery values
 * arrive through a sticky broadcast. The screen must therefore receive battery changes while it
 * runs and drop its receiver when destroyed. A second broadcast checks that battery rows are
 * replaced, not appended, and back must return home with CLEAR_TOP.
 */
package evvator.apps.testyourmobile.com.tym;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Flattens a view into text. A TextView gives its text followed by a bar, a group joins its
     * children depth first, and any other view gives an empty string. This way a row such as
     * "label| : value|" can be matched in one assertion.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsDeviceValuesAndGoesHomeOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("AcmeBrand");
        ShadowBuild.setModel("Rocket 3");
        // Registers the data directory with 1048576 total, 0 free and 262144 available blocks. At
        // 4096 bytes a block these make the 4.00 GBytes total and 1.00 GBytes available asserted
        // below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 0, 262144);
        // The grant lets the screen read the SIM count and both device ids.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setDeviceId("490154203237518");
        // The second slot's id is set by index, to match the phone count of two.
        shadowOf(telephony).setDeviceId(1, "356938035643809");
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensor).setName("Acme Accelerometer");
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(sensor);
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2000000);
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        // Sent before the activity exists, so this sticky intent is handed to the activity's
        // battery receiver as soon as it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200));

        ActivityController<DeviceInfo> screen = Robolectric.buildActivity(DeviceInfo.class).setup();
        DeviceInfo activity = screen.get();
        // Idling delivers the sticky broadcast and any UI updates the activity posted.
        shadowOf(getMainLooper()).idle();

        assertEquals("Acme|AcmeBrand|Rocket 3|", text(activity.findViewById(R.id.txt_manu))
                + text(activity.findViewById(R.id.txt_name)) + text(activity.findViewById(R.id.txt_model)));
        // 35 is the SDK level this test run emulates.
        assertEquals("35|", text(activity.findViewById(R.id.txt_sdk)));
        assertEquals("720 x 1280|320 dpi|", text(activity.findViewById(R.id.txt_size))
                + text(activity.findViewById(R.id.txt_density)));
        assertEquals("4.00 GBytes|1.00 GBytes|", text(activity.findViewById(R.id.txt_mem))
                + text(activity.findViewById(R.id.txt_mem_avail)));
        assertEquals("2|490154203237518|356938035643809|", text(activity.findViewById(R.id.txt_sim))
                + text(activity.findViewById(R.id.txt_imei_1)) + text(activity.findViewById(R.id.txt_imei_2)));
        // RAM figures come from the machine running the test, so only the start of the section is
        // checked.
        assertTrue(text(activity.findViewById(R.id.ram_info_ll)).startsWith("TOTAL| : "));
        assertTrue(text(activity.findViewById(R.id.sensors_ll)).contains("Acme Accelerometer|"));
        String batteryRows = text(activity.findViewById(R.id.battery_info_ll));
        assertTrue(batteryRows, batteryRows.contains("Battery Health| : Good|Battery Level| : 50 %|"));
        // The charge counter is in microampere-hours: 2000000 µAh at 50 % is 4000 mAh.
        assertTrue(batteryRows, batteryRows.endsWith("Battery Voltage| : 4200 mV|Battery Capacity| : 4000 mAh|"));
        // A later update brings its own rows, not the earlier ones again.
        int rows = activity.batteryItems.size();
        // This broadcast carries only EXTRA_PRESENT, yet the item count must not change.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true));
        shadowOf(getMainLooper()).idle();
        assertEquals(rows, activity.batteryItems.size());

        activity.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The mask checks only that CLEAR_TOP is set; other flags may also be present.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        screen.destroy();
        // After destroy no receiver may remain registered for battery changes.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }
}
