// Stand-in for the Google Mobile Ads SDK ad request (com.google.android.gms.ads.AdRequest), which
// no registry here serves. No ad is ever requested with it, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id, unlike the SDK, which registers that device as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
