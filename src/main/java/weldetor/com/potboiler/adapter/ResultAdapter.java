/*
 * Lists competition results in a RecyclerView, one result_layout row per Competition_Results
 * entry. onCreateViewHolder inflates a row, and the holder finds its eight TextViews once.
 * onBindViewHolder then copies the entry's name, age, school, class, title, content and category
 * into them. The winner label comes only from the row's place in the list, so the rank shown is
 * purely the list order.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.model.Competition_Results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder>{

    /**
     * Held by reference as passed to the constructor; the adapter reads it at bind time.
     */
    private final ArrayList<Competition_Results> resultlist;
    private final Context context;

    public ResultAdapter(Context context,ArrayList<Competition_Results> resultlist) {
        this.resultlist=resultlist;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_layout, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textCmpName.setText(resultlist.get(position).getCompetitor_name());
        holder.textCmpAge.setText(resultlist.get(position).getAge());
        holder.textCmpSchool.setText(resultlist.get(position).getSchool_college_place());
        holder.textCmpClass.setText(resultlist.get(position).getClass_year_designation());
        holder.textCmpTitle.setText(resultlist.get(position).getStory_title());
        holder.textCmpContent.setText(resultlist.get(position).getStory_content());
        holder.textCmpCategoryName.setText(resultlist.get(position).getCat_name());
        // The rank is the 1-based position: the first row (position 0) reads "Winner 1", and the
        // third reads "Winner 3".
        holder.textWinner.setText("Winner "+ (position + 1));
    }

    @Override
    public int getItemCount() {
        return resultlist.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it only caches
     * the row's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textCmpName;
        private final TextView textCmpAge;
        private final TextView textCmpSchool;
        private final TextView textCmpClass;
        private final TextView textCmpTitle;
        private final TextView textCmpContent;
        private final TextView textCmpCategoryName;
        private final TextView textWinner;

        public ViewHolder(View view) {
            super(view);
            textCmpName = (TextView) view.findViewById(R.id.cmp_name);
            textCmpAge = (TextView) view.findViewById(R.id.cmp_age);
            textCmpSchool = (TextView) view.findViewById(R.id.cmp_school);
            textCmpClass = (TextView) view.findViewById(R.id.cmp_class);
            textCmpTitle = (TextView) view.findViewById(R.id.cmp_title);
            textCmpContent = (TextView) view.findViewById(R.id.cmp_content);
            textCmpCategoryName = (TextView) view.findViewById(R.id.cmp_catname);
            textWinner = (TextView) view.findViewById(R.id.winner_tv);

        }
    }
}
