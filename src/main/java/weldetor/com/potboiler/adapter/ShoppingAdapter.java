/*
 * Lists books for purchase in a RecyclerView, each row with a title, a 1-based row number, a price
 * and a selection checkbox. Ticking a box marks the BookDetail selected and records its id and
 * price in the adapter's lists, which getBookIdList and getBookList hand to the caller. Tapping
 * the row instead opens Shopping_EpisodeActivity for that book. The currency sign comes from a
 * static field that each holder fills from the string resources, so it is shared by all instances
 * once any holder exists.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.Shopping_EpisodeActivity;
import weldetor.com.potboiler.model.BookDetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.MyViewHolder> {


   private final List<BookDetail> booklist1;
    int[] photos;
    Context context;
    private String bookprice;
    /**
     * Static and written by every new MyViewHolder; binding reads it, which works because a holder
     * is always created before its first bind.
     */
    public static String rupee;
    /**
     * Ids of ticked books in click order; an id added twice stays in twice, and each untick
     * removes one copy.
     */
    private ArrayList<String> book_Id=new ArrayList<String>();
    public static int checkBoxCounter;
    private ArrayList<Integer> pricelist= new ArrayList<Integer>();

    public ShoppingAdapter(Context context,List<BookDetail> bookList) {
        this.booklist1 = bookList;
        this.context=context;
        // The stable ids are the positions returned by getItemId, so they stay tied to a book only
        // while the list is not reordered.
        setHasStableIds(true);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_cardlayout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        RelativeLayout relative= holder.relative;
        ImageView imageViewIcon = holder.imageViewIcon;
        final TextView textViewPrice =holder.textViewPrice;
        textViewName.setText(Html.fromHtml(booklist1.get(position).getStory_title()));
        textViewVersion.setText(booklist1.get(position).getCategory_id());


        CheckBox checknow=holder.check;

        // Restores the box from the model so a recycled row shows this book's state rather than
        // that of the last book bound to it.
        checknow.setChecked(booklist1.get(position).isSelected());
        checknow.setTag(booklist1.get(position));

        checknow.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v ;
                BookDetail book = (BookDetail) cb.getTag();

                book.setSelected(cb.isChecked());
                booklist1.get(position).setSelected(cb.isChecked());

                // Checking adds the book's id and price; unchecking takes them out again.
                bookprice=booklist1.get(position).getStory_price();
                if (cb.isChecked()) {
                    book_Id.add(booklist1.get(position).getId_());
                    // Integer.parseInt throws NumberFormatException when the price is not a plain
                    // integer, for example "12.50".
                    pricelist.add(Integer.parseInt(bookprice));
                } else {
                    book_Id.remove(booklist1.get(position).getId_());
                    // valueOf makes this call remove(Object), so unticking a book priced "50"
                    // removes the first 50 in the list, not the element at index 50.
                    pricelist.remove(Integer.valueOf(bookprice));
                }

            }
        });



        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Shopping_EpisodeActivity.class);
                intent.putExtra("Storyid",booklist1.get(position).getId_());
                intent.putExtra("StoryTitle",booklist1.get(position).getStory_title());
                intent.putExtra("StoryPrice",rupee+booklist1.get(position).getStory_price());
                intent.putExtra("Book","coming_on_click");
               // commit writes the flag synchronously, before the next screen is started, so that
               // screen finds "false" under this key straight away.
               SharedPreferences.Editor editor= PreferenceManager.getDefaultSharedPreferences(context).edit();

                editor.putString("Coming_from BookActivity","false");
                editor.commit();

                context.startActivity(intent);
            }
        });

        // Replaces the category id set above with the row number; position 0 shows "1".
        Integer i = Integer.valueOf(position);
        i++;
        textViewVersion.setText(""+i);
        imageViewIcon.setImageResource(R.mipmap.box_1);
        textViewPrice.setText(rupee+booklist1.get(position).getStory_price());

    }

    @Override
    public int getItemCount() {
        return booklist1.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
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
        private final CheckBox check;
        public MyViewHolder(View view) {
            super(view);
            Random random = new Random();
            relative= view.findViewById(R.id.shop_rel_lay);
            textViewName = (TextView) view.findViewById(R.id.shop_textViewName);
            textViewVersion =(TextView) view.findViewById(R.id.shop_textViewVersion);
            textViewPrice = (TextView) view.findViewById(R.id.shop_textViewPrice);
            imageViewIcon = (ImageView) view.findViewById(R.id.shop_imageView1);
            check=(CheckBox) view.findViewById(R.id.shopping_checkbox);

            rupee=view.getContext().getResources().getString(R.string.Rs);
        }
    }

    /**
     * Returns the adapter's own list, so the selection flags set by the checkbox clicks are
     * visible to the caller.
     */
    public List<BookDetail> getBookList(){

        return booklist1;
    }

    public ArrayList<String> getBookIdList(){

        return book_Id;
    }
}
