/*
 * Creates rows of chapter_details_layout whose holders look up a title, an author name, an amount
 * and a book image view. The adapter takes no data, reports zero items and writes nothing when
 * binding, so a RecyclerView using it shows no rows.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Payment_chapterAdapter extends RecyclerView.Adapter<Payment_chapterAdapter.MyViewHolder> {
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the inflater from the parent's context because the adapter holds no context of its
        // own.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chapter_details_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView booktitle;
        private final TextView authorname;
        private final TextView amount;
        private final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each lookup runs once per holder; the generic findViewById makes casts unnecessary.
            booktitle  = itemView.findViewById(R.id.booktitle);
            authorname = itemView.findViewById(R.id.authorname);
            amount = itemView.findViewById(R.id.amount);
            image = itemView.findViewById(R.id.bookImage);
        }
    }
}
