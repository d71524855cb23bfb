/*
 * Keeps one process-wide cached instance of each of three Google Mobile Ads units, an interstitial
 * and two rewarded ads, plus the first Context it is handed, all in static fields. The
 * constructor, when given a non-null context, primes all three by calling their getters. Later
 * callers use the static getters, which rebuild an ad and start loading it whenever the cached one
 * is missing or not yet loaded. They use the load methods to request a fresh ad into the existing
 * instance after it has been shown.
 */
package ab.quaritro.Utility;

import ab.quaritro.R;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdHelper {

    private static InterstitialAd interstitialAd;
    private static RewardedAd coinRewardAd;
    private static RewardedAd lifeRewardAd;

    /**
     * Set by the constructor or by whichever getter runs first. The getters fill it only while it
     * is still null, so every ad is built from the first context seen.
     */
    private static Context appContext;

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
        if (appContext == null)
            appContext = context;

        // An ad that is still loading also counts as not loaded, so each call made while a load is
        // pending creates a new instance and a new request.
        if (interstitialAd == null || !interstitialAd.isLoaded()){
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId(appContext.getString(R.string.ad_Quaritro_Full_Screen));
            loadInterstitialAd();
        }

        return interstitialAd;
    }

    public static void loadInterstitialAd(){
        if (interstitialAd != null){
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static RewardedAd getCoinRewardAd(Context context){
        if (appContext == null)
            appContext = context;

        if (coinRewardAd == null || !coinRewardAd.isLoaded()){
            coinRewardAd = new RewardedAd(appContext, appContext.getString(R.string.ad_quaritro_coin_reward));
            loadCoinRewardAd();
        }

        return coinRewardAd;
    }

    public static void loadCoinRewardAd(){
        if (coinRewardAd != null) {
            // With a null load callback, the shown code learns whether the rewarded ad arrived
            // only through isLoaded().
            coinRewardAd.loadAd(new AdRequest.Builder().build(), null);
        }
    }

    public static RewardedAd getLifeRewardAd(Context context){
        if (appContext == null)
            appContext = context;

        if (lifeRewardAd == null || !lifeRewardAd.isLoaded()){
            lifeRewardAd = new RewardedAd(appContext, appContext.getString(R.string.ad_Quaritro_life_reward));
            loadLifeRewardAd();
        }

        return lifeRewardAd;
    }

    public static void loadLifeRewardAd(){
        if (lifeRewardAd != null) {
            lifeRewardAd.loadAd(new AdRequest.Builder().build(), null);
        }
    }


}
