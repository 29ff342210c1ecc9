// Stand-in for Google Mobile Ads (play-services-ads 19.x): the real SDK needs Google Play services,
// which cannot run here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
