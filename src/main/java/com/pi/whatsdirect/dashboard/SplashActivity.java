package com.pi.whatsdirect.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pi.whatsdirect.ad.AdmobInterstitialHelper;
import com.pi.whatsdirect.util.StringUtils;

/**
 * Launcher: starts loading the interstitial when ads are enabled, then opens the dashboard.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /** The loaded interstitial, or null; set and cleared by AdmobInterstitialHelper. */
    public static InterstitialAd interstitialAd;
    /** A loaded app-open ad, or null. */
    public static AppOpenAd appOpenAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.isEnableAds) {
            // A lambda, so the helper's retries do not keep this activity.
            AdmobInterstitialHelper.getInstance().load(this, () -> Log.i(TAG, "interstitial closed"), StringUtils.New_Interstitial);
        }
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
}
