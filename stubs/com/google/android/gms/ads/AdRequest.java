// Stand-in for the AdMob ad request, whose SDK is not served here.
package com.google.android.gms.ads;

public class AdRequest {
    /** The tag under which every ad stand-in logs what the app asked of it. */
    public static final String LOG_TAG = "AdStandIn";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
