/*
 * Shows the books of one filtered category as numbered cards and opens the episode screen for a
 * tapped book. Before starting it, the tap commits the book's id, title, author, plot and cover to
 * default shared preferences. It also commits the global user id and the origin tag
 * filterbookactivity, then passes the id and title as intent extras. The Story_id, Story_Title,
 * StoryAuthor and ComingFrom keys match CustomAdapter's, but plot and cover go under filterstory_
 * keys. The two origins therefore leave those values under different names.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.EpisodeActivity;
import weldetor.com.potboiler.model.FilterBookDetail;
import weldetor.com.potboiler.model.GlobalVariable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Random;

public class FilterBookAdapter extends RecyclerView.Adapter<FilterBookAdapter.MyViewHolder> {
    private final Context context;
    private final List<FilterBookDetail> filterlist;

    public FilterBookAdapter(Context context, List<FilterBookDetail> filterlist) {
        this.context = context;
        this.filterlist = filterlist;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses its own card layout, unlike the other list adapters here, but looks up the same
        // view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filteractivity_cardlayout, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        TextView textViewPrice = holder.textViewPrice;
        ImageView imageViewIcon = holder.imageViewIcon;
        
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,EpisodeActivity.class);
                // All values are written before startActivity, so EpisodeActivity can read them
                // when it starts.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Story_id", filterlist.get(position).getId());
                editor.putString("Story_Title", filterlist.get(position).getStory_title());
                editor.putString("StoryAuthor", filterlist.get(position).getAuthor());
                // Also refreshes loginUserid, the key EpisodeAdapter reads once when constructed.
                editor.putString("loginUserid", GlobalVariable.userid);
                editor.putString("filterstory_plot", filterlist.get(position).getPlot());
                editor.putString("filterstory_coverpage", filterlist.get(position).getCoverimage());
                editor.putString("ComingFrom", "filterbookactivity");
                // commit is synchronous, so the keys are stored before the launch is requested.
                editor.commit();
                i.putExtra("Storyid",filterlist.get(position).getId());
                i.putExtra("StoryTitle",filterlist.get(position).getStory_title());
                context.startActivity(i);
            }
        });


        textViewName.setText(filterlist.get(position).getStory_title());
        // There is no space after the colon; an author "Ann" shows as By:Ann.
        textViewPrice.setText("By:"+filterlist.get(position).getAuthor());
        imageViewIcon.setImageResource(R.mipmap.box_1);
        textViewVersion.setText("" + (position + 1));

    }

    @Override
    public int getItemCount() {
        return filterlist.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        TextView textViewVersion;
        private final TextView textViewPrice;
        ImageView imageViewIcon;
        RelativeLayout relative;

        public MyViewHolder(View view) {
            super(view);
            new Random();
            relative = view.findViewById(R.id.rel_lay);
            textViewName = view.findViewById(R.id.textViewName);
            textViewVersion = view.findViewById(R.id.textViewVersion);
            textViewPrice = view.findViewById(R.id.textViewPrice);
            imageViewIcon = view.findViewById(R.id.imageView1);
            // This writes CustomAdapter's static field, not one in this class, with the same
            // string resource the other holders load.
            CustomAdapter.rupee = view.getContext().getResources().getString(R.string.Rs);
        }
    }
}
