// Stand-in for Google Mobile Ads' AdListener: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/** Ad events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
