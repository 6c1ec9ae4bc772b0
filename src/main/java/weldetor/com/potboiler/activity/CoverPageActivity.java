/*
 * Reads the "StorycoverImage" extra into MY_URL_STRING and looks up the cover ImageView. The
 * launching intent must carry extras, because getExtras returns null when it has none.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class CoverPageActivity extends AppCompatActivity {

    private ImageView book_cover_image;
    private String MY_URL_STRING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_page);
        Bundle bundle = getIntent().getExtras();
        MY_URL_STRING =bundle.getString("StorycoverImage");

        book_cover_image=(ImageView)findViewById(R.id.cover_image);


    }
}
