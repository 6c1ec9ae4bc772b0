// Stand-in for the Google Mobile Ads SDK rewarded video ad
// (com.google.android.gms.ads.reward.RewardedVideoAd), which no registry here serves. No ad ever
// loads: isLoaded() is always false, and the other calls do nothing.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    /**
     * Always false here, unlike the SDK, which answers true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
