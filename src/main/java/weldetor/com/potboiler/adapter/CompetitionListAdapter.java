/*
 * Shows competition registrations as cards listing name, age, school, status, class year, date,
 * fee, id, user id and registration id. Each card has a view-story button that opens
 * ViewStoryActivity. It also has an add-story button that opens AddStoryActivity and then finishes
 * the hosting activity. Both buttons pass the card's registration id as the CMPREGID extra.
 * Holders look up all card views once, and onBindViewHolder only fills text and sets the button
 * listeners. Story_Registration_Id keeps the registration id of the most recently bound card.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.AddStoryActivity;
import weldetor.com.potboiler.activity.ViewStoryActivity;
import weldetor.com.potboiler.model.CompetitionList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CompetitionListAdapter extends RecyclerView.Adapter<CompetitionListAdapter.MyViewHolder> {

    private List<CompetitionList> competitionLists;
    private String Story_Registration_Id;
    private Context context;
    TextView textCmpCollege;
    TextView textCmpAge;
    TextView textCmpDate;
    TextView textCmpId;
    TextView textCmpName;
    TextView textCmpSchool;
    TextView textCmpStatus;
    TextView textCmpfee;
    TextView textCmpregid;
    TextView textCmpuserid;

    public CompetitionListAdapter(Context context, List<CompetitionList> competitionLists) {
        this.competitionLists = competitionLists;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout, parent, false);
        // The listener does nothing, but setting one makes the card clickable, so the card takes
        // taps that would otherwise pass through it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // These locals have the same names as the adapter's TextView fields and hide them, so
        // every write below goes to this holder's views.
        TextView textCmpName = holder.textCmpName;
        TextView textCmpAge = holder.textCmpAge;
        TextView textCmpSchool = holder.textCmpSchool;
        TextView textCmpStatus = holder.textCmpStatus;
        TextView textCmpCollege = holder.textCmpCollege;
        TextView textCmpDate = holder.textCmpDate;
        TextView textCmpfee = holder.textCmpfee;
        TextView textCmpId = holder.textCmpId;
        TextView textCmpuserid = holder.textCmpuserid;
        TextView textCmpregid = holder.textCmpregid;
        Button addstory_btn = holder.add_story;
        Button viewstory_btn = holder.view_story;

        // Labels are fixed text with the value appended and no space after the colon, so an age of
        // 12 shows as "Age :12".
        textCmpName.setText("Name :" + competitionLists.get(position).getName());
        textCmpAge.setText("Age :" + competitionLists.get(position).getAge());
        textCmpSchool.setText("School :" + competitionLists.get(position).getSchool_college());
        textCmpStatus.setText("Status :" + competitionLists.get(position).getStatus());
        textCmpCollege.setText("College/Year :" + competitionLists.get(position).getClass_year());
        textCmpDate.setText("Date :" + competitionLists.get(position).getDate_create());
        textCmpfee.setText("Fee :" + competitionLists.get(position).getFee_amount());
        textCmpId.setText("Id :" + competitionLists.get(position).getId());
        textCmpuserid.setText("UserId :" + competitionLists.get(position).getUserid());
        textCmpregid.setText("Cmp_RegId :" + competitionLists.get(position).getCmp_regid());
        Story_Registration_Id = competitionLists.get(position).getCmp_regid();
        // the buttons of this card use this card's registration id
        final String registrationId = Story_Registration_Id;

        // Listeners are set again on every bind, so a recycled card's buttons use the id of the
        // item last bound to it.
        viewstory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, ViewStoryActivity.class);
                // The id is passed as the CMPREGID extra, which the target activity reads.
                intent.putExtra("CMPREGID", registrationId);
                context.startActivity(intent);
            }
        });

        addstory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, AddStoryActivity.class);
                intent.putExtra("CMPREGID", registrationId);
                // startActivity runs before finish so the launch comes from a live activity; the
                // cast needs the adapter's context to be an Activity, or the tap throws
                // ClassCastException.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return competitionLists.size();
    }

    /**
     * Static, so it holds no adapter reference; the adapter reads its private view fields
     * directly, which a nested class allows.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textCmpName;
        private final TextView textCmpAge;
        private final TextView textCmpSchool;
        private final TextView textCmpStatus;
        private final TextView textCmpCollege;
        private final TextView textCmpDate;
        private final TextView textCmpfee;
        private final TextView textCmpId;
        private final TextView textCmpuserid;
        private final TextView textCmpregid;
        private final Button view_story;
        CardView linear;
        Context context;
        Button add_story;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Every lookup is cast to the stated type, so cards_layout must hold these ids with
            // matching view kinds or the constructor throws.
            textCmpName = (TextView) itemView.findViewById(R.id.textViewName);
            textCmpAge = (TextView) itemView.findViewById(R.id.textViewAge);
            textCmpSchool = (TextView) itemView.findViewById(R.id.textViewSchool);
            textCmpStatus = (TextView) itemView.findViewById(R.id.textViewStatus);
            textCmpCollege = (TextView) itemView.findViewById(R.id.textViewCollege);
            textCmpDate = (TextView) itemView.findViewById(R.id.textViewDate);
            textCmpfee = (TextView) itemView.findViewById(R.id.textViewFee);
            textCmpId = (TextView) itemView.findViewById(R.id.textViewId);
            textCmpuserid = (TextView) itemView.findViewById(R.id.textViewUserId);
            textCmpregid = (TextView) itemView.findViewById(R.id.textViewCmp_regid);
            add_story = (Button) itemView.findViewById(R.id.addstory_btn);
            view_story = (Button) itemView.findViewById(R.id.viewstory_btn);

        }
    }
}
