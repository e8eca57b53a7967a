package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's request (the registry does not serve that library): no ad service
 * is asked, so the request carries nothing.
 */
public class AdRequest {

    public static class Builder {
        /**
         * Ignores the id; the library records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
