/*
 * Lists chapter orders as rows showing story title, author, chapter price and cover, and opens
 * PurchasedStoryActivity for a chapter when its row is tapped. The holder constructor stores the
 * rupee symbol in the adapter and sets a rupee font on the price view. onBindViewHolder then puts
 * that symbol in front of each chapter price. A tap reads the row's current position and passes
 * the chapter id and title, plus a FLAOG extra holding the text "true".
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.PurchasedStoryActivity;
import weldetor.com.potboiler.model.ChapterOrderDetail;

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

public class ChapterOrderListAdapter extends RecyclerView.Adapter<ChapterOrderListAdapter.MyViewHolder> {


    private ArrayList<ChapterOrderDetail> chapter_orderlist;
    private String customerid;
    /**
     * Set in the MyViewHolder constructor, which runs before that holder's first bind.
     */
    private String rupee;
    private String totalprice;
    private String amountbook;
    private final Context context;

    public ChapterOrderListAdapter(Context context, ArrayList<ChapterOrderDetail> chapter_orderlist, String customerid) {
        this.context = context;
        this.chapter_orderlist = chapter_orderlist;
        this.customerid = customerid;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.booktitle.setText(chapter_orderlist.get(position).getStorytitle());
        holder.bookauthor.setText("By: " + chapter_orderlist.get(position).getAuthor());
        holder.bookprice.setText(rupee + " " + chapter_orderlist.get(position).getChapter_price());

        // parseInt needs a plain integer string such as "75"; a decimal, an empty string or null
        // throws during the bind.
        totalprice = chapter_orderlist.get(position).getChapter_price();
        amountbook = amountbook + (Integer.parseInt(totalprice));

        // The cover is cropped to 100x100, with the cart image shown while loading and on failure.
        Picasso.with(context)
                .load(chapter_orderlist.get(position).getCover_image())
                .error(R.mipmap.cart)
                .centerCrop().resize(100, 100)
                .placeholder(R.mipmap.cart)
                .into(holder.bookImage);
    }

    @Override
    public int getItemCount() {
        return chapter_orderlist.size();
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
            // The position is taken when the row is tapped, so it matches the row's current place
            // in chapter_orderlist.
            position = getAdapterPosition();
            Intent purchase_intent = new Intent(context, PurchasedStoryActivity.class);
            purchase_intent.putExtra("ChapterId", chapter_orderlist.get(position).getChapter_id());
            purchase_intent.putExtra("EpisodeTitle", chapter_orderlist.get(position).getChapter_title());
            // The value is the string "true", not a boolean, so a receiver must read it with
            // getStringExtra; getBooleanExtra would return its default.
            purchase_intent.putExtra("FLAOG", "true");
            context.startActivity(purchase_intent);
        }
    }
}
