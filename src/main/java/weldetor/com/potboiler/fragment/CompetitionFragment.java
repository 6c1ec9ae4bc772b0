/*
 * Runs a competition registration form. A button click starts a background task that sends the
 * typed name, age, school and year, with the user id from SharedPreferences, through
 * UserFunction.poll_competition. The form values are copied into fields on the UI thread before
 * the request runs. When the server returns status 1, the form is cleared and a bottom sheet shows
 * the registration id. That sheet also offers to open AddStoryActivity with the id. Status 0 shows
 * the server's message in a toast. Touches anywhere outside the text boxes hide the soft keyboard.
 */
package weldetor.com.potboiler.fragment;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.AddStoryActivity;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionFragment extends Fragment {
    private EditText cmp_name, cmp_age, cmp_school, cmp_year;
    private TextView fee;
    private Button submit;
    private RelativeLayout rel;
    /**
     * Snapshots of the form, written in onPreExecute on the UI thread so that doInBackground can
     * read plain strings instead of touching views from the worker thread.
     */
    private String name_cmp, age_cmp, school_cmp, year_cmp, year_fee;
    String competition_registration_id;
    /**
     * JSON key of the response flag: "1" means registered and "0" means rejected.
     */
    private static String KEY_SUCCESS = "status";
    SharedPreferences prefs;
    /**
     * Read from default SharedPreferences under "loginUserid"; it is an empty string when nothing
     * is stored, and that value is still sent with the request.
     */
    String userid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_competition, container, false);

        cmp_name = (EditText) rootView.findViewById(R.id.et_name);
        cmp_age = (EditText) rootView.findViewById(R.id.et_age);
        cmp_school = (EditText) rootView.findViewById(R.id.et_school);
        cmp_year = (EditText) rootView.findViewById(R.id.et_year);
        fee = (TextView) rootView.findViewById(R.id.fee_text);
        submit = (Button) rootView.findViewById(R.id.submitbtn);
        // The fee here is only display text; the request itself passes the amount as the literal
        // "10".
        fee.setText(Html.fromHtml("<u>"+"Fee Rs10/"+"</u>"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An AsyncTask instance can execute only once, so each click builds a new one.
                new competition().execute();
            }
        });

        // Setup the touch listener for hiding the keyboard when clicked out of
        // EditText
        rel = (RelativeLayout) rootView.findViewById(R.id.relative_lay);
        // Passing the root layout lets setupUI walk the whole view tree from the top.
        setupUI(rel);
        setHasOptionsMenu(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userid = prefs.getString("loginUserid", "");

        Toast.makeText(getActivity(),"USERID"+userid, Toast.LENGTH_SHORT).show();
        return rootView;
    }

    /**
     * Three phases: onPreExecute reads the form and shows progress, doInBackground makes the
     * network call, and onPostExecute acts on the JSON on the UI thread.
     */
    public class competition extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String user_name, user_email, code_pin, mobile, pass_word;

        protected void onPreExecute() {
            super.onPreExecute();

            name_cmp = cmp_name.getText().toString();
            age_cmp = cmp_age.getText().toString();
            school_cmp = cmp_school.getText().toString();
            year_cmp = cmp_year.getText().toString();
            year_fee = fee.getText().toString();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Please Wait..." + "</font>"));
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only closes it; the request keeps running and onPostExecute
            // still fires.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... arg0) {

            UserFunction userFunction = new UserFunction();
            return userFunction.poll_competition("YOUR_API_KEY",userid,name_cmp,age_cmp,school_cmp,year_cmp,"10");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // The user left the screen while the request ran; there is nothing left to show it on.
            if (getActivity() == null) {
                pDialog.dismiss();
                return;
            }

            try {
                // If "status" is absent, getString throws JSONException, and the catch below
                // dismisses the progress dialog.
                if (json.getString(KEY_SUCCESS) != null) {

                    String status = json.getString(KEY_SUCCESS);
                    // "message" is read before the branch, so every response must contain it,
                    // successful ones included, or the JSONException path runs.
                    String message = json.getString("message");

                    if (Integer.parseInt(status) == 1) {

                        pDialog.dismiss();
                        // Kept in a field because the Submit Story click listener runs later and
                        // reads it from there.
                        competition_registration_id = json.getString("id");

                        cmp_name.setText("");
                        cmp_age.setText("");
                        cmp_school.setText("");
                        cmp_year.setText("");

                        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);

                        TextView backupText = (TextView) view.findViewById(R.id.txt_backup);
                        TextView detailText = (TextView) view.findViewById(R.id.txt_detail);
                        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(view);
                        mBottomSheetDialog.setCancelable(true);
                        // Full width with wrapped height, pinned to the bottom of the window by
                        // the next call, makes the dialog look like a bottom sheet.
                        mBottomSheetDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                        mBottomSheetDialog.show();

                        backupText.setText("Thankyou for your Enrollment. Your Registration Number is:"+competition_registration_id);
                        // Tapping the confirmation text simply closes the sheet.
                        backupText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBottomSheetDialog.dismiss();
                            }
                        });

                        detailText.setText("Submit Story");
                        detailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(getActivity(),AddStoryActivity.class);
                                // The registration id is handed to AddStoryActivity as the
                                // CMPREGID extra, which it reads.
                                intent.putExtra("CMPREGID",competition_registration_id);
                                startActivity(intent);
                                mBottomSheetDialog.dismiss();
                                // Finishing the host activity after starting AddStoryActivity
                                // means Back does not return to this form.
                                getActivity().finish();
                            }
                        });


                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), message,
                                Toast.LENGTH_LONG).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        }
    }

    /**
     * Recursively attaches a keyboard-hiding touch listener to every view in the tree except
     * EditTexts, so tapping a text box still focuses it normally; the recursion depth equals the
     * depth of the view tree.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hidekeyboard(view);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Any view in the same window supplies a valid window token for hiding the keyboard;
     * getActivity() must be non-null, so the fragment has to be attached.
     */
    public void hidekeyboard(View view) {
        // Hide the keyboard if shown in screen
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
