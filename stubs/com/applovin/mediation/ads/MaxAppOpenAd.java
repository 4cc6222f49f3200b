// Stand-in for AppLovin MAX's app-open ad (an ad service, not rebuilt); see MaxFullscreenAd.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void showAd(String placement) {
        Log.i("AppLovinSdk", "showAd placement=" + placement);
        showAd();
    }
}
