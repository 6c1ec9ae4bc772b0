/*
 * Shows a list of FreeBookDetails as rows of freebookslayout, each with the title rendered from
 * HTML, a 1-based row number, an author line and a fixed box image. Tapping a row first writes
 * that story's fields into the default shared preferences and then starts EpisodeActivity with the
 * cover image, id and title as extras. The adapter reads the caller's list in place, so the caller
 * must notify the adapter after changing that list.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.EpisodeActivity;
import weldetor.com.potboiler.model.FreeBookDetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FreeBookAdapter extends RecyclerView.Adapter<FreeBookAdapter.MyViewHolder> {


    /**
     * Held by reference, not copied: getItemCount, every bind and every click read the caller's
     * list at the moment they run.
     */
    private final ArrayList<FreeBookDetails> storynamelist;
    /**
     * Used both to start EpisodeActivity and to open the default shared preferences on a click.
     */
    private final Context context;
    private int pos;

    public FreeBookAdapter(Context context, ArrayList<FreeBookDetails> storyDetails) {
        this.context = context;
        this.storynamelist = storyDetails;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.freebookslayout, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewVersion;
        ImageView imageViewIcon;
        RelativeLayout relative;
        private final TextView text_author;
        private final String rupee;

        public MyViewHolder(View view) {
            super(view);
            relative = (RelativeLayout) view.findViewById(R.id.rel_lay);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewVersion = (TextView) view.findViewById(R.id.textViewVersion);
            imageViewIcon = (ImageView) view.findViewById(R.id.imageView1);
            text_author = (TextView) view.findViewById(R.id.textViewAuthor);
            rupee = view.getContext().getResources().getString(R.string.Rs);
            // The font is loaded from assets each time a holder is created, and the author line is
            // drawn in it.
            text_author.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Rupee_Foradian.ttf"));
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        pos = position;
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        RelativeLayout relative = holder.relative;
        ImageView imageViewIcon = holder.imageViewIcon;
        TextView text_author = holder.text_author;
        // A new listener replaces the old one on every bind and captures this bind's position, so
        // a click uses the index from the last bind and reads whatever item sits at that index
        // when the click happens.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,EpisodeActivity.class);
                // Preferences are written before the activity starts, so the new screen can read
                // this story's values as soon as it opens.
                callFxnForStoreValueIntoSP(position);
                intent.putExtra("StorycoverImage", storynamelist.get(position).cover_Image);
                intent.putExtra("Storyid", storynamelist.get(position).storyid);
                intent.putExtra("StoryTitle", storynamelist.get(position).story_title);
                context.startActivity(intent);

            }
        });
        // Html.fromHtml turns markup in the title into styled text, so an entity such as &amp;
        // shows as a plain ampersand.
        textViewName.setText(Html.fromHtml(storynamelist.get(position).getStory_title()));
        // The addition runs before the concatenation because + evaluates left to right: position 4
        // gives 4+1=5 and then "5".
        textViewVersion.setText(position+1+"");
        text_author.setText("By: "+storynamelist.get(position).getAuthor());
        imageViewIcon.setImageResource(R.mipmap.box_1);
    }

    @Override
    public int getItemCount() {
        return storynamelist.size();
    }

    // Saves the selected story's details into the default shared preferences
    private void callFxnForStoreValueIntoSP(int position) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();


        // Only the list reads are guarded: if one of them throws, the trace is printed, and the
        // keys put before the failure still reach the commit below.
        try {
            editor.putString("Story_id", storynamelist.get(position).storyid);
            editor.putString("Story_Title", storynamelist.get(position).story_title);
            editor.putString("StoryAuthor", storynamelist.get(position).author);
            editor.putString("StoryPlot", storynamelist.get(position).plot);
            // Concatenating with "" stores the cover image's string form, so a null value is saved
            // as the four letters null.
            editor.putString("StoryCoverImage", storynamelist.get(position).cover_Image+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so this marker is stored even when reading the story fields fails.
        editor.putString("ComingFrom", "openbookactivity");

        // commit writes synchronously, so the values are on disk before startActivity runs in the
        // click handler.
        editor.commit();
    }

}
