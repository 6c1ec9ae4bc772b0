// Stand-in for the Google Mobile Ads SDK rewarded video listener
// (com.google.android.gms.ads.reward.RewardedVideoAdListener), which no registry here serves. It
// declares only the methods the app implements.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
