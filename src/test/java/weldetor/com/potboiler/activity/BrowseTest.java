/*
 * Drives the browsing screens in order, as a user would: each step takes the intent the previous
 * screen started and opens it with the shared open helper, which also runs the queued tasks.
 * Results are read row by row from what the screens show, through the list helper, and from the
 * backend's store. One test writes a read record into that store before Home opens. Two tests
 * cover failure paths: a story id the backend does not know, and a stopped backend.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;

/** Browsing: the story list, its category and author filters, a story's page, its plot and the print request. */
public class BrowseTest extends AppTestCase {

    /**
     * Returns the next screen the activity started and removes it from the queue, or returns null
     * if it started none.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent clickRow(Activity activity, int listId, int row) {
        RecyclerView list = activity.findViewById(listId);
        // Rows are laid out only after scrolling and settling; before that, the view holder is
        // null.
        list.scrollToPosition(row);
        settle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Settled again so that the click's work runs before the started intent is read.
        settle();
        return next(activity);
    }

    /** The text of one view in each row of a list. */
    private static List<String> column(Activity activity, int listId, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // The count comes from the adapter, not from the visible rows, so rows beyond the screen
        // are scrolled into view one at a time.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String plotShown(EpisodeActivity page) {
        page.findViewById(R.id.plot_btn).performClick();
        PlotActivity plot = open(PlotActivity.class, next(page));
        // The plot is read from the HTML last loaded into the WebView, which the shadow records
        // without rendering.
        return shadowOf((WebView) plot.findViewById(R.id.chapter_content)).getLastLoadData().data;
    }

    @Test
    public void homeOpenBookLeadsToAStoryPageItsPlotAndAPrintRequest() throws Exception {
        logIn("1");
        // A read record for chapter 1001 of story 101, stored before Home opens so that the story
        // page later reports that chapter as read.
        backend.store().put("reads", new JSONArray().put(new JSONObject()
                .put("customer_id", "1").put("story_id", "101").put("chapter_id", "1001").put("read_date", "2024-04-01 10:00:00")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Drawer row 6 starts the story list.
        Intent openBook = clickRow(home, R.id.drawerList, 6);
        OpenBookActivity list = open(OpenBookActivity.class, openBook);
        assertEquals(Arrays.asList("The Silent Harbour", "Letters from Shimla", "Midnight at Ward Nine", "The Clockmaker's Daughter"),
                column(list, R.id.recycler, R.id.textViewName));
        // This list shows the author as "By: " with a space; the filtered list below uses "By:"
        // with none.
        assertEquals("By: R. K. Menon", column(list, R.id.recycler, R.id.textViewPrice).get(0));

        EpisodeActivity page = open(EpisodeActivity.class, clickRow(list, R.id.recycler, 0));
        assertEquals("The Silent Harbour", text(page, R.id.toolbar_title));
        // Only the chapter from the stored read record is marked as read.
        assertEquals(Arrays.asList("1001"), page.read_chapter);
        assertTrue(plotShown(page).contains("A fisherman finds a locked chest on an empty boat"));

        page.findViewById(R.id.print_btn).performClick();
        settle();
        assertEquals("Your print request has been sent.", ShadowToast.getTextOfLatestToast());
        JSONObject request = backend.store().getJSONArray("print_requests").getJSONObject(0);
        // The stored request combines the logged-in customer, the story id and the story's title.
        assertEquals("1 101 The Silent Harbour", request.getString("customer_id") + " " + request.getString("story_id")
                + " " + request.getString("story_title"));

        // The menu button shows the chapter list, where each row's price line adds the price after
        // the author.
        page.findViewById(R.id.menu_btn).performClick();
        settle();
        assertEquals(Arrays.asList("The Empty Boat", "The Name on the Lid", "Low Tide"), column(page, R.id.recycler_episode, R.id.textViewName));
        assertEquals(Arrays.asList("By: R. K. Menon  ₹ 10", "By: R. K. Menon  ₹ 15", "By: R. K. Menon  ₹ 15"),
                column(page, R.id.recycler_episode, R.id.textViewPrice));
    }

    @Test
    public void categoryAndAuthorFiltersListTheirOwnStoriesAndOpenTheirPages() {
        logIn("2");
        // The list is opened directly, without going through Home.
        OpenBookActivity list = open(OpenBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenBookActivity.class));

        list.findViewById(R.id.filter).performClick();
        FilterActivity categories = open(FilterActivity.class, next(list));
        assertEquals("Filter via Title", text(categories, R.id.toolbar_title));
        assertEquals(Arrays.asList("Mystery", "Romance", "Horror", "Poetry"), column(categories, R.id.recycler_filter, R.id.textViewName));
        // Row 0 is the first category, and only its two stories are listed.
        FilterBookActivity mystery = open(FilterBookActivity.class, clickRow(categories, R.id.recycler_filter, 0));
        assertEquals(Arrays.asList("The Silent Harbour", "The Clockmaker's Daughter"),
                column(mystery, R.id.recycler_filterbook, R.id.textViewName));

        list.findViewById(R.id.iv_author).performClick();
        FilterActivity authors = open(FilterActivity.class, next(list));
        assertEquals("Filter via Author", text(authors, R.id.toolbar_title));
        assertEquals(Arrays.asList("R. K. Menon", "Lata Sharma", "Vikram Rao"), column(authors, R.id.recycler_filter, R.id.textViewName));
        // Row 1 is the second author.
        FilterBookActivity lata = open(FilterBookActivity.class, clickRow(authors, R.id.recycler_filter, 1));
        assertEquals(Arrays.asList("Letters from Shimla", "The Clockmaker's Daughter"),
                column(lata, R.id.recycler_filterbook, R.id.textViewName));
        assertEquals("By:Lata Sharma", column(lata, R.id.recycler_filterbook, R.id.textViewPrice).get(0));

        EpisodeActivity page = open(EpisodeActivity.class, clickRow(lata, R.id.recycler_filterbook, 0));
        assertEquals("Letters from Shimla", text(page, R.id.toolbar_title));
        assertTrue(plotShown(page).contains("Two strangers write to each other"));
        page.findViewById(R.id.menu_btn).performClick();
        settle();
        assertEquals(Arrays.asList("By: Lata Sharma  ₹ 10", "By: Lata Sharma  ₹ 10"), column(page, R.id.recycler_episode, R.id.textViewPrice));

        // The earlier category list still works after the author path was followed.
        EpisodeActivity clock = open(EpisodeActivity.class, clickRow(mystery, R.id.recycler_filterbook, 1));
        assertEquals("The Clockmaker's Daughter", text(clock, R.id.toolbar_title));
        assertTrue(plotShown(clock).contains("Every clock in the old shop stops"));
    }

    @Test
    public void aStoryTheServerDoesNotKnowShowsNoChaptersAndItsPrintRequestIsRefused() throws Exception {
        logIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeActivity.class)
                .putExtra("Storyid", "999").putExtra("StoryTitle", "Lost Story");
        EpisodeActivity page = open(EpisodeActivity.class, intent);
        page.findViewById(R.id.menu_btn).performClick();
        settle();
        // With no chapters, the list never gets an adapter.
        assertNull(((RecyclerView) page.findViewById(R.id.recycler_episode)).getAdapter());

        page.findViewById(R.id.print_btn).performClick();
        settle();
        assertEquals("Unknown story.", ShadowToast.getTextOfLatestToast());
        // The refused request leaves no print_requests array in the store.
        assertNull(backend.store().optJSONArray("print_requests"));
    }

    @Test
    public void theStoryListClosesItsLoadingDialogWhenTheServerCannotBeReached() throws Exception {
        // With the backend stopped, every request fails to connect.
        backend.stop();
        // With a null intent, the screen still opens and starts its load.
        open(OpenBookActivity.class, null);
        // The loading dialog was shown and then closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
