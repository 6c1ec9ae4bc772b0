/*
 * Shows a customer's cart of whole books and single chapters, fetched from the server, and hands
 * the order on to a cash payment screen. onCreate wires the views and starts getCartItem, which
 * refills cartlist and cartchapterlist, builds both adapters, sums the prices into booksum and
 * chsum, and rebuilds the comma-joined id and price strings. The adapters report deletions through
 * DeleteItemClick and DeleteChapterItemClick, which start a removal task and then a fresh
 * getCartItem. Placing an order writes the fields built by the last reload into default shared
 * preferences, then initOrderId opens CashPayMentActivity with a generated order id.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CartChapterListAdapter;
import weldetor.com.potboiler.adapter.CartListAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.BookCartDetail;
import weldetor.com.potboiler.model.CartItem;
import weldetor.com.potboiler.model.ChapterCartDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both adapter callback interfaces so that CartListAdapter and CartChapterListAdapter,
 * which receive this activity in their constructors, can report which entry the user deleted.
 */
public class NewPaymentActivity extends AppCompatActivity implements CartListAdapter.CartListAdapterInterface, CartChapterListAdapter.CartChapterListAdapterInterface {
    /**
     * Sum of story_price over the book entries of the latest successful load; reset to 0 and
     * recomputed in each status-1 getCartItem result.
     */
    private int booksum = 0;
    /**
     * Book entries; the same list object is passed to CartListAdapter, so the clear and add calls
     * in getCartItem change the adapter's data directly.
     */
    private ArrayList<CartItem> cartlist;
    /**
     * Chapter entries; the same list object is passed to CartChapterListAdapter.
     */
    private ArrayList<CartItem> cartchapterlist;
    private RecyclerView book_recyclerView;
    private RecyclerView chapter_recyclerView;
    private CartListAdapter adapter;
    private CartChapterListAdapter chapter_adapter;
    private ImageView filter;
    private ImageView nodata;
    private LinearLayout rel1;
    private LinearLayout rel_chapter;
    private LinearLayout book_total_lay;
    private LinearLayout chap_total_lay;
    private  TextView title;
    private ImageView sharebtn,read_chpter;
    /**
     * totalprice is booksum plus chsum as text; it stays null until the first status-1 load, and
     * is what onClick stores as TOTAL_PRICE.
     */
    private String activityname,totalprice;
    private ArrayList<String> bookDetail;
    private ArrayList<String> chapterDetail;
    /**
     * Despite its name, cartlistprice holds chapter prices; it is cleared on each load and summed
     * into chsum. booktotalcart and bookStory_id hold the book prices and ids in the same order.
     */
    private ArrayList<String> cartlistprice,booktotalcart,bookStory_id;
    private ArrayList<String> cartChapterPrice;
    /**
     * booktotal and chtotal are read back from preferences in onResume.
     */
    private int sum,chsum,booktotal,chtotal;
    private ArrayList<BookCartDetail> getbooklist;
    private ArrayList<ChapterCartDetail> getChapterlist;
    private ArrayList<String> cartChapterId,cartChapterStoryId;
    /**
     * Comma-joined book ids, book prices, chapter ids and chapter prices, rebuilt from the current
     * lists in getCartItem and stored when an order is placed.
     */
    private String story_idd="",chapteridd="",story_pricee="",chapterpricee="";
    private Button place_order;
    private String rupee ;
    private String customer_id;
    /**
     * amount and chapter_amount receive the price of the entry last deleted.
     */
    private int amount,chapter_amount,sub_bookAmmount,sub_chapterAmmount;
    /**
     * Editor on the default preferences; the order fields written in onClick go through it.
     */
    private SharedPreferences.Editor editor;
    private Toolbar toolbar;
    /**
     * Text views showing booksum and chsum; onClick reads their text back as the story and chapter
     * totals.
     */
    public TextView chap_total,book_total;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_payment);
        // The same default preferences hold the logged-in user id read below and the order fields
        // written on click.
        SharedPreferences share= PreferenceManager.getDefaultSharedPreferences(this);
        editor = share.edit();
        cartlist = new ArrayList<>();
        cartchapterlist=new ArrayList<>();
        cartlistprice=new ArrayList<>();
        booktotalcart=new ArrayList<>();
        bookStory_id=new ArrayList<>();
        bookDetail=new ArrayList<>();
        cartChapterId=new ArrayList<>();
        cartChapterPrice=new ArrayList<>();
        chapterDetail=new ArrayList<>();
        cartChapterStoryId=new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        chap_total=(TextView)findViewById(R.id.tv_totch_price);
        book_total=(TextView)findViewById(R.id.tv_totprice);
        place_order=(Button)findViewById(R.id.place_orderbtn);
        // Hidden until getCartItem finds at least one book or chapter, and hidden again by every
        // reload, so an empty cart can never be ordered.
        place_order.setVisibility(View.GONE);
        rel1=(LinearLayout)findViewById(R.id.rel1);
        rel_chapter=(LinearLayout)findViewById(R.id.relchapter);
        rel1.setVisibility(View.GONE);
        rel_chapter.setVisibility(View.GONE);
        nodata=(ImageView)findViewById(R.id.no_data_found);
        place_order.setOnClickListener(new View.OnClickListener() {
            public String total_book;
            public String total_chapter;
            public String id_book;
            public String price_book;
            public String id_chapter;
            public String price_chapter;
            @Override
            public void onClick(View v) {
                // These are the texts set at the end of the last getCartItem result, so they match
                // booksum and chsum as last displayed.
                total_book=book_total.getText().toString();
                total_chapter=chap_total.getText().toString();
                // The order is handed over through preferences under fixed keys, so a screen
                // reading them must use exactly these key names.
                editor.putString("CUST_ID",customer_id);
                editor.putString("TOTAL_PRICE",totalprice);
                editor.putString("PAYMENT_TYPE","Cod");
                editor.putString("ORDER_STATUS","initialize");
                editor.putString("STORY_ID",story_idd);
                editor.putString("STORY_PRICE",story_pricee);
                editor.putString("TOTALSTORY",""+total_book);
                editor.putString("TOTALCHAPTER",""+total_chapter);
                editor.putString("CHAPTER_ID",chapteridd);
                editor.putString("CHAPTER_PRICE",chapterpricee);
                // commit writes synchronously, so the values are stored before initOrderId starts
                // the next activity.
                editor.commit();
                Log.e("TOTALPRICE",""+totalprice);
                initOrderId();
            }
        });
        // Read before getCartItem executes at the end of onCreate and before any click can arrive;
        // it is an empty string when no loginUserid is stored.
        customer_id=share.getString("loginUserid","");
        ImageView iv_author=(ImageView)findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);
        filter=(ImageView)findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        read_chpter=(ImageView)findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        sharebtn=(ImageView)findViewById(R.id.share);
        sharebtn.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.toolbar_title);
        book_total_lay=(LinearLayout)findViewById(R.id.bookprice2_lay);
        chap_total_lay=(LinearLayout)findViewById(R.id.chprice2_lay);
        book_total_lay.setVisibility(View.GONE);
        chap_total_lay.setVisibility(View.GONE);
        title.setText(" Add to Cart ");
        activityname = getIntent().getStringExtra("Coming From");
        book_recyclerView=(RecyclerView)findViewById(R.id.book_recyclerview);
        book_recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        book_recyclerView.setLayoutManager(layoutManager);
        book_recyclerView.setItemAnimator(new DefaultItemAnimator());
        chapter_recyclerView=(RecyclerView)findViewById(R.id.chapter_recyclerview);
        chapter_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        chapter_recyclerView.setLayoutManager(layoutManager1);
        chapter_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The currency text is loaded from resources.
        rupee = getResources().getString(R.string.Rs);
        // Started last, because its onPostExecute touches the views and customer_id prepared
        // above.
        new getCartItem().execute();
    }

    @Override
    public void DeleteItemClick(CartItem Item) {
        cartlist.remove(Item);
        amount = Integer.parseInt(Item.getStory_price());
        // The cart row id goes to removeItem_FromList; with AsyncTask's default serial executor,
        // this request's background work finishes before the reload below runs its own.
        new removeItem_FromList().execute(Item.getId());
        new getCartItem().execute();
    }
    @Override
    public void DeleteChapterItemClick(CartItem Item) {
        cartchapterlist.remove(Item);
        chapter_amount=Integer.parseInt(Item.getChapter_price());
        String id=Item.getId();
        String chapter_id=Item.getChapter_id();
        new removeChapterItem_FromList().execute(chapter_id,id);
        new getCartItem().execute();
    }
    /**
     * Removes one chapter from the server cart and shows the server's message. No list is
     * refreshed here; the getCartItem started right after it rebuilds the lists.
     */
    public class removeChapterItem_FromList extends AsyncTask<String, String,JSONObject>{
        private static final  String KEY_SUCCESS ="status";
        private JSONObject json;
        private JSONObject jsonojectgetcart;
        private JSONArray jsonarray_getcartlist;
        private ArrayList<CartItem> cartlist;
        private ProgressDialog pDialog;
        String mobile,user_email,user_name,code_pin,pass_word,amount;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewPaymentActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Removing Item...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            UserFunction userFunction = new UserFunction();
            // The argument order is swapped back: params[1] is the story id and params[0] the
            // chapter id.
            json= userFunction.removecartChapter("YOUR_API_KEY",params[1],params[0],customer_id);
            return json;
        }
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // getString throws JSONException when status is missing, and a null result throws
                // NullPointerException; both land in the catch below and are only printed.
                if(result.getString(KEY_SUCCESS) != null){
                    String res = result.getString(KEY_SUCCESS);
                    cartlist=new ArrayList<>();
                    String message = result.getString("message");
                    // Status 1 is success and 0 is failure; each branch shows the server's
                    // message.
                    if(Integer.parseInt(res) == 1){
                        // The adapter's list already lost the entry in DeleteChapterItemClick, so
                        // this redraw shows it gone before the reload finishes.
                        chapter_adapter.notifyDataSetChanged();
                        Toast.makeText(NewPaymentActivity.this,""+message,Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                    else if (Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                        Toast.makeText(NewPaymentActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow enabled in onCreate, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super.onBackPressed, which normally finishes the activity as well.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        // These totals are the ones written by the most recent status-1 load; on the first resume,
        // before getCartItem has returned, they come from an earlier session or default to 0.
        chtotal=sharedPreferences.getInt("CHAPTERTOTAL",0);
        booktotal=sharedPreferences.getInt("BOOKTOTAL",0);
    }

    private void initOrderId() {
        SecureRandom random = new SecureRandom();
        // nextInt(2) gives 0 or 1, so randomInt becomes 1 or 2 and then 10000 or 20000.
        int randomInt = 1 + random.nextInt(2);
        randomInt = randomInt * 10000;
        // the two random parts are appended as text, not added
        orderId = "ORDER" + randomInt + random.nextInt(Integer.MAX_VALUE);
        Intent intent=new Intent(this,CashPayMentActivity.class);
        intent.putExtra("OrderId",orderId);
        Log.e("NORDERID",orderId);
        startActivity(intent);
        // Finishing here means the back button on the payment screen does not return to this cart.
        finish();
    }

    /**
     * Removes one whole book from the server cart; params[0] is the cart row id taken from the
     * "id" field of cart_data.
     */
    public class removeItem_FromList extends AsyncTask<String, String,JSONObject>{
        private static final  String KEY_SUCCESS ="status";
        private JSONObject json;
        private JSONObject jsonojectgetcart;
        private JSONArray jsonarray_getcartlist;
        private ArrayList<CartItem> cartlist;
        private ProgressDialog pDialog;
        String mobile,user_email,user_name,code_pin,pass_word,amount;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewPaymentActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Removing...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            UserFunction userFunction = new UserFunction();
            json= userFunction.removecartItem("YOUR_API_KEY",customer_id,params[0]);
            return json;
        }
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if(result.getString(KEY_SUCCESS) != null){
                    String res = result.getString(KEY_SUCCESS);
                    cartlist=new ArrayList<>();
                    String message = result.getString("message");
                    // On success only the book adapter is redrawn; the item was already removed
                    // from cartlist in DeleteItemClick.
                    if(Integer.parseInt(res) == 1){
                        adapter.notifyDataSetChanged();
                        Toast.makeText(NewPaymentActivity.this,""+message,Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                    else if (Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                        Toast.makeText(NewPaymentActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches both parts of the cart for customer_id and rebuilds every list, total, visibility
     * and joined string of the activity from the response.
     */
    public class getCartItem extends AsyncTask<String, String,JSONObject>{
        private static final  String KEY_SUCCESS ="status";
        private JSONObject json;
        private JSONObject jsonojectgetcart;
        private JSONObject jsonojectgetchaptercart;
        private JSONArray jsonarray_getcartlist;
        private JSONArray jsonarray_getcartchapterlist;
        private ProgressDialog pDialog;
        String mobile,user_email,user_name,code_pin,pass_word,amount;
        private int chapterPrice;
        /**
         * Field initialisers run when the task is constructed with new, which happens on the UI
         * thread.
         */
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(NewPaymentActivity.this);
        SharedPreferences.Editor edit = pref.edit();
        /**
         * A new task object is created for each reload, so mergelist starts empty every time.
         */
        private ArrayList<CartItem> mergelist=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewPaymentActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            UserFunction userFunction = new UserFunction();
            // Runs off the UI thread; the rest of the work happens in onPostExecute on the UI
            // thread.
            json= userFunction.getcartItem("YOUR_API_KEY",customer_id);
            return json;
        }
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if(result.getString(KEY_SUCCESS) != null){
                    String res = result.getString(KEY_SUCCESS);
                    String message = result.getString("message");
                    // Hidden and both counts reset first; only a non-empty list below shows the
                    // button again and stores its own count.
                    place_order.setVisibility(View.GONE);
                    // Count and BookCount are reset before parsing, so after a load they are 0
                    // unless the matching array has entries.
                    edit.putString("Count","0").putString("BookCount","0").commit();
                    // Status 1 carries the cart arrays; status 0 is handled in the else branch
                    // below.
                    if(Integer.parseInt(res) == 1){
                        // Clearing first keeps a reload from adding entries to those of the
                        // previous load.
                        cartchapterlist.clear();
                        cartlist.clear();
                        booktotalcart.clear();
                        bookStory_id.clear();
                        cartlistprice.clear();
                        chapterDetail.clear();
                        cartChapterPrice.clear();
                        // getJSONArray throws when a key is missing, which skips the rest of this
                        // block; the button then stays hidden from the reset above.
                        jsonarray_getcartlist=result.getJSONArray("cart_data");
                        jsonarray_getcartchapterlist=result.getJSONArray("cart_chapter_data");
                        // Chapter section: shown, and the order button enabled, when at least one
                        // chapter is in the cart.
                        if(jsonarray_getcartchapterlist.length()!=0)
                        {
                            nodata.setVisibility(View.GONE);
                            rel_chapter.setVisibility(View.VISIBLE);
                            chap_total_lay.setVisibility(View.VISIBLE);
                            place_order.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonarray_getcartchapterlist.length();i++)
                            {
                                jsonojectgetchaptercart = jsonarray_getcartchapterlist.getJSONObject(i);
                                CartItem cartItem = new CartItem();
                                // A chapter entry's id is its story_id, unlike book entries, whose
                                // id is the cart row "id".
                                cartItem.setId(jsonojectgetchaptercart.getString("story_id"));
                                cartItem.setStory_title(jsonojectgetchaptercart.getString("story_title"));
                                cartItem.setCoverimage(jsonojectgetchaptercart.getString("cover_image"));
                                cartItem.setChapter_id(jsonojectgetchaptercart.getString("chapter_id"));
                                cartItem.setChapter_title(jsonojectgetchaptercart.getString("chapter_title"));
                                cartItem.setChapter_price(jsonojectgetchaptercart.getString("chapter_price"));
                                cartItem.setChapter_image(jsonojectgetchaptercart.getString("chapter_image"));
                                cartchapterlist.add(cartItem);
                                // Rewritten on each iteration, so after the loop Count equals the
                                // number of chapters.
                                edit.putString("Count",""+ cartchapterlist.size());
                                edit.commit();
                                cartChapterStoryId .add(jsonojectgetchaptercart.getString("story_id"));
                                cartChapterPrice.add(jsonojectgetchaptercart.getString("chapter_price"));
                                cartChapterId.add(jsonojectgetchaptercart.getString("chapter_id"));
                                // Chapter prices go into cartlistprice as well, which is the list
                                // summed into chsum.
                                cartlistprice.add(jsonojectgetchaptercart.getString("chapter_price"));
                            }
                            // A new adapter is built on each load with the refilled list.
                            chapter_adapter = new CartChapterListAdapter(NewPaymentActivity.this,cartchapterlist,customer_id,NewPaymentActivity.this);
                            chapter_recyclerView.setAdapter(chapter_adapter);
                        }
                        else
                        {
                            // nodata may still be hidden again by the book branch: with 0 chapters
                            // and 2 books it is shown here, then hidden at the book check.
                            nodata.setVisibility(View.VISIBLE);
                            rel_chapter.setVisibility(View.GONE);
                            chap_total_lay.setVisibility(View.GONE);
                        }
                        // chapterDetail receives one triple per chapter price: price, chapter id,
                        // story id.
                        for (int i = 0; i <cartChapterPrice.size() ; i++)
                        {
                            chapterDetail.add(cartChapterPrice.get(i));
                            chapterDetail.add(cartChapterId.get(i));
                            chapterDetail.add(cartChapterStoryId.get(i));
                        }
                        // Example: chapter prices "10" and "25" give chsum 35. A price that is not
                        // a whole number makes parseInt throw, skipping everything after it.
                        chsum = 0;
                        for (String num : cartlistprice) {
                            int i = Integer.parseInt(num);
                            chsum+=i;
                        }
                        // Book section, mirroring the chapter branch. booktotalcart and bookStory_id
                        // were cleared above, so booksum below sums only the current books.
                        if (jsonarray_getcartlist.length() != 0) {
                            // Only this branch or the chapter branch makes the order button
                            // visible again.
                            nodata.setVisibility(View.GONE);
                            rel1.setVisibility(View.VISIBLE);
                            place_order.setVisibility(View.VISIBLE);
                            book_total_lay.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonarray_getcartlist.length();i++)
                            {
                                jsonojectgetcart = jsonarray_getcartlist.getJSONObject(i);
                                CartItem cartItem = new CartItem();
                                // The cart row id stored here is what DeleteItemClick later sends
                                // for removal.
                                cartItem.setId(jsonojectgetcart.getString("id"));
                                cartItem.setStory_title(jsonojectgetcart.getString("story_title"));
                                cartItem.setAuthor(jsonojectgetcart.getString("author"));
                                cartItem.setStory_price(jsonojectgetcart.getString("story_price"));
                                cartItem.setCoverimage(jsonojectgetcart.getString("cover_image"));
                                cartlist.add(cartItem);
                                // Rewritten on each iteration, so after the loop BookCount equals
                                // the number of books.
                                edit.putString("BookCount",""+ cartlist.size());
                                edit.commit();
                                bookStory_id.add(jsonojectgetcart.getString("id"));
                                booktotalcart.add(jsonojectgetcart.getString("story_price"));
                            }
                            // Built anew on each load, like the chapter adapter.
                            adapter = new CartListAdapter(NewPaymentActivity.this,cartlist,customer_id,NewPaymentActivity.this);
                            book_recyclerView.setAdapter(adapter);

                        }
                        else
                        {
                            // With no books only the book section is hidden; nodata keeps the
                            // state the chapter branch gave it.
                            rel1.setVisibility(View.GONE);
                            book_total_lay.setVisibility(View.GONE);
                        }
                        try {
                            // Books come first and chapters after them in the combined list.
                            mergelist.addAll(cartlist);
                            mergelist.addAll(cartchapterlist);
                            // rebuild the comma-separated ids and prices from the current cart only
                            story_idd = "";
                            story_pricee = "";
                            chapteridd = "";
                            chapterpricee = "";
                            // Example: book ids 7 and 9 with prices 40 and 60 give story_idd "7,9"
                            // and story_pricee "40,60"; an empty list leaves both empty.
                            for (int i = 0; i < cartlist.size(); i++) {
                                if (i == 0) {
                                    story_idd = cartlist.get(i).getId();
                                    story_pricee = cartlist.get(i).getStory_price();
                                } else {
                                    story_idd = story_idd + "," + cartlist.get(i).getId();
                                    story_pricee = story_pricee + "," + cartlist.get(i).getStory_price();
                                }
                            }
                            // Same joining for chapters, using chapter ids rather than the story
                            // ids kept in the entries' id.
                            for (int i = 0; i < cartchapterlist.size(); i++) {
                                if (i == 0) {
                                    chapteridd = cartchapterlist.get(i).getChapter_id();
                                    chapterpricee = cartchapterlist.get(i).getChapter_price();
                                } else {
                                    chapteridd = chapteridd + "," + cartchapterlist.get(i).getChapter_id();
                                    chapterpricee = chapterpricee + "," + cartchapterlist.get(i).getChapter_price();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // bookDetail receives one pair per book: story id, then price.
                        for (int i = 0; i <bookStory_id.size() ; i++)
                        {
                            bookDetail.add(bookStory_id.get(i));
                            bookDetail.add(booktotalcart.get(i));

                        }
                        // Example: book prices "40" and "80" give booksum 120.
                        booksum = 0;
                        for (String num : booktotalcart) {
                            int i1 = Integer.parseInt(num);
                            booksum+=i1;
                        }
                        Log.e("BOOKSUM", ""+booksum);
                        // Example: booksum 120 and chsum 35 give totalprice "155".
                        totalprice = "" + (booksum + chsum);
                        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(NewPaymentActivity.this);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        // Stored so onResume can read the latest totals back.
                        editor.putInt("CHAPTERTOTAL",chsum);
                        editor.putInt("BOOKTOTAL",booksum);
                        editor.commit();
                        pDialog.dismiss();
                    }
                    else if (Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                        nodata.setVisibility(View.VISIBLE);
                        rel1.setVisibility(View.GONE);
                        rel_chapter.setVisibility(View.GONE);
                        book_total_lay.setVisibility(View.GONE);
                        chap_total_lay.setVisibility(View.GONE);
                    }
                    // Runs for either status; after a status-0 response booksum and chsum keep the
                    // values of the last status-1 load, or 0 if none has happened yet.
                    book_total.setText(""+booksum);
                    chap_total.setText(""+chsum);
                    Log.e("CHAPTER_TOTAL", ""+chsum);
                    Log.e("BOOK_TOTAL", ""+booksum);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
