/*
 * Shows the story submission layout when created; no input handling or other behaviour is attached
 * here.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Submit_StoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit__story);
    }
}
