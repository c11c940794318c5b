/*
 * Keeps one AdMob app-open ad in a static field and shows it over the activity most recently
 * started or resumed. The constructor registers for the application's activity callbacks, which
 * track currentActivity and clear it when that activity is destroyed. fetchAd loads an ad into
 * appOpenAd, and showAdIfAvailable either displays it or, if none is held, starts a fetch. All
 * state is static, so a second instance shares the same ad and activity.
 */
package com.pi.whatsdirect.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pi.whatsdirect.dashboard.WhatsDirect;
import com.pi.whatsdirect.util.StringUtils;

public class AppOpenManager extends AppCompatActivity implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static String AD_UNIT_ID = StringUtils.New_AppOpen;
    public static final String TAG = "AppOpenManager";
    public static AppOpenAd appOpenAd = null;
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity = null;
    public static AppOpenAd.AppOpenAdLoadCallback loadCallback = null;
    public static Application myApplication = null;
    public static WhatsDirect whatsDirect;

    public AppOpenManager(Application application) {
        myApplication = application;
        // The application must be a WhatsDirect, or this cast throws ClassCastException.
        whatsDirect = (WhatsDirect) application;
        myApplication.registerActivityLifecycleCallbacks(this);
    }

    public static void fetchAd() {
        // Nothing is requested while ads are disabled or while an ad is already held, so repeated
        // calls do not replace a held ad.
        if (!StringUtils.isEnableAds || isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
        };
        // Uses the application as context, so the load does not depend on any activity.
        AppOpenAd.load(myApplication, AD_UNIT_ID, getAdRequest(), loadCallback);
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public static void showAdIfAvailable() {
        if (isAdAvailable()) {
            Log.e(TAG, "Will show ad.");
            appOpenAd.show(currentActivity);
        } else {
            Log.e(TAG, "Can not show ad.");
            // The fetched ad is not shown by this call; it waits for the next showAdIfAvailable.
            fetchAd();
        }
    }

    /**
     * Runs on ON_RESUME of whatever lifecycle this observer is added to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void OnResume() {
        showAdIfAvailable();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set on both start and resume, so the ad targets the activity that most recently came to
        // the front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying a background activity leaves
        // the visible one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
