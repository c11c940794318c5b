package com.pi.whatsdirect.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.dashboard.WhatsDirect;

/**
 * Shared flags, preference keys, ad unit ids and small checks used across the screens.
 */
public class StringUtils {
    /** Set while a rate, share, more-apps, policy action or a shown QR code is pending. */
    public static boolean isRate = false;
    public static boolean isShare = false;
    public static boolean isMore = false;
    public static boolean isPolicy = false;
    public static boolean isQRCode = false;
    /** Ads stay off unless turned on, as WhatsDirectDB's defaults say. */
    public static boolean isEnableAds = false;

    /** Delay in milliseconds before a failed ad load is retried. */
    public static int ad_delay_time = 10000;
    /** The keypad tab shows an interstitial on every interstitialCount-th opening. */
    public static int interstitialCount = 3;
    /** Preference key of the opening counter. */
    public static String downloadPosition = "downloadPosition";

    /** Ad unit ids (placeholders). */
    public static String New_Banner = "ca-app-pub-0000000000000000/1000000001";
    public static String New_Native = "ca-app-pub-0000000000000000/1000000002";
    public static String New_Interstitial = "ca-app-pub-0000000000000000/1000000003";
    public static String New_AppOpen = "ca-app-pub-0000000000000000/1000000004";

    /** Country-lookup service; its JSON answer carries "countryCode". */
    public static String COUNTRY_CODE_API = "http://ip-api.com/json";

    /** True when the active network is connected. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when ads are enabled, an interstitial is loaded and position is a multiple of the
     * app's setCountPosition.
     */
    public static boolean isInterstitialAds(WhatsDirect app, int position) {
        return isInterstitialWithoutCountAds(app) && position % app.whatsDb.setCountPosition == 0;
    }

    /** True when ads are enabled and an interstitial is loaded. */
    public static boolean isInterstitialWithoutCountAds(WhatsDirect app) {
        return app.whatsDb.isEnableAds && SplashActivity.interstitialAd != null;
    }
}
