/*
 * Shows the saved quick replies from DatabaseHelper in a swipeable list. A button adds a blank
 * reply at the top, and a swipe action deletes one. onCreateView binds the views and creates the
 * adapter and database helper, and onViewCreated then uses them to load the replies and call
 * setLayoutManager, so that order must hold. notesList is the one list that the adapter, the add
 * button, the swipe handler and onPause all change, and each change is repeated in the database.
 * Around the list it places a static banner from Temp, an adaptive AdMob banner, an interstitial,
 * and a native ad that is requested only while there are at most AD_COUNT replies.
 */
package com.pi.whatsdirect.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobBannerHelper;
import com.pi.whatsdirect.ad.AdmobNativeHelper;
import com.pi.whatsdirect.adapter.ReplyAdapter;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.dashboard.WhatsDirect;
import com.pi.whatsdirect.database.DatabaseHelper;
import com.pi.whatsdirect.database.RecyclerTouchListener;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.model.Reply;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class QuickReplyFragment extends Fragment {

    public FloatingActionButton addNewReplyButton;
    public RecyclerView replyRecyclerView;
    public LinearLayout noViewLayout;
    private ReplyAdapter recyclerviewAdapter;
    /**
     * Rebuilt by each setLayoutManager call. The previous listener is removed first, so the
     * RecyclerView never holds two swipe handlers from this fragment.
     */
    private RecyclerTouchListener touchListener;
    private DatabaseHelper db;
    /**
     * In-memory copy of the replies, with newly added ones at index 0. The adapter is handed this
     * same list through setTaskList, so every removal here must be followed by the matching notify
     * calls.
     */
    private List<Reply> notesList = new ArrayList<>();
    public FirebaseAnalytics mFirebaseAnalytics;
    public AdView bannerView;
    public LinearLayout bottomView;
    public ImageView adContainer;
    public WhatsDirect whatsDirectApp;
    /**
     * Visit counter that onCreateView reads and bumps, then passes to
     * StringUtils.isInterstitialAds to decide whether this opening shows an interstitial.
     */
    public int downloadPosition = 0;
    public LinearLayout llNative_ad_container;
    public FrameLayout adContainerFrameLayout;
    /**
     * Threshold for the native ad: with 3 or fewer rows the ad is requested, and with 4 or more
     * its container is hidden.
     */
    public int AD_COUNT = 3;
    public ADPrefManager prefManager;
    /**
     * Index into bannerStaticAdView, picked in loadStatisAds, so that a click opens the store link
     * of the same ad whose image is shown.
     */
    public int randomInt;
    public ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width, which the adaptive banner call takes.
        // For example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_reply, container, false);
        AdColony.configure(getActivity(),getResources().getString(R.string.app_id),getResources().getString(R.string.zone_banner), getResources().getString(R.string.zone_fullscreen));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("QuickReplyTabOpened", null);
        whatsDirectApp = (WhatsDirect) getActivity().getApplication();
        prefManager = new ADPrefManager(getActivity());
        // Adds one to the stored count on every view creation and saves the result back. For
        // example, a stored 4 becomes 5, so the next opening continues from 5.
        downloadPosition = prefManager.getInt("downloadPosition",0)+1;
        prefManager.setInt(StringUtils.downloadPosition,downloadPosition);
        adContainer = inflate.findViewById(R.id.ad_container);
        bannerView = inflate.findViewById(R.id.av_banner);
        bottomView = inflate.findViewById(R.id.bottom_view);
        replyRecyclerView = inflate.findViewById(R.id.rv_reply);
        noViewLayout = inflate.findViewById(R.id.ll_empty_view);
        llNative_ad_container = inflate.findViewById(R.id.llNative_ad_container);
        adContainerFrameLayout = inflate.findViewById(R.id.native_ad_container);
        addNewReplyButton = inflate.findViewById(R.id.fab_add_reply);
        // Raises the button above the list in drawing order, so rows scrolled under it do not
        // cover it.
        addNewReplyButton.bringToFront();
        // The adapter and database helper are created here because onViewCreated, which runs right
        // after, loads the replies and builds the list with them.
        recyclerviewAdapter = new ReplyAdapter(getActivity());
        db = new DatabaseHelper(getActivity());
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the tab is paused, replies left empty are purged from both the database and the
        // list.
        if (notesList!=null){
            for (int l = 0; l < notesList.size(); l++) {
                if (notesList.get(l).getNote().matches("")) {
                    db.deleteReply(notesList.get(l));
                    notesList.remove(notesList.get(l));
                    recyclerviewAdapter.hasFocus = false;
                    recyclerviewAdapter.notifyItemRemoved(l);
                    // Rebinds the rows from l to the end so that their positions match after the
                    // shift.
                    recyclerviewAdapter.notifyItemRangeChanged(l, notesList.size() - l);
                    // Steps back one because remove shifted the next item into slot l. For "", "",
                    // "x", both empty entries get checked and only "x" stays.
                    l--;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
          // touchListener is created in setLayoutManager, which onViewCreated runs before the
          // first onResume; it is registered once, however often the tab resumes.
          replyRecyclerView.removeOnItemTouchListener(this.touchListener);
          replyRecyclerView.addOnItemTouchListener(this.touchListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order of steps: first the static banner, then the AdMob ads when ads are enabled. The
        // replies are then read from the database into notesList before setLayoutManager builds
        // the list with the false flag and listners attaches the click handlers.
        loadStatisAds();
        if (StringUtils.isEnableAds) {
            loadInterstatialAd();
            loadBAnnerAd();
        }
        notesList.clear();
        notesList.addAll(db.getAllReplies());
        setLayoutManager(false);
        listners();
    }

    private void listners() {
        addNewReplyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Animation anim = new AlphaAnimation(1.0f, 0.8f);
                addNewReplyButton.startAnimation(anim);
                mFirebaseAnalytics.logEvent("QuickReplyAddAction", null);
                // Reloads from the database, so the check below works on the stored replies rather
                // than on the in-memory list.
                notesList.clear();
                notesList.addAll(db.getAllReplies());
                boolean emptyExist = false;
                if (notesList.size() > 0) {
                    int l = 0;
                    while (l < notesList.size()) {
                        // matches("") is true only for an empty note. A single empty reply is
                        // enough to block adding another one.
                        if(notesList.get(l).getNote().matches("")){
                            emptyExist = true;
                        }
                            l++;
                        }
                        if (emptyExist) {
                            Toast.makeText(getActivity(), "empty field not allowed !", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new reply starts with the reply_empty string resource and is put
                            // at index 0, so it appears first.
                            long id = db.insertReply(getResources().getString(R.string.reply_empty));
                            Reply reply = db.getReply(id);
                            if (reply != null) {
                                notesList.add(0, reply);
                                if (recyclerviewAdapter != null) {
                                    // The adapter holds this same list object, so
                                    // notifyDataSetChanged refreshes its rows. setTaskList then
                                    // passes the true flag, where the initial setup passed false.
                                    recyclerviewAdapter.notifyDataSetChanged();
                                    recyclerviewAdapter.setTaskList(notesList, true);
                                }
                            }
                        }
                    } else {
                        // With no replies yet, the recycler is hidden behind the empty view.
                        // setLayoutManager(true) therefore switches the visibility and rebinds the
                        // adapter, instead of only notifying it.
                        notesList.clear();
                        long id = db.insertReply(getResources().getString(R.string.reply_empty));
                        Reply reply = db.getReply(id);
                        if (reply != null) {
                            notesList.add(0, reply);
                            setLayoutManager(true);
                        }
                }
                // Reapplies the native-ad rule after the add. For example, going from 3 to 4
                // replies hides the container.
                if (notesList.size() <= AD_COUNT) {
                    loadNativeAd();
                } else {
                    llNative_ad_container.setVisibility(View.GONE);
                }
                }
            });
        adContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!bannerStaticAdView.isEmpty()) {
                    // randomInt was chosen in loadStatisAds together with the image, so this opens
                    // the link of the banner that is on screen.
                    openPlayWeb(bannerStaticAdView.get(randomInt).getAppStoreURL());
                }
            }
        });
    }

    private void loadBAnnerAd() {
        // A new AdView is created in code and added to bottomView. It replaces, in the field, the
        // av_banner view bound in onCreateView.
        bannerView = new AdView(getActivity());
        bannerView.setAdUnitId(StringUtils.New_Banner);
        bannerView.setAdSize(getAdSize());
        bottomView.addView(bannerView);
            try {
                if (StringUtils.isEnableAds){
                    AdmobBannerHelper.load(bannerView,adContainer);
                }
            }catch (Exception e){
                // Failures from the banner helper are only logged, so a failed ad load does not
                // stop the tab from opening.
                Log.d("QRCodeFragment++", "static Ads exception"+e.getMessage());
            }

    }
    private void loadNativeAd() {
        if (getActivity() != null) {
            // A native ad is requested into adContainerFrameLayout only when an activity is
            // attached, a network connection exists and ads are enabled.
            if (StringUtils.isConnectingToInternet(getActivity())) {
                if (StringUtils.isEnableAds) {
                    AdmobNativeHelper.loadAd(getActivity(), adContainerFrameLayout, StringUtils.New_Native);
                }
            }
        }
    }

    private void loadStatisAds(){
        try {
            // Points at the list held in Temp. When that list is empty the method returns at once,
            // adContainer gets no image, and clicks on it do nothing.
            bannerStaticAdView = Temp.bannerStaticAdView;
            if (bannerStaticAdView.size()==0)return;
            // Picks an index from 0 to size-1. For example, size 4 and random 0.9 give 3.
            randomInt = (int) (bannerStaticAdView.size() * Math.random());
            Glide
                    .with(getActivity())
                    .load(bannerStaticAdView.get(randomInt).getBannerURL())
                    .into(adContainer);
        }catch (Exception e){
            Log.d("QRCodeFragment++", "static Ads exception"+e.getMessage());
        }
    }
    private void setLayoutManager(boolean status) {
        Log.e("QUICK_REPLY_FARGMENT", "reply++"+notesList.size());
        // Shows either the list or the empty view, depending on whether any reply exists.
        if (notesList.size() > 0) {
            noViewLayout.setVisibility(View.GONE);
            replyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noViewLayout.setVisibility(View.VISIBLE);
            replyRecyclerView.setVisibility(View.GONE);
        }
        if (notesList.size() <= AD_COUNT) {
            loadNativeAd();
        } else {
            llNative_ad_container.setVisibility(View.GONE);
        }
        // A new layout manager, adapter binding and touch listener are set on every call. Calling
        // this again, as the add button does when the list goes from empty to one reply, rebuilds
        // the list from scratch.
        replyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerviewAdapter.setTaskList(notesList,status);
        replyRecyclerView.setAdapter(recyclerviewAdapter);
        if (touchListener != null) {
            replyRecyclerView.removeOnItemTouchListener(touchListener);
        }
        touchListener = new RecyclerTouchListener(getActivity(), replyRecyclerView);

        // The foreground row rowFG slides aside to reveal rowBG. A tap on rowBG deletes the reply
        // at that position.
        this.touchListener.setSwipeOptionViews(R.id.rowBG).setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                public void onSwipeOptionClicked(int viewID, int position) {
                    if (position==0){
                        Log.e("QUICK_REPLY_FARGMENT", "reply++"+notesList.size());
                    }
                    // Hides the soft keyboard before any row is changed.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(replyRecyclerView.getWindowToken(), 0);
                    if (viewID == R.id.rowBG) {
                        mFirebaseAnalytics.logEvent("QuickReplyDeleteAction", null);
                        // The reply is deleted from the database by object first, and then removed
                        // from the list by index.
                        db.deleteReply(notesList.get(position));
                        notesList.remove(position);
                        recyclerviewAdapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one. For example, deleting position 1
                        // of 5 leaves 4 items and rebinds 3 rows starting at position 1.
                        recyclerviewAdapter.notifyItemRangeChanged(position, notesList.size() - position);
                        if (notesList.size() > 0) {
                            noViewLayout.setVisibility(View.GONE);
                            replyRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            noViewLayout.setVisibility(View.VISIBLE);
                            replyRecyclerView.setVisibility(View.GONE);
                        }
                        if (notesList.size() <= AD_COUNT) {
                            // This path makes the native container visible again, because an
                            // earlier call may have hidden it when there were more than AD_COUNT
                            // rows.
                            llNative_ad_container.setVisibility(View.VISIBLE);
                            loadNativeAd();
                        } else {
                            llNative_ad_container.setVisibility(View.GONE);
                        }
                    }
                }
            });
        replyRecyclerView.addOnItemTouchListener(touchListener);
    }

    @SuppressLint("LongLogTag")
    public void loadInterstatialAd() {
        try {
            // isInterstitialAds decides from the app object and the visit count. Any exception
            // from that decision, or from showing SplashActivity.interstitialAd, is logged and not
            // thrown.
            if (StringUtils.isInterstitialAds(whatsDirectApp,downloadPosition)){
                    SplashActivity.interstitialAd.show(getActivity());
            }
        } catch (Exception exception) {
            Log.e("QUICK_REPLY_FRAGMENT", "loadInterstatialAd()++++" + exception.getMessage());
        }
    }

    public void openPlayWeb(String staticAdURL) {
        try {
            // Opens the URL in any app that handles ACTION_VIEW. If no app does, or the call
            // fails, the exception is logged.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(staticAdURL));
            getActivity().startActivity(browserIntent);
        } catch (Exception e) {
            Log.e("QRCodeFragment+++", "onClickStaticAds Error--:" + e.getMessage());
        }
    }
}
