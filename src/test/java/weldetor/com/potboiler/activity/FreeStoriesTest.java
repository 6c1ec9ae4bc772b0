/*
 * Checks the free-reading paths from HomeActivity without logging in: a category from the
 * expandable list leads to its stories, a story to its chapter list, and a chapter to its text,
 * while the uncategorised free list opens a story's episodes. It borrows row and text from
 * PurchasedBooksTest, which scroll a row into view and trim text. A second test opens a category
 * that has no stories.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static weldetor.com.potboiler.activity.PurchasedBooksTest.row;
import static weldetor.com.potboiler.activity.PurchasedBooksTest.text;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;

public class FreeStoriesTest extends AppTestCase {

    @Test
    public void homeOpensAFreeCategoryAndAFreeStory() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ExpandableListView categories = home.findViewById(R.id.freecategory_list);
        // Clicking group 0 expands it; after settling, its first child sits at flat position 1,
        // which is the "Short Reads" category.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        settle();
        assertEquals("Short Reads", text(categories.getChildAt(1), R.id.lblListItem));
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        FreeStoryActivity category = openNext(home, FreeStoryActivity.class);
        assertEquals("Short Reads", ((TextView) category.findViewById(R.id.toolbar_title)).getText().toString());
        // That category holds two stories; row 0's rel_lay opens the story's chapters in
        // PurchasedEpisodeActivity, and the first chapter row opens its text.
        assertEquals(2, ((RecyclerView) category.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        row(category, R.id.recyclerview, 0).findViewById(R.id.rel_lay).performClick();
        PurchasedEpisodeActivity story = openNext(category, PurchasedEpisodeActivity.class);
        assertEquals("A Kite for Diwali", ((TextView) story.findViewById(R.id.toolbar_title)).getText().toString());
        row(story, R.id.recycler_purchasedepisode, 0).performClick();
        PurchasedStoryActivity chapter = openNext(story, PurchasedStoryActivity.class);
        assertEquals("He saved every newspaper for a month.", text(chapter.getWindow().getDecorView(), R.id.chapter_content));

        // The free list without a category holds every free story; one opens its chapter list.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.freebook_list)).getAdapter().getItemCount());
        // The uncategorised list holds all three free stories; row 2 opens EpisodeActivity
        // instead, whose chapter list is read after its menu button is pressed.
        row(home, R.id.freebook_list, 2).findViewById(R.id.rel_lay).performClick();
        EpisodeActivity crow = openNext(home, EpisodeActivity.class);
        assertEquals("The Clever Crow", ((TextView) crow.findViewById(R.id.toolbar_title)).getText().toString());
        crow.findViewById(R.id.menu_btn).performClick();
        assertEquals("The Pot", text(row(crow, R.id.recycler_episode, 0), R.id.textViewName));
    }

    @Test
    public void aFreeCategoryWithNoStoriesShowsTheEmptyPicture() {
        // The intent names a category the backend has no stories for, so the screen shows the
        // empty picture and never sets an adapter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeStoryActivity.class)
                .putExtra("FreeBookCategoryId", "13").putExtra("FreeBookCategoryName", "Poems");
        FreeStoryActivity category = Robolectric.buildActivity(FreeStoryActivity.class, intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, category.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(null, ((RecyclerView) category.findViewById(R.id.recyclerview)).getAdapter());
    }
}
