/*
 * Tests the home screen launched the way a launcher would, after checking that it is the package's
 * only launcher activity. The tests cover the six tiles' labels and the screens they open, and the
 * banner falling back to a static image when an ad fails. They also cover the emptying of the
 * cache folder at create and the share, suggest and rate actions of the options menu. For suggest
 * and rate, answer registers another package's intent filter, which moves a test from the case
 * where no app handles an intent to the case where one does.
 */
package evvator.apps.testyourmobile.com.tym;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String STORE = "play.google.com/store/apps/details?id=evvator.apps.testyourmobile.com.tym";
    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity start() {
        // Resolving MAIN with LAUNCHER inside this package must find exactly one activity,
        // HomeActivity, which is then started with that same intent.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(HomeActivity.class, main).setup().get();
    }

    private static String text(View tile) {
        // Each tile is a group whose second child is its label.
        return ((TextView) ((ViewGroup) tile).getChildAt(1)).getText().toString();
    }

    /** A stand-in app on this device that answers the action for the scheme. */
    private void answer(String action, String scheme) throws Exception {
        // Adds an activity of another package with a DEFAULT-category filter for the action and
        // scheme, so implicit intents of that kind now resolve to it.
        ComponentName other = new ComponentName("other.app", "other.app." + scheme);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
    }

    @Test
    public void launcherOpensHomeWithItsSixTiles() {
        HomeActivity home = start();
        assertEquals("Test Your Mobile", home.titleText.getText().toString());
        int[] tiles = {R.id.mobile_test, R.id.device_info, R.id.app_manager, R.id.app_locker, R.id.rl_tools,
                R.id.rl_screen_recorder};
        String[] names = {"Mobile Test", "Device Info", "App Manager", "App Locker", "Tools", "Screen Recorder"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            // isShown is true only when the tile and all its ancestors are visible.
            assertTrue(tile.isShown());
            assertEquals(names[i], text(tile));
        }
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = start();
        int[] tiles = {R.id.mobile_test, R.id.device_info, R.id.app_manager, R.id.app_locker, R.id.rl_tools,
                R.id.rl_screen_recorder};
        Class<?>[] screens = {MainActivity.class, DeviceInfo.class, InstalledAppsActivity.class,
                AppLockerActivity.class, ToolsActivity.class, ScreenRecorderActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each click is checked at once, so every started intent is matched to its own tile in
            // order.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void failedBannerGivesWayToTheStaticImage() {
        HomeActivity home = start();
        // The stand-in fails each load on the main looper; loaded again now that the listener is set.
        home.adView.loadAd(new AdRequest.Builder().build());
        // Idling delivers the load failure, after which the flipper holding the ad must be gone
        // and the banner image visible.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.viewFlipLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void eachCreateEmptiesTheCacheFolder() throws Exception {
        File cache = app.getCacheDir();
        File dir = new File(cache, "old");
        // Creates a folder holding a file plus a loose file, so the emptying must recurse and not
        // only delete top-level files.
        assertTrue(dir.mkdirs() && new File(dir, "a.tmp").createNewFile() && new File(cache, "b.tmp").createNewFile());
        start();
        // The folder may be emptied off the main thread, so the test polls up to 300 times at 10
        // ms, about three seconds, before asserting.
        for (int i = 0; i < 300 && (dir.exists() || new File(cache, "b.tmp").exists()); i++) {
            Thread.sleep(10);
        }
        assertFalse(dir.exists());
        assertFalse(new File(cache, "b.tmp").exists());
        // Only the contents go; the cache directory itself must remain.
        assertTrue(cache.isDirectory());
    }

    @Test
    public void menuRatesSharesAndSuggestsOnce() throws Exception {
        HomeActivity home = start();
        ShadowActivity screen = shadowOf(home);
        // A PopupMenu provides a real Menu for the activity to inflate into.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.rl_tools)).getMenu();
        assertTrue(home.onCreateOptionsMenu(menu));
        // Three items are expected: share, suggest and rate.
        assertEquals(3, menu.size());

        home.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + STORE));

        // Suggest: a chooser when no mail app answers, else the mail app alone (one screen each time).
        home.onOptionsItemSelected(menu.findItem(R.id.action_suggest));
        // With no mail handler, exactly one chooser starts, and the next check confirms nothing
        // else follows it.
        assertEquals(Intent.ACTION_CHOOSER, screen.getNextStartedActivity().getAction());
        assertNull(screen.getNextStartedActivity());
        answer(Intent.ACTION_SENDTO, "mailto");
        home.onOptionsItemSelected(menu.findItem(R.id.action_suggest));
        Intent mail = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The mail intent must carry exactly one recipient and a fixed subject.
        assertArrayEquals(new String[]{"info@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Test Your Mobile App Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(screen.getNextStartedActivity());

        // Rate: the store app when one answers, else the store's web page.
        shadowOf(app).checkActivities(true);
        answer(Intent.ACTION_VIEW, "http");
        home.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        // With only an http handler present, rate opens the store's web page.
        assertEquals("http://" + STORE, screen.getNextStartedActivity().getDataString());
        answer(Intent.ACTION_VIEW, "market");
        home.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        Intent store = screen.getNextStartedActivity();
        assertEquals("market://details?id=evvator.apps.testyourmobile.com.tym", store.getDataString());
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // Other bits are masked out, so only the presence of all three flags is checked.
        assertEquals(flags, store.getFlags() & flags);
    }
}
