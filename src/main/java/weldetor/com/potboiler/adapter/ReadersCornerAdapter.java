/*
 * Backs a RecyclerView with a list of UserReview items, one cards_layout row per item. Rows are
 * created from the parent's context, and each holder finds its views and sets a custom font on the
 * price text. The item count follows the list's current size.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.UserReview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReadersCornerAdapter extends RecyclerView.Adapter<ReadersCornerAdapter.MyViewHolder> {

    private final List<UserReview> reviewlist;
    Context context;

    public ReadersCornerAdapter(Context context,List<UserReview> reviewList) {
        this.reviewlist = reviewList;
        this.context=context;
    }

    @Override
    public ReadersCornerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cards_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReadersCornerAdapter.MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return reviewlist.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewVersion;
        ImageView imageViewIcon;
        RelativeLayout relative;
        private final TextView text_price;

        public MyViewHolder(View view) {
            super(view);
            relative= (RelativeLayout) view.findViewById(R.id.rel_lay);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewVersion = (TextView) view.findViewById(R.id.textViewVersion);
            imageViewIcon = (ImageView) view.findViewById(R.id.imageView1);
            text_price= (TextView) view.findViewById(R.id.textViewPrice);


            // The font is loaded from the app assets once per holder, not once per bind, so it is
            // read only as many times as rows are created.
            Typeface myCustomFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Rupee_Foradian.ttf");

            text_price.setTypeface(myCustomFont);


        }
    }
}
