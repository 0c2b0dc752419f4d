/*
 * Turns battery broadcasts into label/value rows for display. The constructor registers the
 * receiver, so each instance listens until unregister is called. On each power connect, power
 * disconnect or battery-changed broadcast, updateBatteryData rebuilds the row list from the intent
 * extras, adds a capacity row read from BatteryManager properties, and hands the whole list to the
 * callback. When EXTRA_PRESENT is false or missing, it shows a toast instead and the callback is
 * not called.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers for battery broadcasts when constructed, until unregister, and reports each update as
 * key/value rows through the callback.
 */
public class BatteryInfo {

    /**
     * Used to register and unregister the receiver, show the toast and look up the battery
     * service.
     */
    Context appContext;
    /**
     * Receives the full row list after each update that finds a battery present.
     */
    BatteryInfoCallBack callback;
    /**
     * Rows of one update in the order added: health, level, plug, charging, technology,
     * temperature, voltage and capacity. Each row is a map with "key" and "value" entries, and
     * some rows are left out when their data is missing or out of range.
     */
    protected ArrayList<Map<String, String>> batteryItems = new ArrayList<Map<String,String>>();
    /**
     * Raw-typed scratch map; a new HashMap is assigned here for each row before it is filled and
     * added.
     */
    Map currentItem;

    /**
     * Every broadcast that matches the filter, power connect and disconnect included, goes to
     * updateBatteryData.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    public BatteryInfo(Context context, BatteryInfoCallBack batteryInfoCallBack) {
        this.appContext = context;
        this.callback = batteryInfoCallBack;
        // ACTION_BATTERY_CHANGED is sticky, so registering normally delivers the current state at
        // once, and the callback can fire soon after construction.
        loadBatterySection();
    }

    private void loadBatterySection() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        appContext.registerReceiver(batteryInfoReceiver, intentFilter);
    }

    /**
     * Stops the updates; the owner calls it when it is destroyed.
     */
    public void unregister() {
        // Throws IllegalArgumentException if the receiver is no longer registered, for example on
        // a second call.
        appContext.unregisterReceiver(batteryInfoReceiver);
    }

    private void updateBatteryData(Intent intent) {
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            // Each update reports a fresh list, so rows of earlier updates are not repeated.
            batteryItems = new ArrayList<Map<String, String>>();
            // Unlisted health codes, including the default 0 used when the extra is missing, add
            // no health row.
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)){
                case BatteryManager.BATTERY_HEALTH_COLD:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Cold");
                    batteryItems.add(currentItem);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Dead");
                    batteryItems.add(currentItem);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Good");
                    batteryItems.add(currentItem);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Over Heat");
                    batteryItems.add(currentItem);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Over Voltage");
                    batteryItems.add(currentItem);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Unknown");
                    batteryItems.add(currentItem);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Health");
                    currentItem.put("value", "Unspecified Failure");
                    batteryItems.add(currentItem);
                    break;
            }

            // -1 marks a missing extra, and a level row needs both values.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale != -1) {
                currentItem = new HashMap();
                currentItem.put("key", "Battery Level");
                // The int cast truncates the percentage, e.g. level 45 of scale 50 gives 90 %, and
                // 2 of 3 gives 66 %.
                currentItem.put("value", (int) ((level / (float) scale) * 100) + " %");
                batteryItems.add(currentItem);
            }
            // Any value other than the three plug types, including 0 when the extra is missing,
            // gives the Unknown row.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Status");
                    currentItem.put("value", "Plugged AC");
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Status");
                    currentItem.put("value", "Plugged USB");
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Status");
                    currentItem.put("value", "Plugged Wireless");
                    break;
                default:
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Status");
                    currentItem.put("value", "Unknown");
                    break;
            }
            // Every case, default included, fills currentItem, so each update adds exactly one
            // plug row here.
            batteryItems.add(currentItem);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    currentItem = new HashMap();
                    currentItem.put("key", "Charging Status");
                    currentItem.put("value", "Charging");
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    currentItem = new HashMap();
                    currentItem.put("key", "Charging Status");
                    currentItem.put("value", "Discharging");
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    currentItem = new HashMap();
                    currentItem.put("key", "Charging Status");
                    currentItem.put("value", "Full");
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                default:
                    currentItem = new HashMap();
                    currentItem.put("key", "Charging Status");
                    currentItem.put("value", "Discharging");
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    currentItem = new HashMap();
                    currentItem.put("key", "Charging Status");
                    currentItem.put("value", "Unknown");
                    break;
            }
            // Exactly one charging row is added, and a missing extra (-1) goes to the default
            // branch.
            batteryItems.add(currentItem);

            /* battery technology*/
            Bundle bundle = intent.getExtras();
            // getExtras can return null; in that case the technology row is skipped.
            if (null != bundle) {
                String strTechnology = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);
                if (!"".equals(strTechnology)) {
                    currentItem = new HashMap();
                    currentItem.put("key", "Battery Technology");
                    currentItem.put("value", strTechnology);
                    batteryItems.add(currentItem);
                }
            }
            /* battery temprature*/
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The reading is in tenths of a degree, so 325 becomes 32.5°C; only positive readings
            // add a row, and 0 also stands for a missing extra.
            if (temperature > 0) {
                currentItem = new HashMap();
                currentItem.put("key", "Battery Temperature");
                currentItem.put("value", ((float) temperature / 10) + "°C");
                batteryItems.add(currentItem);
            }

            /* battery voltage*/
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Printed as read in millivolts, e.g. 4200 mV; 0 or a missing extra gives no row.
            if (voltage > 0) {
                currentItem = new HashMap();
                currentItem.put("key", "Battery Voltage");
                currentItem.put("value", voltage + " mV");
                batteryItems.add(currentItem);
            }

            //Capacity
            long capacity = getBatteryCapacity(appContext);
            // A zero or negative result leaves the capacity row out.
            if (capacity > 0) {
                currentItem = new HashMap();
                currentItem.put("key", "Battery Capacity");
                currentItem.put("value", capacity + " mAh");
                batteryItems.add(currentItem);
            }

            // The list handed over was built in this call only; the next update assigns a new
            // list, so this class does not change it afterwards.
            callback.callBack(batteryItems);

        } else {
            // Shown in place of the callback for each broadcast whose intent lacks a true
            // EXTRA_PRESENT.
            Toast.makeText(appContext, "No Battery present", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales the charge counter (in microampere-hours) from the current percentage up to a full
     * 100 % and returns it in mAh, e.g. counter 2000000 at 50 % gives 4000. Returns 0 below
     * Lollipop.
     */
    public long getBatteryCapacity(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // CAPACITY is the remaining charge as a whole percent, and it is the divisor on the
            // next lines.
            Long chargeCounter = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            Long capacity = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

            if (chargeCounter != null && capacity != null) {
                // The long cast drops the fraction before the integer division by 1000, so mAh is
                // truncated, e.g. counter 1234567 at 100 % gives 1234.
                long value = (long) (((float) chargeCounter / (float) capacity) * 100f) / 1000;
                return value;
            }
        }
        return 0;
    }


    /**
     * Implemented by the owner; it is invoked on the thread that delivers the broadcast, normally
     * the main thread.
     */
    public interface BatteryInfoCallBack {
        void callBack(ArrayList<Map<String, String>> list);
    }
}
