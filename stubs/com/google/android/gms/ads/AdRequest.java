package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request. There is no ad server here, so a request carries
 * nothing that anyone reads.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id, while the real builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
