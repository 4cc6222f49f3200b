/*
 * Drives the plug-in through a game's usual sequence of calls under Robolectric and prints each
 * answer. It builds an activity, records an earlier launch, and initializes with an optional
 * remote-config URL and native flag read from system properties. It then asks each readiness
 * question and shows each full-screen format. Next it shows and hides the three banner kinds,
 * listing the visible content-root children after each step. After every call it drains the main
 * looper, so UI work the plug-in posted has run before the next question.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pribenia.FROutput.FROutputMediationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part: inits the plug-in, then calls what a game calls and prints each answer.
 * Run: mvn -B test -Dtest=FROutputExample [-DconfigUrl=http://127.0.0.1:PORT/config.json] [-DcoNative=true]
 */
@RunWith(RobolectricTestRunner.class)
public class FROutputExample {

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to stdout, so the plug-in's own logs appear in order
        // between the game's prints.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As after an earlier launch of this install, so that the splash may show.
        activity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit().putInt("launch", 1).commit();
        // The empty default means no remote config; the extra wait and drain below are then
        // skipped.
        String configUrl = System.getProperty("configUrl", "");
        // Boolean.getBoolean reads the system property named coNative and is true only when it is
        // set to "true", ignoring case; when the property is unset it is false.
        boolean coNative = Boolean.getBoolean("coNative");
        FROutputMediationManager manager = FROutputMediationManager.getInstance();
        manager.FROutputInit(configUrl, activity, activity, coNative, () -> System.out.println("game: onAdInitSuccess"));
        idle();
        if (!configUrl.isEmpty()) {
            // A fixed pause before draining the looper, which gives the remote-config thread time
            // to finish before the readiness checks.
            Thread.sleep(1500); // the remote-config thread
            idle();
        }
        System.out.println("game: IsIntertitialADReady = " + manager.FROutputIsIntertitialADReady("level_end"));
        System.out.println("game: IsRewardADReady = " + manager.FROutputIsRewardADReady("bonus"));
        manager.FROutputShowInterstitialUnity("level_end");
        idle();
        System.out.println("game: IsSplashInterADReady = " + manager.FROutputIsSplashInterADReady());
        manager.FROutputShowRewardAdUnity("bonus");
        idle();
        System.out.println("game: IsSplashADReady = " + manager.FROutputIsSplashADReady());
        manager.FROutputShowSplashADWithUnity("launch");
        idle();
        manager.FROutputShowBannerView();
        manager.FROutputShowMRECBannerView();
        manager.FROutputShowCollapsibleBannerView();
        idle();
        screen(activity, "after the shows");
        manager.FROutputHideMRECBannerView();
        manager.FROutputHideCollapsibleBannerView();
        manager.FROutputHideBannerView();
        idle();
        screen(activity, "after the hides");
    }

    /**
     * Prints each visible direct child of the content root as SimpleName@heightpx. The height
     * comes from the layout params, so a MATCH_PARENT view prints -1 and a WRAP_CONTENT view
     * prints -2.
     */
    private static void screen(Activity activity, String when) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                shown.append(' ').append(child.getClass().getSimpleName()).append('@').append(child.getLayoutParams().height).append("px");
            }
        }
        System.out.println("game: on screen " + when + ":" + shown);
    }

    /**
     * Runs the tasks already queued on Robolectric's paused main looper, so views the plug-in
     * added or hid are in place before the screen is listed.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
