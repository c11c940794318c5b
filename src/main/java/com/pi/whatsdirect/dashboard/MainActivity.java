/*
 * Hosts the main screen: a bottom navigation bar whose tabs swap fragments into one container,
 * plus an overflow popup, an exit dialog and an update dialog. onCreate either shows a pending
 * app-open ad and schedules removal of the task, or inflates the layout and calls init. init
 * builds both dialogs, wires the bar and starts GetVersionCode when online. Tab state lives in the
 * static navigation field and in Temp.menuId, which changeNavigationItem and the item listener
 * keep in step. Several taps are debounced by checkClickValidation, and the back key returns to
 * the keypad tab before it offers to exit.
 */
package com.pi.whatsdirect.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobNativeHelper;
import com.pi.whatsdirect.fragment.KeyPadFragment;
import com.pi.whatsdirect.fragment.QRCodeFragment;
import com.pi.whatsdirect.fragment.QuickReplyFragment;
import com.pi.whatsdirect.fragment.RecentFragment;
import com.pi.whatsdirect.fragment.WhatsWebFragment;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.util.IOnFocusListenable;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {

  private LayoutInflater mInflater;
  public Dialog whatsNewDialog;
  public FrameLayout frame_container;
  /**
   * Static, so changeNavigationItem and other callers reach the bar without an activity reference;
   * it is null until init runs and again once that activity is destroyed.
   */
  public static BottomNavigationView navigation;
  public Dialog exitConfirmationDialog;
  public ImageView ivMore;
  public FrameLayout adContainerFrameLayout2;
  public LinearLayout llNative_ad_container2;
  public TextView tvTitle, versionNameTextView, whatsNewTextView;
  public ADPrefManager prefManager;
  public SharedPreferences updatePreferences;
  /**
   * Static flag set to true when the update button is tapped and when GetVersionCode finds a
   * differing store version.
   */
  public static boolean isUpdating = false;
  public WhatsDirect whatsDirectApp;
  public SharedPreferences sharedpreferences2, sharedpreferences;
  public KeyPadFragment keyPadFragment;
  /**
   * Stays empty unless init finds a connection and reads versionName; onPostExecute compares the
   * store version against it.
   */
  public String currentVersion = ""; // Declare a variable to hold the current app version

      // for button color changes
  public AlphaAnimation buttonClick;
    /**
     * Builds an animation from full opacity to 0.8; onCreate later gives it the primary color as
     * its background.
     */
    public MainActivity() {
        this.buttonClick = new AlphaAnimation(1.0f, 0.8f);
    }

  /**
   * Holds the most recently built overflow popup; the popup's item listeners read this field when
   * tapped, so they dismiss whichever window is then stored here.
   */
  private PopupWindow mDropdown = null;
  /**
   * Debounce flag for checkClickValidation: true for 500 ms after an accepted tap.
   */
  private boolean processExecuting = false;


  /**
   * Records the keypad tab in Temp.menuId and checks the first menu item; it does not load a
   * fragment, so callers such as init and checkBackClickValidation do that next.
   */
  public static void changeNavigationItem(int pos) {
    Temp.menuId = R.id.navigation_keypad;
    if (navigation != null) {
      navigation.getMenu().getItem(0).setChecked(true);
    }
  }

  /**
   * On the first tab, back clears the Temp copy and contact selection, optionally loads an exit ad
   * into the dialog's container and shows the exit dialog. On any other tab, back switches to the
   * keypad instead. This relies on initExitDialog having already set adContainerFrameLayout2.
   */
  public void checkBackClickValidation() {
    if (navigation != null && navigation.getMenu() != null && navigation.getMenu().getItem(0).isChecked()) {
      Temp.isCopy = false;
      Temp.copyString = "";
      Temp.FROM_CONTACTS = false;
      Temp.IS_PERMISSION = false;
      Temp.SELECTED_NO = "";
      // make temp variable false here for copy anmd contact selection
      if (StringUtils.isEnableAds) {
        AdmobNativeHelper.loadExitAd(this, adContainerFrameLayout2, StringUtils.New_Native);
      }
      if (exitConfirmationDialog != null) {
        exitConfirmationDialog.show();
      }
    } else {
      changeNavigationItem(0);
      loadFragment(new KeyPadFragment(MainActivity.this));
    }
  }

  /**
   * Accepts one tap per 500 ms. Example: taps at 0 ms and 200 ms give true then false, and a tap
   * at 600 ms gives true again because the posted reset ran at 500 ms. A policy tap within 500 ms
   * of opening the popup is ignored, since the ivMore tap set the flag.
   */
  public boolean checkClickValidation() {
    if (processExecuting) {
      return false;
    }
    processExecuting = true;

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        processExecuting = false;
      }
    }, 500);
    return true;
  }

  /**
   * The dialogs are built first so the views they expose, such as the exit ad container, exist
   * before any back press or version result uses them.
   */
  public void init() {
    // Initialize dialogs
    initWhatsNewDialog();
    initExitDialog();

    // Initialize preferences and UI components
    sharedpreferences2 = getSharedPreferences("mypref", MODE_PRIVATE);
    updatePreferences = getSharedPreferences("updatepref", MODE_PRIVATE);

    // Initialize shared preferences
    sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);  // sharedpreferences initialized here
    // Resets the "permissionDialog" flag in "mypref" to false every time the screen is set up.
    SharedPreferences.Editor editor = sharedpreferences.edit();  // Use sharedpreferences here
    editor.putBoolean("permissionDialog", false);
    editor.apply();  // Apply the changes
    editor.commit();  // Commit the changes

    // Set up UI components
    frame_container = findViewById(R.id.frame_container);
    navigation = findViewById(R.id.navigation);
    tvTitle = findViewById(R.id.tv_title);
    ivMore = findViewById(R.id.ic_more);
    prefManager = new ADPrefManager(this);  // Initialize prefManager
    whatsDirectApp = (WhatsDirect) getApplication();  // Initialize whatsDirectApp

    //Preferences
    prefManager.setInt(StringUtils.downloadPosition, 0);

    // Check for internet connection and get the current app version
    if (StringUtils.isConnectingToInternet(this)) {
      try {
        currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      // The store check runs in the background; its result reaches the UI in onPostExecute.
      new GetVersionCode().execute();
    }

    // Set up navigation view and load initial fragment
    try {
      // Any exception while wiring the bar or loading the first fragment is swallowed, so setup
      // continues with the overflow button.
      navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
      changeNavigationItem(0);
      loadFragment(new KeyPadFragment(MainActivity.this));
    } catch (Exception ignored) {}

    // Set up more option
    ivMore.setOnClickListener(new View.OnClickListener() {
      @SuppressLint("WrongConstant")
      @Override
      public void onClick(View view) {
        // The popup is first set up on a fresh window, and the item listeners are attached to the
        // inflated view v. Then v is measured and moved into a new focusable window at its content
        // size, and that window is the one shown at 5 px right of and 5 px below the overflow
        // icon.
        if (checkClickValidation()) {
          try {
            mDropdown = new PopupWindow(MainActivity.this);
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = mInflater.inflate(R.layout.popup_window_layout, null);
            mDropdown.setContentView(v);
            mDropdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
            mDropdown.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mDropdown.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View about = v.findViewById(R.id.tv_more);
            View policy = v.findViewById(R.id.tv_policy);
            about.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent back = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(back);
                mDropdown.dismiss();
              }
            });
            policy.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (checkClickValidation()) {
                  openPolicyActivity();
                  mDropdown.dismiss();
                }
              }
            });
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mDropdown = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mDropdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
            mDropdown.showAsDropDown(view, 5, 5);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Not cancelable, so the back key and outside touches leave it open and only its two buttons
   * close it. Close also finishes the activity.
   */
  public void initExitDialog() {
    exitConfirmationDialog = new Dialog(this);
    exitConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    exitConfirmationDialog.setContentView(R.layout.dialog_exit);
    exitConfirmationDialog.setCancelable(false);

    Button cancel = exitConfirmationDialog.findViewById(R.id.btn_cancel);
    Button close = exitConfirmationDialog.findViewById(R.id.btn_close);
    adContainerFrameLayout2 = exitConfirmationDialog.findViewById(R.id.native_ad_container);
    llNative_ad_container2 = exitConfirmationDialog.findViewById(R.id.llNative_ad_container);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitConfirmationDialog.dismiss();
      }
    });
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitConfirmationDialog.dismiss();
        finish();
      }
    });
  }


  /**
   * Cancelable, unlike the exit dialog. On an accepted tap, the update button dims to half opacity
   * for 500 ms and then opens the store page.
   */
  public void initWhatsNewDialog() {
    whatsNewDialog = new Dialog(this);
    whatsNewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    whatsNewDialog.setContentView(R.layout.dialog_new_version);
    whatsNewDialog.setCancelable(true);

    versionNameTextView = whatsNewDialog.findViewById(R.id.tv_version_name);
    whatsNewTextView = whatsNewDialog.findViewById(R.id.tv_whats_new);
    Button update = whatsNewDialog.findViewById(R.id.bt_update);
    update.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (checkClickValidation()) {
          isUpdating = true;
          update.setAlpha(0.5f);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              update.setAlpha(1.0f);
              openPlayStore();
            }
          }, 500);
        }
      }
    });
  }

  @SuppressLint("LongLogTag")
  public void loadInterstatialAd() {
    try {
      if (StringUtils.isInterstitialWithoutCountAds(whatsDirectApp)) {
        SplashActivity.interstitialAd.show(MainActivity.this);
      }
    } catch (Exception e) {
      Log.i("MAIN_ACTIVITY", "loadInterstatialAd()++++" + e);
    }
  }

  /**
   * Must run before setContentView, because Android rejects requestWindowFeature once content is
   * set. onCreate keeps that order.
   */
  public void makeFullScreen() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  public void onBackPressed() {
    checkBackClickValidation();
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With an app-open ad pending, no layout is set and init never runs, so fields such as
    // navigation and frame_container stay unset for this instance. Any exception in either branch
    // is silently dropped.
    makeFullScreen();
    try {
      if (SplashActivity.appOpenAd != null) {
        SplashActivity.appOpenAd.show(MainActivity.this);
        Handler handler = new Handler();
        // Close the app shortly after the app-open ad is shown
        handler.postDelayed(new FinishAndRemoveTaskRunnable(MainActivity.this), 2000);
        SplashActivity.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            Log.i("AdmobAppOpenAd", "onAdClosed:OpenAd");
          }

          @Override
          public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // Clearing the shared ad makes a later MainActivity take the normal layout branch.
            Log.i("AdmobAppOpenAd", "onAdFailedToLoad:OpenAd:" + adError);
            SplashActivity.appOpenAd = null;
          }

          @Override
          public void onAdShowedFullScreenContent() {
            Log.i("AdmobAppOpenAd", "onAdOpened:OpenAd");
          }
        });
      } else {
        setContentView(R.layout.activity_main);
        AdColony.configure(this, getResources().getString(R.string.app_id), getResources().getString(R.string.zone_banner), getResources().getString(R.string.zone_fullscreen));
        buttonClick.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        init();
      }
    } catch (Exception e) {
    }
  }
  /**
   * Each known tab id records itself in Temp.menuId and builds a new fragment, which replaces the
   * current one. An unknown id returns false so the bar does not select it. The recent tab also
   * re-reads the "mypref" preferences.
   */
  private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      Fragment fragment = null;
      switch (item.getItemId()) {
        case R.id.navigation_reply:
          Temp.menuId = item.getItemId();
          fragment = new QuickReplyFragment();
          break;
        case R.id.navigation_keypad:
          Temp.menuId = item.getItemId();
          fragment = new KeyPadFragment(MainActivity.this);
          break;
        case R.id.navigation_qrcode:
          Temp.menuId = item.getItemId();
          fragment = new QRCodeFragment();
          break;
        case R.id.navigation_recent:
          Temp.menuId = item.getItemId();
          fragment = new RecentFragment();
          //Preferences
          sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
          break;
        case R.id.navigation_web:
          Temp.menuId = item.getItemId();
          fragment = new WhatsWebFragment();
          break;
        default:
          return false;
      }
      loadFragment(fragment);
      return true;
    }
  };

  /**
   * Shows the fragment in frame_container; Temp.menuId is set by the caller that chose the tab.
   */
  private void loadFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.frame_container, fragment);
    // Committing with state loss lets a replace issued after the state has been saved still run,
    // but that change may be missing when the activity is restored.
    transaction.commitAllowingStateLoss();
  }

  public class GetVersionCode extends AsyncTask<Void, String, String> {

    @Override
    public String doInBackground(Void... voids) {
      String newVersion = null;
      try {
        Document document = Jsoup
            .connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
            .timeout(30000)
            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
            .referrer("http://www.google.com")
            .get();
        if (document != null) {
          Elements elements = document.getElementsContainingOwnText("Current Version");
          for (Element element : elements) {
            if (element.siblingElements() != null) {
              Elements siblings = element.siblingElements();
              for (Element sibling : siblings) {
                newVersion = sibling.text();
              }
            }
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return newVersion;
    }

    @Override
    public void onPostExecute(String onlineVersion) {
      super.onPostExecute(onlineVersion);
      try {
        // Check if onlineVersion and currentVersion are valid
        if (onlineVersion != null && !onlineVersion.isEmpty()) {
          // Compare the currentVersion and onlineVersion
          if (!currentVersion.equalsIgnoreCase(onlineVersion)) {
            if (whatsNewDialog != null) {
              isUpdating = true;
              // Skips showing a dialog on an activity that is already closing or destroyed.
              if (!isFinishing() && !isDestroyed()) {
                whatsNewDialog.show();
              }
            }
          }
        }
        Log.e("START_ACTIVITY+++", "Update :: Current version " + currentVersion + "Playstore version " + onlineVersion);
      } catch (Exception e) {
        Log.i("START_ACTIVITY+++", "Exception:VERSION CHECKER--" + " " + e);
      }
    }
  }

  public void onDestroy() {
    super.onDestroy();
    // Releases the static bar when it is this activity's, so it does not keep a destroyed activity.
    if (frame_container != null && navigation == findViewById(R.id.navigation)) {
      navigation = null;
    }
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus changes are forwarded only while the first tab is checked, to the fragment shown in
    // frame_container.
    if (navigation != null) {
        if (navigation.getMenu().getItem(0).isChecked()) {
          // The fragment is looked up in the container on each call, so whichever fragment last
          // replaced it receives the event.
          Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
          if(shown instanceof IOnFocusListenable){
            ((IOnFocusListenable) shown).onWindowFocusChanged(hasFocus,this);
          }
        }
    }
  }

  /**
   * Opens the store listing through ACTION_VIEW; the app that handles the link is chosen by the
   * system.
   */
  public void openPlayStore() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pi.whatsdirect"));
    startActivity(intent);
  }

  /**
   * The connection check only decides whether to launch the browser intent or show the
   * connection-error toast.
   */
  public void openPolicyActivity() {
    String policyUrl = "https://privacy.example/privacy-policy/home";

    if (StringUtils.isConnectingToInternet(this)) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
      startActivity(intent);
    } else {
      Toast.makeText(this, R.string.text_connection_error, Toast.LENGTH_SHORT).show();
    }
  }
}
