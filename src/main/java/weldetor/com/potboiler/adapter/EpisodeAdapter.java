/*
 * Lists a story's chapters as numbered cards showing the author and price, and checks with the
 * server whether a tapped chapter may be read yet. A tap copies the user id, story id and chapter
 * id into adapter fields and starts the read_StoryStatus task, which sends them in a background
 * request. On a status of 1, the reply message decides the next screen. It is either the chapter
 * reader, given the whole episode list and the tapped position, or a wait screen carrying the
 * server's read time and current time. Either way the hosting activity is finished, so the context
 * passed in must be an Activity.
 */
package weldetor.com.potboiler.adapter;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.StoryActivity;
import weldetor.com.potboiler.activity.WarningActivity;
import weldetor.com.potboiler.lib.DatabaseHandler;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;
import weldetor.com.potboiler.model.GlobalVariable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.MyViewHolder> {
    final String storyauthor;
    private final ArrayList<EpisodeDetail> episodelist;
    private final ArrayList<String> read_chapterslist;
    private final Context context;
    String  cDateTime;
    String text;
    String readChapterId_status,text1;
    SharedPreferences myPrefs;
    SharedPreferences.Editor editor;
    public EpisodeDetail po;
    /**
     * These are filled in by each tap and then read by read_StoryStatus on its worker thread. The
     * values sent therefore belong to the most recent tap.
     */
    public String  chapterID,userID, StoryId, bookID, title,
            read_chapter_id,warning_text,
            readBookId,
            read_date,
            read_status,
            read_userid;
    /**
     * The logged-in user id is read from default preferences once, at construction.
     */
    private String cut_id;
    private String date1;
    private DatabaseHandler db;
    private int post;

    public EpisodeAdapter(Context context, ArrayList<EpisodeDetail> episodelist, String storyauthor, ArrayList<String> read_chapterslist) {
        this.context = context;
        this.episodelist = episodelist;
        this.storyauthor = storyauthor;
        this.read_chapterslist = read_chapterslist;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        cut_id = prefs.getString("loginUserid", "");
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.openactivity_cardlayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TextView textViewName = holder.textViewName;
        TextView textViewVersion = holder.textViewVersion;
        TextView textViewPrice = holder.textViewPrice;
        ImageView imageViewIcon = holder.imageViewIcon;
        // Position is the bind-time position captured by the listener. Each tap builds a new task
        // instance, because an AsyncTask can be executed only once.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The user id sent comes from GlobalVariable.login_id, not from cut_id read in the
                // constructor.
                userID = GlobalVariable.login_id;
                StoryId = episodelist.get(position).getStory_id();
                chapterID = episodelist.get(position).getChapterid();
                title = episodelist.get(position).getChapter_title();
                Log.e("USERID",userID);
                Log.e("STORYID",StoryId);
                Log.e("CHAPTERID",chapterID);
                Log.e("POSITION",""+position);
                read_StoryStatus read_StoryStatus = new read_StoryStatus();
                // The position travels as text and is kept by the task as m_position for the
                // reader intent; tapping the third chapter sends "2".
                read_StoryStatus.execute(position+"");

            }
        });


        // 1-based numbering: position 0 shows 1.
        textViewVersion.setText("" + (position + 1));
        textViewName.setText(episodelist.get(position).getChapter_title());
        // rupee is always set before this runs, since onCreateViewHolder builds a holder, whose
        // constructor assigns it, before any bind. The text is "By: ", the author, two spaces,
        // rupee, a space, then the chapter price.
        textViewPrice.setText("By: " + storyauthor + "  " + rupee + " " + episodelist.get(position).getChapter_price());
        imageViewIcon.setImageResource(R.mipmap.box_1);
    }

    @Override
    public int getItemCount() {
        return episodelist.size();
    }

    public static String rupee;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        TextView textViewVersion;
        TextView textViewPrice;
        ImageView imageViewIcon;
        RelativeLayout relative;

        public MyViewHolder(View view) {
            super(view);
            new Random();
            textViewName = view.findViewById(R.id.textViewName);
            textViewVersion = view.findViewById(R.id.textViewVersion);
            textViewPrice = view.findViewById(R.id.textViewPrice);
            imageViewIcon = view.findViewById(R.id.imageView1);
            relative = view.findViewById(R.id.rel_lay);
            // This is EpisodeAdapter's own static rupee, separate from CustomAdapter.rupee.
            rupee = view.getContext().getResources().getString(R.string.Rs);
        }
    }

    /**
     * Gets the current wall-clock time in milliseconds since the epoch from a fresh Calendar
     * instance.
     */
    private long getCurrentTime() {
        Calendar c = Calendar.getInstance();
        long milliTime = c.getTimeInMillis();
        return milliTime;
    }

    /**
     * Handles one read-status request per tap. onPreExecute builds a progress dialog on the UI
     * thread, doInBackground performs the network call off it, and onPostExecute parses the reply
     * and navigates on the UI thread.
     */
    public class read_StoryStatus extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private static final String KEY_SUCCESS = "status";
        private String m_position,last_read_time, time, cu_time, message;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the adapter's context; onPostExecute dismisses it before parsing the
            // reply.
            pDialog = new ProgressDialog(context);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading..." + "</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // args[0] is the tapped position as text, passed on unchanged as the POSITION extra.
            m_position=args[0];

            UserFunction userFunction = new UserFunction();
            // Sends the userID, StoryId and chapterID fields set by the tap; the returned
            // JSONObject is handed to onPostExecute.
            JSONObject json = userFunction.newReadStatusApi("YOUR_API_KEY", userID, StoryId, chapterID);
            return json;
        }


        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                pDialog.dismiss();
                // getString throws JSONException when the key is missing and does not return null;
                // a null json reply makes this line throw a NullPointerException, caught below.
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    // parseInt throws NumberFormatException on non-numeric text, caught below. Any
                    // status other than 1 leaves the screen unchanged.
                    if (Integer.parseInt(res) == 1) {
                        // All four keys must be present: a missing one throws JSONException, and
                        // the catch below leaves the screen unchanged.
                        last_read_time = json.getString("read_date_time").toString();
                        time = json.getString("time");
                        cu_time = json.getString("current_time");
                        message= json.getString("message");

                        // The server message decides whether the chapter opens or the wait screen is shown
                        if (message.equals("Chapter read successfully.")  ) {
                            // Both reader branches send the same extras; EPISODE_LIST carries the
                            // whole ArrayList of EpisodeDetail, not only the tapped chapter.
                            Intent intent = new Intent(context, StoryActivity.class);
                            intent.putExtra("EpisodeTitle", title);
                            intent.putExtra("ChapterId", chapterID);
                            intent.putExtra("EPISODE_LIST", episodelist);
                            intent.putExtra("POSITION", m_position);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }  else if  (message.equals("This chapter is already read, so can allow.")) {
                            Intent intent = new Intent(context, StoryActivity.class);
                            intent.putExtra("EpisodeTitle", title);
                            intent.putExtra("ChapterId", chapterID);
                            intent.putExtra("EPISODE_LIST", episodelist);
                            intent.putExtra("POSITION", m_position);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                        else {
                            // Any other message leads here, even one that differs only in case or
                            // spacing from the two above. The time and current_time values are
                            // forwarded as strings taken from the server reply, not from the
                            // device clock.
                            Intent intent = new Intent(context, WarningActivity.class);
                            intent.putExtra("EpisodeTitle", title);
                            intent.putExtra("WarningText", "Please Wait");
                            intent.putExtra("ChapterId", chapterID);
                            intent.putExtra("BookId", bookID);
                            intent.putExtra("READTIMEFROMSERVER", time);
                            intent.putExtra("CURRENTTIMEFROMSERVER", cu_time);
                            context.startActivity(intent);
                            ((Activity) context).finish();


                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or navigation failure is only printed; the dialog has already been
                // dismissed at the top of the try.
                e.printStackTrace();
            }
        }
    }



}
