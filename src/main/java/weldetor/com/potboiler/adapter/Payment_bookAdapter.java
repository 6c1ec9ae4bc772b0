/*
 * Sets up rows of chapter_details_layout for a payment list, and each holder looks up a title, an
 * author name, an amount and a book image view once when it is created. The constructor keeps a
 * context and a books string. getItemCount reports 0 and binding writes nothing, so a RecyclerView
 * using this adapter requests no rows.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Payment_bookAdapter extends RecyclerView.Adapter<Payment_bookAdapter.MyViewHolder> {
    private final Context context;
    private final String books;

    public  Payment_bookAdapter(Context context,String books){
        this.context = context;
        this.books = books;


    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, leaving the attach to
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chapter_details_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView booktitle;
        private final TextView authorname;
        private final TextView amount;
        private final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // findViewById is generic here, so no casts are needed; each lookup runs once per
            // holder, not once per bind.
            booktitle  = itemView.findViewById(R.id.booktitle);
            authorname = itemView.findViewById(R.id.authorname);
            amount = itemView.findViewById(R.id.amount);
            image = itemView.findViewById(R.id.bookImage);
        }
    }
}
