/*
 * Shows the edit layout with its own toolbar titled "Update" and an up arrow, and hides the author
 * icon and the filter, share and add icons. The options menu is never inflated, and selecting any
 * options item, including the up arrow, goes back.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Competition_editActivity extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView filter,share,edit;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_edit);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_competition);
        setSupportActionBar(mToolbar);

        title=(TextView)findViewById(R.id.toolbar_title);
        title.setText("Update");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ImageView book_author = (ImageView) findViewById(R.id.iv_author);
        book_author.setVisibility(View.GONE);
       filter=(ImageView)findViewById(R.id.filter);
        edit=(ImageView)findViewById(R.id.action_add);
        share=(ImageView)findViewById(R.id.share);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so only the toolbar's own views and the up
        // arrow are available.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every item, so any selection leaves the screen before the superclass sees it.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
