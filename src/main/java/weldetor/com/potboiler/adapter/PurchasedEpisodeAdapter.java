/*
 * Lists a story's chapters from EpisodeDetail items in openactivity_cardlayout rows, showing the
 * chapter title, a 1-based number, the author given to the constructor and a fixed box image. Each
 * holder listens for clicks on its whole row, registered once. A click reads the chapter at the
 * current adapter position and starts PurchasedStoryActivity with that chapter's title and id, the
 * whole episode list and the position.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.PurchasedStoryActivity;
import weldetor.com.potboiler.model.EpisodeDetail;
import weldetor.com.potboiler.model.GlobalVariable;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PurchasedEpisodeAdapter extends RecyclerView.Adapter<PurchasedEpisodeAdapter.MyViewHolder> {

    /**
     * The same list object goes into the intent as EPISODE_LIST, so its contents at click time are
     * what the next screen receives.
     */
    private final ArrayList<EpisodeDetail> episodedetail;
    private final Context context;
    /**
     * One author for every row, taken from the constructor rather than from each item.
     */
    String storyauthor;

    public PurchasedEpisodeAdapter(Context context, ArrayList<EpisodeDetail> episodedetail, String storyauthor) {
        this.context = context;
        this.episodedetail = episodedetail;
        this.storyauthor = storyauthor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.openactivity_cardlayout, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewName;
        TextView textViewVersion;
        TextView textViewPrice;
        ImageView imageViewIcon;
        RelativeLayout relative;
        private int pos;
        private final String rupee;


        public MyViewHolder(View view) {
            super(view);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewVersion = (TextView) view.findViewById(R.id.textViewVersion);
            textViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
            imageViewIcon = (ImageView) view.findViewById(R.id.imageView1);
            relative = (RelativeLayout) view.findViewById(R.id.rel_lay);
            rupee = view.getContext().getResources().getString(R.string.Rs);

            // Listens on the whole row view once per holder, so rebinding does not add listeners.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so the index matches the item's current place in the list.
            pos = getAdapterPosition();
            String loginid = GlobalVariable.login_id;
            String storyid = episodedetail.get(pos).getStory_id();
            String chapterid = episodedetail.get(pos).getChapterid();
            String chaptertitle = episodedetail.get(pos).getChapter_title();

            Intent intent = new Intent(context, PurchasedStoryActivity.class);

            intent.putExtra("EpisodeTitle", chaptertitle);
            intent.putExtra("ChapterId", chapterid);
            // An ArrayList selects the Serializable overload of putExtra, so every EpisodeDetail
            // in the list must be serializable for the extra to be delivered.
            intent.putExtra("EPISODE_LIST", episodedetail);
            // POSITION is the clicked chapter's index in EPISODE_LIST: the third row sends 2.
            intent.putExtra("POSITION", pos);
            context.startActivity(intent);
            }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        TextView textViewPrice = holder.textViewPrice;
        ImageView imageViewIcon = holder.imageViewIcon;

        textViewName.setText(episodedetail.get(position).getChapter_title());
        // String concatenation turns a null author into "By: null".
        textViewPrice.setText("By: " + storyauthor);

        imageViewIcon.setImageResource(R.mipmap.box_1);
        // 1-based: position 0 shows "1".
        textViewVersion.setText(position + 1 + "");

    }

    @Override
    public int getItemCount() {
        return episodedetail.size();

    }


}
