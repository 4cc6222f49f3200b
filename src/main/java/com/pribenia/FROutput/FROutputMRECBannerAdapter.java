/*
 * Manages an AppLovin MAX medium-rectangle ad view that is added on top of the activity's content
 * root and kept hidden until shown. Callers set FROutput_activity and FROutput_ad_unit, call
 * FROutputInitBannerAdapter once, then load, show and hide. Two flags link the UI calls to the
 * listener callbacks: FROutput_isOpen tracks whether the view should be on screen, and
 * FROutput_isReady marks an ad that loaded while hidden. Paid revenue is passed to
 * FROutputFirebaseManager.
 */
package com.pribenia.FROutput;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class FROutputMRECBannerAdapter extends Activity implements MaxAdViewAdListener, MaxAdRevenueListener {

    public Activity FROutput_activity;
    public String FROutput_ad_unit;
    /**
     * Only onAdLoaded sets this, and only while hidden. Showing consumes it.
     */
    public boolean FROutput_isReady = false;
    public boolean FROutput_isOpen = false;
    private MaxAdView FROutput_adView;

    public void FROutputInitBannerAdapter() {
        // This must run before any other method, because the load path uses FROutput_adView
        // without a null check.
        FROutput_adView = new MaxAdView(FROutput_ad_unit, MaxAdFormat.MREC, FROutput_activity);
        FROutput_adView.setListener(this);
        FROutput_adView.setRevenueListener(this);

        // 250 dp is converted for the screen density. For example, a density of 2.0 gives 500 px.
        // The width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(FROutput_activity, 250);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        params.gravity = Gravity.CENTER;
        FROutput_adView.setLayoutParams(params);

        FROutput_adView.setBackgroundColor(Color.TRANSPARENT);

        // The view starts hidden with refresh stopped, so nothing appears or rotates until
        // FROutputShowMRECView runs.
        FROutput_adView.setVisibility(View.GONE);
        FROutput_adView.setExtraParameter("adaptive_banner", "true");
        FROutput_adView.stopAutoRefresh();

        // The view is added directly rather than through runOnUiThread, so the caller must already
        // be on the UI thread.
        ViewGroup rootView = FROutput_activity.findViewById(android.R.id.content);
        rootView.addView(FROutput_adView);
    }

    public void FROutputLoadMRECView() {
        // This skips the request when a preloaded ad is waiting, so that ad is not replaced.
        if (!FROutput_isReady) {
            FROutput_adView.loadAd();
        }
    }

    public void FROutputShowMRECView() {
        // The flag is set before the posted runnable runs, so a load that finishes in between is
        // not stored as ready.
        FROutput_isOpen = true;
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "BannerShouldShow");

        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FROutput_adView != null) {
                    FROutput_adView.setVisibility(View.VISIBLE);
                    FROutput_adView.startAutoRefresh();
                    // A preloaded ad is already inside the view, so showing it only clears the
                    // flag. Otherwise a fresh load is requested.
                    if (!FROutput_isReady) {
                        FROutput_adView.loadAd();
                    } else {
                        FROutput_isReady = false;
                    }
                }
            }
        });
    }

    public void FROutputHideMRECView() {
        FROutput_isOpen = false;

        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FROutput_adView != null) {
                    FROutput_adView.stopAutoRefresh();
                    FROutput_adView.setVisibility(View.GONE);
                    // This preloads while hidden. Because FROutput_isOpen is now false, the next
                    // onAdLoaded marks the ad as ready.
                    FROutputLoadMRECView();
                }
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Loads that finish while the view is open, such as auto-refreshes, are displayed directly
        // and not kept as ready.
        if (!FROutput_isOpen) {
            FROutput_isReady = true;
        }
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "BannerLoaded:" + ad.getNetworkName());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "BannerDisplayed");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "BannerLoadFailed" + error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdCollapsed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat format = ad.getFormat();

        FROutputFirebaseManager.instance().FROutputLogFirebaseRevenue(revenue, format.toString(), networkName, adUnitId);
    }
}
