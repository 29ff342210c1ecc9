// Stand-in for Google Mobile Ads (play-services-ads 19.x): the real SDK needs Google Play services,
// which cannot run here. The app only receives it, so it has no members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
