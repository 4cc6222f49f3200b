// Stand-in for AppLovin MAX's ad formats (an ad service, not rebuilt).
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, MREC, NATIVE, INTERSTITIAL, REWARDED, APP_OPEN
}
