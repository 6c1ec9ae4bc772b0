/*
 * Exercises the account screens and UserFunction calls against the backend replacement. Each test
 * checks both what the user sees, in toasts and started screens, and what the backend's store
 * holds afterwards. Screens are reached as a user would reach them, through Home's drawer rows.
 * The reset test feeds the newly stored password into the change-password screen, so those two
 * steps must run in that order.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

public class AccountTest extends AppTestCase {

    /**
     * Passed as the key argument of each direct UserFunction call.
     */
    private static final String KEY = "YOUR_API_KEY";

    /** Opens Home, clicks drawer row n and opens the screen it starts. */
    private static <T extends Activity> T fromDrawer(int n, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home is settled first so that the drawer has its rows before one is looked up.
        settle();
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        // Scrolling lays out row n; without it, a row that is off screen has no view holder and
        // the lookup returns null.
        drawer.scrollToPosition(n);
        settle();
        drawer.findViewHolderForAdapterPosition(n).itemView.performClick();
        // The new screen is set up but not settled, so any work it queues waits until the caller
        // settles.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the password the backend holds for the user at that position in its users array, so
     * checks see the server's value rather than what a screen shows.
     */
    private String password(int user) throws Exception {
        return backend.store().getJSONArray("users").getJSONObject(user).getString("password");
    }

    @Test
    public void aForgottenPasswordIsResetWithoutLogInOrShowingItThenTheUserChangesIt() throws Exception {
        // Drawer row 10 opens the forgotten-password screen, and row 11 opens the change-password
        // screen.
        ForgetActivity forget = fromDrawer(10, ForgetActivity.class);
        type(forget, R.id.edit_email, "asha@example.com");
        int toasts = ShadowToast.shownToastCount();
        forget.findViewById(R.id.submit_btn).performClick();
        settle();
        // Exactly one new toast appears, so the reset shows a single message.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("A new password has been set.", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(forget);
        // The reset does not log the user in.
        assertEquals("", prefs.getString("loginUserid", ""));
        assertFalse(prefs.contains("LoginFlag"));
        String sent = password(0);
        // The stored password has changed, and its new value is taken from the store for the next
        // step.
        assertFalse("asha123".equals(sent));
        assertEquals(HomeActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());

        // Logs in as user 1 so that the change applies to the account that was just reset.
        logIn("1");
        ResetPwdActivity reset = fromDrawer(11, ResetPwdActivity.class);
        type(reset, R.id.edit_oldpwd1, sent);
        type(reset, R.id.edit_newpwd, "harbour9");
        type(reset, R.id.edit_confirmpwd, "harbour9");
        reset.findViewById(R.id.submit_resetbtn).performClick();
        settle();
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new password shows that the change reached the backend.
        JSONObject login = new UserFunction().userlogin(KEY, "asha@example.com", "harbour9", "");
        assertEquals("1", login.getString("status"));
        assertEquals("1", login.getString("id"));
    }

    @Test
    public void anUnknownEmailGetsNoPasswordAndAWrongOldPasswordChangesNothing() throws Exception {
        ForgetActivity forget = fromDrawer(10, ForgetActivity.class);
        type(forget, R.id.edit_email, "nobody@example.com");
        forget.findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals("No account with this email.", ShadowToast.getTextOfLatestToast());
        // No next screen is started, so the user stays on the form.
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(forget).getString("loginUserid", ""));

        logIn("2");
        ResetPwdActivity reset = fromDrawer(11, ResetPwdActivity.class);
        type(reset, R.id.edit_oldpwd1, "wrong");
        type(reset, R.id.edit_newpwd, "harbour9");
        type(reset, R.id.edit_confirmpwd, "harbour9");
        reset.findViewById(R.id.submit_resetbtn).performClick();
        settle();
        assertEquals("The old password is wrong.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
        // The second user's password is still the original.
        assertEquals("ravi123", password(1));
    }

    @Test
    public void theAccountCallsLogInRegisterAndSendARequest() throws Exception {
        UserFunction calls = new UserFunction();
        // A correct login returns the user's id.
        assertEquals("2", calls.userlogin(KEY, "ravi@example.com", "ravi123", "").getString("id"));
        JSONObject wrong = calls.userlogin(KEY, "ravi@example.com", "nope", "");
        assertEquals("0", wrong.getString("status"));
        assertEquals("Wrong password.", wrong.getString("message"));

        JSONObject made = calls.userRegistration(KEY, "Neha Joshi", "9876500004", "neha@example.com", "neha123", "neha123", "reader");
        assertEquals("1", made.getString("status"));
        // The new account can log in at once, and login returns the id that registration returned.
        assertEquals(made.getString("id"), calls.userlogin(KEY, "neha@example.com", "neha123", "").getString("id"));
        JSONObject taken = calls.userRegistration(KEY, "Asha", "9876500009", "asha@example.com", "x123", "x123", "reader");
        assertEquals("0", taken.getString("status"));
        assertEquals("This email is already registered.", taken.getString("message"));

        // The request is stored in the backend under the given user id.
        assertEquals("1", calls.becomeboiler(KEY, "3", "I would like to write.").getString("status"));
        JSONObject request = backend.store().getJSONArray("potboiler_requests").getJSONObject(0);
        assertEquals("3", request.getString("user_id"));
        assertEquals("I would like to write.", request.getString("message"));
    }
}
