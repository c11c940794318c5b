/*
 * Shows an about screen with rate, share, more-apps and policy entries, a version label, an AdMob
 * banner and a randomly picked static banner image. onCreate bumps a stored open counter, then
 * init finds views, loads ads and registers this activity as the click listener, in that order
 * because each later step uses views found earlier. Each entry click passes a one-second debounce
 * and marks its action in static StringUtils flags. When online with ads enabled, it shows the
 * interstitial held by SplashActivity instead of running the action directly.
 */
package com.pi.whatsdirect.dashboard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobBannerHelper;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.util.ArrayList;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    public static View v;
    public AdView bannerView;
    public  ImageView staticImage;
    public  ImageView backView;
    public ImageView adContainer;
    public LinearLayout bottomView;
    public LinearLayout llRate_app;
    public LinearLayout llShare_app;
    public LinearLayout llMoreapp;
    public LinearLayout llPolicy;
    public TextView tvVersion;
    /**
     * Index into bannerStaticAdView of the static banner shown; onClick reuses it so the link
     * opened matches the image displayed.
     */
    public  int randomInt;
    public android.os.Handler handler = new android.os.Handler();
    public WhatsDirect whatsDirectApp;
    public SharedPreferences sharedpreferences,updatePreferences;
    public ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();
    /**
     * Count of openings of this screen, read and incremented in onCreate, then passed to
     * StringUtils.isInterstitialAds to decide whether to show an interstitial.
     */
    public int downloadPosition = 0;
    public ADPrefManager prefManager;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Debounce flag for checkValidation; true for one second after an accepted click.
     */
    public boolean isExecuting = false;

    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AdColony.configure(this, getResources().getString(R.string.app_id),
                getResources().getString(R.string.zone_banner), getResources().getString(R.string.zone_fullscreen));

        whatsDirectApp = ((WhatsDirect) getApplication());

        sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        updatePreferences = getSharedPreferences("updatepref", MODE_PRIVATE);

        prefManager = new ADPrefManager(this);
        // The read uses the literal key while the write uses StringUtils.downloadPosition.
        // Example: a stored 4 becomes 5 here and is saved back. This must happen before init(),
        // because loadAds passes the new value on.
        downloadPosition = prefManager.getInt("downloadPosition", 0);
        downloadPosition = downloadPosition + 1;
        prefManager.setInt(StringUtils.downloadPosition, downloadPosition);

        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();
    }
    private void init() {
        initView();
        loadAds();
        listners();
    }
    private void initView() {
        adContainer = findViewById(R.id.ad_container);
        bannerView = findViewById(R.id.av_banner);
        bottomView = findViewById(R.id.bottom_view);
        llRate_app = findViewById(R.id.ll_rate_app);
        llShare_app = findViewById(R.id.ll_share_app);
        llMoreapp = findViewById(R.id.ll_moreapp);
        llPolicy = findViewById(R.id.ll_policy);
        tvVersion = findViewById(R.id.tv_version);
        backView = findViewById(R.id.iv_back);
        tvVersion.setText("1.2.13");
    }
    private void listners() {
        findViewById(R.id.ll_rate_app).setOnClickListener(this);
        findViewById(R.id.ll_share_app).setOnClickListener(this);
        findViewById(R.id.ll_policy).setOnClickListener(this);
        findViewById(R.id.ll_moreapp).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        adContainer.setOnClickListener(this);
    }
    private void loadAds() {
        loadStatisAds();
        // The static image is loaded even when ads are disabled; only the AdMob banner and
        // interstitial depend on this flag.
        if (StringUtils.isEnableAds) {
            loadBAnnerAd();
            loadInterstatialAd();
        }

    }

    private void loadBAnnerAd() {
        // The new AdView replaces the one found in the layout, so bannerView ends up referring to
        // the view added to bottomView.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(StringUtils.New_Banner);
        bannerView = adView;
        bottomView.addView(adView);
        // Failures while loading are logged, so a banner error never stops the screen from
        // opening.
        try {
            AdmobBannerHelper.load(bannerView, adContainer);
        } catch (Exception e) {
            Log.d("AboutActivity+++", "static Ads exception" + e.getMessage());
        }

    }
    private void loadStatisAds() {
        try {
            // Refers to the list held in Temp, so a null list throws here and lands in the catch
            // below.
            bannerStaticAdView = Temp.bannerStaticAdView;
            // With no static ads, nothing is loaded and randomInt stays 0; onClick checks
            // emptiness before using it.
            if (bannerStaticAdView.size() == 0) {
                return;
            }
            // Math.random() is in [0,1), so the index is always in 0..size-1. Example: size 3 and
            // 0.7 give 2.1, cast to 2.
            randomInt = (int) (bannerStaticAdView.size() * Math.random());
            Glide.with(this)
                    .load(bannerStaticAdView.get(randomInt).getBannerURL())
                    .into(adContainer);
        } catch (Exception e) {
            Log.d("AboutActivity+++", "static Ads exception" + e.getMessage());
        }
    }


    public boolean checkValidation() {
        // Calls within one second of an accepted call are rejected. Example: a tap at 0 ms passes,
        // one at 400 ms returns false, one at 1100 ms passes again.
        if (isExecuting) {
            return false;
        }
        isExecuting = true;
        // The no-argument Handler posts to this thread's looper, which is the main thread for
        // click callbacks, so the reset runs on the same thread that reads the flag.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isExecuting = false;
            }
        }, 1000);
        return true;
    }
    /**
     * Clears all four static action flags so that only the action chosen next stays marked.
     */
    public void invalidateSelections() {
        StringUtils.isRate = false;
        StringUtils.isShare = false;
        StringUtils.isMore = false;
        StringUtils.isPolicy = false;
    }

    @SuppressLint("LongLogTag")
    public void loadInterstatialAd() {
        try {
            // A null SplashActivity.interstitialAd throws inside show and is caught below and
            // logged.
            if (StringUtils.isInterstitialAds(whatsDirectApp, downloadPosition)) {
                SplashActivity.interstitialAd.show(AboutActivity.this);
            }
        }catch (Exception e){
            Log.d("AboutActivity+++","loadInterstatialAd()++++"+e.getMessage());
        }
    }

    public void moreAnApp() {
        try {
            // A device with nothing able to handle the view intent raises
            // ActivityNotFoundException, which is caught here instead of ending the activity.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops anything still posted to the field handler when the activity goes away.
        handler.removeCallbacksAndMessages(null);
    }

    public void openPolicyActivity() {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://sites.google.com/view/example-privacy-policy/home"));
        startActivity(intent);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // In each entry the flag is set before the interstitial is shown. The action runs here
        // when interstitialAd is null, ads are disabled or show() throws; in that case the flag is
        // cleared first, except isRate. When the interstitial is shown, the flag is left set.
        switch (view.getId()) {
            case R.id.ll_share_app:
                // A rejected debounce returns before any flag changes, so an earlier pending
                // action keeps its flag.
                if (!checkValidation()) {
                    return;
                }
                invalidateSelections();
                StringUtils.isShare = true;
                if (StringUtils.isConnectingToInternet(AboutActivity.this)) {
                    try {
                        if(SplashActivity.interstitialAd!= null && StringUtils.isEnableAds) {
                            SplashActivity.interstitialAd.show(this);
                        }else{
                            StringUtils.isShare = false;
                            shareAnApp();
                        }
                    }catch (Exception e){
                        StringUtils.isShare = false;
                        shareAnApp();
                    }
                }else {
                    Toast.makeText(this,getResources().getString(R.string.text_connection_error),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_moreapp:
                if (!checkValidation()) {
                    return;
                }
                invalidateSelections();
                StringUtils.isMore = true;
                if (StringUtils.isConnectingToInternet(AboutActivity.this)) {
                    try {
                        if(SplashActivity.interstitialAd!= null && StringUtils.isEnableAds) {
                            SplashActivity.interstitialAd.show(this);
                        }else{
                            StringUtils.isMore = false;
                            moreAnApp();
                        }
                    }catch (Exception e){
                        StringUtils.isMore = false;
                        moreAnApp();
                    }
                }else {
                    Toast.makeText(AboutActivity.this, getResources().getString(R.string.text_connection_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                // Back is not debounced and changes no flags.
                finish();
                break;
            case R.id.ll_rate_app:
                if (!checkValidation()) {
                    return;
                }

                // The event is logged once per accepted tap, before the connectivity check, so it
                // also counts offline taps.
                mFirebaseAnalytics.logEvent("ReviewBtn", null);


                invalidateSelections();
                StringUtils.isRate = true;
                if (StringUtils.isConnectingToInternet(AboutActivity.this)) {
                    try {
                        if(SplashActivity.interstitialAd!= null && StringUtils.isEnableAds) {
                            SplashActivity.interstitialAd.show(this);
                        }else{
                            StringUtils.isRate = true;
                            rateAnApp();
                        }
                    }catch (Exception e){
                        StringUtils.isRate = true;
                        rateAnApp();
                    }
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.text_connection_error), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_policy:
                if (!checkValidation()) {
                    return;
                }
                invalidateSelections();
                StringUtils.isPolicy = true;
                if (StringUtils.isConnectingToInternet(AboutActivity.this)) {
                    try {
                        if(SplashActivity.interstitialAd!= null && StringUtils.isEnableAds) {
                            SplashActivity.interstitialAd.show(this);
                        }else{
                            StringUtils.isPolicy = false;
                            openPolicyActivity();
                        }
                    }catch (Exception e){
                        StringUtils.isPolicy = false;
                        openPolicyActivity();
                    }
                }else {
                    Toast.makeText(AboutActivity.this, getResources().getString(R.string.text_connection_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ad_container:
                // The static banner opens its store link without a connectivity check and without
                // any interstitial.
                if (!checkValidation()) {
                    return;
                }
                if (!bannerStaticAdView.isEmpty()) {
                    // Uses the index picked in loadStatisAds, so the link belongs to the image
                    // shown.
                    openPlayWeb(bannerStaticAdView.get(randomInt).getAppStoreURL());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Any failure to parse or launch is logged and ignored.
     */
    public void openPlayWeb(String appurl) {
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(appurl));
            startActivity(webIntent);
        } catch (Exception e) {
            Log.d("AboutActivity+++", "onClickStaticAds Error--:" + e.getMessage());
        }
    }
    public void shareAnApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The inner intent gets FLAG_ACTIVITY_NEW_TASK. The chooser built from it is what is
        // actually started.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String shareBody = "Direct Chat " +"\n"+"https://play.google.com/store/apps/details?id=com.pi.whatsdirect";        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));

    }
    /**
     * Any exception from launching the store page is swallowed without logging, so a failed launch
     * leaves the user on this screen.
     */
    public void rateAnApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pi.whatsdirect"));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

}
