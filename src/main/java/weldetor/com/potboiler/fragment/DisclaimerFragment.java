/*
 * Shows the disclaimer text fetched through UserFunction.getdisclaimer and lets the user resize it
 * with a two-finger pinch. The touch listener records the distance between the fingers when the
 * second finger goes down. Later two-finger events turn the change in that distance into an
 * exponential zoom factor, which is kept in fields and applied as the text size. The background
 * task's onPostExecute wraps each entry's HTML content in a justified paragraph and renders it
 * into the TextView.
 */
package weldetor.com.potboiler.fragment;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.HomeActivity;
import weldetor.com.potboiler.adapter.UserReviewAdapter;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerFragment extends Fragment {

    private TextView disclaimer;
    private MenuItem item1,item2;
    private static final String KEY_SUCCESS = "status";
    /**
     * Pinch state: mBaseDist is the finger spread in pixels and mBaseRatio is the zoom factor,
     * both captured when the pinch starts. mRatio is the current zoom factor, and STEP is the
     * pixel change in spread that doubles or halves the zoom.
     */
    int mBaseDist;
    float mBaseRatio;
    float mRatio = 1.0f;
    static final float STEP = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_disclaimer, container, false);
        // Relies on HomeActivity's static title view holding a view at this point.
        HomeActivity.title.setText("Disclaimer");
        setHasOptionsMenu(true);
        disclaimer=(TextView)rootView.findViewById(R.id.disclaimer_text);

        disclaimer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only two-finger events change the size; one-finger events do nothing here but
                // are still consumed by the return below.
                if (event.getPointerCount() == 2) {
                    // ACTION_MASK strips the pointer index bits, so this matches the second finger
                    // landing, which sets the baseline for the pinch.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                        mBaseDist = getDistance(event);
                        mBaseRatio = mRatio;
                    } else {
                        // Spreading 200 px wider gives delta 1 and multi 2, so a base ratio of 1.0
                        // becomes 2.0 and the text size 15 sp. Pinching 200 px closer gives 0.5,
                        // which is 13.5 sp. The ratio is clamped to between 0.1 and 1024, so the
                        // size stays between 13.1 and 1037 sp.
                        float delta = (getDistance(event) - mBaseDist) / STEP;
                        float multi = (float) Math.pow(2, delta);
                        mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                        disclaimer.setTextSize(mRatio+13);
                    }
                }
                // Returning true consumes every touch, so the TextView's own touch handling, such
                // as scrolling, does not run.
                return true;
            }
        });
        new Disclaimer().execute();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        // The host menu must define these three ids, since findItem returns null for missing ones
        // and setVisible would then throw.
        MenuItem menuItem = menu.findItem(R.id.action_add);
        item1 = menu.findItem(R.id.rules);
        item2 = menu.findItem(R.id.results);

        menuItem.setVisible(false);
        item1.setVisible(false);
        item2.setVisible(false);

    }
    /**
     * Gives the straight-line distance between pointers 0 and 1, truncated to whole pixels; for
     * example dx 30 and dy 40 give 50. Callers must check that at least two pointers are present.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    public class Disclaimer extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private JSONObject jsonobject_contactlist;
        private JSONArray jsonarray_getcontactlist;
        private UserReviewAdapter adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Loading..." + "</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction userFunction = new UserFunction();
            return userFunction.getdisclaimer("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {

                    pDialog.dismiss();
                    String status = json.getString(KEY_SUCCESS);
                    if (Integer.parseInt(status) == 1) {

                        jsonarray_getcontactlist = json.getJSONArray("data");
                       String messageJson = json.toString();
                        // Each entry replaces the text, so only the last entry's content remains
                        // on screen.
                        for (int i = 0; i < jsonarray_getcontactlist.length(); i++) {
                            jsonobject_contactlist = jsonarray_getcontactlist.getJSONObject(i);
                            String title = jsonobject_contactlist.getString("title");
                            String content = jsonobject_contactlist.getString("content");

                            // The content is embedded unescaped, so any HTML markup in it is
                            // rendered by fromHtml.
                            String html ="<html><body><p align=\"justify\">" + content + "</p> </body></html>";
                            disclaimer.setText(Html.fromHtml(html));
                        }

                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                    }
                }

            } catch (JSONException e) {
                // When "status" itself is missing, getString throws before the dismiss above, and
                // this catch only prints the trace.
                e.printStackTrace();
            }
        }
    }
}
