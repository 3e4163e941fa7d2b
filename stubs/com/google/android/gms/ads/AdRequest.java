// Stand-in for the Google Mobile Ads SDK's AdRequest (not served). No ad is ever served, so a
// request carries nothing (test devices are accepted and not needed).
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
