package weldetor.com.potboiler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.talvonix.android.AgentReset;

import replacement.Backend;

/**
 * Runs each test against a fresh backend replacement loaded from the shipped data file, with the
 * app's tasks run in order on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a new backend loaded from the data file, so changes one test makes to the
        // store never reach another.
        backend = Backend.start("stubs/data/potboiler.json");
        System.setProperty("potboiler.api", backend.url());
        // Each AsyncTask's background work runs at once on the calling thread, so its result only
        // waits on the main looper, which settle drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() throws Exception {
        // Cleared before the backend stops, and the agent is reset last, so no later test sees
        // this backend's address or agent.
        System.clearProperty("potboiler.api");
        backend.stop();
        AgentReset.reset();
    }

    /** Runs everything the main looper has queued, including the tasks' results. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen with the intent its opener built, as the system would, and runs its tasks. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen the activity started last, after checking that it is of the given type. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with both class names if another screen was started; when nothing was started,
        // next is null and this throws instead.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Stores the logged-in user as the app's login does. */
    protected static void logIn(String userId) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("loginUserid", userId).commit();
    }
}
