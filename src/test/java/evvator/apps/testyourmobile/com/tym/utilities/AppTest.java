package evvator.apps.testyourmobile.com.tym.utilities;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationStartsWithItsTrackerAndTracksScreens() {
        App app = App.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.getGoogleAnalyticsTracker());
        app.trackScreenView("Test Screen");
        app.trackException(new IllegalStateException("boom"));
    }
}
