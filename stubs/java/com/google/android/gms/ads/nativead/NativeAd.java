// Stand-in for Google Mobile Ads' NativeAd: an ad service is not rebuilt here.
package com.google.android.gms.ads.nativead;

/** A native ad's assets; the stand-in never loads one. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
