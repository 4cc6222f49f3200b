/*
 * Routes ads from the AppLovin MAX SDK through per-format adapter lists and reports ad open, close
 * and reward events to a Unity object through reflection. FROutputInit reads semicolon-separated
 * unit IDs from manifest meta-data and builds one adapter per ID. It then runs the Google UMP
 * consent flow and initializes MAX once; the SDK callback starts loading every format. Show calls
 * pick the first adapter in list order whose price is positive or whose ready flag is set, so the
 * order of IDs in the manifest sets the priority. Showing flags and last-close timestamps gate
 * splash and interstitial ads, and a "noPop" flag in the "data" SharedPreferences stops the splash
 * ads and the plain banner shown after a native closes. Call getInstance and then FROutputInit
 * before any other method, because the others use the activity and the lists that FROutputInit
 * fills.
 */
package com.pribenia.FROutput;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements the four adapter listener interfaces, so the adapters created in FROutputInit all
 * report their callbacks to this single instance.
 */
public class FROutputMediationManager extends Activity implements
        FROutputInterstitialListener,
        FROutputRewardVideoListener,
        FROutputSplashListener,
        FROutputNativeListener {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static FROutputMediationManager instance;

    /**
     * Fetched by FROutputGetBannerRemoteConfig, which runs only when native mode is off.
     */
    private String FROutput_remoteConfigUrl = "";
    /**
     * Kept in a field because the consent-form callback reads canRequestAds after the form closes.
     */
    private ConsentInformation consentInformation;
    private CountDownTimer countDownTimer;

    //插页广告
    private List<FROutputInterstitialAdapter> FROutput_interAdapterList = new ArrayList<>();
    //激励视频
    private List<FROutputRewardVideoAdapter> FROutput_rewardAdapterList = new ArrayList<>();
    //可折叠横幅广告
    private String FROutput_collapsibleKey = null;
    /**
     * Filled only by FROutputLoadCollapsibleBannerView, which creates one new adapter for each
     * unit in FROutput_collapsibleKey and appends it here.
     */
    private List<FROutputCollapsibleBannerAdapter> FROutput_collapsibleBannerAdapterList = new ArrayList<>();
    //MREC广告
    private List<FROutputMRECBannerAdapter> FROutput_mrecAdapterList = new ArrayList<>();
    //横幅广告
    private List<FROutputBannerAdapter> FROutput_bannerAdapterList = new ArrayList<>();
    //原生广告
    private List<FROutputNativeAdapter> FROutput_nativeAdapterList = new ArrayList<>();
    //开屏广告
    private FROutputSplashAdapter FROutput_splashAdapter;

    /**
     * Set first in FROutputInit; SharedPreferences access, the MAX SDK calls and new collapsible
     * adapters all use it.
     */
    private Activity FROutput_activity;

    //全屏广告显示事件
    private boolean FROutput_isSplashShow = false;
    /**
     * Minimum time in milliseconds between a splash close and the next ready report. For example,
     * a splash closed at t=10,000 makes FROutputIsSplashADReady return false until the clock
     * passes 13,000.
     */
    private long FROutput_mSplashADInterval = 3000;
    /**
     * Stamped in FROutputOnSplashAdClosed; it starts at 0, so the interval check passes before the
     * first splash.
     */
    private long FROutput_mSplashLastADTime = 0;

    /**
     * Same 3000 ms gap for interstitials, checked only by FROutputIsSplashInterADReady.
     */
    private long FROutput_mInterADInterval = 3000;
    /**
     * Stamped when an interstitial closes.
     */
    private long FROutput_mInterLastADTime = 0;

    /**
     * True between the interstitial display and close callbacks; while it is set,
     * FROutputIsSplashInterADReady returns false.
     */
    private boolean FROutput_isInterShow = false;

    /**
     * Incremented by splash requests. FROutputShowSplashADWithLifeTime uses the value 0 to skip
     * its first call.
     */
    private long FROutput_sessionLaunchCnt = 0;

    /**
     * Makes the launch-splash logic in FROutputShowSplashADWithUnity run only once per process.
     */
    private boolean FROutput_isLaunchSplash = false;

    /**
     * Private, so callers must go through getInstance.
     */
    private FROutputMediationManager() {
    }

    /**
     * Looks up UnityPlayer.UnitySendMessage by reflection on each call. Any exception, including a
     * missing Unity class, is swallowed, so without the Unity runtime the message is silently
     * dropped. An empty object name or function name returns before the lookup.
     */
    private void FROutputSendUnityMsg(String objName, String funcName, String param) {
        if (objName.length() == 0 || funcName.length() == 0) {
            return;
        }
        try {
            //if not include unity , it will crash
            Class<?> clz = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = clz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // The method is static, so the receiver passed to invoke is null.
            method.invoke(null, objName, funcName, param);
        } catch (Exception e) {

        }
    }

    /**
     * 单例类
     */
    public static FROutputMediationManager getInstance() {
        if (instance == null) {
            instance = new FROutputMediationManager();
        }
        return instance;
    }

    /**
     * Order matters: the activity must be stored before FROutputGetUserNoPopAd reads preferences
     * through it. All adapters are then built before consent and SDK init, because the SDK
     * callback only loads the adapters that already exist in the lists.
     */
    public void FROutputInit(String remoteConfigUrl, final Context context, final Activity activity, boolean isCONative, ADInitListener initListener) {

        FROutput_activity = activity;
        // Firebase is set up first, because later steps log events and set GDPR consent through
        // it.
        FROutputFirebaseManager.instance().FROutputInitFirebase(context);

        // Reads the stored "noPop" flag before any ad can be shown.
        FROutputGetUserNoPopAd();

        // Native mode must be set before SDK init, because the init callback branches on it.
        FROutput_isCONative = isCONative;

        this.FROutput_remoteConfigUrl = remoteConfigUrl;

        // Called here during FROutputInit; its result is not stored in this class.
        FROutputToolsManager.instance().FROutputGetTotalRam();

        ApplicationInfo ai = null;
        String FROutput_interstitialADUnit = "";
        String FROutput_rewardADUnit = "";
        String FROutput_nativeUnit = "";
        String FROutput_bannerADUnit = "";
        String FROutput_splashADUnit = "";
        String FROutput_mrecADUnit = "";
        // If the meta-data lookup fails, for example when the package has no meta-data bundle, the
        // exception is swallowed and every unit string stays "".
        try {
            ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A value can hold several IDs separated by ';'. For example, "u1;u2" creates two
            // adapters, and u1 comes first, so it is tried first on show.
            FROutput_interstitialADUnit = ai.metaData.getString("FROutput_INTERSTITIAL_ID", "");
            FROutput_rewardADUnit = ai.metaData.getString("FROutput_REWARDED_ID", "");
            FROutput_nativeUnit = ai.metaData.getString("FROutput_NATIVE_ID", "");
            FROutput_bannerADUnit = ai.metaData.getString("FROutput_BANNER_ID", "");
            FROutput_splashADUnit = ai.metaData.getString("FROutput_SPLASH_ID", "");
            FROutput_mrecADUnit = ai.metaData.getString("FROutput_MREC_ID", "");
        } catch (Exception e) {

        }
        // The banner units are the collapsible key until the remote config replaces it.
        FROutput_collapsibleKey = FROutput_bannerADUnit;

        //INIT Native
        String[] nativeADUnitArray = FROutput_nativeUnit.split(";");
        // An absent key gives "", and "".split(";") returns one empty string, so one adapter with
        // an empty unit is still created.
        for (int i = 0; i < nativeADUnitArray.length; i++) {
            FROutputNativeAdapter nativeAdapter = new FROutputNativeAdapter();
            nativeAdapter.FROutput_activity = activity;
            nativeAdapter.FROutput_ad_unit = nativeADUnitArray[i];
            nativeAdapter.FROutput_nativeListener = this;
            // The adapter is initialized now, but loading waits until the SDK init callback calls
            // FROutputLoadNativeView.
            nativeAdapter.FROutputInitNativeAdapter();
            FROutput_nativeAdapterList.add(nativeAdapter);
        }

        //INIT Banner
        String[] bannerADUnitArray = FROutput_bannerADUnit.split(";");
        for (int i = 0; i < bannerADUnitArray.length; i++) {
            FROutputBannerAdapter bannerAdapter = new FROutputBannerAdapter();
            bannerAdapter.FROutput_activity = activity;
            bannerAdapter.FROutput_ad_unit = bannerADUnitArray[i];
            // Banner adapters get no listener, so their events do not come back to this class.
            bannerAdapter.FROutputInitBannerAdapter();
            FROutput_bannerAdapterList.add(bannerAdapter);
        }

        //INIT Inter
        String[] interADUnitArray = FROutput_interstitialADUnit.split(";");
        // Interstitial adapters report to this instance, which tracks their showing state and
        // close time.
        for (int i = 0; i < interADUnitArray.length; i++) {
            FROutputInterstitialAdapter interAdapter = new FROutputInterstitialAdapter();
            interAdapter.FROutput_activity = activity;
            interAdapter.FROutput_ad_unit = interADUnitArray[i];
            interAdapter.FROutput_InterstitialListener = this;
            interAdapter.FROutputInitInterstitialAdapter();
            FROutput_interAdapterList.add(interAdapter);
        }

        //INIT Reward
        String[] rewardADUnitArray = FROutput_rewardADUnit.split(";");
        // Reward adapters report to this instance, which forwards open, complete and close events
        // to Unity.
        for (int i = 0; i < rewardADUnitArray.length; i++) {
            FROutputRewardVideoAdapter rewardVideoAdapter = new FROutputRewardVideoAdapter();
            rewardVideoAdapter.FROutput_activity = activity;
            rewardVideoAdapter.FROutput_ad_unit = rewardADUnitArray[i];
            rewardVideoAdapter.FROutput_rewardVideoListener = this;
            rewardVideoAdapter.FROutputInitRewardVideoAdapter();
            FROutput_rewardAdapterList.add(rewardVideoAdapter);
        }

        //INIT Splash
        FROutput_splashAdapter = new FROutputSplashAdapter();
        // The splash unit is used whole and not split on ';', so there is exactly one splash
        // adapter.
        FROutput_splashAdapter.FROutput_ad_unit = FROutput_splashADUnit;
        FROutput_splashAdapter.FROutput_activity = activity;
        FROutput_splashAdapter.FROutput_splashListener = this;
        FROutput_splashAdapter.FROutputInitSplashAdapter();

        String[] mrecADUnitArray = FROutput_mrecADUnit.split(";");
        // MREC IDs are split on ';' the same way, giving one MREC adapter per ID.
        for (int i = 0; i < mrecADUnitArray.length; i++) {
            FROutputMRECBannerAdapter mrecAdapter = new FROutputMRECBannerAdapter();
            mrecAdapter.FROutput_activity = activity;
            mrecAdapter.FROutput_ad_unit = mrecADUnitArray[i];
            mrecAdapter.FROutputInitBannerAdapter();
            FROutput_mrecAdapterList.add(mrecAdapter);
        }


        // Requests the UMP consent status. Any exception in this block falls through to the catch,
        // which initializes MAX with consent treated as given.
        try {
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .build();

            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            // The success callback shows the consent form if one is needed, then initializes MAX
            // with the resulting consent. The failure callback only logs, so in that case
            // initialization comes from the immediate call below.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                (FormError formError) -> {
                                    // Consent has been gathered or not needed.
                                    if (formError != null) {
                                        Log.w(
                                                "=====UMP",
                                                String.format(
                                                        "%s: %s",
                                                        formError.getErrorCode(), formError.getMessage()));
                                    }
                                    // The consent-form callback re-checks canRequestAds, because
                                    // the user's choice in the form can change it.
                                    if (consentInformation.canRequestAds()) {
                                        // Initialize the AppLovin MAX SDK.
                                        FROutputInitMaxAd(activity, initListener, true);
                                    } else {
                                        FROutputInitMaxAd(activity, initListener, false);
                                    }
                                });
                    },
                    (FormError formError) -> {
                        // Logs the error code and message of a failed consent update.
                        Log.w(
                                "=====UMP",
                                String.format(
                                        "%s: %s", formError.getErrorCode(), formError.getMessage()));
                    });


            // requestConsentInfoUpdate is asynchronous, so this runs right away with the cached
            // consent state. Its success callback later calls FROutputInitMaxAd again: that call
            // does nothing once the SDK has reported being initialized, and before that it only
            // updates the privacy flags.
            if (consentInformation.canRequestAds()) {
                // Initialize the AppLovin MAX SDK.
                FROutputInitMaxAd(activity, initListener, true);
            } else {
                // With no ads consent yet, MAX is still initialized but with user consent set to
                // false.
                FROutputInitMaxAd(activity, initListener, false);
            }

        } catch (Exception e) {
            // A failure anywhere in the UMP setup still initializes MAX, with consent set to true.
            FROutputInitMaxAd(activity, initListener, true);
        }
    }

    /**
     * Set only inside the SDK init callback. Once it is set, later consent calls change nothing.
     */
    private boolean FROutput_isInitSuccess = false;
    /**
     * Set just before initializeSdk, so later calls update the privacy flags but never start a
     * second initialization.
     */
    private boolean FROutput_isInitStarted = false;

    /**
     * Called more than once per FROutputInit: once right away and again after the consent form.
     * Each call before the SDK reports success refreshes the consent flags, and only the first
     * call starts the SDK.
     */
    private void FROutputInitMaxAd(Activity activity, final ADInitListener initListener, Boolean hasConsent) {

        // This guard is set only inside the SDK callback; a call made before that callback fires
        // still updates the privacy flags, and FROutput_isInitStarted keeps it from a second
        // initializeSdk.
        if (FROutput_isInitSuccess) return;

        // Firebase GDPR consent is updated on every call that gets past the success guard.
        FROutputFirebaseManager.instance().FROutputSetGDPRConsent();

        //Do user consent
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity);
        // Users are always reported as not age-restricted.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);
        if (FROutput_isInitStarted) return;
        FROutput_isInitStarted = true;


        //Init Max
        AppLovinSdk.getInstance(FROutput_activity).setMediationProvider("max");
        // The callback runs once. It notifies the caller, marks success, and then starts loading
        // each ad format.
        AppLovinSdk.initializeSdk(FROutput_activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                //init ad
                initListener.onAdInitSuccess();
                FROutput_isInitSuccess = true;
                FROutputLoadRewardAd();
                FROutputLoadInterstitialAd();
                FROutputLoadSplashAD();
                FROutputLoadMRECBannerView();
                // In native mode, plain banners and natives are loaded. Otherwise only the
                // remote-config collapsible path runs, and the plain banner and native adapters
                // are never loaded here.
                if (FROutput_isCONative) {
                    FROutputLoadBannerView();
                    FROutputLoadNativeView();
                } else {
                    FROutputGetBannerRemoteConfig();
                }

                //Mediation Debug
                if (FROutputToolsManager.instance().FROutput_isDebug) {
                    // Opens the MAX mediation debugger when the tools manager's debug flag is set.
                    AppLovinSdk.getInstance(FROutput_activity).showMediationDebugger();
                }
            }
        });
    }

    //region INTERSTITIAL

    private void FROutputLoadInterstitialAd() {
        for (int i = 0; i < FROutput_interAdapterList.size(); i++) {
            FROutputInterstitialAdapter interAdapter = FROutput_interAdapterList.get(i);
            // Starts a load on every interstitial adapter, with no ordering between them.
            interAdapter.FROutputLoadInterstitialAd();
        }
    }

    public boolean FROutputIsIntertitialADReady(String scene) {
        for (int i = 0; i < FROutput_interAdapterList.size(); i++) {
            FROutputInterstitialAdapter interAdapter = FROutput_interAdapterList.get(i);
            // A positive price is the readiness signal, so the method returns true as soon as any
            // adapter reports one.
            if (interAdapter.FROutputGetADPrice() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Logs an "inter_should_show" event with the scene, then runs the same price check as
     * FROutputIsIntertitialADReady.
     */
    public boolean FROutputIsIntertitialADReadyLog(String scene) {
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("scene", scene);
            // Any JSON or logging exception is swallowed, so the ready check always runs.
            FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("inter_should_show", logObj.toString());
        } catch (Exception e) {
        }

        for (int i = 0; i < FROutput_interAdapterList.size(); i++) {
            FROutputInterstitialAdapter interAdapter = FROutput_interAdapterList.get(i);
            if (interAdapter.FROutputGetADPrice() > 0) {
                return true;
            }
        }
        return false;
    }

    public void FROutputShowInterstitialUnity(String scene) {

        // The ready check also logs "inter_should_show". If nothing is priced, neither event is
        // logged further and nothing is shown.
        if (FROutputIsIntertitialADReadyLog(scene)) {

            try {
                JSONObject logObj = new JSONObject();
                logObj.put("scene", scene);
                FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("inter_show", logObj.toString());
            } catch (Exception e) {
            }

            for (int i = 0; i < FROutput_interAdapterList.size(); i++) {
                FROutputInterstitialAdapter interAdapter = FROutput_interAdapterList.get(i);
                if (interAdapter.FROutputGetADPrice() > 0) {
                    interAdapter.FROutputShowInterstitialAd();
                    // The break ensures that at most one interstitial is shown per call, and it is
                    // the first priced adapter in manifest order.
                    break;
                }
            }
        }
    }

    @Override
    public void FROutputOnInterstitialAdClosed() {
        // Requests garbage collection after the full-screen ad, then records the close time that
        // FROutputIsSplashInterADReady checks against its interval.
        System.gc();
        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_INTERSTITIAL_CLOSE");
        FROutput_mInterLastADTime = System.currentTimeMillis();
        FROutput_isInterShow = false;
    }

    @Override
    public void FROutputOnInterstitialAdDisplayed() {
        // Marks the interstitial as showing before Unity is told it opened.
        FROutput_isInterShow = true;
        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_INTERSTITIAL_OPEN");
    }

    @Override
    public void FROutputOnRewardVideoAdClosed() {
        // Requests garbage collection and tells Unity the reward ad closed.
        System.gc();
        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_REWARD_CLOSE");
    }

    //endregion

    //region REWARD

    private void FROutputLoadRewardAd() {
        for (int i = 0; i < FROutput_rewardAdapterList.size(); i++) {
            FROutputRewardVideoAdapter rewardVideoAdapter = FROutput_rewardAdapterList.get(i);
            // Starts a load on every reward adapter.
            rewardVideoAdapter.FROutputLoadRewardVideoAd();
        }
    }

    /**
     * Logs "reward_should_show" with the scene, then reports whether any reward adapter has a
     * positive price.
     */
    public boolean FROutputIsRewardADReady(String scene) {

        try {
            JSONObject logObj = new JSONObject();
            logObj.put("scene", scene);
            FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("reward_should_show", logObj.toString());
        } catch (Exception e) {
        }

        for (int i = 0; i < FROutput_rewardAdapterList.size(); i++) {
            FROutputRewardVideoAdapter rewardVideoAdapter = FROutput_rewardAdapterList.get(i);
            if (rewardVideoAdapter.FROutputGetADPrice() > 0) {
                return true;
            }
        }
        return false;
    }

    public void FROutputShowRewardAdUnity(final String scene) {
        // Posts the work to the UI thread. There is no readiness gate here: the "reward_show"
        // event is logged even when no adapter is priced and nothing is shown.
        FROutputMediationManager.this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject logObj = new JSONObject();
                            logObj.put("scene", scene);
                            FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("reward_show", logObj.toString());
                        } catch (Exception e) {
                        }

                        for (int i = 0; i < FROutput_rewardAdapterList.size(); i++) {
                            FROutputRewardVideoAdapter rewardVideoAdapter = FROutput_rewardAdapterList.get(i);
                            if (rewardVideoAdapter.FROutputGetADPrice() > 0) {
                                // Shows only the first priced reward adapter in list order.
                                rewardVideoAdapter.FROutputShowRewardVideoAd();
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void FROutputOnRewardVideoAdDisplayed() {
        // Forwards the reward display event to Unity.
        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_REWARD_OPEN");
    }

    //User finish view reward ad
    @Override
    public void FROutputOnRewardVideoAdCompleted() {
        // Fires when the user finishes the reward ad; Unity treats it separately from the close
        // event.
        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_REWARD_COMPLETE");
    }

    //endregion

    //region BANNER


    private void FROutputLoadBannerView() {
        for (int i = 0; i < FROutput_bannerAdapterList.size(); i++) {
            FROutputBannerAdapter bannerAdapter = FROutput_bannerAdapterList.get(i);
            // Called from the SDK callback only in native mode.
            bannerAdapter.FROutputLoadBannerView();
        }
    }

    public void FROutputShowBannerView() {
        for (int i = 0; i < FROutput_bannerAdapterList.size(); i++) {
            FROutputBannerAdapter bannerAdapter = FROutput_bannerAdapterList.get(i);
            // Shows the first banner whose ready flag is set. Later banners stay hidden even if
            // they are ready.
            if (bannerAdapter.FROutput_isReady) {
                bannerAdapter.FROutputShowBannerView();
                break;
            }
        }
    }


    /**
     * Hides every banner currently showing, not only the first one.
     */
    public void FROutputHideBannerView() {
        for (int i = 0; i < FROutput_bannerAdapterList.size(); i++) {
            FROutputBannerAdapter bannerAdapter = FROutput_bannerAdapterList.get(i);
            if (bannerAdapter.FROutput_IsShow) {
                bannerAdapter.FROutputHideBannerView();
            }
        }
    }

    //endregion

    //region MREC

    private void FROutputLoadMRECBannerView() {
        for (int i = 0; i < FROutput_mrecAdapterList.size(); i++) {
            FROutputMRECBannerAdapter mrecBannerAdapter = FROutput_mrecAdapterList.get(i);
            // Starts a load on every MREC adapter, in both native and non-native mode.
            mrecBannerAdapter.FROutputLoadMRECView();
        }
    }

    public void FROutputShowMRECBannerView() {
        for (int i = 0; i < FROutput_mrecAdapterList.size(); i++) {
            FROutputMRECBannerAdapter mrecBannerAdapter = FROutput_mrecAdapterList.get(i);
            // As with plain banners, only the first ready MREC is shown.
            if (mrecBannerAdapter.FROutput_isReady) {
                mrecBannerAdapter.FROutputShowMRECView();
                break;
            }
        }
    }

    public void FROutputHideMRECBannerView() {
        for (int i = 0; i < FROutput_mrecAdapterList.size(); i++) {
            FROutputMRECBannerAdapter mrecBannerAdapter = FROutput_mrecAdapterList.get(i);
            // Hides every MREC whose open flag is set.
            if (mrecBannerAdapter.FROutput_isOpen) {
                mrecBannerAdapter.FROutputHideMRECView();
            }
        }
    }

    //endregion

    //region COLLAPSIBLE BANNER
    private void FROutputGetBannerRemoteConfig() {
        // Runs only from the SDK callback when native mode is off.
        Log.e("========", "GetJSONStart");
        // The key comes from the manifest banner string and is never null after FROutputInit, so
        // the fetch runs whenever init has happened.
        if (FROutput_collapsibleKey != null) {
            // The request runs on a new thread because Android does not allow network calls on the
            // main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(FROutput_remoteConfigUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        // Connect and read timeouts of 2000 ms each, so a slow server falls
                        // through to the failure branch after about 2 s per stage.
                        connection.setConnectTimeout(2000);
                        connection.setReadTimeout(2000);
                        int responseCode = connection.getResponseCode();
                        // Every outcome calls FROutputLoadCollapsibleBannerView once. Only a 200
                        // response can change the key; the other paths load with the manifest
                        // banner units.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            Log.e("========", "GetJSONSuccess");
                            // Lines are joined without separators, which is enough for the regex
                            // below.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder response = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                response.append(line);
                            }
                            reader.close();
                            String resp = response.toString();
                            // The banner key is cut out of the raw response text, not parsed as
                            // JSON. For {"banner":"a;b"} or {"banner": "a;b"} it yields "a;b". If
                            // the response has no "banner" string value, the key keeps its earlier
                            // value.
                            Matcher bannerMatcher = Pattern.compile("\"banner\"\\s*:\\s*\"([^\"]*)\"").matcher(resp);
                            FROutput_collapsibleKey = bannerMatcher.find() ? bannerMatcher.group(1) : FROutput_collapsibleKey;
                            // Adapter creation and loading are sent back to the UI thread.
                            FROutputMediationManager.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FROutputLoadCollapsibleBannerView();
                                }
                            });
                        } else {
                            // Logs "get_config_failure" with no parameters, then falls back to the
                            // existing key.
                            FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("get_config_failure", null);
                            Log.e("========", "GetJSONFailureNot200: " + responseCode);
                            FROutputMediationManager.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FROutputLoadCollapsibleBannerView();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // This also catches a malformed URL: an empty remote config URL makes new
                        // URL throw and lands here.
                        FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("get_config_failure", null);
                        Log.e("========", "GetJSONFailure", e);
                        FROutputMediationManager.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FROutputLoadCollapsibleBannerView();
                            }
                        });
                    } finally {
                        // Disconnecting also closes the response stream that the reader wraps.
                        if (connection != null) connection.disconnect();
                    }
                }
            }).start();

        }
    }

    /**
     * Splits the key on ';' and creates, initializes and loads one collapsible adapter per unit,
     * in order. For example, the key "a;b" gives adapter a at index 0 and adapter b at index 1.
     * Unlike the other formats, these adapters are only created here, after the config fetch
     * finishes.
     */
    private void FROutputLoadCollapsibleBannerView() {
        String[] collapsibleUnitArray = FROutput_collapsibleKey.split(";");
        for (int i = 0; i < collapsibleUnitArray.length; i++) {
            FROutputCollapsibleBannerAdapter collapsibleBannerAdapter = new FROutputCollapsibleBannerAdapter();
            collapsibleBannerAdapter.FROutput_activity = FROutput_activity;
            collapsibleBannerAdapter.FROutput_ad_unit = collapsibleUnitArray[i];
            collapsibleBannerAdapter.FROutputInitBannerAdapter();
            FROutput_collapsibleBannerAdapterList.add(collapsibleBannerAdapter);
            collapsibleBannerAdapter.FROutputLoadBannerView();
        }
    }

    //endregion

    //region NATIVE
    private void FROutputLoadNativeView() {
        for (int i = 0; i < FROutput_nativeAdapterList.size(); i++) {
            FROutputNativeAdapter nativeAdapter = FROutput_nativeAdapterList.get(i);
            // Called from the SDK callback only in native mode.
            nativeAdapter.FROutputLoadNativeAdView();
        }
    }

    /**
     * True when any native adapter reports a positive price.
     */
    private boolean FROutputISNativeReady() {
        for (int i = 0; i < FROutput_nativeAdapterList.size(); i++) {
            FROutputNativeAdapter nativeAdapter = FROutput_nativeAdapterList.get(i);
            if (nativeAdapter.FROutputGetADPrice() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Native display events need no handling here.
     */
    @Override
    public void FROutputOnNativeAdDisplayed() {

    }

    /**
     * When a native closes and ads are allowed, the first ready plain banner is shown in its
     * place.
     */
    @Override
    public void FROutputOnNativeAdClosed() {
        if (FROutput_needPopAD) {
            FROutputShowBannerView();
        }
    }

    /**
     * Without native mode: hides every visible collapsible banner, then shows the first ready one,
     * so at most one is visible afterwards. With native mode: only when some native is priced, it
     * hides the open natives and the plain banners and shows the first priced native. If no native
     * is priced, nothing changes.
     */
    private void FROutputSmartShowCollapsibleBannerView() {
        FROutputToolsManager.instance().FROutputLogWithDebug("=====FROutputMediatonManager", "===FROutputSmartShowCollapsibleBannerView");
        //Only Collapsible Show
        if (!FROutput_isCONative) {
            for (int i = 0; i < FROutput_collapsibleBannerAdapterList.size(); i++) {
                FROutputCollapsibleBannerAdapter collapsibleBannerAdapter = FROutput_collapsibleBannerAdapterList.get(i);
                if (collapsibleBannerAdapter.FROutput_IsShow) {
                    collapsibleBannerAdapter.FROutputHideBannerView();
                }
            }
            for (int i = 0; i < FROutput_collapsibleBannerAdapterList.size(); i++) {
                FROutputCollapsibleBannerAdapter collapsibleBannerAdapter = FROutput_collapsibleBannerAdapterList.get(i);
                if (collapsibleBannerAdapter.FROutput_IsAdReady) {
                    collapsibleBannerAdapter.FROutputShowBannerView();
                    break;
                }
            }
        } else {
            if (FROutputISNativeReady()) {
                for (int i = 0; i < FROutput_nativeAdapterList.size(); i++) {
                    FROutputNativeAdapter nativeAdapter = FROutput_nativeAdapterList.get(i);
                    if (nativeAdapter.FROutput_isOpen) {
                        nativeAdapter.FROutputAutoHideNativeAd();
                    }
                }
                for (int i = 0; i < FROutput_nativeAdapterList.size(); i++) {
                    FROutputNativeAdapter nativeAdapter = FROutput_nativeAdapterList.get(i);
                    if (nativeAdapter.FROutputGetADPrice() > 0) {
                        // Plain banners are hidden just before the native is shown, so the two are
                        // not visible together.
                        FROutputHideBannerView();
                        //show native
                        nativeAdapter.FROutputShowNativeAd();
                        return;
                    }
                }
            }

        }

    }

    /**
     * Set once in FROutputInit. It chooses between natives with plain banners and collapsible
     * banners in loading, showing and hiding.
     */
    private boolean FROutput_isCONative = false;

    private void startTimer() {
        // Does nothing while countDownTimer is null; otherwise it cancels the timer and starts it
        // again from its full duration.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 取消之前的计时
            countDownTimer.start(); // 启动计时
        }
    }

    public void FROutputShowCollapsibleBannerView() {
        // Public entry point that delegates to the smart show logic.
        FROutputSmartShowCollapsibleBannerView();
    }

    public void FROutputHideCollapsibleBannerView() {
        FROutputToolsManager.instance().FROutputLogWithDebug("=====FROutputMediatonManager", "===FROutputHideBannerView");
        // Hides what FROutputSmartShowCollapsibleBannerView shows.
        if (!FROutput_isCONative) {
            for (int i = 0; i < FROutput_collapsibleBannerAdapterList.size(); i++) {
                FROutputCollapsibleBannerAdapter collapsibleBannerAdapter = FROutput_collapsibleBannerAdapterList.get(i);
                if (collapsibleBannerAdapter.FROutput_IsShow) {
                    collapsibleBannerAdapter.FROutputHideBannerView();
                }
            }
        } else {
            for (int i = 0; i < FROutput_nativeAdapterList.size(); i++) {
                FROutputNativeAdapter nativeAdapter = FROutput_nativeAdapterList.get(i);
                if (nativeAdapter.FROutput_isOpen) {
                    nativeAdapter.FROutputAutoHideNativeAd();
                }
            }
        }
    }

    //endregion

    //region Splash Ad
    public boolean FROutputIsSplashADReady() {
        // All of these must hold: no splash is showing, more than 3000 ms have passed since the
        // last splash closed, the adapter exists, and the adapter reports ready.
        if (!FROutput_isSplashShow) {
            if (System.currentTimeMillis() - FROutput_mSplashLastADTime > FROutput_mSplashADInterval) {
                if (FROutput_splashAdapter != null) {
                    if (FROutput_splashAdapter.FROutputIsADReady()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs the launch logic only on the first call per process, but increments the session counter
     * on every call. A stored "launch" value of 0 marks the first install run: it stores 1 and
     * shows nothing, so a splash can only appear from the second app launch on.
     */
    public void FROutputShowSplashADWithUnity(String scene) {
        if (FROutput_splashAdapter != null && FROutput_needPopAD) {
            FROutput_sessionLaunchCnt += 1;
            if (!FROutput_isLaunchSplash) {
                FROutput_isLaunchSplash = true;
                SharedPreferences sharedPreferences = FROutput_activity.getSharedPreferences("data", MODE_PRIVATE);
                int launchCnt = sharedPreferences.getInt("launch", 0);
                if (launchCnt != 0) {
                    // If the splash is not ready yet, the adapter's autoShow flag is set instead
                    // of showing the ad.
                    if (FROutputIsSplashADReady()) {

                        try {
                            JSONObject logObj = new JSONObject();
                            logObj.put("scene", scene);
                            FROutputFirebaseManager.instance().FROutputLogFirebaseEvent("splash_show", logObj.toString());
                        } catch (Exception e) {
                        }

                        FROutput_splashAdapter.FROutputShowSplashAd(scene);
                    } else {
                        FROutput_splashAdapter.FROutput_autoShow = true;
                    }
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // 将变量保存到SharedPreferences中
                    editor.putInt("launch", 1);
                    // commit writes synchronously, so the launch marker is saved before this
                    // method returns.
                    editor.commit();
                }
            }

        }
    }


    //插屏未在展示、已过间隔且有插屏准备好时返回 true
    public boolean FROutputIsSplashInterADReady() {
        // The interstitial interval is measured from the last interstitial close stamped in
        // FROutputOnInterstitialAdClosed.
        if (!FROutput_isInterShow) {
            if (System.currentTimeMillis() - FROutput_mInterLastADTime > FROutput_mInterADInterval) {
                for (int i = 0; i < FROutput_interAdapterList.size(); i++) {
                    FROutputInterstitialAdapter interAdapter = FROutput_interAdapterList.get(i);
                    if (interAdapter.FROutputGetADPrice() > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void FROutputCancelSplashADWithUnity() {
        // Does nothing before FROutputInit has created the splash adapter.
        if (FROutput_splashAdapter == null) {
            return;
        }
        // Clears autoShow, which FROutputShowSplashADWithUnity sets when the splash was not ready.
        FROutput_splashAdapter.FROutput_autoShow = false;
    }

    /**
     * On the first call with the counter at 0, it only increments the counter. Later calls show a
     * collapsible banner or a native. If FROutputShowSplashADWithUnity has already run, the
     * counter is at least 1, so the first call here already shows one.
     */
    public void FROutputShowSplashADWithLifeTime() {
        if (FROutput_splashAdapter != null && FROutput_needPopAD) {

            FROutputToolsManager.instance().FROutputLogWithDebug("=====FROutputFirebase", "showSplashADWithLifeTime");
            if (FROutput_sessionLaunchCnt == 0) {
                FROutput_sessionLaunchCnt += 1;
            } else {
                FROutputSmartShowCollapsibleBannerView();
            }
        }
    }


    private void FROutputLoadSplashAD() {
        // Called from the SDK callback, after FROutputInit has created the adapter.
        FROutput_splashAdapter.FROutputLoadSplashAD();
    }


    @Override
    public void FROutputOnSplashAdClosed() {
        // Clears the showing flag and stamps the close time, which starts the 3000 ms gap checked
        // by FROutputIsSplashADReady.
        FROutput_isSplashShow = false;
        System.gc();
        FROutput_mSplashLastADTime = System.currentTimeMillis();

        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_SPLASH_CLOSE");
    }

    @Override
    public void FROutputOnSplashAdDisplayed() {
        // Set on display so FROutputIsSplashADReady returns false while the splash is on screen.
        FROutput_isSplashShow = true;

        FROutputSendUnityMsg("FROutputADManager", "FROutputCallback", "FROutput_SPLASH_OPEN");
    }

    /**
     * Defaults to true and is overwritten from preferences by FROutputGetUserNoPopAd during
     * FROutputInit.
     */
    private boolean FROutput_needPopAD = true;

    /**
     * Saves noPop=1 so the choice survives restarts. It then hides the plain banners and MRECs
     * that are currently shown.
     */
    public void FROutputSetUserNoPopAd() {
        SharedPreferences sharedPreferences = FROutput_activity.getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 将变量保存到SharedPreferences中
        editor.putInt("noPop", 1);
        // commit writes synchronously before the in-memory flag changes.
        editor.commit();

        FROutput_needPopAD = false;
        FROutputHideBannerView();
        FROutputHideMRECBannerView();
    }

    public void FROutputGetUserNoPopAd() {
        SharedPreferences sharedPreferences = FROutput_activity.getSharedPreferences("data", MODE_PRIVATE);
        // Any non-zero stored value turns ads off; a missing key reads as 0, which keeps them on.
        int noPopCnt = sharedPreferences.getInt("noPop", 0);
        if (noPopCnt != 0) {
            FROutput_needPopAD = false;
        } else {
            FROutput_needPopAD = true;
        }
    }
    //endregion

    public interface ADInitListener {
        /**
         * Called once, from the MAX SDK init callback, before any ad has loaded.
         */
        void onAdInitSuccess();
    }
}
