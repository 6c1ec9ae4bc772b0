/*
 * Lists purchasable books and sends the chosen ones on to payment. onCreate reads the cart counts
 * and saved selection totals from the default SharedPreferences, sets up the RecyclerView and
 * starts shoppinglist, which fetches the book list and installs a ShoppingAdapter. The purchase
 * button reads the selection state back from the adapter and builds newline-joined title and price
 * strings plus a list of selected ids. It then starts add_cart to post those ids for customer_id,
 * and opens NewPaymentActivity at once, saving the strings to preferences. The options menu shows
 * totalcount as a badge on the cart icon.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.ShoppingAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.BadgeDrawable;
import weldetor.com.potboiler.model.BookDetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartActivity extends AppCompatActivity {
    String data = "";
    String price = "";
    String storyid = "";
    ImageView filter;
    Button btn;
    TextView title;
    public ArrayList<String> chList;
    public String rupee;
    public List<BookDetail> stList;
    String customer_id;
    static View.OnClickListener myOnClickListener;
    private static ArrayList<Integer> removedItems;
    private static String KEY_SUCCESS = "status";
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ShoppingAdapter adapter;
    private ArrayList<BookDetail> booklist;
    private JSONArray jsonarray_getbooklist;
    private JSONObject jsonobject_booklist;
    private Button tmpbtn;
    private ImageView read_chpter, sharebtn;
    public String chapterlist;
    private String counter;
    private String books;
    private String bookprice;
    private String book_counter;
    /**
     * totalcount is the chapter count plus the book count, shown on the cart badge; the two price
     * totals are read from preferences and written back when a purchase starts.
     */
    private int totalcount, totalchapterprice, totalpayment_chapterprice;
    private MenuItem shareItem, reviewItem, cartItem;
    /**
     * Refilled on every purchase click, then joined into story_id by add_cart before the request
     * is sent.
     */
    private ArrayList<String> StoryidList;
    private String story_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        StoryidList = new ArrayList<>();
        // If either count is not an integer string, parseInt throws and the catch below skips the
        // remaining reads, leaving books and bookprice null and the totals 0; for example Count
        // "2" and BookCount "1" give totalcount 3.
        try {
            counter = prefs.getString("Count", "0");
            book_counter = prefs.getString("BookCount", "0");
            // Both counts are stored as integer strings by the cart screen; one not stored yet
            // counts as 0, so the chapter totals below are still read on a first visit.
            totalcount = (Integer.parseInt(counter)) + (Integer.parseInt(book_counter));
            books = prefs.getString("Selected_Books", "");
            bookprice = prefs.getString("Selectedbooks_price", "");
            totalchapterprice = prefs.getInt("SP_TotalChapterPrice", 0);
            totalpayment_chapterprice = prefs.getInt("Payment_TotalChapterPrice", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Buy Books/Chapters");

        // The starting intent must carry extras with "Customer_Id"; add_cart sends this id with
        // the selected stories.
        customer_id = getIntent().getExtras().getString("Customer_Id");

        ImageView iv_auth = (ImageView) findViewById(R.id.iv_author);
        iv_auth.setVisibility(View.GONE);
        filter = (ImageView) findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        sharebtn = (ImageView) findViewById(R.id.share);
        sharebtn.setVisibility(View.GONE);
        read_chpter = (ImageView) findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.shopping_recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs asynchronously, so adapter stays null until the response arrives; the click handler
        // below relies on that.
        new shoppinglist().execute();

        btn = (Button) findViewById(R.id.purchasebtn);
        rupee = getResources().getString(R.string.Rs);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rup = getResources().getString(R.string.Rs);
                // Cleared first so repeated clicks do not pile up ids from earlier selections.
                StoryidList.clear();
                ArrayList<Integer> priceList = new ArrayList<>();
                // adapter is only set once the book list arrives; before that nothing can be
                // selected.
                if (adapter == null) {
                    Toast.makeText(ShoppingCartActivity.this, "Please Select any one Book", Toast.LENGTH_SHORT).show();
                    return;
                }
                stList = adapter.getBookList();
                chList = adapter.getBookIdList();
                data = "";
                price = "";
                // Example: book A priced "50" is selected and book B priced "30" is not, giving
                // priceList [50], data "\nA" and price "\n" plus the rupee string plus "50";
                // story_price must be an integer string or parseInt throws.
                for (int i = 0; i < stList.size(); i++) {
                    BookDetail book = stList.get(i);
                    if (book.isSelected() == true) {
                        priceList.add(Integer.parseInt(book.getStory_price()));
                        // Html.fromHtml strips any markup in the title before it is appended as
                        // plain text.
                        data = data + "\n" + Html.fromHtml(book.getStory_title());
                        price = price + "\n" + rup + book.getStory_price();
                        storyid = book.getId_();
                        StoryidList.add("" + storyid);
                    }
                }

                // Every selected book adds at least a newline, so an empty string means nothing
                // was selected.
                if (data.length() == 0) {
                    Toast.makeText(ShoppingCartActivity.this, "Please Select any one Book", Toast.LENGTH_SHORT).show();

                } else {

                    // The cart request runs in the background; the payment screen is opened
                    // without waiting for its result.
                    new add_cart().execute();

                    Intent moveToPurchase = new Intent(ShoppingCartActivity.this, NewPaymentActivity.class);
                    moveToPurchase.putExtra("Coming From","Add Book");
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ShoppingCartActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Selected_Books", data);
                    editor.putString("Selectedbooks_price", price);
                    editor.putInt("SPChapterToatalprice", totalchapterprice);
                    editor.putInt("Payment_TotalChapterPrice", totalpayment_chapterprice);
                    editor.putString("Coming_from BookActivity","true");
                    // commit writes synchronously, so the values are stored before the payment
                    // activity is started.
                    editor.commit();
                    moveToPurchase.putIntegerArrayListExtra("priceList", priceList);
                    // Passes whatever id list the adapter reports, not only the selected ids
                    // gathered in StoryidList.
                    moveToPurchase.putStringArrayListExtra("chapteridList", chList);
                    startActivity(moveToPurchase);

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    //Kill activity onbackpress
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the selection strings so that values saved by a purchase click are picked up on
        // return.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        books=prefs.getString("Selected_Books","");
        bookprice=prefs.getString("Selectedbooks_price","");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.story_menu, menu);
        shareItem = menu.findItem(R.id.share);
        reviewItem = menu.findItem(R.id.edit_readerscorner);
        cartItem = menu.findItem(R.id.cart);
        // Assumes the cart icon from the menu resource is a LayerDrawable with an ic_badge layer;
        // the cast fails otherwise.
        LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
        setBadgeCount(this, icon, (totalcount) + "");


        return true;
    }

    /**
     * Puts a count badge into the icon's ic_badge layer, reusing a BadgeDrawable already there or
     * creating a new one. mutate gives this icon its own drawable state, so other uses of the same
     * drawable resource do not change with it.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    public class shoppinglist extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(
                    ShoppingCartActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserFunction userfunction = new UserFunction();
            return userfunction
                    .booklist("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // The dialog is dismissed once a status is present, before it is checked; only
                // status 1 builds the list.
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = json.getString(KEY_SUCCESS);
                    if (Integer.parseInt(res) == 1) {
                        jsonarray_getbooklist = json.getJSONArray("story_list");
                        booklist = new ArrayList<BookDetail>();
                        // Builds one BookDetail per "story_list" entry, in response order; every
                        // listed key must exist or getString throws and no adapter is installed.
                        for (int i = 0; i < jsonarray_getbooklist.length(); i++) {
                            jsonobject_booklist = jsonarray_getbooklist.getJSONObject(i);
                            BookDetail book = new BookDetail();
                            book.setStory_title(jsonobject_booklist.getString("story_title"));
                            book.setId_(jsonobject_booklist.getString("id"));
                            book.setCategory_id(jsonobject_booklist.getString("category_id"));
                            book.setStory_price(jsonobject_booklist.getString("story_price"));
                            book.setImage(jsonobject_booklist.getString("cover_image"));
                            book.setDate(jsonobject_booklist.getString("date_create"));
                            booklist.add(book);
                        }

                        // A new adapter replaces any earlier one, which is what lets the purchase
                        // button work.
                        adapter = new ShoppingAdapter(ShoppingCartActivity.this, booklist);
                        recyclerView.setAdapter(adapter);

                    } else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                    }
                    // Logs null when the status was not 1, since booklist is never assigned.
                    Log.e("BOOKVALUE", "" + String.valueOf(booklist));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the selected story ids to the cart for customer_id and shows the server's message as a
     * toast.
     */
    public class add_cart extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private JSONObject json;
        String code_pin, user_name, mobile, user_email, pass_word, amount;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Joins the ids with commas on the main thread, before doInBackground reads story_id:
            // ["4","9","12"] gives "4,9,12", and an empty list gives "".
            story_id = "";
            for (int i = 0; i < StoryidList.size(); i++) {
                if (i == 0) {
                    story_id = StoryidList.get(i);

                } else {
                    story_id = story_id + "," + StoryidList.get(i);
                }
            }
            pDialog = new ProgressDialog(
                    ShoppingCartActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Logging...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserFunction userfunction = new UserFunction();
            json = userfunction.addtocart("YOUR_API_KEY",customer_id, story_id);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    // The response must carry a "message" as well as "status"; status 1 shows it
                    // briefly, 0 shows it for longer.
                    String msg = json.getString("message");
                    if (Integer.parseInt(res) == 1) {
                        Toast.makeText(ShoppingCartActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    } else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                        Toast.makeText(ShoppingCartActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        }


}
