// Stand-in for Google UMP's consent request parameters (a consent service, not rebuilt): none are set.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
