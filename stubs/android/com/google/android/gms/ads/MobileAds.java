// Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds), which
// no registry here serves. It hands out rewarded video ads that never load.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /**
     * Returns a new ad each call, unlike the SDK, which returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
