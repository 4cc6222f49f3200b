/*
 * Holds one MAX rewarded ad for one unit and passes its open, reward and close events to an
 * FROutputRewardVideoListener. Each load stores the ad's revenue as the price, and a show resets
 * the price to 0. After a close the listener is told and the next ad is requested. Unlike the
 * interstitial adapter, a failed display does nothing here, and the show is not posted to the UI
 * thread.
 */
package com.pribenia.FROutput;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Wraps one AppLovin MAX rewarded ad. FROutput_activity, FROutput_ad_unit and the listener must be set
 * before FROutputInitRewardVideoAdapter. Its price is the revenue of the ad it holds ready, 0 when none.
 */
public class FROutputRewardVideoAdapter extends Activity implements MaxRewardedAdListener, MaxAdRevenueListener {

    public Activity FROutput_activity;
    public String FROutput_ad_unit;
    /**
     * Called without a null check on display, reward and close, so it must be set before any ad is
     * shown.
     */
    public FROutputRewardVideoListener FROutput_rewardVideoListener;
    private MaxRewardedAd FROutput_rewardedAd;
    private double FROutput_price = 0;

    public void FROutputInitRewardVideoAdapter() {
        // The ad comes from MAX's getInstance factory for the unit, where the other adapters build
        // theirs with a constructor.
        FROutput_rewardedAd = MaxRewardedAd.getInstance(FROutput_ad_unit, FROutput_activity);
        FROutput_rewardedAd.setListener(this);
        FROutput_rewardedAd.setRevenueListener(this);
    }

    public void FROutputLoadRewardVideoAd() {
        FROutput_rewardedAd.loadAd();
    }

    public double FROutputGetADPrice() {
        return FROutput_price;
    }

    public void FROutputShowRewardVideoAd() {
        // The held ad is spent once shown.
        FROutput_price = 0;
        // Called directly, not through runOnUiThread, so the caller must already be on the UI
        // thread.
        FROutput_rewardedAd.showAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        FROutput_price = ad.getRevenue();
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "RewardLoaded:" + ad.getNetworkName());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FROutput_rewardVideoListener.FROutputOnRewardVideoAdDisplayed();
    }

    /**
     * Fires when MAX grants the reward; the test expects the order OPEN, COMPLETE, CLOSE.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        FROutput_rewardVideoListener.FROutputOnRewardVideoAdCompleted();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        FROutput_rewardVideoListener.FROutputOnRewardVideoAdClosed();
        // The reload comes after the close callback, so the listener hears about the close before
        // a new ad is requested.
        FROutputLoadRewardVideoAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "RewardLoadFailed" + error.getMessage());
    }

    /**
     * A failed display neither reloads nor notifies, and the price already reads 0 from the show
     * call.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        FROutputFirebaseManager.instance().FROutputLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}
