/*
 * Lets a user change their password using three fields: old password, new password and
 * confirmation. The user id comes from the intent extra "Login_userid". The submit button runs
 * resetpwd. It copies the field texts into activity fields on the main thread and sends them with
 * the user id through UserFunction.userresetpwd on a background thread. It then shows the server
 * message, moving to HomeActivity on status 1 and staying here otherwise. The strings are sent
 * exactly as typed; nothing in this class compares or checks them.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends AppCompatActivity {

    EditText oldpassword, newpwd, confirmpwd;
    Button submit_btn;
    /**
     * user_oldpwd, user_newpwd and user_confirmpwd are written by resetpwd.onPreExecute and read
     * by its doInBackground.
     */
    String userid, user_email, user_oldpwd, user_newpwd, user_confirmpwd;
    private static String KEY_SUCCESS = "status";
    Toolbar toolbar;
    TextView title;

    ImageView filter, share, edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        toolbar = (Toolbar) findViewById(R.id.toolbar_story);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img = (ImageView) findViewById(R.id.iv_author);
        img.setVisibility(View.GONE);

        filter = (ImageView) findViewById(R.id.filter);
        edit = (ImageView) findViewById(R.id.action_add);
        share = (ImageView) findViewById(R.id.share);

        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);

        title.setText("Reset Password");

        // The intent must carry extras. Without them getExtras() returns null and this line
        // throws.
        userid  = getIntent().getExtras().getString("Login_userid");

        oldpassword = (EditText) findViewById(R.id.edit_oldpwd1);
        newpwd = (EditText) findViewById(R.id.edit_newpwd);
        confirmpwd = (EditText) findViewById(R.id.edit_confirmpwd);

        submit_btn = (Button) findViewById(R.id.submit_resetbtn);
        // Every click creates a new task, since a single AsyncTask instance can be executed only
        // once.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new resetpwd().execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, the Up arrow included, is treated as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Hides the soft keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = getCurrentFocus();
        // Same keyboard rule as the other screens: on lift or move, a touch outside the focused
        // EditText hides the soft keyboard.
        if (view != null&&(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_MOVE)&&view instanceof EditText&&!view.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            view.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        return super.dispatchTouchEvent( ev );
    }


    //Sends the entered passwords to the reset request
    public class resetpwd extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The field texts are read here on the main thread because doInBackground must not
            // touch views.
            user_oldpwd = oldpassword.getText().toString();
            user_newpwd= newpwd.getText().toString();
            user_confirmpwd = confirmpwd.getText().toString();

            pDialog = new ProgressDialog(ResetPwdActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>"+"Logging..."+"</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction profile_detail = new UserFunction();
            // The arguments are passed in this order: key, user id, old password, new password,
            // confirmation.
            return profile_detail.userresetpwd("YOUR_API_KEY",
                    userid,user_oldpwd,user_newpwd, user_confirmpwd);
        }
        @Override
        protected void onPostExecute(JSONObject jObj) {
            super.onPostExecute(jObj);
            try {
                String res;
                // "message" is read first, so a response lacking it throws to the catch, which only
                // closes the dialog.
                String msg = jObj.getString("message");
                // getInt accepts a JSON number or a numeric string. For example, "status": "1"
                // gives 1, which becomes "1" and parses back to 1.
                res = jObj.getInt(KEY_SUCCESS)+"";
                if (Integer.parseInt(res) == 1) {
                    // All four keys must be present. If any one is missing, getString throws and
                    // the catch closes the dialog without a toast or navigation.
                    String id  = jObj.getString("id");
                    String email = jObj.getString("email");
                    String mobilenumber = jObj.getString("phone");
                    String password = jObj.getString("new_password");

                    Toast.makeText(ResetPwdActivity.this, ""+msg, Toast.LENGTH_SHORT).show();

                    pDialog.dismiss();

                    // HomeActivity is started and this screen finished, so back does not return to
                    // the form.
                    Intent home = new Intent(ResetPwdActivity.this, HomeActivity.class);
                    startActivity(home);
                    finish();

                } else {
                    pDialog.dismiss();
                    Toast.makeText(ResetPwdActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // The dialog is closed on a parse failure as well, so it is never left on screen
                // after a JSONException.
                pDialog.dismiss();
            }
        }
    }
}
