/*
 * Shared base for the plug-in tests. Before each test the three singletons are nulled by
 * reflection and a new activity is built, so no state carries over between tests. The helpers
 * initialize the manager, drain the main looper, and read back what the plug-in logged: Firebase
 * lines matched by substrings, Unity callbacks taken from inside parentheses, and visible views
 * counted by type and height.
 */
package com.pribenia.FROutput;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part for the tests: a fresh activity and fresh singletons per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class FROutputTestSupport {

    Activity activity;
    FROutputMediationManager manager;
    /**
     * Counts calls to the init callback handed to FROutputInit; the tests expect it to be 1.
     */
    int initCallbacks;

    @Before
    public void resetSingletons() throws Exception {
        // Relies on each of these classes keeping its private static field named instance;
        // renaming one breaks every test.
        for (Class<?> singleton : new Class<?>[]{FROutputMediationManager.class, FROutputToolsManager.class, FROutputFirebaseManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static; the next getInstance or instance
            // call then builds a new object.
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void init(boolean coNative, String configUrl) {
        manager = FROutputMediationManager.getInstance();
        manager.FROutputInit(configUrl, activity, activity, coNative, () -> initCallbacks++);
        idle();
    }

    /** The manifest's meta-data as the package manager hands it to FROutputInit. */
    Bundle metaData() throws Exception {
        // Returns the live bundle, so a test can edit or clear the meta-data before init reads it.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, draining the looper each time. On timeout it
        // returns quietly and leaves the failure to the caller's assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many FirebaseAnalytics log lines hold every one of the parts. */
    static int firebase(String... parts) {
        int count = 0;
        for (String message : logs("FirebaseAnalytics")) {
            boolean all = true;
            for (String part : parts) {
                // A line counts only if it contains every part; with no parts at all, every
                // FirebaseAnalytics line counts.
                all &= message.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    static List<String> unity() {
        List<String> callbacks = new ArrayList<>();
        for (String message : logs("Unity")) {
            // The greedy regex keeps the text between the last '(' and the final ')', so a message
            // ending in (FROutput_SPLASH_OPEN) yields FROutput_SPLASH_OPEN. A message without
            // parentheses is kept whole.
            callbacks.add(message.replaceAll(".*\\((.*)\\)", "$1"));
        }
        return callbacks;
    }

    /** Visible views of a type on the content root; heightPx 0 takes any height. */
    int shown(Class<? extends View> type, int heightPx) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // The height is compared against the layout params, in pixels, and a heightPx of 0
            // turns that filter off.
            if (type.isInstance(child) && child.getVisibility() == View.VISIBLE && (heightPx == 0 || child.getLayoutParams().height == heightPx)) {
                count++;
            }
        }
        return count;
    }
}
