package ab.quaritro.Utility;

import ab.quaritro.R;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Process-wide cache of one interstitial and two rewarded ads, shared by all callers through
 * static fields.
 */
public class AdHelper {

    private static InterstitialAd interstitialAd;
    private static RewardedAd coinRewardAd;
    private static RewardedAd lifeRewardAd;

    private static Context appContext;

    /**
     * Every non-null context overwrites the stored one and starts building all three ads at once.
     */
    public AdHelper(Context context){
        if (context!= null){
            appContext = context;
            getInterstitialAd(appContext);
            getCoinRewardAd(appContext);
            getLifeRewardAd(appContext);
        }
    }

    // Reuses the cached ad while it is loaded, otherwise creates and loads a new one
    public static InterstitialAd getInterstitialAd(Context context){
        // Only the first context is kept here. Later ones are ignored while appContext is set.
        if (appContext == null)
            appContext = context;

        if (interstitialAd == null || !interstitialAd.b()){
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.a(appContext.getString(R.string.ad_Quaritro_Full_Screen));
            loadInterstitialAd();
        }

        return interstitialAd;
    }

    public static void loadInterstitialAd(){
        if (interstitialAd != null){
            interstitialAd.a(new AdRequest.Builder().a());
        }
    }

    public static RewardedAd getCoinRewardAd(Context context){
        if (appContext == null)
            appContext = context;

        // Same reuse rule as the interstitial: a new ad replaces the cached one and is loaded
        // straight away.
        if (coinRewardAd == null || !coinRewardAd.a()){
            coinRewardAd = new RewardedAd(appContext, appContext.getString(R.string.ad_quaritro_coin_reward));
            loadCoinRewardAd();
        }

        return coinRewardAd;
    }

    public static void loadCoinRewardAd(){
        // Does nothing until a get call has created the ad.
        if (coinRewardAd != null) {
            coinRewardAd.a(new AdRequest.Builder().a(), null);
        }
    }

    public static RewardedAd getLifeRewardAd(Context context){
        if (appContext == null)
            appContext = context;

        if (lifeRewardAd == null || !lifeRewardAd.a()){
            lifeRewardAd = new RewardedAd(appContext, appContext.getString(R.string.ad_Quaritro_life_reward));
            loadLifeRewardAd();
        }

        return lifeRewardAd;
    }

    public static void loadLifeRewardAd(){
        if (lifeRewardAd != null) {
            lifeRewardAd.a(new AdRequest.Builder().a(), null);
        }
    }


}
