/*
 * Callbacks an interstitial adapter fires when its ad opens and closes.
 */
package com.pribenia.FROutput;

public interface FROutputInterstitialListener {
    void FROutputOnInterstitialAdDisplayed();

    void FROutputOnInterstitialAdClosed();
}
