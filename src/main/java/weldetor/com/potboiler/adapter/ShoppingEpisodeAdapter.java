/*
 * Lists a book's episodes for purchase in a RecyclerView, each row showing a 1-based number, the
 * chapter title rendered from HTML, a price and a checkbox. Ticking or unticking a row flips the
 * EpisodeDetail's selected flag and updates chapter_pricelist and totalchapter_price together.
 * Both are public so the owner can read them, and getEpisodeList returns the live list with its
 * flags. The currency text is a static field that each new holder sets and that every instance
 * shares.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.EpisodeDetail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShoppingEpisodeAdapter extends RecyclerView.Adapter<ShoppingEpisodeAdapter.MyViewHolder> {


    public String chapterprice;
    public static String rupee;
  /**
   * Running sum of ticked prices, starting at 0: ticking 30 and then 20 gives 50, and unticking
   * the 30 leaves 20.
   */
  public int totalchapter_price;

    /**
     * Ticked prices in click order; it changes together with totalchapter_price on every click.
     */
    public ArrayList<Integer> chapter_pricelist= new ArrayList<Integer>();

    private final Context context;
    private final List<EpisodeDetail> episodelist;
    public ShoppingEpisodeAdapter(Context context, List<EpisodeDetail>  episodedetails) {
        this.context=context;
        this.episodelist=episodedetails;
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_cardslayout,parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion =holder.textViewVersion;
        TextView textViewPrice =holder.textViewPrice;
        ImageView imageViewIcon = holder.imageViewIcon;
        RelativeLayout relative=holder.relative;
        CheckBox checked =holder.check;

         // Restores each row's box from the model so that recycled rows show their own episode's
         // state.
         checked.setChecked(episodelist.get(position).isSelected);
         checked.setTag(episodelist.get(position));

         checked.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v ;
                EpisodeDetail episode = (EpisodeDetail) cb.getTag();

                episode.setSelected(cb.isChecked());
                episodelist.get(position).setSelected(cb.isChecked());
                chapterprice=episodelist.get(position).getChapter_price();

                // Checking adds the price and unchecking takes it off again.
                if (cb.isChecked()) {
                    // parseInt throws NumberFormatException for a price that is not a plain
                    // integer, before the list or the total changes.
                    chapter_pricelist.add(Integer.parseInt(chapterprice));
                    totalchapter_price=totalchapter_price+Integer.parseInt(chapterprice) ;
                } else {
                    // valueOf picks remove(Object), so unticking a "30" chapter drops the first 30
                    // in the list rather than the element at index 30.
                    chapter_pricelist.remove(Integer.valueOf(chapterprice));
                    totalchapter_price=totalchapter_price-Integer.parseInt(chapterprice) ;
                }

            }
        });

        Integer i = Integer.valueOf(position);
        i++;
        textViewVersion.setText(""+i);
        textViewName.setText(Html.fromHtml(episodelist.get(position).getChapter_title()));
        // The price text is the currency sign, a space, then the price string.
        textViewPrice.setText(rupee+" "+episodelist.get(position).getChapter_price());
        imageViewIcon.setImageResource(R.mipmap.box_1);
        }

    @Override
    public int getItemCount() {
        return episodelist.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewVersion;
        TextView textViewPrice;
        ImageView imageViewIcon;
        RelativeLayout relative;
        public final CheckBox check;
        public MyViewHolder(View view) {
            super(view);
            Random random = new Random();

            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewVersion =(TextView) view.findViewById(R.id.textViewVersion);
            textViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
            imageViewIcon = (ImageView) view.findViewById(R.id.imageView1);
            relative= view.findViewById(R.id.rel_lay);
            // Each new holder rewrites the static rupee field from resources, so it is set before
            // the first bind.
            rupee=view.getContext().getResources().getString(R.string.Rs);
            check= (CheckBox) view.findViewById(R.id.shopping_cb);
        }


    }
    public List<EpisodeDetail> getEpisodeList(){

        return episodelist;
    }

}
