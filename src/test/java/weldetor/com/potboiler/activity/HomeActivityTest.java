/*
 * Checks HomeActivity's navigation drawer and the text pages it switches between, comparing each
 * page with the backend's stored content. served() renders a stored HTML entry to plain text the
 * way a TextView shows it, and pick() clicks a drawer row and settles. Each test builds its own
 * HomeActivity into the home field before calling pick() or text(), which both read from it.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.NavigationDrawerAdapter;

public class HomeActivityTest extends AppTestCase {

    /**
     * Html.fromHtml drops the markup, so the result matches pages that show content as TextView
     * text; pages that show content unchanged are compared with the raw string instead.
     */
    private String served(String section, int index) throws Exception {
        JSONObject entry = backend.store().getJSONArray(section).getJSONObject(index);
        return Html.fromHtml(entry.getString("content")).toString();
    }

    private HomeActivity home;

    /**
     * Clicks without scrolling, so it works only for rows already laid out; the tests here pick
     * rows 1 to 5.
     */
    private void pick(int position) {
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithItsDrawerAndTheAboutPage() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The drawer has 12 rows, the start page is titled "Who and What" through the static title
        // view, and a daily repeating alarm is scheduled on start.
        assertEquals(12, ((RecyclerView) home.findViewById(R.id.drawerList)).getAdapter().getItemCount());
        assertEquals("Who and What", HomeActivity.title.getText().toString());
        assertEquals(served("about_detail", 0), text(R.id.textView_about));
        assertEquals(AlarmManager.INTERVAL_DAY,
                shadowOf(home.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void eachContentPageShowsItsServerText() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        pick(1);
        assertEquals("Contact Us", HomeActivity.title.getText().toString());
        // Contact and refund pages show stored content unchanged, while the disclaimer and about
        // pages are compared after HTML rendering.
        assertEquals(backend.store().getJSONArray("contactus").getJSONObject(0).getString("content"), text(R.id.address));
        pick(2);
        assertEquals(served("disclaimer", 0), text(R.id.disclaimer_text));
        pick(3);
        assertEquals(backend.store().getJSONArray("refund_cancellation").getJSONObject(0).getString("content"),
                text(R.id.refundcancellation));
        pick(4);
        // The terms page goes into a WebView through loadDataWithBaseURL, so the raw stored markup
        // is looked for in the loaded data.
        WebView terms = home.findViewById(R.id.webview);
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains(
                backend.store().getJSONArray("term_condition").getJSONObject(0).getString("content")));

        pick(5);
        // Row 5 starts ReviewInstructions; the test builds it from the started intent and expects
        // the second about_detail entry in its WebView.
        Intent next = shadowOf(home).getNextStartedActivity();
        ReviewInstructions instructions = Robolectric.buildActivity(ReviewInstructions.class, next).setup().get();
        settle();
        WebView view = instructions.findViewById(R.id.textContent);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(served("about_detail", 1)));
    }

    @Test
    public void pagesWithHashOrPercentSignsAreLoadedAsMarkupNotAsAnAddress() throws Exception {
        // The sample holds # and %, which loadData would need encoded; through loadDataWithBaseURL
        // they pass unchanged, so the raw text must appear in the loaded data.
        String text = "<p>Rule #1: 100% of each story stays yours.</p>";
        backend.store().getJSONArray("term_condition").getJSONObject(0).put("content", text);
        backend.store().getJSONArray("about_detail").getJSONObject(1).put("content", text);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        pick(4);
        assertTrue(shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(text));
        pick(5);
        ReviewInstructions instructions = open(ReviewInstructions.class, shadowOf(home).getNextStartedActivity());
        String page = shadowOf((WebView) instructions.findViewById(R.id.textContent)).getLastLoadDataWithBaseURL().data;
        // The review page must also carry the white text colour style alongside the rendered about
        // text.
        assertTrue(page.contains("color:#ffffff") && page.contains(served("about_detail", 1)));
    }

    @Test
    public void aHiddenDrawerRowComesBackWhereItWas() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        NavigationDrawerAdapter rows = (NavigationDrawerAdapter) drawer.getAdapter();
        // Hiding then showing row 10 must put it back at position 10 with 12 rows in all;
        // scrolling to 11 binds both rows 10 and 11 for the title checks.
        rows.hideView(10);
        settle();
        rows.showView(10);
        settle();
        drawer.scrollToPosition(11);
        settle();
        assertEquals(12, rows.getItemCount());
        assertEquals("Forgot Password", ((TextView) drawer.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Change Password", ((TextView) drawer.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.title)).getText().toString());
    }
}
