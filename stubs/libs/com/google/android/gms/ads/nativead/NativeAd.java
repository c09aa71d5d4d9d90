// Stand-in for Google Mobile Ads (AdMob) NativeAd, which is not on Maven Central: only the members the home feed calls. No ad is ever loaded.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();
}
