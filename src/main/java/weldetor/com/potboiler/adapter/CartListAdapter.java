/*
 * Shows stories in the cart as rows of title, author, price and cover, each with a remove control.
 * A remove tap first stores the story's id in removestoryId and then passes the row's CartItem to
 * the CartListAdapterInterface given at construction. The callback can therefore read
 * bookStoryId() while it runs. The rupee symbol reaches the adapter from the holder constructor,
 * which runs before that holder is first bound. booktotalprice() is worked out from cartlist on
 * each call, so it reflects whatever the list holds at that moment.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.CartItem;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for stories in the cart; it reports the price total of its stories and the id of the
 * last story chosen for removal.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CartItem> cartlist;
    private String rupee;
    private CartListAdapterInterface cartListAdapterInterface;
    private final String customerId;
    /**
     * Null until the first remove tap, then the id of the last story tapped for removal; this
     * class never clears it.
     */
    public String removestoryId;

    public interface CartListAdapterInterface {
        void DeleteItemClick(CartItem item);
    }

    public CartListAdapter(Context context, ArrayList<CartItem> cartlist, String customerId, CartListAdapterInterface cartListAdapterInterface) {
        this.context = context;
        this.cartlist = cartlist;
        this.customerId = customerId;
        this.cartListAdapterInterface = cartListAdapterInterface;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_detailslayout, parent, false);
        return new MyViewHolder(view, cartListAdapterInterface);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.booktitle.setText(cartlist.get(position).getStory_title());
        holder.bookauthor.setText(cartlist.get(position).getAuthor());
        // rupee is already set here, because onCreateViewHolder built this holder before binding
        // it.
        holder.bookprice.setText(rupee + " " + cartlist.get(position).getStory_price());

        Picasso.with(context)
                .load(cartlist.get(position).getCoverimage())
                .error(R.mipmap.cart)
                .centerCrop().resize(100, 100)
                .placeholder(R.mipmap.cart)
                .into(holder.bookImage);

        // Each rebind replaces the listener, so it uses the position from this bind.
        holder.remove_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback, so bookStoryId() already returns this story's id inside
                // DeleteItemClick.
                removestoryId = cartlist.get(position).getId();
                cartListAdapterInterface.DeleteItemClick(cartlist.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartlist.size();
    }

    public String booktotalprice() {
        // Summed afresh from the stories now in the list, so "100" and "50" give "150".
        int amountbook = 0;
        for (CartItem item : cartlist) {
            // An empty list gives "0"; a price that is not a plain integer string, or is null,
            // makes parseInt throw out of booktotalprice.
            amountbook = amountbook + Integer.parseInt(item.getStory_price());
        }
        return amountbook + "";
    }

    public String bookStoryId() {
        return removestoryId;
    }

    /**
     * Row holder; it finds its own price view and sets the adapter's rupee symbol and the price font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView booktitle, bookauthor, bookprice;
        ImageView bookImage;
        private final LinearLayout linear_main;
        private final LinearLayout remove_txt;
        private CartListAdapterInterface cartInterface;


        public MyViewHolder(View itemView, CartListAdapterInterface cartListAdapterInterface) {
            super(itemView);

            this.cartInterface = cartListAdapterInterface;
            linear_main = itemView.findViewById(R.id.mainlayout);
            booktitle = itemView.findViewById(R.id.booktitle);
            bookauthor = itemView.findViewById(R.id.authorname);
            bookImage = itemView.findViewById(R.id.bookImage);
            bookprice = itemView.findViewById(R.id.amount);
            remove_txt = itemView.findViewById(R.id.remove);

            rupee = itemView.getContext().getResources().getString(R.string.Rs);
            Typeface face = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Rupee_Foradian.ttf");
            bookprice.setTypeface(face);

        }


    }

}
