/*
 * Drives the story competition end to end: registration on the competition screen, story
 * submission through AddStoryActivity into CompetitionPaymentActivity, then viewing, editing and
 * deleting stories. Each outcome is checked in the backend's stored JSON arrays. The static
 * helpers pair a UI action with settle(), so every assertion reads state only after the action's
 * pending work has run. Tests that start from an existing registration call registered() first,
 * which stores the competitor and story rows and logs user 1 in before any activity is built.
 * Without PaytmPGService.setNextStatus the transaction fails, and the stored payment_status
 * follows that outcome.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmPGService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.fragment.CompetitionFragment;
import weldetor.com.potboiler.lib.UserFunction;

public class CompetitionTest extends AppTestCase {

    /**
     * Builds the activity through its full lifecycle and settles before returning, so data it
     * loads at start is already bound when the test reads its views.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T screen = Robolectric.buildActivity(type).setup().get();
        settle();
        return screen;
    }

    /**
     * Reads a row without scrolling: findViewHolderForAdapterPosition gives no holder for a
     * position that is not laid out, so callers pass only rows already on screen, or scroll first
     * as the drawer steps do.
     */
    private static View row(Activity screen, int list, int position) {
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly and does not settle, since typing starts no work of its own; the
     * click that follows settles.
     */
    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Every click settles afterwards, so toasts, started activities and backend writes caused by
     * the click are visible to the next assertion.
     */
    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        settle();
    }

    /**
     * Stories are read from the backend store each time, in insertion order: index 0 is the
     * registration's first story, so after registered() a newly sent story lands at index 1.
     */
    private JSONArray stories() throws Exception {
        return backend.store().getJSONArray("competitor_stories");
    }

    /** Picks a category, writes the story and sends it; returns the payment screen it leads to. */
    private CompetitionPaymentActivity submitStory(AddStoryActivity add, String title) {
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        // Settles after choosing position 1 so the spinner's selection is handled before the title
        // and story are typed and sent.
        settle();
        type(add, R.id.et_name, title);
        type(add, R.id.et_story, "Once upon a time.");
        click(add.getWindow().getDecorView(), R.id.story_submitbtn);
        // The submit click is expected to start the payment screen, which is returned for the
        // caller to press pay.
        return openNext(add, CompetitionPaymentActivity.class);
    }

    /** A registration of user 1 with one story, as the app would have made them. */
    private void registered() throws Exception {
        // The fee_amount of 10 here is what the payment step later sends: the fee test expects
        // TXN_AMOUNT "10" in the stored payment.
        backend.store().put("competitors", new JSONArray("[{id:'1',compt_reg_id:'PBC0001',user_id:'1',name:'Asha',age:'17',"
                + "school_college_place:'Pune',class_year_designation:'12',fee_amount:'10',status:'Registered',date_create:'2024-06-02 10:00:00'}]"));
        backend.store().put("competitor_stories", new JSONArray("[{id:'1',compt_reg_id:'PBC0001',category_id:'1',story_title:'The Well',"
                + "content:'Once.',date_create:'2024-06-02 11:00:00'}]"));
        // Logging in after the rows are stored ties the session to user 1, who owns registration
        // PBC0001.
        logIn("1");
    }

    @Test
    public void aUserRegistersSubmitsTwoStoriesEditsOneAndDeletesTheOther() throws Exception {
        // Drawer row 8 is scrolled into view before it is clicked because
        // findViewHolderForAdapterPosition only sees laid-out rows; that row leads to
        // CompetitionActivity.
        logIn("1");
        HomeActivity home = start(HomeActivity.class);
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        drawer.scrollToPosition(8);
        settle();
        drawer.findViewHolderForAdapterPosition(8).itemView.performClick();
        CompetitionActivity competition = openNext(home, CompetitionActivity.class);
        type(competition, R.id.et_name1, "Asha Verma");
        type(competition, R.id.et_age1, "17");
        type(competition, R.id.et_school1, "City School, Pune");
        type(competition, R.id.et_year1, "Class 12");
        click(competition.getWindow().getDecorView(), R.id.submitbtn1);
        // The registration number is read back from the stored competitor rather than fixed, so
        // the dialog and later card texts are compared with whatever number the backend issued.
        String regId = backend.store().getJSONArray("competitors").getJSONObject(0).getString("compt_reg_id");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Thankyou for your Enrollment. Your Registration Number is:" + regId, text(sheet.getWindow().getDecorView(), R.id.txt_backup));
        // Tapping the detail text in the thank-you dialog leads on to AddStoryActivity for the
        // first story.
        sheet.findViewById(R.id.txt_detail).performClick();
        CompetitionPaymentActivity pay = submitStory(openNext(competition, AddStoryActivity.class), "The Well");
        click(pay.getWindow().getDecorView(), R.id.paytmm);
        // With no success status set the payment fails, yet the payment screen still finishes; the
        // stored status is checked further down.
        assertTrue(pay.isFinishing());

        // the second story through the registration's card
        competition = start(CompetitionActivity.class);
        // A fresh CompetitionActivity now shows the registration card with the stored number
        // instead of the form.
        assertEquals("Your Registration Id   is:" + regId, text(competition.getWindow().getDecorView(), R.id.textview1));
        click(competition.getWindow().getDecorView(), R.id.action_add);
        CompetitionListActivity list = openNext(competition, CompetitionListActivity.class);
        // The first list row is this user's registration; its add button starts the second story.
        click(row(list, R.id.my_recycler_view, 0), R.id.addstory_btn);
        pay = submitStory(openNext(list, AddStoryActivity.class), "Night Train");
        click(pay.getWindow().getDecorView(), R.id.paytmm);
        // Both stories end with payment_status "failed", one entry per submitted story in
        // submission order.
        assertEquals("failed", stories().getJSONObject(0).getString("payment_status"));
        assertEquals("failed", stories().getJSONObject(1).getString("payment_status"));

        list = start(CompetitionListActivity.class);
        click(row(list, R.id.my_recycler_view, 0), R.id.viewstory_btn);
        ViewStoryActivity view = openNext(list, ViewStoryActivity.class);
        // The view screen lists both stories: row 0 is the first, row 1 the second, with its
        // failed status shown on the row.
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.my_recycler_view1)).getAdapter().getItemCount());
        assertEquals("Night Train", text(row(view, R.id.my_recycler_view1, 1), R.id.textViewStoryTitle1));
        assertEquals("failed", text(row(view, R.id.my_recycler_view1, 1), R.id.textViewStatus1));
        // imageView3 on a row opens the editor for that row's story, while imageView2 deletes it,
        // as used further down.
        click(row(view, R.id.my_recycler_view1, 0), R.id.imageView3);
        EditStoryActivity edit = openNext(view, EditStoryActivity.class);
        type(edit, R.id.storytitle, "The Deep Well");
        click(edit.getWindow().getDecorView(), R.id.updatestory_btn1);
        // Only the title is changed, and the toast confirms the update before the editor hands on
        // to the list.
        assertEquals("Story updated.", ShadowToast.getTextOfLatestToast());

        // After the update the editor itself opens the competition list, so the second view screen
        // is reached from there.
        list = openNext(edit, CompetitionListActivity.class);
        click(row(list, R.id.my_recycler_view, 0), R.id.viewstory_btn);
        view = openNext(list, ViewStoryActivity.class);
        assertEquals("The Deep Well", text(row(view, R.id.my_recycler_view1, 0), R.id.textViewStoryTitle1));
        click(row(view, R.id.my_recycler_view1, 1), R.id.imageView2);
        // Deleting row 1 removes the second story; one stored story remains, carrying the edited
        // title.
        assertEquals("Removed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stories().length());
        assertEquals("The Deep Well", stories().getJSONObject(0).getString("story_title"));
    }

    @Test
    public void theMenuShowsTheRulesAndTheResults() throws Exception {
        // Rules and results are reached through the competition screen's options menu, not through
        // buttons on the page.
        registered();
        CompetitionActivity competition = start(CompetitionActivity.class);
        shadowOf(competition).clickMenuItem(R.id.rules);
        // The rules page puts the stored competition_rule content into a WebView through
        // loadDataWithBaseURL, so the check looks for that content inside the loaded markup.
        RulesActivity rules = openNext(competition, RulesActivity.class);
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.tv_rules)).getLastLoadDataWithBaseURL().data
                .contains(backend.store().getJSONArray("competition_rule").getJSONObject(0).getString("content")));

        shadowOf(competition).clickMenuItem(R.id.results);
        ResultsActivity results = openNext(competition, ResultsActivity.class);
        // The stored results give two rows; row 0 is labelled "Winner 1" with that winner's name,
        // and the default text stays hidden while rows exist.
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Winner 1", text(row(results, R.id.recycler, 0), R.id.winner_tv));
        assertEquals("Kavya Nair", text(row(results, R.id.recycler, 0), R.id.cmp_name));
        assertEquals(View.GONE, results.findViewById(R.id.tv_default_text).getVisibility());

        // Replacing competition_result with an empty array and reopening the screen shows the
        // default text instead.
        backend.store().put("competition_result", new JSONArray());
        results = start(ResultsActivity.class);
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_default_text).getVisibility());
    }

    @Test
    public void aUserNotYetRegisteredKeepsTheFormAndCannotSubmitAStory() throws Exception {
        // User 2 has no registration in the store, so the competition screen keeps the form
        // visible and hides the registration card.
        logIn("2");
        CompetitionActivity competition = start(CompetitionActivity.class);
        assertEquals(View.VISIBLE, competition.findViewById(R.id.linear_bg).getVisibility());
        assertEquals(View.GONE, competition.findViewById(R.id.text_lay).getVisibility());

        click(competition.getWindow().getDecorView(), R.id.action_add);
        CompetitionListActivity list = openNext(competition, CompetitionListActivity.class);
        // The list still shows a row for the user, but its registration label carries no number.
        assertEquals("Cmp_RegId :", text(row(list, R.id.my_recycler_view, 0), R.id.textViewCmp_regid));
        click(row(list, R.id.my_recycler_view, 0), R.id.addstory_btn);
        AddStoryActivity add = openNext(list, AddStoryActivity.class);
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        settle();
        type(add, R.id.et_name, "The Well");
        type(add, R.id.et_story, "Once.");
        click(add.getWindow().getDecorView(), R.id.story_submitbtn);
        // Sending the story is refused with a toast, no payment screen starts and no story is
        // stored.
        assertEquals("Unknown registration number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        // Passes both when the stories array is absent and when it exists but is empty.
        assertFalse(backend.store().has("competitor_stories") && stories().length() > 0);
    }

    @Test
    public void theFeeStaysUnpaidUnlessThePaymentSucceeds() throws Exception {
        // Starting from the stored registration with one story, the two new stories go to index 1
        // and then index 2 of the stories array.
        registered();
        CompetitionListActivity list = start(CompetitionListActivity.class);
        click(row(list, R.id.my_recycler_view, 0), R.id.addstory_btn);
        CompetitionPaymentActivity pay = submitStory(openNext(list, AddStoryActivity.class), "Night Train");
        // The payment record exists as soon as the payment screen is open, before pay is pressed;
        // its amount 10 matches the registration's fee.
        assertEquals("10", backend.store().getJSONArray("payments").getJSONObject(0).getString("TXN_AMOUNT"));
        click(pay.getWindow().getDecorView(), R.id.paytmm);
        // With no status set the transaction fails: the toast reports it and story 1 is marked
        // "failed".
        assertEquals("Sorry! Transaction failed", ShadowToast.getTextOfLatestToast());
        assertEquals("failed", stories().getJSONObject(1).getString("payment_status"));

        // setNextStatus("TXN_SUCCESS") makes the next transaction succeed, so the third story, at
        // index 2, is stored with "success".
        PaytmPGService.setNextStatus("TXN_SUCCESS");
        list = start(CompetitionListActivity.class);
        click(row(list, R.id.my_recycler_view, 0), R.id.addstory_btn);
        pay = submitStory(openNext(list, AddStoryActivity.class), "Rain");
        click(pay.getWindow().getDecorView(), R.id.paytmm);
        assertEquals("Transaction is successful", ShadowToast.getTextOfLatestToast());
        assertEquals("success", stories().getJSONObject(2).getString("payment_status"));
    }

    @Test
    public void aStoryTheServerDoesNotKnowIsReportedWithTheServersMessage() throws Exception {
        // The view screen is built with the CMPREGID extra so it lists the stories of registration
        // PBC0001.
        registered();
        ViewStoryActivity view = Robolectric.buildActivity(ViewStoryActivity.class,
                new Intent().putExtra("CMPREGID", "PBC0001")).setup().get();
        settle();
        // The row is taken while its story exists; removing story 0 from the stored array
        // afterwards leaves the row bound to a story the backend no longer has.
        View story = row(view, R.id.my_recycler_view1, 0);
        stories().remove(0);
        click(story, R.id.imageView2);
        // The server's message for the failed delete is shown as a toast and no screen starts.
        assertEquals("No such item.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());

        click(story, R.id.imageView3);
        EditStoryActivity edit = openNext(view, EditStoryActivity.class);
        // Submitting the editor for the same missing story gets "Unknown story." and the editor
        // stays, starting nothing.
        click(edit.getWindow().getDecorView(), R.id.updatestory_btn1);
        assertEquals("Unknown story.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // A hand-built intent points the payment screen at OrderId 1, matching the removed story's
        // id, with a fee of 10.
        Intent unknown = new Intent(view, CompetitionPaymentActivity.class).putExtra("OrderId", "1")
                .putExtra("CompetitorId", "PBC0001").putExtra("Competition_fee", "10");
        CompetitionPaymentActivity pay = Robolectric.buildActivity(CompetitionPaymentActivity.class, unknown).setup().get();
        settle();
        click(pay.getWindow().getDecorView(), R.id.paytmm);
        assertEquals("Unknown story.", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the payment screen open, unlike a failed transaction, which
        // finishes it.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theStoryFormsSpinnerOffersEveryLoadedCategory() throws Exception {
        registered();
        // With N stored categories the spinner holds N + 1 entries, one more than the categories,
        // so every loaded category is offered.
        AddStoryActivity add = open(AddStoryActivity.class, new Intent().putExtra("CMPREGID", "PBC0001"));
        assertEquals(backend.store().getJSONArray("categories").length() + 1,
                ((Spinner) add.findViewById(R.id.spinner)).getCount());
    }

    @Test
    public void theCompetitionStoryEditCallChangesThatStorysTitleAndContent() throws Exception {
        registered();
        // The call goes straight to UserFunction without any screen; it must return status "1" and
        // change the title and content of the single stored story.
        JSONObject edited = new UserFunction().getdata_competition("YOUR_API_KEY", "1", "PBC0001", "2", "The Deep Well", "Twice upon a time.");
        assertEquals("1", edited.getString("status"));
        assertEquals("Twice upon a time.", stories().getJSONObject(0).getString("content"));
        assertEquals("The Deep Well", stories().getJSONObject(0).getString("story_title"));
    }

    @Test
    public void aDeleteDeletesTheRowTappedThoughAnotherRowIsBoundBeforeItIsSent() throws Exception {
        registered();
        // A second story for the same registration is stored before the screen opens, giving rows
        // 0 and 1.
        stories().put(new JSONObject("{id:'2',compt_reg_id:'PBC0001',category_id:'1',story_title:'Rain',content:'Twice.',date_create:'2024-06-03 11:00:00'}"));
        ViewStoryActivity view = open(ViewStoryActivity.class, new Intent().putExtra("CMPREGID", "PBC0001"));
        List<Runnable> sent = new ArrayList<Runnable>();
        // Overriding the AsyncTask executor collects each task in sent instead of running it, so
        // the delete request is held after the tap.
        ShadowPausedAsyncTask.overrideExecutor(sent::add);
        click(row(view, R.id.my_recycler_view1, 0), R.id.imageView2);
        ((RecyclerView) view.findViewById(R.id.my_recycler_view1)).getAdapter().notifyItemChanged(1);
        // Row 1 has just been rebound while the delete is still held, before the captured task
        // runs.
        settle();
        // Running the first captured task sends the delete; story 1 must go and "Rain" must
        // remain, showing the delete used the tapped row and not the last one bound.
        sent.get(0).run();
        settle();
        assertEquals(1, stories().length());
        assertEquals("Rain", stories().getJSONObject(0).getString("story_title"));
    }

    @Test
    public void aRegistrationAnsweredAfterTheFormWasLeftIsKeptWithoutCrashing() throws Exception {
        logIn("2");
        // User 2 is unregistered, so the host shows the form; a separate CompetitionFragment is
        // added over android.R.id.content to reach its own fields.
        CompetitionActivity host = start(CompetitionActivity.class);
        CompetitionFragment form = new CompetitionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        View page = form.getView();
        ((EditText) page.findViewById(R.id.et_name)).setText("Ravi Kumar");
        ((EditText) page.findViewById(R.id.et_age)).setText("19");
        ((EditText) page.findViewById(R.id.et_school)).setText("City College, Delhi");
        ((EditText) page.findViewById(R.id.et_year)).setText("Year 1");
        // The fragment is removed right after the submit click and before settling, so the
        // registration reply arrives after the form has left its host.
        page.findViewById(R.id.submitbtn).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        settle();
        // The registration is still stored for user 2, and no dialog is left showing.
        assertEquals("2", backend.store().getJSONArray("competitors").getJSONObject(0).getString("user_id"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
