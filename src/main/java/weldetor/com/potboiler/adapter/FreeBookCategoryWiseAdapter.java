/*
 * Lists FreeBook_CategoryBasisDetails in openactivity_cardlayout rows, showing the HTML-rendered
 * title, a 1-based number, the author and a fixed box image. A tap starts PurchasedEpisodeActivity
 * with the story's cover image, id, title and author as extras. Unlike FreeBookAdapter, nothing is
 * written to shared preferences on the way.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.PurchasedEpisodeActivity;
import weldetor.com.potboiler.model.FreeBook_CategoryBasisDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FreeBookCategoryWiseAdapter extends RecyclerView.Adapter<FreeBookCategoryWiseAdapter.MyViewHolder> {

    /**
     * Public and not final, so outside code can read or replace the list; after any change the
     * adapter must be notified before the next layout pass.
     */
    public  ArrayList<FreeBook_CategoryBasisDetails> freebooklist;
    private final Context context;

    public FreeBookCategoryWiseAdapter(Context context, ArrayList<FreeBook_CategoryBasisDetails> freebooklist) {
              this.context = context;
              this.freebooklist = freebooklist;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.openactivity_cardlayout, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewVersion;
        ImageView imageViewIcon;
        RelativeLayout relative;
        private final TextView text_price;
        private final String rupee;

        public MyViewHolder(View view) {
            super(view);
            relative = (RelativeLayout) view.findViewById(R.id.rel_lay);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewVersion = (TextView) view.findViewById(R.id.textViewVersion);
            imageViewIcon = (ImageView) view.findViewById(R.id.imageView1);
            text_price = (TextView) view.findViewById(R.id.textViewPrice);
            rupee = view.getContext().getResources().getString(R.string.Rs);
            // The view found as the price field carries the author line in this adapter, drawn in
            // the asset font that is loaded once per holder.
            text_price.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Rupee_Foradian.ttf"));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        RelativeLayout relative = holder.relative;
        ImageView imageViewIcon = holder.imageViewIcon;
        TextView text_price = holder.text_price;
        textViewName.setText(Html.fromHtml(freebooklist.get(position).getStory_title()));
        textViewVersion.setText(position+1+"");
        // The price slot shows "By: " plus the author, so an author X is shown as "By: X".
        text_price.setText("By: "+freebooklist.get(position).getAuthor());
        imageViewIcon.setImageResource(R.mipmap.box_1);

        // The listener is set again on every bind and captures this bind's position; the extras
        // are read from the list only when the click happens.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PurchasedEpisodeActivity.class);
                // Each getter runs at click time, so the extras reflect the item at the captured
                // index in the list as it is then.
                intent.putExtra("StorycoverImage", freebooklist.get(position).getCover_image());
                intent.putExtra("Storyid", freebooklist.get(position).getId());
                intent.putExtra("StoryTitle", freebooklist.get(position).getStory_title());
                intent.putExtra("StoryAuthor", freebooklist.get(position).getAuthor());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return freebooklist.size();

    }
}
