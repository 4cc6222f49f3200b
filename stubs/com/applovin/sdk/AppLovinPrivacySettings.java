// Stand-in for the AppLovin SDK's privacy settings (an ad service, not rebuilt): keeps and logs the flags.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean isAgeRestrictedUser;

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
        Log.i("AppLovinSdk", "hasUserConsent=" + hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        isAgeRestrictedUser = value;
        Log.i("AppLovinSdk", "isAgeRestrictedUser=" + isAgeRestrictedUser);
    }
}
