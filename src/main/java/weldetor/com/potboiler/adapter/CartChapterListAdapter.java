/*
 * Lists chapters in the cart as rows showing chapter title, author, price and cover. Each row has
 * a remove control that hands the row's CartItem to the CartChapterListAdapterInterface given at
 * construction. Each holder constructor stores the rupee symbol and its own row layout in adapter
 * fields and applies a rupee font to the price view. Binding records the position and the shown
 * price text in adapter fields and logs the chapter id. A tap on a row body stores that row's
 * chapter id in ch_id.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.CartItem;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartChapterListAdapter extends RecyclerView.Adapter<CartChapterListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CartItem> cartlist;
    private CartChapterListAdapterInterface cartChapterListAdapterInterface;
    private String price_book;
    private String rupee;
    private int totalprice = 0;
    /**
     * Shared by all holders; each holder constructor overwrites it, so it points at the layout of
     * the most recently created row.
     */
    private LinearLayout linear_main;
    private String ch_id;
    private final String customerId;
    /**
     * Index of the most recently bound row.
     */
    private int pos;

    /**
     * The adapter never edits cartlist itself; DeleteChapterItemClick only receives the CartItem
     * whose remove control was tapped.
     */
    public interface CartChapterListAdapterInterface {
        void DeleteChapterItemClick(CartItem item);
    }   

    public CartChapterListAdapter(Context context, ArrayList<CartItem> cartlist, String customerId, CartChapterListAdapterInterface cartListAdapterInterface) {
        this.context = context;
        this.cartlist = cartlist;
        this.customerId = customerId;
        this.cartChapterListAdapterInterface = cartListAdapterInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_details_layout, parent, false);
        return new MyViewHolder(view, cartChapterListAdapterInterface);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        pos = position;
        holder.booktitle.setText(cartlist.get(position).getChapter_title());
        holder.bookauthor.setText(cartlist.get(position).getAuthor());
        holder.bookprice.setText(rupee + " " + cartlist.get(position).getChapter_price());
        Log.e("CHAPTERID",cartlist.get(pos).getChapter_id());
        // price_book keeps the full displayed text, the rupee symbol, a space and then the price,
        // not a bare number.
        price_book = holder.bookprice.getText().toString();

        Picasso.with(context)
                .load(cartlist.get(position).getCoverimage())
                .error(R.mipmap.cart)
                .centerCrop().resize(100, 100)
                .placeholder(R.mipmap.cart)
                .into(holder.bookImage);

        // The listener captures the position of this bind, and each rebind replaces it with a new
        // one.
        holder.remove_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the list lookup or from the callback is printed and
                // swallowed, so a failed delete leaves the list unchanged on screen.
                try {
                    cartChapterListAdapterInterface.DeleteChapterItemClick(cartlist.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartlist.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView reuses holders only within a type,
        // so a holder only ever serves its own position.
        return position;
    }

    

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView booktitle, bookauthor, bookprice;
        ImageView bookImage;
        private final LinearLayout remove_txt;
        private final CartChapterListAdapterInterface cartchapterInterface;


        public MyViewHolder(View itemView, CartChapterListAdapterInterface cartListAdapterInterface) {

            super(itemView);
            this.cartchapterInterface = cartListAdapterInterface;
            // The holder listens on the whole row, so a tap anywhere outside the remove control
            // reaches onClick below.
            itemView.setOnClickListener(this);


            linear_main = (LinearLayout) itemView.findViewById(R.id.mainlayout1);
            booktitle = (TextView) itemView.findViewById(R.id.booktitle1);
            bookauthor = (TextView) itemView.findViewById(R.id.authorname1);
            bookImage = (ImageView) itemView.findViewById(R.id.bookImage1);
            bookprice = (TextView) itemView.findViewById(R.id.amount1);
            remove_txt = (LinearLayout) itemView.findViewById(R.id.remove1);

            // Runs before this holder's first bind, so onBindViewHolder already sees the symbol.
            rupee = itemView.getContext().getResources().getString(R.string.Rs);
            Typeface face = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Rupee_Foradian.ttf");
            bookprice.setTypeface(face);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Keeps the chapter id of the last tapped row body in an adapter field.
            ch_id = cartlist.get(position).getChapter_id();
        }
    }

}
