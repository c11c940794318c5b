/*
 * Runs the start screen: onCreate sets up the window, Firebase, ads and preferences and bumps a
 * stored downloadPosition counter, then init builds the views, an update dialog and an exit
 * dialog, loads native ads when enabled and attaches the button listeners. The start, rate and
 * share buttons share a one-second tap guard and set the static StringUtils.isRate and isShare
 * flags; rate and share then open their target or show the splash screen's interstitial. When
 * online, GetVersionCode scrapes the Play Store page off the main thread and shows the update
 * dialog if the version differs. Back shows the exit dialog.
 */
package com.pi.whatsdirect.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobNativeHelper;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class StartActivity extends AppCompatActivity {
    /**
     * Set to true when the version check finds a differing store version, and cleared when the
     * update button is tapped. Being static, it outlives this activity instance.
     */
    public static boolean isUpdating = false;
    /**
     * This activity's own dialog; the version check shows it only when non-null.
     */
    public Dialog whatsNewDialog;
    public FrameLayout adContainerFrameLayout;
    public Dialog exitConfirmationDialog;
    public ADPrefManager adPrefManager;
    /**
     * This field and the next point into the exit dialog and are set by initExitDialog.
     * loadNativeAd loads the exit ad into them, so that dialog must be built first.
     */
    public LinearLayout exitNativeAdLayout;
    public FrameLayout exitNativeAdContainer;
    public LinearLayout llNative_ad_container;
    public SharedPreferences sharedPreferenceUpdate;
    public TextView tvWhatsNew;
    public TextView tvVersionName;
    /**
     * Shared tap feedback for all three buttons and the update button, fading from full to 0.8
     * opacity. onCreate gives it the primary colour as background.
     */
    public AlphaAnimation animation = new AlphaAnimation(1.0f, 0.8f);
    /**
     * Guard flag for checkValidation, which keeps it true for one second after an accepted tap.
     */
    public boolean buttonClicked = false;
    /**
     * The installed versionName, filled by init only when online. If the package lookup fails it
     * stays empty, so any non-empty store version then counts as different.
     */
    public String currentVersion = "";
    public int downloadPosition = 0;
    public FirebaseAnalytics firebaseAnalytics;
    public Handler handler = new Handler();
    public ImageView rate;
    public ImageView share;
    public ImageView start;
    public SharedPreferences sharedpreferences;
    public TextView version;
    public WhatsDirect whatsDirectApp;
    public ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();

    /**
     * Order matters here: initExitDialog must run before loadNativeAd, which reads the exit
     * dialog's ad views, and the version check needs the whatsNewDialog built by
     * initWhatsNewDialog.
     */
    private void init() {
        initView();
        initWhatsNewDialog();
        initExitDialog();
        if (StringUtils.isEnableAds) {
            loadNativeAd();
        }
        listners();
        // Without a connection neither currentVersion nor the store check is set up, so the update
        // dialog cannot appear on this launch.
        if (StringUtils.isConnectingToInternet(this)) {
            try {
                this.currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // doInBackground runs on a worker thread, and onPostExecute comes back to the UI
            // thread to show the dialog.
            new GetVersionCode().execute();
        }
    }

    private void initView() {
        this.start = findViewById(R.id.iv_start);
        this.rate = findViewById(R.id.iv_rate);
        this.share = findViewById(R.id.iv_share);
        this.version = findViewById(R.id.tv_version);
        this.llNative_ad_container = findViewById(R.id.llNative_ad_container);
        this.adContainerFrameLayout = findViewById(R.id.native_ad_container);
        this.version.setText("1.2.7");
    }

    private void listners() {
        this.start.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValidation both filters the tap and arms the one-second guard, so it is the
                // first check in each listener.
                if (checkValidation()) {
                    start.startAnimation(animation);
                    firebaseAnalytics.logEvent("StartBtn", null);
                    // Clears both static flags that the rate and share paths set.
                    StringUtils.isRate = false;
                    StringUtils.isShare = false;
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
            }
        });
        this.rate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    rate.startAnimation(animation);
                    firebaseAnalytics.logEvent("ReviewBtn", null);
                    StringUtils.isRate = true;
                    StringUtils.isShare = false;
                    if (StringUtils.isConnectingToInternet(StartActivity.this)) {
                        try {
                            // With no loaded interstitial or with ads disabled, the store opens
                            // directly. With one loaded and ads enabled, the ad is shown and isRate
                            // stays true. Any exception falls back to opening the store.
                            if (SplashActivity.interstitialAd == null || !whatsDirectApp.whatsDb.isEnableAds) {
                                StringUtils.isRate = true;
                                rateAnApp();
                            } else {
                                SplashActivity.interstitialAd.show(StartActivity.this);
                            }
                        } catch (Exception e) {
                            StringUtils.isRate = true;
                            rateAnApp();
                        }
                    } else {
                        Toast.makeText(StartActivity.this, getResources().getString(R.string.text_connection_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    share.startAnimation(animation);
                    firebaseAnalytics.logEvent("ShareBtn", null);
                    StringUtils.isShare = true;
                    StringUtils.isRate = false;
                    if (StringUtils.isConnectingToInternet(StartActivity.this)) {
                        try {
                            // Unlike the rate path, isShare is cleared when the chooser opens
                            // directly, and it stays true only when the interstitial is shown. An
                            // exception also falls back to the direct chooser.
                            if (SplashActivity.interstitialAd == null || !whatsDirectApp.whatsDb.isEnableAds) {
                                StringUtils.isShare = false;
                                shareAnApp();
                            } else {
                                SplashActivity.interstitialAd.show(StartActivity.this);
                            }
                        } catch (Exception e) {
                            StringUtils.isShare = false;
                            shareAnApp();
                        }
                    } else {
                        Toast.makeText(StartActivity.this, getResources().getString(R.string.text_connection_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void loadNativeAd() {
        if (StringUtils.isConnectingToInternet(this)) {
            // Loads one native ad for this screen and one for the exit dialog, both with the same
            // StringUtils.New_Native key.
            AdmobNativeHelper.loadAd(this, this.adContainerFrameLayout, this.llNative_ad_container, StringUtils.New_Native);
            AdmobNativeHelper.loadExitAd(this, this.exitNativeAdContainer, this.exitNativeAdLayout, StringUtils.New_Native);
        }
    }

    // Ignores repeated taps within one second.
    public boolean checkValidation() {
        // Example: a tap at 0 ms is accepted and sets the flag, a tap at 400 ms returns false, and
        // the reset posted for 1000 ms lets the next tap through.
        if (this.buttonClicked) {
            return false;
        }
        this.buttonClicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonClicked = false;
            }
        }, 1000);
        return true;
    }

    /**
     * Builds a non-cancelable exit dialog, so back presses and outside taps do not dismiss it.
     * Cancel only dismisses the dialog; close dismisses it and finishes the activity.
     */
    public void initExitDialog() {
        this.exitConfirmationDialog = new Dialog(this);
        // It must be requested before setContentView.
        this.exitConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exitConfirmationDialog.setContentView(R.layout.dialog_exit);
        this.exitConfirmationDialog.setCancelable(false);
        Button btnCancel = this.exitConfirmationDialog.findViewById(R.id.btn_cancel);
        Button btnClose = this.exitConfirmationDialog.findViewById(R.id.btn_close);
        this.exitNativeAdContainer = this.exitConfirmationDialog.findViewById(R.id.native_ad_container);
        this.exitNativeAdLayout = this.exitConfirmationDialog.findViewById(R.id.llNative_ad_container);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitConfirmationDialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitConfirmationDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Builds the update dialog, which, unlike the exit dialog, can be dismissed with back or an
     * outside tap.
     */
    public void initWhatsNewDialog() {
        whatsNewDialog = new Dialog(this);
        whatsNewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        whatsNewDialog.setContentView(R.layout.dialog_new_version);
        whatsNewDialog.setCancelable(true);
        this.tvVersionName = whatsNewDialog.findViewById(R.id.tv_version_name);
        this.tvWhatsNew = whatsNewDialog.findViewById(R.id.tv_whats_new);
        Button btnUpdate = whatsNewDialog.findViewById(R.id.bt_update);
        // Update tap: stores a true "update" flag, opens the store page, clears isUpdating, then
        // finishes and removes the task after 500 ms through FinishTaskRunnable.
        btnUpdate.setOnClickListener( view -> {
            // If openPlayStore throws, for example when no app handles the link, the catch
            // swallows it, so isUpdating stays true and the task is not removed.
            try {
                btnUpdate.startAnimation(animation);
                whatsNewDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferenceUpdate.edit();
                editor.putBoolean("update", true);
                // commit writes synchronously, so the flag is saved before the task is removed.
                editor.commit();
                openPlayStore();
                isUpdating = false;
                new Handler().postDelayed(new FinishTaskRunnable(StartActivity.this), 500);
            } catch (Exception e) {
            }
        });
    }

    public void makeFullScreen() {
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. Leaving goes only through the dialog's close button, and the
        // dialog always exists because init runs in onCreate.
        this.exitConfirmationDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        makeFullScreen();
        setContentView(R.layout.activity_start);
        FirebaseApp.initializeApp(this);
        // The completion callback is empty, so nothing here waits for the ad SDK to finish
        // initialising before init loads ads.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The cast requires the application object to be a WhatsDirect. Its whatsDb.isEnableAds
        // decides whether rate and share show the interstitial.
        this.whatsDirectApp = (WhatsDirect) getApplication();
        this.sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        this.sharedPreferenceUpdate = getSharedPreferences("updatepref", MODE_PRIVATE);
        this.adPrefManager = new ADPrefManager(this);
        // Reads under the literal key "downloadPosition", adds one and writes under
        // StringUtils.downloadPosition, so a stored 3 is written back as 4.
        this.downloadPosition = this.adPrefManager.getInt("downloadPosition", 0) + 1;
        this.adPrefManager.setInt(StringUtils.downloadPosition, this.downloadPosition);
        this.animation.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // init runs last because the dialogs and listeners it builds use firebaseAnalytics,
        // whatsDirectApp, sharedPreferenceUpdate and animation, all set above.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Has no catch of its own, so a failure throws to the caller, where the update button's try
     * absorbs it.
     */
    public void openPlayStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pi.whatsdirect")));
    }

    /**
     * Opens any URL, logging the error instead of throwing when no app can open it.
     */
    public void openPlayWeb(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("START_ACTIVITY+++", "onClickStaticAds Error--:" + e.getMessage());
        }
    }

    /**
     * Uses the same store link as openPlayStore, but failures are ignored silently.
     */
    public void rateAnApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pi.whatsdirect")));
        } catch (Exception e) {
        }
    }

    public void shareAnApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "Direct Chat \nhttps://play.google.com/store/apps/details?id=com.pi.whatsdirect");
        // The chooser asks the user to pick the sharing app each time instead of using a default.
        startActivity(Intent.createChooser(intent, "Share link!"));
    }

    /**
     * Takes no input and returns the scraped version string, or null when the page fails to load
     * or has no matching text.
     */
    public class GetVersionCode extends AsyncTask<Void, String, String> {

        // Reads the version listed next to "Current Version" on the Play Store page.
        @Override
        public String doInBackground( Void... voids) {
            String version = null;
            try {
                // Waits up to 30 seconds. Jsoup reports timeouts and HTTP errors as IOException,
                // which leaves version null.
                Element document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (document != null) {
                    // Each assignment overwrites the one before, so the result is the text of the
                    // last sibling of the last element whose own text contains "Current Version".
                    for (Element element : document.getElementsContainingOwnText("Current Version")) {
                        if (element.siblingElements() != null) {
                            for (Element sibling : element.siblingElements()) {
                                version = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return version;
        }

        @Override
        public void onPostExecute( String onlineVersion) {
            super.onPostExecute(onlineVersion);
            try {
                // Plain case-insensitive inequality, so any difference triggers it, older versions
                // included. isUpdating is set even when the dialog is skipped; showing a dialog
                // from a finishing or destroyed activity can fail.
                if (onlineVersion != null && !onlineVersion.isEmpty() && !currentVersion.equalsIgnoreCase(onlineVersion) && whatsNewDialog != null) {
                    isUpdating = true;
                    if (!isFinishing() && !isDestroyed()) {
                        whatsNewDialog.show();
                    }
                }
                // Logs at error level after every check, including a null result.
                Log.e("START_ACTIVITY+++", "Update :: Current version " + currentVersion + "Playstore version " + onlineVersion);
            } catch (Exception e) {
                Log.e("START_ACTIVITY+++", "Exception:VERSION CHECKER-- " + e.getMessage());
            }
        }
    }
}
