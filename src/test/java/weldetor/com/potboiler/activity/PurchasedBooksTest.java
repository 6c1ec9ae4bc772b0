/*
 * Checks reading bought content: an order placed through UserFunction makes a story and a chapter
 * appear on the purchases screen, each opens to its text, and a story's chapters chain through
 * Next. It also covers a customer with no orders and a backend that is stopped. Its static row and
 * text helpers are shared with FreeStoriesTest.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

public class PurchasedBooksTest extends AppTestCase {

    /** Row n of a list, after scrolling it into view. */
    static View row(Activity activity, int listId, int n) {
        // Scrolls to the position and settles first, because findViewHolderForAdapterPosition has
        // no holder for a row that is not laid out.
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(n);
        settle();
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    static String text(View view, int id) {
        // Trims the text, so leading or trailing whitespace in a TextView does not affect
        // comparisons.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void boughtStoryAndChapterOpenAndRead() {
        logIn("1");
        UserFunction shop = new UserFunction();
        // Story 101 and chapter 1004 of story 102 go into user 1's cart and are ordered together;
        // the order call must return status "1".
        shop.addtocart("YOUR_API_KEY", "1", "101");
        shop.addchapter_cart("YOUR_API_KEY", "1", "102", "1004");
        assertEquals("1", shop.order_cart("YOUR_API_KEY", "1", "1.0", "Cod", "initialize", "101", "50", "1004", "10").optString("status"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Drawer row 7 opens the purchases screen, which keeps bought stories and bought chapters
        // in two separate lists.
        row(home, R.id.drawerList, 7).performClick();
        PurchasedActivity purchased = openNext(home, PurchasedActivity.class);
        assertEquals("The Silent Harbour", text(row(purchased, R.id.bookpurchased_recyclerview, 0), R.id.booktitle));
        View chapterRow = row(purchased, R.id.chapterpurchased_recyclerview, 0);
        assertEquals("Letters from Shimla", text(chapterRow, R.id.booktitle));

        // The bought chapter opens alone, without Next.
        chapterRow.performClick();
        PurchasedStoryActivity chapter = openNext(purchased, PurchasedStoryActivity.class);
        assertEquals("Dear stranger, the snow came early this year.", text(chapter.getWindow().getDecorView(), R.id.chapter_content));
        assertEquals(View.GONE, chapter.findViewById(R.id.nextpurchased_lay).getVisibility());

        // The bought story lists its chapters; the first reads, its font size changes and Next opens the second.
        row(purchased, R.id.bookpurchased_recyclerview, 0).performClick();
        PurchasedEpisodeActivity episodes = openNext(purchased, PurchasedEpisodeActivity.class);
        assertEquals(3, ((RecyclerView) episodes.findViewById(R.id.recycler_purchasedepisode)).getAdapter().getItemCount());
        row(episodes, R.id.recycler_purchasedepisode, 0).performClick();
        PurchasedStoryActivity first = openNext(episodes, PurchasedStoryActivity.class);
        TextView content = first.findViewById(R.id.chapter_content);
        assertEquals("The boat drifted in at dawn with no one aboard.\n\nOnly a chest, and a name scratched on its lid.",
                content.getText().toString().trim());
        // Choosing the 25 radio button in the font size dialog sets the chapter text size to 25,
        // checked within 0.01.
        shadowOf(first).clickMenuItem(R.id.action_font_size);
        Dialog sizes = ShadowDialog.getLatestDialog();
        ((RadioButton) sizes.findViewById(R.id.rb_size_25)).performClick();
        assertEquals(25f, content.getTextSize(), 0.01f);
        // Next from the first chapter opens the second in a new PurchasedStoryActivity with its
        // own title and text.
        first.findViewById(R.id.next_tv).performClick();
        PurchasedStoryActivity second = openNext(first, PurchasedStoryActivity.class);
        assertEquals("The Name on the Lid", ((TextView) second.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Nobody in the harbour would say the name aloud.", text(second.getWindow().getDecorView(), R.id.chapter_content));
    }

    @Test
    public void aCustomerWithNoOrdersSeesTheEmptyPicture() {
        // User 2 has no orders: the empty message shows, the lists' container is hidden and no
        // adapter is set.
        logIn("2");
        PurchasedActivity purchased = Robolectric.buildActivity(PurchasedActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, purchased.findViewById(R.id.nodatafound_tv).getVisibility());
        assertEquals(View.GONE, purchased.findViewById(R.id.rel1).getVisibility());
        assertNull(((RecyclerView) purchased.findViewById(R.id.bookpurchased_recyclerview)).getAdapter());
    }

    @Test
    public void thePurchasesScreenClosesItsLoadingDialogWhenTheServerCannotBeReached() throws Exception {
        logIn("1");
        // Stopping the backend before the screen opens makes its request fail; the loading dialog
        // must still be dismissed.
        backend.stop();
        Robolectric.buildActivity(PurchasedActivity.class).setup().get();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
