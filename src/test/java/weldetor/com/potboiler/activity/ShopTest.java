/*
 * Tests the shop, cart and payment flow under Robolectric against the test backend: the shop list
 * with story checkboxes, each story's chapter list, the cart screens (NewPaymentActivity and tst),
 * the payment screen and the result screen. Tests seed the server cart by writing JSON rows into
 * backend.store(), act through clicks, and check totals in the views, in preferences and in the
 * stored "payments", "orders" and cart arrays. PaytmPGService answers every transaction with
 * TXN_FAILURE unless a test first calls setNextStatus, which applies to only one transaction.
 * Stopping the backend makes requests fail, for the error-path tests.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CartListAdapter;
import weldetor.com.potboiler.adapter.ShoppingEpisodeAdapter;
import weldetor.com.potboiler.model.tst;

public class ShopTest extends AppTestCase {

    private static Intent next(Activity from) {
        // Settling first lets queued work that starts an activity run; the intent is then
        // consumed, so a second call without a new start returns null.
        settle();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Unlike a measured tap, this relies on the row already being laid out, since
     * findViewHolderForAdapterPosition returns holders only for laid-out rows.
     */
    private static void click(Activity on, int list, int position, int view) {
        RecyclerView rows = on.findViewById(list);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        settle();
    }

    private static String text(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    /** The texts of one view in every row the list shows. */
    private static List<String> rows(Activity on, int list, int view) {
        RecyclerView rows = on.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            texts.add(((TextView) rows.getChildAt(i).findViewById(view)).getText().toString());
        return texts;
    }

    private JSONArray stored(String list) throws Exception {
        // A list the store lacks counts as empty, so an emptied or never-created cart reads as
        // length 0 instead of throwing.
        return backend.store().has(list) ? backend.store().getJSONArray(list) : new JSONArray();
    }

    /** Puts the rows into user 1's server cart and opens the cart as the shop's Purchase button does. */
    private NewPaymentActivity cartWith(String stories, String chapters) throws Exception {
        logIn("1");
        // Both cart arrays are replaced, so the cart screen loads exactly these rows for user 1.
        backend.store().put("cart_stories", new JSONArray(stories)).put("cart_chapters", new JSONArray(chapters));
        return open(NewPaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPaymentActivity.class)
                .putExtra("Coming From", "Add Book"));
    }

    /** Opens the shop as the wait screen's shop link does, for user 1. */
    private ShoppingCartActivity shop() {
        logIn("1");
        return open(ShoppingCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)
                .putExtra("Customer_Id", "1"));
    }

    @Test
    public void buysTwoStoriesAndAChapterFromTheShopLinkAndPays() throws Exception {
        logIn("1");
        // The wait screen is opened directly with the extras the chapter list would pass, showing
        // a read at 10:00 seen at 10:20.
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), WarningActivity.class)
                .putExtra("EpisodeTitle", "Newspapers").putExtra("WarningText", "Please Wait")
                .putExtra("READTIMEFROMSERVER", "10:00:00").putExtra("CURRENTTIMEFROMSERVER", "10:20:00");
        WarningActivity warning = open(WarningActivity.class, waiting);
        warning.findViewById(R.id.shop_tv).performClick();
        Intent toShop = next(warning);
        ShoppingCartActivity shop = open(ShoppingCartActivity.class, toShop);
        // Rows 0 and 1 are two stories; each click toggles that row's checkbox.
        click(shop, R.id.shopping_recycler, 0, R.id.shopping_checkbox);
        click(shop, R.id.shopping_recycler, 1, R.id.shopping_checkbox);
        shop.findViewById(R.id.purchasebtn).performClick();
        // With stories checked, the purchase button opens the cart.
        assertEquals(NewPaymentActivity.class.getName(), next(shop).getComponent().getClassName());

        // Clicking the body of row 2, rather than its checkbox, opens that story's chapter list.
        click(shop, R.id.shopping_recycler, 2, R.id.shop_rel_lay);
        Shopping_EpisodeActivity chapters = open(Shopping_EpisodeActivity.class, next(shop));
        click(chapters, R.id.recycler_shoppingepisode, 0, R.id.shopping_cb);
        chapters.findViewById(R.id.episode_purchasebtn).performClick();
        NewPaymentActivity cart = open(NewPaymentActivity.class, next(chapters));
        // The two checked stories total 90 in the book total, and the one chapter totals 20 in the
        // separate chapter total.
        assertEquals("90", text(cart, R.id.tv_totprice));
        assertEquals("20", text(cart, R.id.tv_totch_price));

        ShoppingCartActivity again = open(ShoppingCartActivity.class, toShop);
        // The cart icon is a LayerDrawable, and its badge layer holds the count.
        LayerDrawable icon = (LayerDrawable) ((Toolbar) again.findViewById(R.id.toolbar1)).getMenu().findItem(R.id.cart).getIcon();
        // The count sits in a field of the badge, so it is read by reflection; 3 is two stories
        // plus one chapter.
        assertEquals("3", ReflectionHelpers.getField(icon.findDrawableByLayerId(R.id.ic_badge), "count"));

        click(cart, R.id.book_recyclerview, 0, R.id.remove);
        // Removing the first story drops the book total from 90 to 40.
        assertEquals("40", text(cart, R.id.tv_totprice));
        cart.findViewById(R.id.place_orderbtn).performClick();
        CashPayMentActivity pay = open(CashPayMentActivity.class, next(cart));
        // The prepared payment amount is the sum of both totals, 40 + 20 = 60.
        assertEquals("60", stored("payments").getJSONObject(0).getString("TXN_AMOUNT"));

        // This makes only the next transaction succeed; any transaction after it answers
        // TXN_FAILURE again.
        PaytmPGService.setNextStatus("TXN_SUCCESS");
        pay.findViewById(R.id.paytmm).performClick();
        open(ThankyouActivity.class, next(pay));
        assertEquals(1, stored("orders").length());
        assertEquals("60", stored("orders").getJSONObject(0).getString("total_price"));
        // After a paid order, both server cart lists are empty.
        assertEquals(0, stored("cart_stories").length() + stored("cart_chapters").length());
    }

    @Test
    public void theStandInsUnpaidAnswerShowsTheFailureAndRecordsNoOrder() throws Exception {
        NewPaymentActivity cart = cartWith("[{customer_id:'1',story_id:'102'}]", "[]");
        cart.findViewById(R.id.place_orderbtn).performClick();
        CashPayMentActivity pay = open(CashPayMentActivity.class, next(cart));
        // No status was set, so the transaction answers TXN_FAILURE.
        pay.findViewById(R.id.paytmm).performClick();
        ThankyouActivity result = open(ThankyouActivity.class, next(pay));
        ImageView image = result.findViewById(R.id.imageview);
        // The result screen shows the failed_txn image, which the test checks by the resource the
        // drawable was created from.
        assertEquals(R.mipmap.failed_txn, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0, stored("orders").length());
        // The unpaid cart keeps its story row.
        assertEquals(1, stored("cart_stories").length());
    }

    @Test
    public void removingTheLastStoryThenTheLastChapterLeavesNothingToOrder() throws Exception {
        NewPaymentActivity cart = cartWith("[{customer_id:'1',story_id:'101'}]",
                "[{customer_id:'1',story_id:'103',chapter_id:'1006'}]");
        // Story 101 alone makes the book total 50; its chapter counts toward the chapter total
        // instead.
        assertEquals("50", text(cart, R.id.tv_totprice));
        click(cart, R.id.book_recyclerview, 0, R.id.remove);
        assertEquals("0", text(cart, R.id.tv_totprice));
        assertEquals("20", text(cart, R.id.tv_totch_price));
        // The order button stays visible while a chapter remains.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.place_orderbtn).getVisibility());

        click(cart, R.id.chapter_recyclerview, 0, R.id.remove1);
        assertEquals(0, stored("cart_stories").length() + stored("cart_chapters").length());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.place_orderbtn).getVisibility());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cart);
        // Both counts are read as strings and joined, so each must be exactly "0".
        assertEquals("0+0", prefs.getString("BookCount", "") + "+" + prefs.getString("Count", ""));
    }

    @Test
    public void uncheckingABookOrAChapterTakesItOutOfTheSelection() {
        ShoppingCartActivity shop = shop();
        click(shop, R.id.shopping_recycler, 0, R.id.shopping_checkbox);
        // A second click on the same checkbox unchecks it, so only story 102 in row 1 remains
        // selected.
        click(shop, R.id.shopping_recycler, 0, R.id.shopping_checkbox);
        click(shop, R.id.shopping_recycler, 1, R.id.shopping_checkbox);
        shop.findViewById(R.id.purchasebtn).performClick();
        assertEquals(Arrays.asList("102"), next(shop).getStringArrayListExtra("chapteridList"));

        click(shop, R.id.shopping_recycler, 0, R.id.shop_rel_lay);
        Shopping_EpisodeActivity chapters = open(Shopping_EpisodeActivity.class, next(shop));
        click(chapters, R.id.recycler_shoppingepisode, 0, R.id.shopping_cb);
        // The same toggling on the chapter list leaves only row 1 checked, whose price is 15.
        click(chapters, R.id.recycler_shoppingepisode, 0, R.id.shopping_cb);
        click(chapters, R.id.recycler_shoppingepisode, 1, R.id.shopping_cb);
        RecyclerView rows = chapters.findViewById(R.id.recycler_shoppingepisode);
        assertEquals(15, ((ShoppingEpisodeAdapter) rows.getAdapter()).totalchapter_price);
    }

    @Test
    public void theShopKeepsTheStoredChapterTotalWhenNoCountIsStoredYet() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the value is in place before the shop reads its
        // preferences.
        prefs.edit().putInt("Payment_TotalChapterPrice", 40).commit();
        ShoppingCartActivity shop = shop();
        click(shop, R.id.shopping_recycler, 0, R.id.shopping_checkbox);
        shop.findViewById(R.id.purchasebtn).performClick();
        // With no chapter count stored yet, buying stories must leave the stored chapter total of
        // 40 as it is.
        assertEquals(40, prefs.getInt("Payment_TotalChapterPrice", 0));
    }

    @Test
    public void purchaseBeforeTheListsHaveLoadedAsksForASelection() {
        // With the backend stopped, neither list ever loads, so nothing can be selected.
        backend.stop();
        ShoppingCartActivity shop = shop();
        shop.findViewById(R.id.purchasebtn).performClick();
        assertEquals("Please Select any one Book", ShadowToast.getTextOfLatestToast());
        assertNull(next(shop));

        Shopping_EpisodeActivity chapters = open(Shopping_EpisodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Shopping_EpisodeActivity.class).putExtra("Storyid", "101")
                        .putExtra("StoryTitle", "The Silent Harbour").putExtra("StoryPrice", "50").putExtra("Book", "coming_on_click"));
        chapters.findViewById(R.id.episode_purchasebtn).performClick();
        assertEquals("Please Select any chapter", ShadowToast.getTextOfLatestToast());
        assertNull(next(chapters));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void cartRowsKeepTheirOwnPricesAndTotalAfterARemoval() throws Exception {
        logIn("1");
        backend.store().put("cart_stories", new JSONArray("[{customer_id:'1',story_id:'101'},{customer_id:'1',story_id:'102'},"
                + "{customer_id:'1',story_id:'103'}]")).put("cart_chapters", new JSONArray("[{customer_id:'1',story_id:'103',chapter_id:'1006'},"
                + "{customer_id:'1',story_id:'101',chapter_id:'1001'},{customer_id:'1',story_id:'101',chapter_id:'1002'}]"));
        // tst is opened here as the cart screen and loads the seeded rows.
        tst cart = open(tst.class, new Intent(RuntimeEnvironment.getApplication(), tst.class));
        click(cart, R.id.book_recyclerview, 0, R.id.remove);
        click(cart, R.id.chapter_recyclerview, 0, R.id.remove1);
        // Each amount is shown as the R.string.Rs text, a space, and the number.
        String rs = cart.getString(R.string.Rs) + " ";
        // After the first story is removed, the remaining rows keep their own prices of 40 and 60,
        // and booktotalprice below sums them to 100.
        assertEquals(Arrays.asList(rs + "40", rs + "60"), rows(cart, R.id.book_recyclerview, R.id.amount));
        // After the first chapter is removed, the remaining chapters still show their own prices
        // of 10 and 15.
        assertEquals(Arrays.asList(rs + "10", rs + "15"), rows(cart, R.id.chapter_recyclerview, R.id.amount1));
        RecyclerView books = cart.findViewById(R.id.book_recyclerview);
        assertEquals("100", ((CartListAdapter) books.getAdapter()).booktotalprice());
    }

    @Test
    public void payingBeforeThePaymentIsPreparedStartsNoTransaction() throws Exception {
        NewPaymentActivity cart = cartWith("[{customer_id:'1',story_id:'102'}]", "[]");
        cart.findViewById(R.id.place_orderbtn).performClick();
        // The intent is taken while the backend is still up; the backend then stops, so the
        // payment screen cannot prepare the payment.
        Intent toPay = next(cart);
        backend.stop();
        CashPayMentActivity pay = open(CashPayMentActivity.class, toPay);
        pay.findViewById(R.id.paytmm).performClick();
        assertNull(next(pay));
        assertEquals("Payment is not ready yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placedOrdersGetDistinctOrderIds() throws Exception {
        NewPaymentActivity cart = cartWith("[{customer_id:'1',story_id:'102'}]", "[]");
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 600; i++) {
            cart.findViewById(R.id.place_orderbtn).performClick();
            // The started intent is read without settling, so each click must start the payment
            // screen before it returns; otherwise this line throws a NullPointerException.
            ids.add(shadowOf(cart).getNextStartedActivity().getStringExtra("OrderId"));
        }
        // All 600 order ids must differ.
        assertEquals(600, ids.size());
    }

    @Test
    public void anOrderRequestThatFailsAfterPaymentClosesTheDialogAndSaysSo() {
        backend.stop();
        // A "Successful" status makes the result screen request the order, and that request fails
        // because the backend is down.
        open(ThankyouActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThankyouActivity.class)
                .putExtra("ORDERSTATUS", "Successful"));
        // The progress dialog must be dismissed even though the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Order could not be placed", ShadowToast.getTextOfLatestToast());
    }
}
