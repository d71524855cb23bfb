// Stand-in for the ad service's reward (the ad SDK is not served here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();
}
