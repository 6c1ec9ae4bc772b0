package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.util.ReflectionHelpers;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;

public class ShopTest extends AppTestCase {

    private static Intent next(Activity from) {
        settle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static void click(Activity on, int list, int position, int view) {
        RecyclerView rows = on.findViewById(list);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        settle();
    }

    private static String text(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    private JSONArray stored(String list) throws Exception {
        return backend.store().has(list) ? backend.store().getJSONArray(list) : new JSONArray();
    }

    /** Puts the rows into user 1's server cart and opens the cart as the shop's Purchase button does. */
    private NewPaymentActivity cartWith(String stories, String chapters) throws Exception {
        logIn("1");
        backend.store().put("cart_stories", new JSONArray(stories)).put("cart_chapters", new JSONArray(chapters));
        return open(NewPaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPaymentActivity.class)
                .putExtra("Coming From", "Add Book"));
    }

    @Test
    public void buysTwoStoriesAndAChapterFromTheShopLinkAndPays() throws Exception {
        logIn("1");
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), WarningActivity.class)
                .putExtra("EpisodeTitle", "Newspapers").putExtra("WarningText", "Please Wait")
                .putExtra("READTIMEFROMSERVER", "10:00:00").putExtra("CURRENTTIMEFROMSERVER", "10:20:00");
        WarningActivity warning = open(WarningActivity.class, waiting);
        warning.findViewById(R.id.shop_tv).performClick();
        Intent toShop = next(warning);
        ShoppingCartActivity shop = open(ShoppingCartActivity.class, toShop);
        click(shop, R.id.shopping_recycler, 0, R.id.shopping_checkbox);
        click(shop, R.id.shopping_recycler, 1, R.id.shopping_checkbox);
        shop.findViewById(R.id.purchasebtn).performClick();
        assertEquals(NewPaymentActivity.class.getName(), next(shop).getComponent().getClassName());

        click(shop, R.id.shopping_recycler, 2, R.id.shop_rel_lay);
        Shopping_EpisodeActivity chapters = open(Shopping_EpisodeActivity.class, next(shop));
        click(chapters, R.id.recycler_shoppingepisode, 0, R.id.shopping_cb);
        chapters.findViewById(R.id.episode_purchasebtn).performClick();
        NewPaymentActivity cart = open(NewPaymentActivity.class, next(chapters));
        assertEquals("90", text(cart, R.id.tv_totprice));
        assertEquals("20", text(cart, R.id.tv_totch_price));

        ShoppingCartActivity again = open(ShoppingCartActivity.class, toShop);
        LayerDrawable icon = (LayerDrawable) ((Toolbar) again.findViewById(R.id.toolbar1)).getMenu().findItem(R.id.cart).getIcon();
        assertEquals("3", ReflectionHelpers.getField(icon.findDrawableByLayerId(R.id.ic_badge), "count"));

        click(cart, R.id.book_recyclerview, 0, R.id.remove);
        assertEquals("40", text(cart, R.id.tv_totprice));
        cart.findViewById(R.id.place_orderbtn).performClick();
        CashPayMentActivity pay = open(CashPayMentActivity.class, next(cart));
        assertEquals("60", stored("payments").getJSONObject(0).getString("TXN_AMOUNT"));

        PaytmPGService.setNextStatus("TXN_SUCCESS");
        pay.findViewById(R.id.paytmm).performClick();
        open(ThankyouActivity.class, next(pay));
        assertEquals(1, stored("orders").length());
        assertEquals("60", stored("orders").getJSONObject(0).getString("total_price"));
        assertEquals(0, stored("cart_stories").length() + stored("cart_chapters").length());
    }

    @Test
    public void theStandInsUnpaidAnswerShowsTheFailureAndRecordsNoOrder() throws Exception {
        NewPaymentActivity cart = cartWith("[{customer_id:'1',story_id:'102'}]", "[]");
        cart.findViewById(R.id.place_orderbtn).performClick();
        CashPayMentActivity pay = open(CashPayMentActivity.class, next(cart));
        pay.findViewById(R.id.paytmm).performClick();
        ThankyouActivity result = open(ThankyouActivity.class, next(pay));
        ImageView image = result.findViewById(R.id.imageview);
        assertEquals(R.mipmap.failed_txn, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0, stored("orders").length());
        assertEquals(1, stored("cart_stories").length());
    }

    @Test
    public void removingTheLastStoryThenTheLastChapterLeavesNothingToOrder() throws Exception {
        NewPaymentActivity cart = cartWith("[{customer_id:'1',story_id:'101'}]",
                "[{customer_id:'1',story_id:'103',chapter_id:'1006'}]");
        assertEquals("50", text(cart, R.id.tv_totprice));
        click(cart, R.id.book_recyclerview, 0, R.id.remove);
        assertEquals("0", text(cart, R.id.tv_totprice));
        assertEquals("20", text(cart, R.id.tv_totch_price));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.place_orderbtn).getVisibility());

        click(cart, R.id.chapter_recyclerview, 0, R.id.remove1);
        assertEquals(0, stored("cart_stories").length() + stored("cart_chapters").length());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.place_orderbtn).getVisibility());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cart);
        assertEquals("0+0", prefs.getString("BookCount", "") + "+" + prefs.getString("Count", ""));
    }
}
