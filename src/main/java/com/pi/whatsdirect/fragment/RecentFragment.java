/*
 * Shows the history as a list grouped by text, with a count of how often each text appears, loaded
 * from AppDatabase off the UI thread. onCreateView binds the views and hides both the list and the
 * empty view, and setLayoutManager later shows one of them once the history has been read. The
 * same ad placements as the reply tab surround it: a static banner chosen at random from Temp, an
 * adaptive AdMob banner, an interstitial, and a native ad requested only when there are at most
 * AD_COUNT grouped rows.
 */
package com.pi.whatsdirect.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobBannerHelper;
import com.pi.whatsdirect.ad.AdmobNativeHelper;
import com.pi.whatsdirect.adapter.RecentAdaptor;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.dashboard.WhatsDirect;
import com.pi.whatsdirect.database.AppDatabase;
import com.pi.whatsdirect.database.AppExecutors;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.model.Count;
import com.pi.whatsdirect.model.History;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RecentFragment extends Fragment {
    public RecyclerView historyRecyclerView;
    public LinearLayout emptyView;
    public LinearLayout historyView;
    public RecentAdaptor adapter;
    /**
     * Set in setLayoutManager from the activity captured there, before the background read uses
     * it.
     */
    private AppDatabase mDb;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Same counter the reply tab bumps, read and written through ADPrefManager, so opening either
     * tab moves it forward by one.
     */
    public int downloadPosition = 0;
    public AdView bannerView;
    public ImageView adContainer;
    public LinearLayout bottomView;
    public LinearLayout llNative_ad_container;
    public FrameLayout adContainerFrameLayout;
    /**
     * The native-ad threshold applies to the grouped rows, not to the raw history entries.
     */
    public int AD_COUNT = 3;
    public WhatsDirect whatsDirectApp;
    public ADPrefManager prefManager;
    public ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();
    /**
     * Index of the static banner on show, so the click handler opens the matching store link.
     */
    public int randomInt;
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in density-independent units. For example, 1440 px at density 4.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        AdColony.configure(getActivity(),getResources().getString(R.string.app_id),getResources().getString(R.string.zone_banner), getResources().getString(R.string.zone_fullscreen));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("RecentTabOpened", null);
        whatsDirectApp = (WhatsDirect) getActivity().getApplication();
        prefManager = new ADPrefManager(getActivity());
        downloadPosition = prefManager.getInt("downloadPosition",0)+1;
        // Stores the count plus one. For example, a stored 7 becomes 8 on this opening.
        prefManager.setInt(StringUtils.downloadPosition,downloadPosition);
        adContainer = view.findViewById(R.id.ad_container);
        bannerView = view.findViewById(R.id.av_banner);
        bottomView = view.findViewById(R.id.bottom_view);
        historyRecyclerView = view.findViewById(R.id.rv_history);
        emptyView = view.findViewById(R.id.ll_empty_view);
        historyView = view.findViewById(R.id.ll_history_view);
        llNative_ad_container = view.findViewById(R.id.llNative_ad_container);
        adContainerFrameLayout = view.findViewById(R.id.native_ad_container);
        // Both views stay hidden until the background load decides which one to show, so neither
        // appears before the data arrives.
        historyView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same order as the reply tab, except that the list loads asynchronously and the banner
        // click handler is attached here.
        loadStatisAds();
        if (StringUtils.isEnableAds){
            loadInterstatialAd();
            loadBAnnerAd();
        }
        setLayoutManager();
        adContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!bannerStaticAdView.isEmpty()) {
                    openPlayWeb(bannerStaticAdView.get(randomInt).getAppStoreURL());
                }
            }
        });
    }

    private void loadBAnnerAd() {
        // Replaces the av_banner field with a new AdView added to bottomView and sized for the
        // current orientation.
        bannerView = new AdView(getActivity());
        bannerView.setAdUnitId(StringUtils.New_Banner);
        bannerView.setAdSize(getAdSize());
        bottomView.addView(bannerView);
        try {
            if (StringUtils.isEnableAds){
                AdmobBannerHelper.load(bannerView,adContainer);
            }
        }catch (Exception e){
            Log.d("QRCodeFragment++", "static Ads exception"+e.getMessage());
        }

    }
    private void loadNativeAd() {
        if (getActivity() != null) {
            // Requested whenever an activity is attached. The caller has already decided, from the
            // row count, that an ad belongs here.
            AdmobNativeHelper.loadAd(getActivity(), adContainerFrameLayout, StringUtils.New_Native);
        }
    }

    private void loadStatisAds(){
        try {
            bannerStaticAdView = Temp.bannerStaticAdView;
            if (bannerStaticAdView.size()==0)return;
            // Uniform index from 0 to size-1. For example, size 3 and random 0.5 give 1.
            randomInt = (int) (bannerStaticAdView.size() * Math.random());
            Glide
                    .with(getActivity())
                    .load(bannerStaticAdView.get(randomInt).getBannerURL())
                    .into(adContainer);
        }catch (Exception e){
            Log.d("QRCodeFragment++", "static Ads exception"+e.getMessage());
        }
    }
    /**
     * All history is read on the disk IO executor. The grouping and every view change then happen
     * on the UI thread, through the activity held when the load began, as the fragment may be
     * detached by then.
     */
    private void setLayoutManager() {
        final FragmentActivity activity = getActivity();
        mDb = AppDatabase.getInstance(activity);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {
                // Runs on the disk IO thread. Only the database read happens here, and the list is
                // then handed to the UI thread.
                final List<History> historyList = mDb.historyDao().loadAllHistory();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // An empty history shows only the empty view, and no native ad is
                        // requested.
                        if (historyList.size() == 0) {
                            historyView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("CALL_LOG_FARGMENT", "HISTORY_LIST" + historyList.size());
                            historyView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // Reversed before grouping, so the first entry of each text in this
                            // order supplies the date and time shown on its row.
                            Collections.reverse(historyList);
                            ArrayList<Count> countList = new ArrayList<>();
                            for (int i = 0; i < historyList.size(); i++) {
                                String qr = historyList.get(i).getqrText();
                                String dateTime = historyList.get(i).getqrDateTime();
                                String sTime = historyList.get(i).getsTime();
                                String sYear = historyList.get(i).getsYear();
                                // Counts this entry and every later one with the same text. For
                                // the reversed list A, B, A, the A at i=0 gets a count of 2.
                                int count = 1;
                                for (int j = i + 1; j < historyList.size(); j++) {
                                    if (qr.equals(historyList.get(j).qrText)) {
                                        count++;
                                    }
                                }
                                Count model;
                                if (countList.size() > 0) {
                                    boolean isFound = false;
                                    for (int k = 0; k < countList.size(); k++) {
                                        // A text equal to getsNo() already has a row.
                                        if (qr.equals(countList.get(k).getsNo())) {
                                            isFound = true;
                                        }
                                    }
                                    // A later entry is skipped when an existing row matches its
                                    // text. In A, B, A, the third entry adds nothing, giving A(2)
                                    // and B(1).
                                    if (isFound) {
                                        continue;
                                    } else {
                                        model = new Count(qr, dateTime, sTime, sYear, count);
                                    }
                                } else {
                                    model = new Count(qr, dateTime, sTime, sYear, count);
                                }
                                countList.add(model);
                            }
                            // A fresh layout manager and adapter are built on each load from the
                            // grouped rows.
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                            historyRecyclerView.setLayoutManager(mLayoutManager);
                            adapter = new RecentAdaptor(activity, countList);
                            historyRecyclerView.setAdapter(adapter);
                            // With 3 or fewer grouped rows the native ad is requested, and with
                            // more its container is hidden.
                            if (countList.size() <= AD_COUNT) {
                                loadNativeAd();
                            } else {
                                llNative_ad_container.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }
    @SuppressLint("LongLogTag")
    public void loadInterstatialAd() {
        try {
            // Uses the same visit-count rule as the reply tab. Any exception while deciding or
            // showing the interstitial is logged and not thrown.
            if (StringUtils.isInterstitialAds(whatsDirectApp,downloadPosition)){
                    SplashActivity.interstitialAd.show(getActivity());
            }
        } catch (Exception exception) {
            Log.e("RECENT_FRAGMENT", "loadInterstatialAd()++++" + exception.getMessage());
        }
    }

    public void openPlayWeb(String staticAdURL) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(staticAdURL));
            // If no app can open the URL, or the activity is gone, the exception is caught and
            // logged.
            getActivity().startActivity(browserIntent);
        } catch (Exception e) {
            Log.e("QRCodeFragment+++", "onClickStaticAds Error--:" + e.getMessage());
        }
    }
}
