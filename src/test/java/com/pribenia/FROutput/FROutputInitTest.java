/*
 * Checks FROutputInit with the test manifest meta-data and with none. With meta-data, the init
 * callback runs once, every format is preloaded and ready, consent is granted, the SDK flags are
 * logged and the banner views stay hidden. With the meta-data cleared, every readiness check is
 * false and every show leaves no callback, no impression and no visible banner.
 */
package com.pribenia.FROutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;

public class FROutputInitTest extends FROutputTestSupport {

    @Test
    public void initStartsTheSdkOnceAndPreloadsEveryFormat() {
        // Debug mode must be on before init so the mediation debugger call shows up in the SDK
        // log.
        FROutputToolsManager.instance().FROutput_isDebug = true;
        init(true, "");

        assertEquals(1, initCallbacks);
        assertTrue(manager.FROutputIsIntertitialADReady("menu"));
        assertTrue(manager.FROutputIsRewardADReady("menu"));
        assertTrue(manager.FROutputIsSplashADReady());
        assertEquals(1, firebase("setConsent", "AD_STORAGE=GRANTED", "ANALYTICS_STORAGE=GRANTED", "AD_USER_DATA=GRANTED", "AD_PERSONALIZATION=GRANTED"));
        assertTrue(logs("AppLovinSdk").contains("isAgeRestrictedUser=false"));
        assertTrue(logs("AppLovinSdk").contains("showMediationDebugger"));
        // MREC, banner and native arrive preloaded; the views stay hidden until shown.
        assertEquals(1, firebase("ad_impression", "ad_format=MREC", "mrec_unit_1"));
        assertEquals(1, firebase("ad_impression", "ad_format=BANNER", "banner_unit_1"));
        // Two NATIVE impressions are expected from the preload step alone.
        assertEquals(2, firebase("ad_impression", "ad_format=NATIVE"));
        assertEquals(0, shown(MaxAdView.class, 0));
    }

    @Test
    public void missingMetaDataLeavesEveryUnitEmptyAndNothingReady() throws Exception {
        // Clearing the bundle before init leaves every unit id empty.
        metaData().clear();
        init(true, "");

        assertEquals(1, initCallbacks);
        assertFalse(manager.FROutputIsIntertitialADReady("menu"));
        assertFalse(manager.FROutputIsRewardADReady("menu"));
        assertFalse(manager.FROutputIsSplashADReady());
        manager.FROutputShowInterstitialUnity("menu");
        manager.FROutputShowRewardAdUnity("menu");
        manager.FROutputShowBannerView();
        manager.FROutputShowMRECBannerView();
        manager.FROutputShowCollapsibleBannerView();
        idle();
        // None of the shows above produced a Unity callback, an impression or a visible banner
        // view.
        assertTrue(unity().isEmpty());
        assertEquals(0, firebase("ad_impression"));
        assertEquals(0, shown(MaxAdView.class, 0));
    }
}
