/*
 * Robolectric tests that drive the app locker across its screens and services. setUp registers one
 * launcher app, so it is the first row of every locker list. The tests lock and unlock that app
 * and check that the choice persists, set a PIN or a pattern as the unlock method, and run the
 * job's poll until the PIN screen opens for the app in front. They also check that the right PIN
 * allows the app, that a wrong PIN or pattern is refused, that a broadcast from another package
 * unlocks nothing, and that boot schedules the job. The monitor runs on its own thread, so some
 * tests wait with bounded sleep loops.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import evvator.apps.testyourmobile.com.tym.DB.DataBaseHelper;
import evvator.apps.testyourmobile.com.tym.config.Config;
import evvator.apps.testyourmobile.com.tym.config.SecurityMethod;
import evvator.apps.testyourmobile.com.tym.lockpattern.widget.LockPatternView.Cell;
import evvator.apps.testyourmobile.com.tym.pin.pin.PinUnlockActivity;
import evvator.apps.testyourmobile.com.tym.pin.pin.UnlockPattern;
import evvator.apps.testyourmobile.com.tym.service.LockJobServiceBinder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {
    /**
     * The package of the only launcher app registered in setUp.
     */
    private static final String NOTES = "com.example.notes";
    private Application app;
    private Config config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        config = Config.getInstance(app);
        // Global keeps the first JobScheduler it meets; give it this test's one.
        Field scheduler = Global.class.getDeclaredField("jobScheduler");
        scheduler.setAccessible(true);
        // Setting the static field to null makes Global pick up the scheduler again on its next
        // use.
        scheduler.set(null, null);
        // Matching the launcher intent lets the locker list find the app under the label "Notes".
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = "Notes";
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = NOTES;
        info.activityInfo.name = NOTES + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = NOTES;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = NOTES;
        pkg.applicationInfo = info.activityInfo.applicationInfo;
        // Installing the package is what lets createPackageContext work for it in
        // anotherAppCannotSendTheUnlock.
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    /**
     * Child 0 is the first row laid out; setup() has already laid out the list.
     */
    private static View firstRow(AppLockerActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.locker_list);
        return list.getChildAt(0);
    }

    /** Draws through the centres of the given cells (row * 3 + column). */
    private static void draw(View view, int... cells) {
        // Every event shares one timestamp, so the gesture has no duration.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell 5 has column 5 % 3 = 2 and row 5 / 3 = 1, so on a 300 by 300 view x = 300 * 2.5
            // / 3 = 250 and y = 300 * 1.5 / 3 = 150.
            x = view.getWidth() * (cells[i] % 3 + 0.5f) / 3;
            y = view.getHeight() * (cells[i] / 3 + 0.5f) / 3;
            // The first cell starts the gesture with DOWN and the rest extend it with MOVE; the UP
            // at the last point then ends it.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapLocksAnAppAndTheChoiceSurvivesARestart() {
        AppLockerActivity activity = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        View row = firstRow(activity);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_lock).getVisibility());
        row.performClick();
        // Idling runs the work posted to the main looper before the row is read again.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, firstRow(activity).findViewById(R.id.iv_lock).getVisibility());

        // A new activity instance reads the stored choice, which shows it outlives the first
        // instance.
        AppLockerActivity again = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        assertEquals(View.VISIBLE, firstRow(again).findViewById(R.id.iv_lock).getVisibility());
        firstRow(again).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, firstRow(again).findViewById(R.id.iv_lock).getVisibility());

        again.onBackPressed();
        // Back from the locker list starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A newer database version rebuilds the table.
        new DataBaseHelper(app, "pay2cart.evvator.db", null, 2).getWritableDatabase().close();
    }

    @Test
    public void setsAPinOrAPatternAsTheUnlockMethod() {
        AppLockerActivity activity = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.locker_pin)).setText("4321");
        // Setting a PIN also switches the security method to pin.
        activity.findViewById(R.id.locker_set_pin).performClick();
        assertEquals(SecurityMethod.pin.getSm(), config.getSecurityMethod());
        assertTrue(config.checkPin("4321"));

        // Cells 0, 4, 8 and 5 are (0,0), (1,1), (2,2) and (1,2), in the same row and column order
        // as the Cell.of calls below.
        draw(activity.findViewById(R.id.locker_pattern), 0, 4, 8, 5);
        assertEquals(SecurityMethod.pattern.getSm(), config.getSecurityMethod());
        assertTrue(config.checkPattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(1, 2))));
    }

    @Test
    public void lockedAppInFrontGetsThePinScreenAndTheRightPinLetsItThrough() throws Exception {
        config.setPin("1234");
        config.setSecurityMethod(SecurityMethod.pin.getSm());
        // Tapping the first row locks the notes app.
        firstRow(Robolectric.buildActivity(AppLockerActivity.class).setup().get()).performClick();
        // Clears the activities started so far, so the next one found is the lock screen.
        shadowOf(app).clearNextStartedActivities();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService("usagestats");
        // Gives the notes app a use at time 1000 in a window covering all time, so the usage stats
        // report it as the app in front.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(NOTES).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(1000).build());

        ServiceController<LockJobServiceBinder> job = Robolectric.buildService(LockJobServiceBinder.class).create();
        // Starts the poll on its background thread; the null parameters are not needed here.
        job.get().onStartJob(null);
        Intent lock = null;
        // Waits at most 100 * 50 ms = 5 s for the background thread to open the lock screen.
        for (int i = 0; i < 100 && lock == null; i++) {
            Thread.sleep(50);
            lock = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PinUnlockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(NOTES, lock.getStringExtra("package"));

        PinUnlockActivity screen = Robolectric.buildActivity(PinUnlockActivity.class, lock).setup().get();
        ((EditText) screen.findViewById(R.id.locker_pin_input)).setText("1234");
        screen.findViewById(R.id.locker_pin_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The right PIN both closes the screen and records the notes app as allowed.
        assertEquals(NOTES, config.getAllowedPackage());
        Thread.sleep(700);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(1300);
        // No lock screen opens during these 1.3 s, so an allowed app in front is left alone.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A stopped job stops polling; the unlock ends after a minute.
        job.get().onStopJob(null);
        // Moves the main looper's clock on by 60 s, which runs the pending expiry of the unlock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(config.getAllowedPackage());
        Thread.sleep(700);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(1300);
        // The notes app is no longer allowed but no lock screen opens, which shows the stopped job
        // polls no more.
        assertNull(shadowOf(app).getNextStartedActivity());
        job.destroy();
    }

    @Test
    public void anotherAppCannotSendTheUnlock() throws Exception {
        // Creating the service registers its receiver for APP_PASSED.
        Robolectric.buildService(LockJobServiceBinder.class).create();
        // The broadcast is sent from the notes app's own package context, not from this app.
        app.createPackageContext(NOTES, 0).sendBroadcast(new Intent("com.zakramlock.Lock.APP_PASSED")
                .putExtra("com.zakramlock.extra.PACKAGE_NAME", NOTES));
        shadowOf(getMainLooper()).idle();
        // Still null, so a broadcast from that package did not unlock anything.
        assertNull(config.getAllowedPackage());
    }

    @Test
    public void wrongPinOrPatternIsRefused() {
        config.setPin("1234");
        // The stored pattern is the top row: (0,0), (0,1), (0,2).
        config.setPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2)));
        Intent intent = new Intent(app, PinUnlockActivity.class).putExtra("package", NOTES);
        PinUnlockActivity pin = Robolectric.buildActivity(PinUnlockActivity.class, intent).setup().get();
        ((EditText) pin.findViewById(R.id.locker_pin_input)).setText("9999");
        pin.findViewById(R.id.locker_pin_ok).performClick();
        assertEquals("Wrong PIN", ((TextView) pin.findViewById(R.id.locker_pin_message)).getText().toString());
        assertFalse(pin.isFinishing());

        intent.setClass(app, UnlockPattern.class);
        UnlockPattern pattern = Robolectric.buildActivity(UnlockPattern.class, intent).setup().get();
        // Cells 0, 1 and 5 are (0,0), (0,1) and (1,2), which differ from the stored top row in the
        // last cell.
        draw(pattern.findViewById(R.id.locker_pattern_view), 0, 1, 5);
        assertEquals("Wrong pattern", ((TextView) pattern.findViewById(R.id.locker_pattern_message)).getText().toString());
        assertFalse(pattern.isFinishing());
        // Neither refused attempt sent the APP_PASSED broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void bootSchedulesTheMonitorWhenStartUpIsEnabled() throws Exception {
        config.setEnableOnStartUp(true);
        // Boot with start-up enabled is what should schedule the monitor.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(JobScheduler.class);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Waits at most 5 s in case the job is scheduled off the main thread.
        for (int i = 0; i < 100 && jobs.isEmpty(); i++) {
            Thread.sleep(50);
            jobs = scheduler.getAllPendingJobs();
        }
        // The first pending job must target LockJobServiceBinder.
        assertEquals(LockJobServiceBinder.class.getName(), jobs.get(0).getService().getClassName());
    }
}
