package com.pi.whatsdirect.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads a native ad into a FrameLayout. On failure the container that was passed in is hidden: the
 * LinearLayout when one is given, else the FrameLayout.
 */
public class AdmobNativeHelper {
    private static final String TAG = "AdmobNativeHelper";

    public static void loadAd(Activity activity, FrameLayout adFrame, LinearLayout adLayout, String adUnitId) {
        load(activity, adFrame, adLayout, adUnitId);
    }

    public static void loadAd(Activity activity, FrameLayout adFrame, String adUnitId) {
        load(activity, adFrame, adFrame, adUnitId);
    }

    public static void loadExitAd(Activity activity, FrameLayout adFrame, LinearLayout adLayout, String adUnitId) {
        load(activity, adFrame, adLayout, adUnitId);
    }

    public static void loadExitAd(Activity activity, FrameLayout adFrame, String adUnitId) {
        load(activity, adFrame, adFrame, adUnitId);
    }

    /** On load the ad's headline is shown in a NativeAdView that replaces adFrame's children. */
    private static void load(final Context context, final FrameLayout adFrame, final View container, String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(context);
                    TextView headline = new TextView(context);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    adFrame.removeAllViews();
                    adFrame.addView(adView);
                    adFrame.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, "onAdFailedToLoad:AdmobNative:" + loadAdError.getMessage());
                        container.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(TestDeviceHelper.getRequestId());
    }
}
