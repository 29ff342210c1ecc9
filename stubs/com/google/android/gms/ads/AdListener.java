// Stand-in for Google Mobile Ads (play-services-ads 19.x) AdListener: the real SDK needs Google Play
// services, which cannot run here. Only the callbacks the app overrides or the stand-in view sends.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdOpened() {}

    public void onAdLeftApplication() {}
}
