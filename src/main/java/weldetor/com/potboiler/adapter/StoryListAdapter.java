/*
 * Shows the user's competition stories in a RecyclerView and lets each row be edited or deleted.
 * Binding fills seven TextViews from a StoryList entry, trims the creation time to its date part,
 * and hooks up two image buttons. Edit opens EditStoryActivity with the story's fields; delete
 * starts the delete AsyncTask with that row's ids. The task shows a progress dialog, calls
 * UserFunction.deletestorylist off the main thread, and reopens CompetitionListActivity when the
 * status is 1. Both the edit path and a successful delete finish the hosting screen, so the
 * context must be an Activity.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.CompetitionListActivity;
import weldetor.com.potboiler.activity.EditStoryActivity;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.StoryList;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.MyViewHolder> {

    /**
     * Held by reference and read by position, both at bind time and later inside the click
     * listeners; a click indexes it with the position captured at bind.
     */
    private final List<StoryList> storyLists;
    private final Context context;
    /**
     * Shared fields hold the last bound row's ids and are replaced on each bind; the delete click
     * hands its row's ids to the task instead.
     */
    String storyid;
    String regid;

    public StoryListAdapter(Context context, List<StoryList> storyLists) {
        this.storyLists = storyLists;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.storycardlayout, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final TextView textCmpId = holder.textCmpId;
        final TextView textCmpCategoryId = holder.textCmpCategoryId;
        final TextView textCmpStoryTitle = holder.textCmpStoryTitle;
        final TextView textCmpRegId = holder.textCmpRegId;
        final TextView textViewCmpDateCreated = holder.textCmpDateCreated;
        final TextView textCmpstatus = holder.textCmpstatus;
        final TextView textCmpContent = holder.textCmpContent;


        final ImageView edit=holder.edit;
        ImageView delete=holder.delete;

        storyid=storyLists.get(position).getId();
        regid=storyLists.get(position).getCompt_regid();

        textCmpId.setText(storyLists.get(position).getId());
        textCmpCategoryId.setText(storyLists.get(position).getCategory_id());
        textCmpStoryTitle.setText(storyLists.get(position).getStory_title());
        textCmpRegId.setText(storyLists.get(position).getCompt_regid());

        // date_create must contain a space: without one, indexOf returns -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException. For "day time" the date view shows "day".
        String date_create=storyLists.get(position).getDate_create();

        // keep only the date part, before the first space
        textViewCmpDateCreated.setText(date_create.substring(0,date_create.indexOf(' ')));


        // Logs the two halves to standard output: the text before the first space as the date, and
        // everything after it as the time.
        System.out.println("Date: "+date_create.substring(0, date_create.indexOf(' ')));
        System.out.println("Time: "+date_create.substring(date_create.indexOf(' ')+1));

        textCmpstatus.setText(storyLists.get(position).getStatus());
        textCmpContent.setText(storyLists.get(position).getContent());


         delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // Passed to execute(), because a bind before doInBackground runs replaces the fields.
                storyid=storyLists.get(position).getId();
                regid=storyLists.get(position).getCompt_regid();
                new delete().execute(storyid, regid);

                    // The toast shows the story's id as soon as the task starts, before the server
                    // answers.
                    Toast.makeText(context, storyLists.get(position).getId()+"", Toast.LENGTH_SHORT).show();


                }
        });

        // Passes the story's fields, plus the date already trimmed in the row's view, to the edit
        // screen, then finishes the host; the cast requires the context to be an Activity.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, EditStoryActivity.class);
                intent.putExtra("id",storyLists.get(position).getId());
                intent.putExtra("categ_id",storyLists.get(position).getCategory_id());
                intent.putExtra("regid",storyLists.get(position).getCompt_regid());
                intent.putExtra("title",storyLists.get(position).getStory_title());
                intent.putExtra("content",storyLists.get(position).getContent());
                intent.putExtra("date",textViewCmpDateCreated.getText().toString());
                intent.putExtra("status",storyLists.get(position).getStatus());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return storyLists.size();
    }

    /**
     * Deletes one story on the server. Each click starts a new instance with the story id and the
     * registration id as its two parameters, because an AsyncTask can be executed only once.
     */
    public class delete extends AsyncTask<String, String, JSONObject> {
        String message;

        private ProgressDialog pDialog;
        /**
         * Response key that holds the outcome; the code treats "1" as success and "0" as failure
         * with a message.
         */
        private String KEY_SUCCESS = "status";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built in onPreExecute, on the main thread, so it is showing before the
            // request starts; the user can cancel it.
            pDialog = new ProgressDialog(context);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Loading..." + "</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {

          UserFunction userFunction = new UserFunction();
            // Runs off the main thread, with the story and registration ids the click passed.
            return userFunction.deletestorylist("YOUR_API_KEY",arg0[0],arg0[1]);

        }

        @Override
        protected void onPostExecute(JSONObject json) {

            super.onPostExecute(json);

            try {
                // getString throws JSONException when "status" is absent, and the catch only
                // prints the trace, so in that case the dialog stays up.
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = json.getString(KEY_SUCCESS);

                    // Status 1 shows the server's message, opens CompetitionListActivity and
                    // finishes the current screen. Status 0 shows the message for longer. Any
                    // other value gets only the dismiss above.
                    if (Integer.parseInt(res) == 1) {
                        message = json.getString("message");
                        Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context,CompetitionListActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();

                    } else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                        Toast.makeText(context, json.getString("message") + "", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Static, so it holds no adapter reference; it caches the row's views and the view's context.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        Context context;

        public TextView textCmpId;
        public TextView textCmpCategoryId;
        public TextView textCmpStoryTitle;
        public TextView textCmpRegId;
        public TextView textCmpDateCreated;
        public TextView textCmpstatus;
        public TextView textCmpContent;
        ImageView edit;
        ImageView delete;

        public MyViewHolder(View view) {
            super(view);
            context=view.getContext();
            textCmpId= (TextView)view.findViewById(R.id.textViewId1);
            textCmpCategoryId= (TextView)view.findViewById(R.id.textViewCategoryid1);
            textCmpStoryTitle= (TextView)view.findViewById(R.id.textViewStoryTitle1);
            textCmpRegId= (TextView)view.findViewById(R.id.textViewCmp_regId1);
            textCmpDateCreated= (TextView)view.findViewById(R.id.textViewDatecreated1);
            textCmpstatus= (TextView)view.findViewById(R.id.textViewStatus1);
            textCmpContent= (TextView)view.findViewById(R.id.textViewContent1);
            edit=(ImageView) view.findViewById(R.id.imageView3);
            delete=(ImageView) view.findViewById(R.id.imageView2);


        }
    }

}
