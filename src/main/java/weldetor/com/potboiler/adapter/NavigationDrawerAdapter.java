/*
 * Builds drawer menu rows from NavDrawerItem titles and image ids. The item list is a static
 * field, so every instance reads and edits the same list, and the most recent constructor call
 * decides which list that is. delete removes a row with a single-row animation, while hideView and
 * showView move rows onto and off a stack so hidden rows can be restored.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.NavDrawerItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    private Context context;
    /**
     * Static and shared: it starts as the empty list, so the count is 0 until a constructor stores
     * a list. delete, hideView and showView need the caller's list to support removal and
     * insertion.
     */
    public static List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Last-in-first-out stack of removed rows, kept per instance while the data list is shared by
     * all instances.
     */
    private Deque<NavDrawerItem> hidden = new ArrayDeque<NavDrawerItem>();

    public NavigationDrawerAdapter()
    {

    }
    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        NavigationDrawerAdapter.data = data;

    }

    /**
     * position must be in 0..size-1; notifyItemRemoved lets RecyclerView animate just that row and
     * shift the rows after it up.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built in the two-argument constructor, and the parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        holder.image.setImageResource(current.getImageId());
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.imagenav);
        }

    }

    /**
     * Same removal as delete, but redraws every row instead of animating one; the row is kept for
     * showView.
     */
    public void hideView(int position) {
        hidden.push(data.remove(position));
        notifyDataSetChanged();
    }

    /**
     * Puts the row hidden last back at that position.
     */
    public void showView(int position) {
        // Pops the most recently hidden row: hiding 2 and then 5 leaves the row from 5 on top, so
        // rows come back in reverse order. ArrayDeque.pop throws NoSuchElementException when
        // nothing is hidden, and position must lie in 0..size.
        data.add(position, hidden.pop());
        notifyItemInserted(position);
    }

}
