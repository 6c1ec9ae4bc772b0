/*
 * Shows book categories as numbered cards and, on a tap, opens the filtered book list for that
 * category. The category id and the filterVia value given at construction travel as intent extras.
 * The global user id is committed to shared preferences under loginUserid before the new screen
 * starts. The card layout is the same one used for books, with its author and price line hidden.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.FilterBookActivity;
import weldetor.com.potboiler.model.BookCategory;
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

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {
    /**
     * Passed unchanged to FilterBookActivity as filter_via on every tap, whatever category is
     * chosen.
     */
    private String filterVia; 
    private final Context context;
    private final List<BookCategory> book_category;
    
    public FilterAdapter(Context context, List<BookCategory> book_category, String filterVia) {
        this.context = context;
        this.book_category = book_category;
        this.filterVia = filterVia;
    }
    

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.openactivity_cardlayout, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        TextView textViewPrice = holder.textViewPrice;
        // GONE also removes the line's space from the layout, unlike INVISIBLE.
        textViewPrice.setVisibility(View.GONE);
        ImageView imageViewIcon = holder.imageViewIcon;
        
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FilterBookActivity.class);
                i.putExtra("Categoryid",book_category.get(position).getId());
                i.putExtra("filter_via",filterVia);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores GlobalVariable.userid under loginUserid, the key EpisodeAdapter's
                // constructor reads from the same default preferences.
                editor.putString("loginUserid", GlobalVariable.userid);
                editor.commit();
                context.startActivity(i);
                
            }
        });

         
        textViewName.setText(book_category.get(position).getName());
        // The category id shown here is replaced a few lines below before the row is drawn.
        textViewVersion.setText(book_category.get(position).getId());
        imageViewIcon.setImageResource(R.mipmap.box_1);
        // The visible number is the 1-based row position: position 2 shows 3.
        textViewVersion.setText("" + (position + 1));

    }

    @Override
    public int getItemCount() {
        return book_category.size();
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
        }
    }
}
