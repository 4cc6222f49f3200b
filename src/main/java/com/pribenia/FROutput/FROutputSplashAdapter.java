/*
 * Holds one MAX app-open ad for one unit and passes its open and close events to an
 * FROutputSplashListener. Readiness is asked of MAX directly, not kept in a price field. A show
 * passes a scene name to MAX and runs through runOnUiThread. When FROutput_autoShow is set, the
 * next successful load shows the ad with the scene "auto_show" and clears the flag. Every close is
 * followed by a new load.
 */
package com.pribenia.FROutput;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

/**
 * Wraps one AppLovin MAX app-open ad. FROutput_activity, FROutput_ad_unit and the listener must be set
 * before FROutputInitSplashAdapter. With FROutput_autoShow set, the next ad that loads is shown at once.
 */
public class FROutputSplashAdapter extends Activity implements MaxAdListener, MaxAdRevenueListener {

    public Activity FROutput_activity;
    public String FROutput_ad_unit;
    public FROutputSplashListener FROutput_splashListener;
    /**
     * A one-shot request. A failed load leaves it set, so the next load that succeeds still shows.
     */
    public boolean FROutput_autoShow = false;
    private MaxAppOpenAd FROutput_appOpenAd;

    public void FROutputInitSplashAdapter() {
        FROutput_appOpenAd = new MaxAppOpenAd(FROutput_ad_unit, FROutput_activity);
        FROutput_appOpenAd.setListener(this);
        FROutput_appOpenAd.setRevenueListener(this);
    }

    public void FROutputLoadSplashAD() {
        FROutput_appOpenAd.loadAd();
    }

    public boolean FROutputIsADReady() {
        // Answers straight from MAX, so it turns true as soon as the app-open ad has loaded.
        return FROutput_appOpenAd.isReady();
    }

    public void FROutputShowSplashAd(final String scene) {
        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scene string is handed to MAX as the placement name for this show.
                FROutput_appOpenAd.showAd(scene);
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "SplashLoaded:" + ad.getNetworkName());
        if (FROutput_autoShow) {
            // Cleared before showing, so the reload that follows the close does not show again on
            // its own.
            FROutput_autoShow = false;
            FROutputShowSplashAd("auto_show");
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FROutput_splashListener.FROutputOnSplashAdDisplayed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        FROutput_splashListener.FROutputOnSplashAdClosed();
        // The next app-open ad is requested right after every close, which is why the test finds a
        // new splash loaded after the first one is shown.
        FROutputLoadSplashAD();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "SplashLoadFailed" + error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        FROutputFirebaseManager.instance().FROutputLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}
