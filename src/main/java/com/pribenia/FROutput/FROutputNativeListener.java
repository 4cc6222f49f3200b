/*
 * Callbacks a native adapter fires when its view is attached and removed.
 */
package com.pribenia.FROutput;

public interface FROutputNativeListener {
    void FROutputOnNativeAdDisplayed();

    void FROutputOnNativeAdClosed();
}
