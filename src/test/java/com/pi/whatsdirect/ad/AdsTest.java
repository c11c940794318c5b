package com.pi.whatsdirect.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pi.whatsdirect.AppTest;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.dashboard.AboutActivity;
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.dashboard.StartActivity;
import com.pi.whatsdirect.dashboard.WhatsDirect;
import com.pi.whatsdirect.fragment.QRCodeFragment;
import com.pi.whatsdirect.util.StringUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

    @Before
    public void enableAds() {
        StringUtils.isEnableAds = true;
        ((WhatsDirect) context()).whatsDb.isEnableAds = true;
    }

    @Test
    public void unfilledBannerShowsStaticImageAndUnfilledNativeHides() {
        MainActivity main = startMain();
        QRCodeFragment qr = openTab(main, R.id.navigation_qrcode);
        assertEquals(View.GONE, qr.bannerView.getVisibility());
        assertEquals(View.VISIBLE, qr.adContainer.getVisibility());
        assertEquals(View.GONE, qr.native_ad_container.getVisibility());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, start.llNative_ad_container.getVisibility());
    }

    @Test
    public void eachUnfilledBannerHidesItself() {
        AdView first = new AdView(context());
        AdView second = new AdView(context());
        AdmobBannerHelper.load(first, new ImageView(context()));
        AdmobBannerHelper.load(second, new ImageView(context()));
        idle();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    public void splashLoadsInterstitialAndFailureClearsIt() {
        SplashActivity.interstitialAd = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
            public void show(Activity activity) {}
        };
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertNull(SplashActivity.interstitialAd);
    }

    @Test
    public void appOpenAdRequestedOnForegroundAndShownOnResumedActivity() {
        StringUtils.isEnableAds = false;
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.pi.whatsdirect.lifecycle-process");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        idle();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        assertTrue(ShadowLog.getLogsForTag(AppOpenManager.TAG).stream().noneMatch(l -> l.msg.startsWith("onAdFailedToLoad")));

        StringUtils.isEnableAds = true;
        toBackgroundAndBack(about);
        assertTrue(ShadowLog.getLogsForTag(AppOpenManager.TAG).stream().anyMatch(l -> l.msg.equals("onAdFailedToLoad: No fill.")));
        assertNull(AppOpenManager.appOpenAd);

        Activity[] shownOn = {null};
        AppOpenManager.appOpenAd = new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
            public void show(Activity activity) { shownOn[0] = activity; }
        };
        toBackgroundAndBack(about);
        assertSame(about.get(), shownOn[0]);
        about.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void toBackgroundAndBack(ActivityController<AboutActivity> activity) {
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        activity.start().resume();
        idle();
    }
}
