// Stand-in for the ad service's rewarded-ad callback (the ad SDK is not served here).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
