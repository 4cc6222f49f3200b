package com.pribenia.FROutput;

/**
 * The splash adapter calls these. Closed comes before the next load is requested.
 */
public interface FROutputSplashListener {
    void FROutputOnSplashAdDisplayed();

    void FROutputOnSplashAdClosed();
}
