/*
 * Checks the interstitial, rewarded and splash paths end to end through FROutputMediationManager.
 * Each test initializes the manager, calls a show, drains the main looper, and reads back the
 * Unity callbacks, Firebase events and ad impressions from the captured logs. The splash tests
 * control the launch counter in the "data" preferences and cover the first launch, a later launch,
 * a splash that is not loaded yet, and the lifetime call counter.
 */
package com.pribenia.FROutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FROutputFullScreenTest extends FROutputTestSupport {

    @Test
    public void interstitialShowsTheFirstReadyUnitAndReportsOpenCloseAndRevenue() {
        // Initializes with native ads on and no remote config, so only the manifest meta-data
        // supplies the unit ids.
        init(true, "");
        manager.FROutputShowInterstitialUnity("level_end");
        idle();

        // Both the should-show check and the actual show are logged as Firebase events that carry
        // the scene.
        assertEquals(1, firebase("logEvent inter_should_show", "scene=level_end"));
        assertEquals(1, firebase("logEvent inter_show", "scene=level_end"));
        assertEquals(Arrays.asList("FROutput_INTERSTITIAL_OPEN", "FROutput_INTERSTITIAL_CLOSE"), unity());
        // The impression is credited to inter_unit_1, the first interstitial unit, with its
        // revenue in USD.
        assertEquals(1, firebase("ad_impression", "ad_format=INTERSTITIAL", "ad_source=AppLovin", "ad_unit_name=inter_unit_1", "value=0.001", "currency=USD"));
        // Within 3 s of a close the interval check holds the next one back, though one is ready.
        assertTrue(manager.FROutputIsIntertitialADReady("level_end"));
        assertFalse(manager.FROutputIsSplashInterADReady());
        // The first unit has loaded its next ad, so it is shown again before the second.
        manager.FROutputShowInterstitialUnity("level_end");
        idle();
        assertEquals(2, firebase("ad_impression", "ad_unit_name=inter_unit_1"));
        assertEquals(0, firebase("ad_impression", "ad_unit_name=inter_unit_2"));
    }

    @Test
    public void interstitialSkipsAUnitThatFailedToLoad() throws Exception {
        // The value lists an empty unit and then inter_b, separated by ';'. The test expects the
        // empty one to fail loading and be passed over.
        metaData().putString("FROutput_INTERSTITIAL_ID", ";inter_b");
        init(true, "");
        // inter_b alone is enough for the splash-interstitial readiness check to pass.
        assertTrue(manager.FROutputIsSplashInterADReady());
        manager.FROutputShowInterstitialUnity("level_end");
        idle();

        assertEquals(1, firebase("ad_impression", "ad_unit_name=inter_b"));
        assertEquals(Arrays.asList("FROutput_INTERSTITIAL_OPEN", "FROutput_INTERSTITIAL_CLOSE"), unity());
    }

    @Test
    public void rewardedShowsOnTheMainLooperAndReportsOpenCompleteClose() {
        init(true, "");
        assertTrue(manager.FROutputIsRewardADReady("bonus"));
        assertEquals(1, firebase("logEvent reward_should_show", "scene=bonus"));

        manager.FROutputShowRewardAdUnity("bonus");
        // Nothing is logged before the drain, because the show runs from a task posted to the main
        // looper.
        assertEquals(0, firebase("logEvent reward_show"));
        idle();
        assertEquals(1, firebase("logEvent reward_show", "scene=bonus"));
        // Reward completion arrives between open and close.
        assertEquals(Arrays.asList("FROutput_REWARD_OPEN", "FROutput_REWARD_COMPLETE", "FROutput_REWARD_CLOSE"), unity());
        assertEquals(1, firebase("ad_impression", "ad_format=REWARDED", "ad_unit_name=reward_unit_1"));
    }

    @Test
    public void splashFirstLaunchOnlyRecordsIt() {
        // No laterLaunch here, so the launch counter is unset: the call only records launch=1, and
        // no ad or splash_show follows.
        init(true, "");
        manager.FROutputShowSplashADWithUnity("launch");
        idle();

        assertEquals(1, activity.getSharedPreferences("data", 0).getInt("launch", 0));
        assertEquals(Collections.emptyList(), unity());
        assertEquals(0, firebase("splash_show"));
    }

    @Test
    public void splashLaterLaunchShowsTheReadyAdOnce() {
        laterLaunch();
        init(true, "");
        manager.FROutputShowSplashADWithUnity("launch");
        idle();

        assertEquals(1, firebase("logEvent splash_show", "scene=launch"));
        assertEquals(Arrays.asList("FROutput_SPLASH_OPEN", "FROutput_SPLASH_CLOSE"), unity());
        assertEquals(1, firebase("ad_impression", "ad_format=APP_OPEN", "ad_unit_name=splash_unit_1"));
        // The next splash has loaded, but the 3 s interval and the once-a-process guard hold it back.
        assertFalse(manager.FROutputIsSplashADReady());
        manager.FROutputShowSplashADWithUnity("launch");
        idle();
        // The list still holds only the two callbacks from the first show.
        assertEquals(2, unity().size());
    }

    @Test
    public void splashNotYetReadyShowsWhenItLoadsUnlessCancelled() throws Exception {
        laterLaunch();
        manager = FROutputMediationManager.getInstance();
        // No drain after init, so the show request arrives before the splash ad has loaded. The
        // test expects the ad to appear once it loads.
        manager.FROutputInit("", activity, activity, true, () -> initCallbacks++);
        manager.FROutputShowSplashADWithUnity("launch");
        idle();
        assertEquals(Arrays.asList("FROutput_SPLASH_OPEN", "FROutput_SPLASH_CLOSE"), unity());

        // Repeats the setup with fresh singletons and a fresh activity, then cancels before the
        // looper drains.
        resetSingletons();
        laterLaunch();
        manager = FROutputMediationManager.getInstance();
        manager.FROutputInit("", activity, activity, true, () -> initCallbacks++);
        manager.FROutputShowSplashADWithUnity("launch");
        manager.FROutputCancelSplashADWithUnity();
        idle();
        // The cancelled request adds nothing, so only the first half's two callbacks remain.
        assertEquals(2, unity().size());
    }

    @Test
    public void splashLifeTimeCountsTheFirstCallThenRunsTheSmartShow() {
        init(true, "");
        manager.FROutputShowSplashADWithLifeTime();
        // The first lifetime call shows nothing; the second puts one visible native view on the
        // content root.
        assertEquals(0, shown(MaxNativeAdView.class, 0));
        manager.FROutputShowSplashADWithLifeTime();
        assertEquals(1, shown(MaxNativeAdView.class, 0));
    }

    /**
     * Writes launch=1 to the "data" preferences, as FROutputExample does, so the splash treats the
     * run as a later launch.
     */
    private void laterLaunch() {
        SharedPreferences.Editor editor = activity.getSharedPreferences("data", 0).edit();
        editor.putInt("launch", 1).commit();
    }
}
