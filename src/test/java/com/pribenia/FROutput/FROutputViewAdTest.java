/*
 * Tests how the manager shows and hides banner, MREC, collapsible and native ad views, and what it
 * records to analytics. Visible views are counted by class and pixel height with shown(), and
 * logged events with firebase(), after idle() lets main-thread callbacks run. Collapsible banner
 * units come from a remote config, which a local HTTP server answers with a chosen status and
 * body. A final test checks that the no-pop setting is stored, hides banners, blocks the splash
 * and survives a fresh init.
 */
package com.pribenia.FROutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FROutputViewAdTest extends FROutputTestSupport {

    /**
     * Banners and MRECs are both MaxAdView, so these heights are what tell them apart in shown().
     */
    private static final int BANNER_PX = 50;
    private static final int MREC_PX = 250;

    @Test
    public void bannerShowsTheFirstReadyOneAndHideHidesIt() {
        init(true, "");
        manager.FROutputShowBannerView();
        assertEquals(1, shown(MaxAdView.class, BANNER_PX));
        manager.FROutputHideBannerView();
        assertEquals(0, shown(MaxAdView.class, BANNER_PX));
    }

    @Test
    public void mrecIsPreloadedHiddenShownAndPreloadsTheNextWhenHidden() {
        init(true, "");
        assertEquals(0, shown(MaxAdView.class, MREC_PX));
        manager.FROutputShowMRECBannerView();
        assertEquals(1, shown(MaxAdView.class, MREC_PX));
        manager.FROutputHideMRECBannerView();
        idle();
        assertEquals(0, shown(MaxAdView.class, MREC_PX));
        // Two MREC impressions: the preloaded one that was shown, and the next one loaded once it
        // was hidden.
        assertEquals(2, firebase("ad_impression", "ad_format=MREC"));
    }

    @Test
    public void collapsibleBannersComeFromTheRemoteConfig() throws Exception {
        // The config lists collapsible units separated by ';', and init waits until c2 has loaded.
        initWithConfigServer(200, "{\"banner\":\"c1;c2\"}", "c2");
        assertEquals(1, firebase("ad_impression", "ad_unit_name=c1"));
        assertEquals(1, firebase("ad_impression", "ad_unit_name=c2"));
        assertEquals(0, firebase("get_config_failure"));
        manager.FROutputShowCollapsibleBannerView();
        // Asking twice in a row still leaves exactly one banner on screen.
        manager.FROutputShowCollapsibleBannerView();
        assertEquals(1, shown(MaxAdView.class, BANNER_PX));
        manager.FROutputHideCollapsibleBannerView();
        assertEquals(0, shown(MaxAdView.class, BANNER_PX));
    }

    @Test
    public void collapsibleBannersFallBackToTheBannerUnitsWhenTheConfigFails() throws Exception {
        // A 500 with no body counts as a config failure, so the banner unit is expected to load
        // instead.
        initWithConfigServer(500, "", "banner_unit_1");
        assertEquals(1, firebase("logEvent get_config_failure"));
        manager.FROutputShowCollapsibleBannerView();
        assertEquals(1, shown(MaxAdView.class, BANNER_PX));
    }

    @Test
    public void nativeReplacesTheBannerAndClosingItBringsTheBannerBack() {
        init(true, "");
        manager.FROutputShowBannerView();
        manager.FROutputShowCollapsibleBannerView();
        idle();
        assertEquals(0, shown(MaxAdView.class, BANNER_PX));
        assertEquals(1, shown(MaxNativeAdView.class, 0));

        // Showing again auto-hides the open one first; the other unit's ad takes its place.
        manager.FROutputShowCollapsibleBannerView();
        idle();
        assertEquals(1, shown(MaxNativeAdView.class, 0));
        assertEquals(0, shown(MaxAdView.class, BANNER_PX));
        assertEquals(3, firebase("ad_impression", "ad_format=NATIVE"));

        manager.FROutputHideCollapsibleBannerView();
        assertEquals(0, shown(MaxNativeAdView.class, 0));
        assertEquals(1, shown(MaxAdView.class, BANNER_PX));
    }

    @Test
    public void noPopHidesBannersStopsTheirReturnAndTheSplashAndIsReadBack() throws Exception {
        activity.getSharedPreferences("data", 0).edit().putInt("launch", 1).commit();
        init(true, "");
        manager.FROutputShowBannerView();
        manager.FROutputShowMRECBannerView();
        manager.FROutputSetUserNoPopAd();
        assertEquals(1, activity.getSharedPreferences("data", 0).getInt("noPop", 0));
        assertEquals(0, shown(MaxAdView.class, 0));

        manager.FROutputShowCollapsibleBannerView();
        idle();
        manager.FROutputHideCollapsibleBannerView();
        manager.FROutputShowSplashADWithUnity("launch");
        idle();
        assertEquals(0, shown(MaxAdView.class, BANNER_PX));
        assertTrue(unity().isEmpty());

        // Fresh singletons with the same preferences show that the no-pop flag is read back at
        // init, not just kept in memory.
        resetSingletons();
        init(true, "");
        manager.FROutputShowSplashADWithUnity("launch");
        manager.FROutputShowSplashADWithLifeTime();
        manager.FROutputShowSplashADWithLifeTime();
        idle();
        assertTrue(unity().isEmpty());
        assertEquals(0, shown(MaxNativeAdView.class, 0));
    }

    /** Inits without native ads against a local config server, until the given unit's banner has loaded. */
    private void initWithConfigServer(int status, String body, String loadedUnit) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the config URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as no response body, which covers the empty-body failure case;
            // otherwise the exact byte length is sent.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            init(false, "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            // Waiting for this unit's impression means the config fetch has finished before the
            // server is stopped.
            idleUntil(() -> firebase("ad_impression", "ad_unit_name=" + loadedUnit) > 0);
        } finally {
            // Stopping in finally frees the port even when init or the wait throws.
            server.stop(0);
        }
    }
}
