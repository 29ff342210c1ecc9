// Stand-in for Google Mobile Ads (play-services-ads 19.x) PublisherAdRequest: the real SDK needs
// Google Play services, which cannot run here. Only the members the app calls.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {}

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
