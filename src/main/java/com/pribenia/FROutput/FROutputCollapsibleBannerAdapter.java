package com.pribenia.FROutput;

import com.applovin.mediation.MaxAd;

/**
 * A banner whose unit comes from the remote config's collapsible key; FROutput_IsAdReady is set once an ad
 * has loaded, and the smart show picks the first such banner.
 */
public class FROutputCollapsibleBannerAdapter extends FROutputBannerAdapter {

    /**
     * Once set this stays true; nothing here clears it, unlike FROutput_isReady.
     */
    public boolean FROutput_IsAdReady = false;

    @Override
    public void onAdLoaded(MaxAd ad) {
        super.onAdLoaded(ad);
        FROutput_IsAdReady = true;
    }
}
