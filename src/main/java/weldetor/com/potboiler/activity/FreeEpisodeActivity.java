/*
 * Displays the activity_free_episode layout and does nothing else.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FreeEpisodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_episode);
    }
}
