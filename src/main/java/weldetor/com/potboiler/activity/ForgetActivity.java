/*
 * Sends a password-reset request for the email typed on screen. Each tap on submit starts a new
 * forget task. The task reads the email on the main thread, sends it through
 * UserFunction.userforgetpwd in the background, and shows the server's "message" as a toast. On
 * status 1 it opens HomeActivity and closes this screen; on status 0 the user stays here.
 * dispatchTouchEvent, separately, hides the keyboard for touches outside the focused field.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends AppCompatActivity {
    EditText edit_email;
    Button submit;
    private static String KEY_SUCCESS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        submit = findViewById(R.id.submit_btn);
        edit_email = findViewById(R.id.edit_email);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task object is created for each tap because an AsyncTask instance can
                // execute only once.
                new forget().execute();
            }
        });

    }

    // Hides the soft keyboard when touching outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // Only finger-up and move events are checked, and only while an EditText has focus; inputs
        // whose class lies in the android.webkit package are skipped.
        if (v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the focused view's parent coordinates so it
            // can be compared with getLeft and getRight. Example: left 20, screen x 120, touch at
            // raw x 300 gives x = 300 + 20 - 120 = 200, which is inside when right is 220, so the
            // keyboard stays.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }


    public class forget extends AsyncTask<String, String, JSONObject> {
        String user_name, user_email, mobile, pass_word, code_pin;
        private ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The email is read here on the main thread, because doInBackground must not touch
            // views; an empty field is still sent.
            user_email = edit_email.getText().toString();
            pDialog = new ProgressDialog(ForgetActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Logging...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            return userFunction.userforgetpwd("YOUR_API_KEY", user_email);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // Both "status" and "message" must be present, because getString throws instead of
                // returning null; this test therefore only confirms that "status" exists.
                if (json.getString(KEY_SUCCESS) != null) {

                    String status = json.getString(KEY_SUCCESS);
                    String message = json.getString("message");
                    if (Integer.parseInt(status) == 1) {
                        // Status 1 shows the server message as a short toast, while status 0 below
                        // shows it as a long one.
                        Toast.makeText(ForgetActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                        Log.e("Changepassword", "NewPwd received");
                        pDialog.dismiss();

                        // The reset does not log anyone in: the user signs in with the new password.
                        Intent intent = new Intent(ForgetActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                        Toast.makeText(ForgetActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
