/*
 * Shows one story plot, handed over by the launching screen, in a WebView under a toolbar titled
 * "PLOT", with a banner ad. onCreate reads the "Plot" intent extra, hides the toolbar icons this
 * screen does not use, starts the ad load and wraps the plot in a justified HTML paragraph. Both
 * the toolbar's Up arrow and the back key leave the screen.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlotActivity extends AppCompatActivity {
    private AdView mBannerAd;
    private Toolbar toolbar;
    private TextView title;
    private ImageView filter;
    private WebView plot_text;
    private String plot;
    private TextView read_title;
    private ImageView sharebtn, editbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot);
        // If the extra is absent, plot is null and the concatenation below inserts the literal
        // text "null" into the page.
        plot = getIntent().getStringExtra("Plot");
        toolbar = (Toolbar) findViewById(R.id.plot_toolbar);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText("PLOT");
        final ImageView iv_author=(ImageView)findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);
        filter=(ImageView)findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        sharebtn=(ImageView)findViewById(R.id.share);
        editbtn=(ImageView)findViewById(R.id.action_add);
        sharebtn.setVisibility(View.GONE);
        editbtn.setVisibility(View.GONE);
        sharebtn.setVisibility(View.GONE);
        editbtn.setVisibility(View.GONE);
        plot_text=(WebView) findViewById(R.id.chapter_content);
        mBannerAd=(AdView)findViewById(R.id.banner_AdView);
        showBannerAd();

        plot_text.setBackgroundColor(Color.TRANSPARENT);
        // The plot is inserted without escaping, so any HTML markup inside it is rendered by the
        // WebView rather than shown as text.
        String postData = "<html><body><p align=\"justify\">" + plot + "</p> </body></html>";
        plot_text.loadData(postData, "text/html", "utf-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled above, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void showBannerAd()
    {
        // Builds a request with one registered test device; loadAd runs asynchronously and fills
        // mBannerAd when an ad arrives.
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice("83CE1524A758863F8A18782747CD5")
                .build();
        mBannerAd.loadAd(request);
    }
}
