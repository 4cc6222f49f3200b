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

/**
 * Wraps one AppLovin MAX banner view, 50 dp high at the bottom of FROutput_activity's content root, hidden
 * until shown. FROutput_activity and FROutput_ad_unit must be set before FROutputInitBannerAdapter, which
 * must run on the UI thread.
 */
public class FROutputBannerAdapter extends Activity implements MaxAdViewAdListener, MaxAdRevenueListener {

    public Activity FROutput_activity;
    public String FROutput_ad_unit;
    /**
     * An ad loaded while hidden and not yet put on screen. Showing it clears this flag, so the
     * next hide preloads again.
     */
    public boolean FROutput_isReady = false;
    /**
     * Set on the caller's thread before the UI post, so an onAdLoaded that arrives between the two
     * already counts the banner as shown.
     */
    public boolean FROutput_IsShow = false;
    private MaxAdView FROutput_adView;

    public void FROutputInitBannerAdapter() {
        FROutput_adView = new MaxAdView(FROutput_ad_unit, MaxAdFormat.BANNER, FROutput_activity);
        FROutput_adView.setListener(this);
        FROutput_adView.setRevenueListener(this);

        // 50 dp is converted to pixels for this screen's density, e.g. 100 px at density 2.0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(FROutput_activity, 50));
        params.gravity = Gravity.BOTTOM;
        FROutput_adView.setLayoutParams(params);
        FROutput_adView.setBackgroundColor(Color.TRANSPARENT);
        // GONE rather than INVISIBLE keeps the banner out of layout until it is shown.
        FROutput_adView.setVisibility(View.GONE);
        // While hidden, loads come only from explicit calls. Showing turns auto refresh back on
        // and hiding turns it off.
        FROutput_adView.stopAutoRefresh();

        ViewGroup rootView = FROutput_activity.findViewById(android.R.id.content);
        // Each call adds another view to the content root, so this runs once per adapter.
        rootView.addView(FROutput_adView);
    }

    // Skips a request while an ad is already held.
    public void FROutputLoadBannerView() {
        if (!FROutput_isReady) {
            FROutput_adView.loadAd();
        }
    }

    public void FROutputShowBannerView() {
        FROutput_IsShow = true;
        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FROutput_adView.setVisibility(View.VISIBLE);
                FROutput_adView.startAutoRefresh();
                // The held ad is now on screen; with none held, showing loads one.
                if (!FROutput_isReady) {
                    FROutput_adView.loadAd();
                } else {
                    FROutput_isReady = false;
                }
            }
        });
    }

    public void FROutputHideBannerView() {
        FROutput_IsShow = false;
        FROutput_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FROutput_adView.stopAutoRefresh();
                FROutput_adView.setVisibility(View.GONE);
                // Preloads the next ad while hidden.
                FROutputLoadBannerView();
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // An ad loaded while shown is already on screen, so it is not kept as a preloaded ad.
        if (!FROutput_IsShow) {
            FROutput_isReady = true;
        }
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "BannerLoaded:" + ad.getNetworkName());
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        FROutputToolsManager.instance().FROutputLogWithDebug("=========", "BannerLoadFailed" + error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdCollapsed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Every paid banner impression is logged to Firebase as an ad_impression event.
        FROutputFirebaseManager.instance().FROutputLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}
