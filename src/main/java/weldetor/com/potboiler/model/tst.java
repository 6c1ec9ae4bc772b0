/*
 * Cart screen that loads the user's cart from the server and shows books and chapters in two lists
 * with price totals. onCreate sets up the views and starts getCartItem. That task's reply fills
 * both lists and sums their prices into booksum and chsum. It saves those sums and the item counts
 * to default SharedPreferences and attaches the two adapters. The adapters call back
 * DeleteItemClick or DeleteChapterItemClick, which drop the item, lower the total on screen and
 * start a removal task. That task's reply refreshes the adapter and shows the server's message.
 */
package weldetor.com.potboiler.model;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CartChapterListAdapter;
import weldetor.com.potboiler.adapter.CartListAdapter;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each adapter is built with this activity as its last argument, so delete taps in either list
 * come back to the two callbacks below.
 */
public class tst extends AppCompatActivity implements CartListAdapter.CartListAdapterInterface,CartChapterListAdapter.CartChapterListAdapterInterface {

    private Toolbar toolbar;
    private TextView title;
    public TextView chap_total;
    private String activityname;

    private ImageView filter,read_chpter,sharebtn;
    private LinearLayout remove_btn;

    private  int chtotal,booktotal;
    public TextView book_total;
    /**
     * The "= 0" belongs to booksum alone; the other fields start at 0 anyway, as int fields do.
     */
    private int amount,sub_bookAmmount,sub_chapterAmmount,chapter_amount,chaptersum,booksum = 0;
    private RecyclerView book_recyclerView,chapter_recyclerView;
    private CartListAdapter adapter;
    private CartChapterListAdapter chapter_adapter;

    private String customer_id,totalprice;
    private String rupee;

    /**
     * The adapters receive these same list objects, so removing an item here changes what they
     * draw after notifyDataSetChanged.
     */
    private ArrayList<CartItem> cartchapterlist;
    private ArrayList<CartItem> cartlist;
    private ArrayList<String> cartlistprice;
    private int chsum,sum;
    private ArrayList<ChapterCartDetail> getChapterlist = new ArrayList<>();
    private ArrayList<BookCartDetail> getbooklist = new ArrayList<>();

    private ArrayList<String> booktotalcart;

    private Button place_order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_payment);

        cartlist = new ArrayList<>();
        cartchapterlist = new ArrayList<>();
        cartlistprice = new ArrayList<>();
        booktotalcart = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        chap_total = (TextView) findViewById(R.id.tv_totch_price);
        book_total = (TextView) findViewById(R.id.tv_totprice);
        place_order = (Button) findViewById(R.id.place_orderbtn);
        final ArrayList book_id = new ArrayList<String>();
        final ArrayList book_price = new ArrayList<String>();
        final ArrayList chapter_id = new ArrayList<String>();
        final ArrayList Chapter_price = new ArrayList<String>();


        place_order.setOnClickListener(new View.OnClickListener() {
            public String id_book,id_chapter,price_book,price_chapter;
            @Override
            public void onClick(View v) {
            }

            private void getBookDetails(){
                for (int i=0;i<getbooklist.size();i++){
                    book_id.add(getbooklist.get(i).getStory_id());
                    book_price.add(getbooklist.get(i).getBook_price());
                    chapter_id.add(getbooklist.get(i).getChapter_id());
                    Chapter_price.add(getbooklist.get(i).getChapter_price());
                }
            }

            private void getChapterDetails(){
                for (int i=0;i<getChapterlist.size();i++){
                    book_id.add(getChapterlist.get(i).getStory_id());
                    book_price.add(getChapterlist.get(i).getBook_price());
                    chapter_id.add(getChapterlist.get(i).getChapter_id());
                    Chapter_price.add(getChapterlist.get(i).getChapter_price());
                }
            }
        });


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when no user id is stored; the value is sent unchanged with every cart request.
        customer_id = preferences.getString("loginUserid", "");

        filter = (ImageView) findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        read_chpter = (ImageView) findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        sharebtn = (ImageView) findViewById((R.id.share));
        sharebtn.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(" Add to Cart ");

        activityname = getIntent().getStringExtra("Coming From");


        //Book
        book_recyclerView = (RecyclerView) findViewById(R.id.book_recyclerview);
        // Tells RecyclerView that item changes don't alter its own size, so it can skip a full
        // relayout on each add or remove.
        book_recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        book_recyclerView.setLayoutManager(mLayoutManager);
        book_recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Chapters
        chapter_recyclerView = (RecyclerView) findViewById(R.id.chapter_recyclerview);
        chapter_recyclerView.setHasFixedSize(true);
        // A LayoutManager belongs to one RecyclerView, so the chapter list needs its own instance.
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        chapter_recyclerView.setLayoutManager(mLayoutManager1);
        chapter_recyclerView.setItemAnimator(new DefaultItemAnimator());

        rupee = getResources().getString(R.string.Rs);

        // Cart Item
        new tst.getCartItem().execute();

    }

    @Override
    public void DeleteItemClick(CartItem item) {
        // Takes the item out of the list the book adapter holds; its row goes away when the
        // removal task calls notifyDataSetChanged.
        cartlist.remove(item);

        // Throws NumberFormatException on a non-numeric price, before the removal request starts.
        amount = Integer.parseInt(item.getStory_price());

        // The cart row id goes to the task as args[0]. The total below is changed at once, not in
        // the task's reply.
        new tst.removeItem_FromList().execute(item.getId());

        // The current total is read back from the label, so the label must hold a plain integer.
        // Example: it shows 450 and a 150 book is removed, so 450 − 150 = 300 is written back and
        // stored in booksum.
        sub_bookAmmount = Integer.parseInt(book_total.getText().toString());
        booksum =  sub_bookAmmount - amount;
       book_total.setText(""+booksum);

    }

    @Override
    public void DeleteChapterItemClick(CartItem item) {
      cartchapterlist.remove(item);
      chapter_amount = Integer.parseInt(item.getChapter_price());
      String story_id = item.getStory_id();
      // Chapter id first, then story id; the task reads them as args[0] and args[1] and passes
      // them on in a different order.
      new tst.removeChapterItem_FromList().execute(item.getChapter_id(),story_id);

      sub_chapterAmmount = Integer.parseInt(chap_total.getText().toString());
      // Example: 90 shown, a 30 chapter removed, so 60 is written back.
      chaptersum =  sub_chapterAmmount - chapter_amount;
      chap_total.setText(""+chaptersum);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, closes the screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On the first resume these hold 0 or the sums saved by an earlier load, since getCartItem
        // writes them only when its reply arrives.
        chtotal = mPrefs.getInt("CHAPTERTOTAL",0);
        booktotal = mPrefs.getInt("BOOKTOTAL",0);
    }

    //Loads the cart's books and chapters
    public class getCartItem extends AsyncTask<String, String, JSONObject> {

        private JSONObject json, jsonojectgetcart,jsonojectgetchaptercart;
        private JSONArray jsonarray_getcartlist,jsonarray_getcartchapterlist;
        String user_name, pass_word, user_email, mobile, code_pin,amount;
        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;

        /**
         * Field initializers run when the task is created on the main thread. This editor stores
         * the item counts, and a separate editor stores the totals.
         */
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(tst.this);
        SharedPreferences.Editor edit = pref.edit();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(tst.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            // Cancelable: back closes the dialog, but the request keeps running and still updates
            // the lists when its reply comes.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction userFunction = new UserFunction();
            // Runs on a worker thread; the returned JSONObject is handed to onPostExecute on the
            // main thread.
            json = userFunction.getcartItem("YOUR_API_KEY",customer_id);
            return json;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(final JSONObject json) {
            super.onPostExecute(json);
            try {
                // A missing "status" key or a null reply throws, and the catch below takes over.
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);

                    // The value is ignored, but the call throws if the reply has no "message", so
                    // no list gets filled.
                    json.getString("message");

                    // Status 1 carries data. Status 0 only closes the dialog. Any other value
                    // leaves the dialog open but still writes the totals below.
                    if(Integer.parseInt(res) == 1){

                        jsonarray_getcartlist = json.getJSONArray("cart_data");
                        // Both arrays must be present; a missing key throws before either list is
                        // filled.
                        jsonarray_getcartchapterlist = json.getJSONArray("cart_chapter_data");

                        for (int i = 0; i < jsonarray_getcartchapterlist.length(); i++) {
                            jsonojectgetchaptercart = jsonarray_getcartchapterlist.getJSONObject(i);

                            CartItem cartItem = new CartItem();
                            cartItem.setStory_id(jsonojectgetchaptercart.getString("story_id"));
                            cartItem.setStory_title(jsonojectgetchaptercart.getString("story_title"));
                            cartItem.setCoverimage(jsonojectgetchaptercart.getString("cover_image"));
                            cartItem.setChapter_id(jsonojectgetchaptercart.getString("chapter_id"));
                            cartItem.setChapter_title(jsonojectgetchaptercart.getString("chapter_title"));
                            cartItem.setChapter_price(jsonojectgetchaptercart.getString("chapter_price"));
                            cartItem.setChapter_image(jsonojectgetchaptercart.getString("chapter_image"));

                            cartchapterlist.add(cartItem);

                            // Rewritten on each pass, so after the loop "Count" holds the number
                            // of chapters, for example "3". commit writes synchronously on the
                            // main thread.
                            edit.putString("Count", ""+cartchapterlist.size());
                            edit.commit();
                            cartlistprice.add(jsonojectgetchaptercart.getString("chapter_price"));
                        }

                        // Example: prices "30", "20" and "40" give chsum = 90. chsum starts at 0
                        // as a field, and the load runs once per onCreate.
                        for(String val : cartlistprice){
                            int actualval = Integer.parseInt(val);
                            chsum = chsum + actualval;
                        }

                        for (int i = 0; i < jsonarray_getcartlist.length(); i++) {
                            jsonojectgetcart = jsonarray_getcartlist.getJSONObject(i);

                            CartItem cartItem = new CartItem();
                            // Book rows keep the server "id", which DeleteItemClick sends to
                            // remove them; chapter rows have no id and are removed by chapter and
                            // story id.
                            cartItem.setId(jsonojectgetcart.getString("id"));
                            cartItem.setStory_title(jsonojectgetcart.getString("story_title"));
                            cartItem.setAuthor(jsonojectgetcart.getString("author"));
                            cartItem.setStory_price(jsonojectgetcart.getString("story_price"));

                            cartItem.setCoverimage(jsonojectgetcart.getString("cover_image"));
                            cartlist.add(cartItem);

                            edit.putString("BookCount", ""+cartlist.size());
                            edit.commit();
                            booktotalcart.add(jsonojectgetcart.getString("story_price"));
                        }

                        // Example: book prices "150" and "300" give booksum = 450, which is also
                        // the label value DeleteItemClick later subtracts from.
                        for(String val : booktotalcart){
                            int actualval = Integer.parseInt(val);
                            booksum = booksum + actualval;
                        }
                        Log.e("BOOKSUM",""+booksum);

                        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(tst.this);
                        SharedPreferences.Editor ed = sf.edit();
                        // Saved as ints under CHAPTERTOTAL and BOOKTOTAL for onResume to read
                        // back.
                        ed.putInt("CHAPTERTOTAL",chsum);
                        ed.putInt("BOOKTOTAL",booksum);
                        ed.commit();

                        // The adapter gets the live list, the customer id and this activity as its
                        // delete callback.
                        adapter = new CartListAdapter(tst.this, cartlist,customer_id,tst.this);
                        book_recyclerView.setAdapter(adapter);

                        chapter_adapter = new CartChapterListAdapter(tst.this, cartchapterlist,customer_id,tst.this);
                        chapter_recyclerView.setAdapter(chapter_adapter);

                        pDialog.dismiss();
                    }else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                    }
                    // Runs for status 0 too; the labels then show 0 unless a delete has already
                    // changed the sums.
                    book_total.setText(""+booksum);
                    chap_total.setText(""+chsum);



                }
            } catch (Exception e) {
                // JSON, parse and null errors all end up here and are only printed; the progress
                // dialog stays up until the user cancels it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to remove one book row, by the cart id passed to execute, then refreshes the
     * book list and shows the server's message.
     */
    public class removeItem_FromList extends AsyncTask<String, String, JSONObject> {

        private JSONObject json, jsonojectgetcart;
        private JSONArray jsonarray_getcartlist;
        String user_name, pass_word, user_email, mobile, code_pin,amount;
        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;
        /**
         * Shadows the activity's cartlist; the new list created in onPostExecute belongs to this
         * task and leaves the adapter's data alone.
         */
        private ArrayList<CartItem> cartlist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(tst.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Removing...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction userFunction = new UserFunction();
            // args[0] is the cart row id from DeleteItemClick.
            json = userFunction.removecartItem("YOUR_API_KEY",customer_id,args[0]);
            return json;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(final JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    cartlist = new ArrayList<>();
                    String message = json.getString("message");

                    if(Integer.parseInt(res) == 1){

                        // The item was taken out of the activity's list before the request
                        // started, so this refresh removes its row.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(tst.this, ""+message, Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                        // On status 0 the message is shown longer; the row stays removed and the
                        // lowered total is not restored.
                        Toast.makeText(tst.this, message, Toast.LENGTH_LONG).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to remove one chapter row, by chapter and story id, then refreshes the
     * chapter list and shows the server's message.
     */
    public class removeChapterItem_FromList extends AsyncTask<String, String, JSONObject> {

        private JSONObject json, jsonojectgetcart;
        private JSONArray jsonarray_getcartlist;
        String user_name, pass_word, user_email, mobile, code_pin,amount;
        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;
        private ArrayList<CartItem> cartlist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(tst.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Removing Item...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction userFunction = new UserFunction();
            // Sent as story id (args[1]), then chapter id (args[0]), then customer id.
            json = userFunction.removecartChapter("YOUR_API_KEY",args[1],args[0],customer_id);
            return json;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(final JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    cartlist = new ArrayList<>();
                    String message = json.getString("message");

                    if(Integer.parseInt(res) == 1){

                        // The chapter was taken out of cartchapterlist before the request started,
                        // so this refresh removes its row.
                        chapter_adapter.notifyDataSetChanged();
                        Toast.makeText(tst.this, ""+message, Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                        // On status 0 the message is shown longer; the row stays removed and the
                        // chapter total is not restored.
                        Toast.makeText(tst.this, message, Toast.LENGTH_LONG).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
