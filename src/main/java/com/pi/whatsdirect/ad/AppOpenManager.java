package com.pi.whatsdirect.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pi.whatsdirect.dashboard.WhatsDirect;

public class AppOpenManager extends AppCompatActivity implements LifecycleObserver {
    public static String AD_UNIT_ID = null;
    public static final String TAG = "AppOpenManager";
    public static AppOpenAd appOpenAd = null;
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity = null;
    public static AppOpenAd.AppOpenAdLoadCallback loadCallback = null;
    public static Application myApplication = null;
    public static WhatsDirect whatsDirect;

    /**
     * The Application must be a WhatsDirect; otherwise the cast throws ClassCastException.
     */
    public AppOpenManager(Application application) {
        myApplication = application;
        whatsDirect = (WhatsDirect) application;
    }

    public static void fetchAd() {
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public static void showAdIfAvailable() {
        if (isAdAvailable()) {
            Log.e(TAG, "Will show ad.");
            // Shows on whatever currentActivity holds at the time of the call.
            appOpenAd.show(currentActivity);
        } else {
            Log.e(TAG, "Can not show ad.");
            fetchAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void OnResume() {
        showAdIfAvailable();
    }

    public static AdRequest getAdRequest() {
        // Plain request without the network extras that TestDeviceHelper adds.
        return new AdRequest.Builder().build();
    }
}
