/*
 * Loads MAX native ads and puts one on screen at a time. A loaded view waits in one field with its
 * revenue as the price. Showing moves it to a second field, attaches it bottom-aligned to the
 * content root, and zeroes the price. Hiding detaches the shown view, tells the listener and loads
 * again. Because the waiting and shown views are kept apart, an ad that arrives while one is on
 * screen becomes the next ready ad instead of replacing the one shown. Show and hide do their view
 * work inside runOnUiThread.
 */
package com.pribenia.FROutput;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Wraps one AppLovin MAX native ad loader. FROutput_activity, FROutput_ad_unit and the listener must be set
 * before FROutputInitNativeAdapter. Its price is the revenue of the loaded ad not yet shown, 0 when none.
 */
public class FROutputNativeAdapter extends Activity implements MaxAdRevenueListener {

    public Activity FROutput_activity;
    public String FROutput_ad_unit;
    public FROutputNativeListener FROutput_nativeListener;
    /**
     * Set to true by a show that found a loaded ad and back to false by a hide. This class never
     * reads it.
     */
    public boolean FROutput_isOpen = false;
    private MaxNativeAdLoader FROutput_nativeAdLoader;
    /**
     * The loaded view that has not been shown yet. When it is null the show is a no-op, and a
     * newer load overwrites it.
     */
    private MaxNativeAdView FROutput_nativeAdView;
    /**
     * The view currently attached to the content root; hiding removes this one.
     */
    private MaxNativeAdView FROutput_shownAdView;
    private double FROutput_price = 0;

    public void FROutputInitNativeAdapter() {
        FROutput_nativeAdLoader = new MaxNativeAdLoader(FROutput_ad_unit, FROutput_activity);
        FROutput_nativeAdLoader.setRevenueListener(this);
        // Only load results are handled here; revenue arrives through the separate listener
        // registered above.
        FROutput_nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                FROutput_nativeAdView = nativeAdView;
                // For example, an ad loaded with revenue 0.002 makes the price 0.002 until it is
                // shown.
                FROutput_price = ad.getRevenue();
                FROutputToolsManager.instance().FROutputLogWithDebug("=========", "NativeLoaded:" + ad.getNetworkName());
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                FROutputToolsManager.instance().FROutputLogWithDebug("=========", "NativeLoadFailed" + error.getMessage());
            }
        });
    }

    public void FROutputLoadNativeAdView() {
        FROutput_nativeAdLoader.loadAd();
    }

    public double FROutputGetADPrice() {
        return FROutput_price;
    }

    public void FROutputShowNativeAd() {
        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With nothing loaded, the show returns before it changes the price, the open flag
                // or the listener, so no display callback fires.
                if (FROutput_nativeAdView == null) {
                    return;
                }
                // The ready view becomes the shown view and its slot is emptied, so a later load
                // fills the slot again without touching what is on screen.
                FROutput_shownAdView = FROutput_nativeAdView;
                FROutput_nativeAdView = null;
                FROutput_price = 0;
                // The view spans the full width, takes its own height, and sits at the bottom of
                // the content-root FrameLayout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                ViewGroup rootView = FROutput_activity.findViewById(android.R.id.content);
                rootView.addView(FROutput_shownAdView, params);
                FROutput_isOpen = true;
                FROutput_nativeListener.FROutputOnNativeAdDisplayed();
            }
        });
    }

    public void FROutputAutoHideNativeAd() {
        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = FROutput_activity.findViewById(android.R.id.content);
                rootView.removeView(FROutput_shownAdView);
                FROutput_shownAdView = null;
                FROutput_isOpen = false;
                // The listener is told about the close before the next ad is requested, so
                // FROutputShowNativeAd has an ad again once the load finishes.
                FROutput_nativeListener.FROutputOnNativeAdClosed();
                FROutputLoadNativeAdView();
            }
        });
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        FROutputFirebaseManager.instance().FROutputLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}
