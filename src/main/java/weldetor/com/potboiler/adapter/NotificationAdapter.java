/*
 * Shows Notification items in notification_layout rows, each field of the item in its own text
 * view and the creation time cut down to its date part. Each holder registers itself as its row's
 * click listener once, and on a click it looks up the item at the current adapter position and
 * picks an activity from the notification type string. "Chapter" and "Story" both open
 * OpenBookActivity, "Result" opens ResultsActivity, "Status" opens CompetitionActivity, and any
 * other type does nothing.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.CompetitionActivity;
import weldetor.com.potboiler.activity.OpenBookActivity;
import weldetor.com.potboiler.activity.ResultsActivity;
import weldetor.com.potboiler.model.Notification;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    /**
     * Held by reference; binds and clicks read the caller's list as it is at that moment.
     */
    private final List<Notification> notificationlist;
    /**
     * The context every holder of this adapter uses to start activities.
     */
    private final Context context;
    /**
     * Shared by all holders: each bind points it at that holder's type view, so after binding it
     * refers to the last bound row.
     */
    private TextView textView_NotificationType;

    public NotificationAdapter(Context context,List<Notification> notificationList){
        this.notificationlist = notificationList;
       this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.notification_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text_id,text_categoryid,text_storyid,text_chapterid,text_notificationtype,text_message,text_datecreated;
        private final LinearLayout linear_layout;
        private Notification clickedDataItem;
        private String type;




        public MyViewHolder(View view) {
            super(view);
            // Registered once per holder rather than on every bind; the position is looked up at
            // click time, so it follows inserts and removals.
            view.setOnClickListener(this);
            text_id = (TextView)view.findViewById(R.id.tv_id);
            text_categoryid = (TextView)view.findViewById(R.id.tv_categoryid);
            text_storyid = (TextView)view.findViewById(R.id.tv_storyid);
            text_chapterid  = (TextView)view.findViewById(R.id.tv_chapterid);
            text_notificationtype = (TextView)view.findViewById(R.id.tv_notificationtype);
            text_message  = (TextView)view.findViewById(R.id.tv_message);
            text_datecreated = (TextView)view.findViewById(R.id.text_date_create);
            linear_layout = (LinearLayout)view.findViewById(R.id.mainLinearLayout);

        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION when the row's item has been removed or a
            // full data change is pending, and such clicks are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                clickedDataItem = notificationlist.get(position);
               // The match is exact and case-sensitive, so "chapter" matches no branch and the
               // click does nothing.
               type = clickedDataItem.getNotification_type();
                if(type.equals("Chapter")){
                    // None of these intents carries extras; the target activity gets only its
                    // class.
                    Intent i = new Intent(context, OpenBookActivity.class);
                    context.startActivity(i);
                }else if(type.equals("Story")){
                    Intent i = new Intent(context, OpenBookActivity.class);
                    context.startActivity(i);
                }else if(type.equals("Result")){
                    Intent i = new Intent(context, ResultsActivity.class);
                    context.startActivity(i);
                }else if(type.equals("Status")){
                    Intent i = new Intent(context, CompetitionActivity.class);
                    context.startActivity(i);
                }
            }

        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        TextView text_id = holder.text_id;
        TextView text_categoryid = holder.text_categoryid;
        TextView text_storyid = holder.text_storyid;
        TextView text_chapterid = holder.text_chapterid;
        textView_NotificationType = holder.text_notificationtype;
        TextView text_message = holder.text_message;
        TextView text_datecreated = holder.text_datecreated;
        LinearLayout linearLayout = holder.linear_layout;

        text_id.setText(notificationlist.get(position).getId());
        text_categoryid.setText(notificationlist.get(position).getCategory_id());
        text_storyid.setText(notificationlist.get(position).getStory_id());
        text_chapterid.setText(notificationlist.get(position).getChapter_id());
        textView_NotificationType.setText(notificationlist.get(position).getNotification_type());
        text_message.setText(notificationlist.get(position).getMessage());

        // Show only the date part, before the first space
        String Date = notificationlist.get(position).getDate_created();
        // The date text must contain a space; with "d t", indexOf gives 1 and substring(0, 1)
        // keeps "d".
        String SplitDate = Date.substring(0, Date.indexOf(' '));
        text_datecreated.setText(SplitDate);

          }

    @Override
    public int getItemCount() {
        return notificationlist.size();

    }
}
