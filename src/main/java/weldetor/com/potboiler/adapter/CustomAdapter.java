/*
 * Shows a list of books as numbered cards and opens the episode screen for a tapped book. Each
 * bind reads the book at its row position from the book list. On a tap, the cover JSON array is
 * read at that same position, so both must be in the same order. Before the next screen starts,
 * the tapped book's id, title, author, plot and cover are written to default shared preferences
 * with the origin tag openbookactivity. The id, title and image are also passed as intent extras.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.EpisodeActivity;
import weldetor.com.potboiler.model.BookDetail;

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

import java.util.List;

import org.json.JSONArray;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    int[] photos;
    /**
     * Cover values are indexed like booklist1 and are read only when a card is tapped, never while
     * binding.
     */
    private final JSONArray coverlist;
    private final List<BookDetail> booklist1;
    Context context;

    public CustomAdapter(Context context, List<BookDetail> booklist1, JSONArray coverlist) {
        this.booklist1 = booklist1;
        this.context = context;
        this.coverlist = coverlist;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.openactivity_cardlayout, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        RelativeLayout relative = holder.relative;
        ImageView imageViewIcon = holder.imageViewIcon;
        TextView text_price = holder.text_price;

        // The listener captures the position given at bind time. Preferences are written before
        // startActivity so the next screen can read them from shared preferences as well as from
        // the extras.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, EpisodeActivity.class);
                callFxnForStoreValueIntoSP(listPosition);
                i.putExtra("StorycoverImage", booklist1.get(listPosition).getImage());
                i.putExtra("Storyid", booklist1.get(listPosition).getId_());
                i.putExtra("StoryTitle", booklist1.get(listPosition).getStory_title());
                context.startActivity(i);

            }
        });


        // The title is parsed as HTML, so markup inside a stored title is rendered rather than
        // shown as literal tags.
        textViewName.setText(Html.fromHtml(booklist1.get(listPosition).getStory_title()));
        // The row number is 1-based, so position 0 shows 1 and position 4 shows 5.
        textViewVersion.setText("" + (listPosition + 1));
        text_price.setText("By: " + booklist1.get(listPosition).getBookauthor());
        imageViewIcon.setImageResource(R.mipmap.box_1);

    }

    private void callFxnForStoreValueIntoSP(int listPosition) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // A failure here is only logged, for example coverlist holding fewer entries than
        // booklist1 so that get throws JSONException. The strings put before the failing call stay
        // in the editor, and the origin tag is still committed.
        try {

            editor.putString("Story_id", booklist1.get(listPosition).getId_());
            editor.putString("Story_Title", booklist1.get(listPosition).getStory_title());
            editor.putString("StoryAuthor", booklist1.get(listPosition).getBookauthor());
            editor.putString("StoryPlot", booklist1.get(listPosition).getPlot());
            editor.putString("StoryCoverImage", coverlist.get(listPosition) + "");


        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.putString("ComingFrom", "openbookactivity");
        // commit writes synchronously, so the values are stored by the time the EpisodeActivity
        // launch is requested.
        editor.commit();
    }

    @Override
    public int getItemCount() {
        return booklist1.size();
    }

    public static String rupee;


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        TextView textViewVersion;
        ImageView imageViewIcon;
        private final TextView text_price;
        RelativeLayout relative;

        public MyViewHolder(View view) {
            super(view);
            relative = view.findViewById(R.id.rel_lay);
            textViewName = view.findViewById(R.id.textViewName);
            textViewVersion = view.findViewById(R.id.textViewVersion);
            imageViewIcon = view.findViewById(R.id.imageView1);
            text_price = view.findViewById(R.id.textViewPrice);
            // Every holder creation overwrites this class-wide static with the same string
            // resource; FilterBookAdapter's holders also assign it.
            rupee = view.getContext().getResources().getString(R.string.Rs);
            // The font is loaded from assets again for each holder created, not once per adapter.
            text_price.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Rupee_Foradian.ttf"));
        }
    }
}
