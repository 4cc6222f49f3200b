/*
 * Callbacks a rewarded adapter fires on open, on reward and on close.
 */
package com.pribenia.FROutput;

public interface FROutputRewardVideoListener {
    void FROutputOnRewardVideoAdDisplayed();

    void FROutputOnRewardVideoAdCompleted();

    void FROutputOnRewardVideoAdClosed();
}
