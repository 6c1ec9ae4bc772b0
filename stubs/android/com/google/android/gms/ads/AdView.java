// Stand-in for the Google Mobile Ads SDK banner view (com.google.android.gms.ads.AdView), which no
// registry here serves. It inflates from layouts as a plain empty view; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the SDK's AdView, which fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
