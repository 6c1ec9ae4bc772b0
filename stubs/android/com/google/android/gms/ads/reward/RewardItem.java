// Stand-in for the Google Mobile Ads SDK reward (com.google.android.gms.ads.reward.RewardItem),
// which no registry here serves. The app only names the type.
package com.google.android.gms.ads.reward;

/**
 * An empty class here; the SDK's RewardItem is an interface with getType and getAmount.
 */
public class RewardItem {
}
