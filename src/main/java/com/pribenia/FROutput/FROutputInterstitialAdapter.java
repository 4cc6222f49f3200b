/*
 * Holds one MaxInterstitialAd for one unit and passes its open and close events to an
 * FROutputInterstitialListener. Each load stores the ad's revenue as the price, and a show resets
 * the price to 0 before the ad appears. After a close the listener is told and the next ad is
 * requested; a failed display reloads without telling the listener. Every paid impression is
 * forwarded to FROutputFirebaseManager as revenue.
 */
package com.pribenia.FROutput;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Wraps one AppLovin MAX interstitial. FROutput_activity, FROutput_ad_unit and the listener must be set
 * before FROutputInitInterstitialAdapter. Its price is the revenue of the ad it holds ready, 0 when none.
 */
public class FROutputInterstitialAdapter extends Activity implements MaxAdListener, MaxAdRevenueListener {

    public Activity FROutput_activity;
    public String FROutput_ad_unit;
    /**
     * Called without a null check on display and on close, so it must be set before any ad is
     * shown.
     */
    public FROutputInterstitialListener FROutput_InterstitialListener;
    private MaxInterstitialAd FROutput_interstitialAd;
    /**
     * A failed load leaves this unchanged, so after a show followed by a failed reload it stays 0.
     */
    private double FROutput_price = 0;

    public void FROutputInitInterstitialAdapter() {
        FROutput_interstitialAd = new MaxInterstitialAd(FROutput_ad_unit, FROutput_activity);
        FROutput_interstitialAd.setListener(this);
        FROutput_interstitialAd.setRevenueListener(this);
    }

    /**
     * Called by the owner for the first ad, and again from onAdHidden and onAdDisplayFailed for
     * each ad after that.
     */
    public void FROutputLoadInterstitialAd() {
        FROutput_interstitialAd.loadAd();
    }

    public double FROutputGetADPrice() {
        return FROutput_price;
    }

    public void FROutputShowInterstitialAd() {
        // The held ad is spent once shown.
        FROutput_price = 0;
        // The price is cleared on the caller's thread, before this post. runOnUiThread runs the
        // Runnable at once when the caller is already on the UI thread, and otherwise queues it.
        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FROutput_interstitialAd.showAd();
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // For example, an ad that loads with revenue 0.001 makes FROutputGetADPrice return 0.001
        // until the next show sets it back to 0.
        FROutput_price = ad.getRevenue();
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "InterLoaded:" + ad.getNetworkName());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FROutput_InterstitialListener.FROutputOnInterstitialAdDisplayed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The listener hears about the close before the reload starts, so a new request always
        // follows a close.
        FROutput_InterstitialListener.FROutputOnInterstitialAdClosed();
        FROutputLoadInterstitialAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "InterLoadFailed" + error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display requests a new ad but makes no listener call, so neither an open nor a
        // close reaches the listener for that ad.
        FROutputLoadInterstitialAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        FROutputFirebaseManager.instance().FROutputLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}
