/*
 * Routes the plug-in's analytics into a single FirebaseAnalytics instance: custom events built
 * from JSON, one ad_impression per paid ad, and a consent setting. The instance is stored once by
 * FROutputInitFirebase and then used by all three loggers, which are reached through the lazily
 * created singleton.
 */
package com.pribenia.FROutput;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public class FROutputFirebaseManager {

    /**
     * Created on the first instance() call. FROutputTestSupport clears this field by its name
     * through reflection, so renaming it breaks every test.
     */
    private static FROutputFirebaseManager instance;

    private FirebaseAnalytics FROutput_firebaseAnalytics;

    public static FROutputFirebaseManager instance() {
        if (instance == null) {
            instance = new FROutputFirebaseManager();
        }
        return instance;
    }

    // FROutputMediationManager.FROutputInit hands its context here before any event is logged.
    public void FROutputInitFirebase(Context context) {
        FROutput_firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logs an event whose params are the keys of a JSON object; a null JSON logs no params.
     */
    public void FROutputLogFirebaseEvent(String eventName, String json) {
        // A null JSON keeps params null, so the event carries no parameters. Any non-null string
        // gets a Bundle, even when that Bundle stays empty.
        Bundle params = null;
        if (json != null) {
            params = new Bundle();
            // A malformed string throws in the JSONObject constructor before any key is copied, so
            // the event is still logged, with an empty Bundle.
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every value into text; for example {"level":3} becomes the
                    // parameter level="3", not an integer.
                    params.putString(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
            }
        }
        FROutput_firebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Logs one paid impression as Firebase's ad_impression event, in USD.
     */
    public void FROutputLogFirebaseRevenue(double revenue, String format, String network, String adUnit) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", network);
        params.putString("ad_format", format);
        params.putString("ad_unit_name", adUnit);
        // The revenue is stored as a double, not a string, next to a fixed USD currency, which
        // matches the value=0.001 and currency=USD parts the tests look for.
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        FROutput_firebaseAnalytics.logEvent("ad_impression", params);
    }

    public void FROutputSetGDPRConsent() {
        // Iterating ConsentType.values() grants every consent type this Firebase version defines.
        // The init test expects AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA and AD_PERSONALIZATION
        // to be logged as GRANTED.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            consentMap.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        FROutput_firebaseAnalytics.setConsent(consentMap);
    }
}
