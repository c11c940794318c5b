/*
 * Loads an AdMob banner into a given AdView and swaps visibility between it and a fallback
 * ImageView. The banner shows on load and the image shows on failure. A failed load is retried
 * after StringUtils.ad_delay_time milliseconds with no cap on attempts. The last AdView passed to
 * load is kept in a static field, so the host can forward destroy, pause and resume to it.
 */
package com.pi.whatsdirect.ad;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.pi.whatsdirect.util.StringUtils;

public class AdmobBannerHelper {
    private static String TAG = "AdmobBannerHelper";
    public static AdView adView;

    public static void load(final AdView bannerView, final ImageView adContainer) {
        try {
            // Assigned before the null check, so a call with null also clears the stored banner
            // and makes the lifecycle methods do nothing.
            adView = bannerView;
            if (bannerView == null) {
                return;
            }
            bannerView.setAdListener(new AdListener() {
                public void onAdClicked() {
                    Log.i(TAG, "onAdLoaded:onAdClicked");
                }

                public void onAdClosed() {
                    Log.i(TAG, "onAdLoaded:onAdClosed");
                }

                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The fallback image is shown while the retry waits, so the slot is not left
                    // empty.
                    adContainer.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.GONE);
                    Log.i(TAG, "onAdFailedToLoad:AdmobBanner:" + loadAdError.getMessage());
                    // Each retry reuses this same listener, so a banner that keeps failing keeps
                    // rescheduling itself.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            bannerView.loadAd(TestDeviceHelper.getRequestId());
                        }
                    }, StringUtils.ad_delay_time);
                }

                public void onAdImpression() {
                    Log.i(TAG, "onAdLoaded:onAdImpression");
                }

                public void onAdLoaded() {
                    Log.i(TAG, "onAdLoaded:AdmobBanner");
                    bannerView.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                }

                public void onAdOpened() {
                    Log.i(TAG, "onAdLoaded:onAdOpened");
                }
            });
            bannerView.loadAd(TestDeviceHelper.getRequestId());
        } catch (Exception e) {
            // Any exception thrown while wiring the listener or requesting is only logged, and no
            // retry is scheduled.
            Log.i(TAG, "AdmobBanner" + e.getMessage());
        }
    }

    /**
     * Acts only on the banner from the most recent load call.
     */
    public static void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public static void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
