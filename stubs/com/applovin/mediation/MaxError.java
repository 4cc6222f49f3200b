// Stand-in for AppLovin MAX's error (an ad service, not rebuilt): the stand-in ads fail only with "No Fill".
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
