/*
 * Lists story orders as rows showing title, author, price and cover, and opens
 * PurchasedEpisodeActivity for a story when its row is tapped. Each row holder is built in
 * onCreateViewHolder. Its constructor stores the rupee symbol string in the adapter, which
 * onBindViewHolder later puts in front of each price, and sets a rupee font on the price view.
 * Binding also parses each row's price and adds it to an integer total kept on the adapter. A tap
 * reads the row's current adapter position and passes that story's id, title, cover image and
 * author as intent extras.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.PurchasedEpisodeActivity;
import weldetor.com.potboiler.model.StoryOrderDetail;

import android.content.Context;
import android.content.Intent;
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

public class BookOrderListAdapter extends RecyclerView.Adapter<BookOrderListAdapter.MyViewHolder> {

    ArrayList<StoryOrderDetail> bookorder_list;
    private final Context context;
    /**
     * Filled by the MyViewHolder constructor; a holder is always created before it is first bound,
     * so this is set by the time onBindViewHolder uses it.
     */
    private String rupee;
    private String totalprice;
    /**
     * Starts at 0 and has the parsed row price added on every onBindViewHolder call.
     */
    private int amountbook;
    private final String customerid;

    public BookOrderListAdapter(Context context, ArrayList<StoryOrderDetail> bookorder_list, String customerId) {
        this.context = context;
        this.bookorder_list = bookorder_list;
        this.customerid = customerId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.booktitle.setText(bookorder_list.get(position).getStorytitle());
        holder.bookauthor.setText("By: " + bookorder_list.get(position).getAuthor());
        holder.bookprice.setText(rupee + " " + bookorder_list.get(position).getStory_price());

        totalprice = bookorder_list.get(position).getStory_price();
        // parseInt needs the price as a plain integer string such as "120"; "120.00", an empty
        // string or null throws and ends the bind there.
        amountbook = amountbook + (Integer.parseInt(totalprice));


        // The cover is cropped to 100x100, and the cart image shows while loading and when the
        // load fails.
        Picasso.with(context)
                .load(bookorder_list.get(position).getCover_image())
                .error(R.mipmap.cart)
                .centerCrop().resize(100, 100)
                .placeholder(R.mipmap.cart)
                .into(holder.bookImage);
    }

    @Override
    public int getItemCount() {
        return bookorder_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView booktitle, bookauthor, bookprice;
        ImageView bookImage;
        private final LinearLayout linear_main;
        private int position;

        public MyViewHolder(View itemView) {
            super(itemView);

            linear_main = itemView.findViewById(R.id.mainlayout);
            booktitle = itemView.findViewById(R.id.booktitle);
            bookauthor = itemView.findViewById(R.id.authorname);
            bookImage = itemView.findViewById(R.id.bookImage);
            bookprice = itemView.findViewById(R.id.amount);

            rupee = itemView.getContext().getResources().getString(R.string.Rs);
            Typeface face = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Rupee_Foradian.ttf");
            bookprice.setTypeface(face);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, not captured at bind, so it gives the row's
            // current index in bookorder_list.
            position = getAdapterPosition();
            Intent purchase_intent = new Intent(context, PurchasedEpisodeActivity.class);
            purchase_intent.putExtra("Storyid", bookorder_list.get(position).getStory_id());
            purchase_intent.putExtra("StoryTitle", bookorder_list.get(position).getStorytitle());
            purchase_intent.putExtra("StorycoverImage", bookorder_list.get(position).getCover_image());
            purchase_intent.putExtra("StoryAuthor", bookorder_list.get(position).getAuthor());
            context.startActivity(purchase_intent);

        }


    }
}
