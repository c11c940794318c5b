/*
 * Loads AdMob interstitials through one shared instance and publishes each loaded ad in two
 * places, this helper's ad field and SplashActivity.interstitialAd, so other code can show it.
 * Both references are set to null on load failure and once the ad is shown, dismissed or fails to
 * show. A non-null value therefore means an ad is loaded and not yet displayed. The caller's
 * onInterstitialAdListener hears only about the end of a display, through onClosed.
 */
package com.pi.whatsdirect.ad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.util.StringUtils;

public class AdmobInterstitialHelper {
    private static AdmobInterstitialHelper instance;
    public static onLoadAdListener onLoad;
    public InterstitialAd ad;
    public String TAG = "AdmobInterstitialHelper";

    public interface onInterstitialAdListener {
        void onClosed();
    }

    public interface onLoadAdListener {
        void onLoad();
    }

    public static AdmobInterstitialHelper getInstance() {
        try {
            if (instance == null) {
                // Double-checked creation, so concurrent first calls share one instance.
                synchronized (AdmobInterstitialHelper.class) {
                    if (instance == null) {
                        instance = new AdmobInterstitialHelper();
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the current instance, possibly null, is still returned.
            Log.i("InterstitialHelper", "AdmobInterstitial:" + e.getMessage());
        }
        return instance;
    }

    public static void setLoadListener(onLoadAdListener loadListener) {
        // Replaces any earlier listener held in the static field.
        onLoad = loadListener;
    }

    /**
     * On load failure, retries with the application context, the same listener and ad unit id after
     * StringUtils.ad_delay_time milliseconds, with no limit on attempts, so a closed activity is not kept.
     */
    public void load(final Context context, final onInterstitialAdListener adListener, final String interstitialId) {
        try {
            // Each call starts a new request; an ad loaded earlier is replaced when this one
            // arrives.
            InterstitialAd.load(context, interstitialId, TestDeviceHelper.getRequestId(), new InterstitialAdLoadCallback() {
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, "onAdFailedToLoad:AdmobInterstitial:" + loadAdError.getMessage());
                    // Cleared on failure, so callers do not show an ad from an earlier successful
                    // load.
                    SplashActivity.interstitialAd = null;
                    ad = null;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            load(context.getApplicationContext(), adListener, interstitialId);
                        }
                    }, StringUtils.ad_delay_time);
                }

                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    SplashActivity.interstitialAd = interstitialAd;
                    ad = interstitialAd;
                    Log.i(TAG, "onAdLoaded:AdmobInterstitial");
                    // The display callback is attached before the ad is published, so it exists
                    // before any caller can show the ad.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            Log.i(TAG, "onAdClosed:AdmobInterstitial");
                            SplashActivity.interstitialAd = null;
                            ad = null;
                            // Called after both references are cleared, so the listener sees no ad
                            // and can start a new load.
                            adListener.onClosed();
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.i(TAG, "onAdFailedToLoad:AdmobInterstitial:" + adError);
                            SplashActivity.interstitialAd = null;
                            ad = null;
                            // A failed show ends the ad as a dismissal does.
                            adListener.onClosed();
                        }

                        public void onAdShowedFullScreenContent() {
                            Log.i(TAG, "onAdOpened:AdmobInterstitial");
                            // Cleared as soon as the ad appears so the same ad cannot be shown
                            // again; onClosed still waits for the dismissal.
                            SplashActivity.interstitialAd = null;
                            ad = null;
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is logged, and no retry is scheduled.
            Log.i(this.TAG, "AdmobInterstitial:" + e.getMessage());
        }
    }
}
