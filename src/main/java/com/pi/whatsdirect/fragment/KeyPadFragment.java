/*
 * Provides a phone dialer screen whose digits come from keypad buttons, from a number picked on
 * another screen, or from a digit-only clipboard paste. The typed number is combined with the
 * country picker's code and opened as a WhatsApp chat, and that full number is saved to the
 * history table. onViewCreated does the setup in order: analytics and ad configuration, database
 * access, bumping the stored open counter, init (view lookup, country lookup, ad loading),
 * listners (click wiring), then loadUniversalAd. State moves between screens through the static
 * fields of Temp and the static root view v, which the focus handler and the paste dialog use to
 * look up views.
 */
package com.pi.whatsdirect.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import log.helper.common.util.LogUtil;

import com.adcolony.sdk.AdColony;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobBannerHelper;
import com.pi.whatsdirect.dashboard.MainActivity;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.dashboard.WhatsDirect;
import com.pi.whatsdirect.database.AppDatabase;
import com.pi.whatsdirect.database.AppExecutors;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.model.CountryCode;
import com.pi.whatsdirect.model.History;
import com.pi.whatsdirect.util.IOnFocusListenable;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

public class KeyPadFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, IOnFocusListenable {
    public static boolean isResumed;
    /**
     * Shared by every instance and assigned on each inflation; onWindowFocusChanged and the paste
     * dialog's OK handler find the text view and delete button through it.
     */
    public static View v;
    private final static String NULL_START = "";
    public Context context;
    public ADPrefManager prefManager;
    /**
     * Counts how many times this view has been created; read from preferences, incremented in
     * onViewCreated, and used by loadUniversalAd to decide when to show an interstitial.
     */
    public int downloadPosition;
    public FirebaseAnalytics mFirebaseAnalytics;
    public ImageView send, adContainer;
    public AlertDialog alertDialog;
    public WhatsDirect whatsDirectApp;
    public CountryCodePicker cpp;
    public RelativeLayout delete;
    public AutofitTextView mNumberCallTextView;
    public LinearLayout bottomView;
    public AdView bannerView;
    /**
     * Replaced by the list in Temp when static ads load; randomInt indexes it, and the
     * ad_container click uses the same index so the opened link matches the image shown.
     */
    public ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();
    public int randomInt;
    public String no = "";
    private AppDatabase mDb;
    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);

    public KeyPadFragment() { }

    /**
     * The context set here is overwritten whenever onWindowFocusChanged runs.
     */
    public KeyPadFragment(Context context){
        downloadPosition=0;
        this.context = context;
    }


    /**
     * Returns the last n characters, or the whole string when it is not longer than n. Null, blank
     * or n < 1 gives "". Example: takeLast("+919876543210", 10) takes substring(3) of the
     * 13-character string, giving "9876543210".
     */
    public static String takeLast(String str, int n) {
        if (str == null || str.trim().length() == 0 || n < 1) return NULL_START;
        return str.length() > n ? str.substring(str.length() - n) : str;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_keypad, container, false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Points the shared static reference at the view being set up.
        KeyPadFragment.v = v;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("KeypadTabOpened", null);

        // Configures the AdColony SDK with the app id and the banner and fullscreen zone ids from
        // resources, each time the view is created.
        AdColony.configure(getActivity(), getResources().getString(R.string.app_id),getResources().getString(R.string.zone_banner),getResources().getString(R.string.zone_fullscreen));

        mDb = AppDatabase.getInstance(getActivity().getApplicationContext());

        whatsDirectApp = ((WhatsDirect) getActivity().getApplication());

        prefManager = new ADPrefManager(getActivity());
        // A missing value reads as 0, so the first open stores 1 under
        // StringUtils.downloadPosition.
        downloadPosition = prefManager.getInt("downloadPosition",0);
        downloadPosition = downloadPosition+1;
        prefManager.setInt(StringUtils.downloadPosition, downloadPosition);

        // for banner
        init(v);
        listners(v);
        // Runs after the counter is updated so the interstitial check sees this open's count.
        loadUniversalAd();

        // A number picked on another screen shows its last 10 characters, e.g. "+15551234567"
        // becomes "5551234567". The flag is then cleared so the number is applied only once.
        if (Temp.FROM_CONTACTS) {
            no = Temp.SELECTED_NO;
            delete.setVisibility(View.VISIBLE);
            String text = takeLast(no, 10);
            mNumberCallTextView.setText(text);

            MainActivity.changeNavigationItem(0);
            Temp.FROM_CONTACTS = false;
        }
    }

    /**
     * Stores the number with the current date, time and year in the history table.
     *
     * @param number The number that was opened in WhatsApp
     */
    private void addHistory(String number) {
        // "MMM d, yyyy" gives a short month name, the day without a leading zero and a four-digit
        // year; "h:mm a" gives a 12-hour time with an AM/PM marker.
        DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        DateFormat yearFormat = new SimpleDateFormat("yyyy");
        DateFormat timeFormat = new SimpleDateFormat("h:mm a");

        String date = dateFormat.format(Calendar.getInstance().getTime());
        String time = timeFormat.format(Calendar.getInstance().getTime());
        String year = yearFormat.format(Calendar.getInstance().getTime());
        History history = new History(number, date, time,year);

        // The insert runs on the disk executor to keep database work off the main thread; nothing
        // waits for it or reports its result.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDb.historyDao().insertHistory(history);
            }
        });
    }

    /**
     * Add the number to the dialer text view and update the delete button's visibility
     *
     * @param number The number that we want to add to the dialer
     */
    private void addNumberToDialer(String number) {
        // After appending, the delete button becomes visible unless the text is still empty.
        mNumberCallTextView.append(number);

        if (mNumberCallTextView.getText().toString().length() == 0 || mNumberCallTextView.getText().equals(""))
            delete.setVisibility(View.INVISIBLE);
        else
            delete.setVisibility(View.VISIBLE);
    }

    /**
     * The lookup throws NameNotFoundException when the package is absent, which is mapped to
     * false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at
        // density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }


    /**
     * Finds the views into fields, clears the number and hides the delete button, then starts the
     * country lookup and both kinds of ad loading. Click handlers depend on these fields, so this
     * runs before listners.
     */
    private void init(View v) {
        cpp = v.findViewById(R.id.cpp);
        delete = v.findViewById(R.id.btn_delete);
        send = v.findViewById(R.id.btn_send);
        mNumberCallTextView = v.findViewById(R.id.tv_number_call);
        adContainer = v.findViewById(R.id.ad_container);
        bannerView = v.findViewById(R.id.av_banner);
        bottomView = v.findViewById(R.id.bottom_view);

        mNumberCallTextView.setText("");
        if (mNumberCallTextView.getText().toString().length() == 0 || mNumberCallTextView.getText().equals(""))
            delete.setVisibility(View.INVISIBLE);
        getCountry();
        loadStatisAds();
        loadBAnnerAd();
    }

    /**
     * Each keypad key goes to onClick, and the delete and 0 keys also go to onLongClick.
     */
    private void listners(View view){
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnLongClickListener(this);
        view.findViewById(R.id.btn_0).setOnClickListener(this);
        view.findViewById(R.id.btn_1).setOnClickListener(this);
        view.findViewById(R.id.btn_2).setOnClickListener(this);
        view.findViewById(R.id.btn_3).setOnClickListener(this);
        view.findViewById(R.id.btn_4).setOnClickListener(this);
        view.findViewById(R.id.btn_5).setOnClickListener(this);
        view.findViewById(R.id.btn_6).setOnClickListener(this);
        view.findViewById(R.id.btn_7).setOnClickListener(this);
        view.findViewById(R.id.btn_8).setOnClickListener(this);
        view.findViewById(R.id.btn_9).setOnClickListener(this);
        view.findViewById(R.id.btn_0).setOnClickListener(this);
        view.findViewById(R.id.btn_0).setOnLongClickListener(this);
        view.findViewById(R.id.btn_asterisk).setOnClickListener(this);
        view.findViewById(R.id.btn_hashtag).setOnClickListener(this);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        view.findViewById(R.id.ad_container).setOnClickListener(this);
    }

    /**
     * Builds a new AdView sized to the screen width and adds it to the bottom layout. The field
     * now refers to this new view rather than the one found in init. Loading happens only when ads
     * are enabled, and failures are only logged.
     */
    private void loadBAnnerAd() {
        AdView adView = new AdView(getActivity());
        adView.setAdUnitId(StringUtils.New_Banner);
        adView.setAdSize(getAdSize());
        this.bannerView = adView;

        bottomView.addView(adView);

        try{
            if(StringUtils.isEnableAds){
                AdmobBannerHelper.load(bannerView, adContainer);
            }
        }
        catch (Exception e){
            Log.d("MainActivity++", "static Ads exception"+e.getMessage());
        }
    }

    private void loadStatisAds(){

        try {
            bannerStaticAdView = Temp.bannerStaticAdView;
            if (bannerStaticAdView.size() == 0)
                return;

            // Picks an index in 0..size-1, e.g. size 3 and Math.random() 0.7 gives (int) 2.1 = 2.
            // An empty list returns earlier and leaves randomInt unchanged.
            randomInt = (int) (bannerStaticAdView.size() * Math.random());

            // For Static Ads.
            Glide.with(getActivity()).load(bannerStaticAdView.get(randomInt).getBannerURL()).into(adContainer);

        }
        catch (Exception e){
            Log.d("MainActivity++", "static Ads exception"+e.getMessage());
        }
    }

    /** Fetches the country code and sets it as the picker's default country. */
    public void getCountry() {

        // Sends an asynchronous low-priority GET whose response is parsed into CountryCode. On
        // success the picker's default becomes that country and is applied at once. On error the
        // picker keeps its current country.
        AndroidNetworking.get(StringUtils.COUNTRY_CODE_API)
                .setTag(getActivity())
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CountryCode.class, new ParsedRequestListener<CountryCode>() {
                    @Override
                    public void onResponse(CountryCode countryCodeData) {

                        Log.d("KEY_PAD_FRAGMENT++", "CountryCode:  " + countryCodeData.getCountryCode());

                        cpp.setDefaultCountryUsingNameCode(countryCodeData.getCountryCode());
                        cpp.resetToDefaultCountry();

                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d("KeyPadFragment++", "CountryCode Error : " + anError.getMessage());
                        if (anError.getErrorCode() == 500) {
                            Log.d("KEY_PAD_FRAGMENT++", "CountryCodeApi_Call--" + "Server is not responding! Sorry try again later..");
                        }
                        if (anError.getErrorCode() == 404) {
                            Log.d("KEY_PAD_FRAGMENT++", "CountryCodeApi_Call--" + "Sorry! Page not found! Check the URL");
                        }
                        // Any code other than 200 reaches this line, so a 500 or a 404 writes two
                        // log lines.
                        if (anError.getErrorCode() != 200) {
                            Log.d("KEY_PAD_FRAGMENT++", "CountryCodeApi_Call--" + "ERROR! Response status is" + anError.getErrorCode());
                        }
                    }
                });
    }

    @SuppressLint("LongLogTag")
    public void loadUniversalAd(){
        try {
            // Shows the interstitial loaded at splash only when the open count is a multiple of
            // interstitialCount, e.g. with 3 on opens 3, 6, 9, and only while ads are enabled.
            if(SplashActivity.interstitialAd!=null && downloadPosition%StringUtils.interstitialCount == 0){
                if(StringUtils.isEnableAds)
                SplashActivity.interstitialAd.show(getActivity());
            }

        } catch (Exception e) {
            LogUtil.logException(e, LogUtil.newMessage("loadUniversalAd()++++"), "KEY_PAD_FRAGMENT");
        }
    }

    @Override
    public void onClick(View view) {

        try {

            /* Update or add the number */
            String number = mNumberCallTextView.getText().toString();
            // Cancel and delete both remove one character, the ad image opens its store link, and
            // send starts the chat. Every other key is cast to AutofitTextView and its label is
            // appended. A key of another type throws here and is only logged.
            switch (view.getId()) {
                case R.id.btn_cancel:
                case R.id.btn_delete:
                if (mNumberCallTextView.getText().length() > 0) {
                    // Drops the last character, e.g. "12345" becomes "1234".
                    mNumberCallTextView.setText(number.substring(0, number.length() - 1));

                    if (mNumberCallTextView.getText().toString().length() == 0 || mNumberCallTextView.getText().equals(""))
                        delete.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.ad_container:
                    // If no static ads were loaded, get throws and the catch below logs it.
                    openPlayWeb(bannerStaticAdView.get(randomInt).getAppStoreURL());
                    break;

                case R.id.btn_send:
                    send.startAnimation(buttonClick);

                    mFirebaseAnalytics.logEvent("OpenChat", null);

                    String numberTxt = mNumberCallTextView.getText().toString();
                    if (mNumberCallTextView.getText().toString().length() == 0 || mNumberCallTextView.getText().equals(""))
                        delete.setVisibility(View.INVISIBLE);

                    // An empty number makes contactOnWhatsApp show the blank-input dialog instead
                    // of opening a chat.
                    contactOnWhatsApp(numberTxt);
                    break;
                default:
                    String digit = ((AutofitTextView) view).getText().toString();
                    addNumberToDialer(digit);
                    break;

            }
        } catch (Exception e) {
            LogUtil.logException(e, LogUtil.newMessage("Exceptions+++++"), "KEY_PAD_FRAGMENT");
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on delete clears the whole number, and a long press on 0 inserts "+".
        // Returning true consumes the press, so onClick does not also fire.
        switch (view.getId()) {
            case R.id.btn_delete:
                mNumberCallTextView.setText("");
                break;
            case R.id.btn_0:
            case R.id.btn_1:
                addNumberToDialer("+");
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, Context context) {
        this.context = context;

        try {
            if (alertDialog != null && alertDialog.isShowing()) return;

            if (v != null) {
                // Looks the text view up again through the shared root view, because this can run
                // on an instance whose own fields were never set.
                mNumberCallTextView = v.findViewById(R.id.tv_number_call);
            }

            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) return;
            if (clipboardManager.getPrimaryClip() == null) return;
            if (clipboardManager.getPrimaryClip().getItemCount() <= 0) return;
            String pasteText;
            try { // FYI -> getItemAt(0) may crash with no reason
                pasteText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            } catch (Exception error) {
                pasteText = null;
            }

            if (pasteText == null) return;
            if (pasteText.isEmpty()) return;

            // Keep only the last 10 digits of a number with a country prefix
            if (pasteText.startsWith("+") && pasteText.length() > 11) {
                // Example: "+919876543210" (13 characters) becomes "9876543210". A shorter "+1234"
                // keeps its "+" and then fails the digit check.
                pasteText = takeLast(pasteText, 10);
            }

            // Only strings made entirely of digits open the dialog, and the Temp flags are set so
            // other screens treat the number as pasted rather than picked from contacts.
            if (onlyDigits(pasteText, pasteText.length())) {
                Temp.isCopy = true;
                Temp.copyString = pasteText;
                Temp.FROM_CONTACTS = false;
                Temp.IS_PERMISSION = false;
                Temp.SELECTED_NO = "";

                mNumberCallTextView.setText("");
                Alert_Dialog_Paste_Input(Temp.copyString, context, mNumberCallTextView);

            }
        } catch (Exception e) {
            LogUtil.logException(e, LogUtil.newMessage("Exceptions+++++"), "KEY_PAD_FRAGMENT");
        }
    }

    public boolean onlyDigits(String str, int n) {
        // Matches one or more ASCII digits over the whole string, so an empty string or any space,
        // dash or "+" gives false.
        return str.matches("[0-9]+");
    }
    public void Alert_Dialog_Blank_Input() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Error");
        builder.setMessage("Please dial WhatsApp number to start chat!");

        Dialog alertDialog = builder.create();

        alertDialog.getWindow().setGravity(Gravity.CENTER);

        alertDialog.show();
    }

    /**
     * Shows the pasted text as the title and fills the dialer only when OK is pressed. The
     * clipboard is cleared first so the next focus change finds nothing and does not offer the
     * same text again. Below API 28 it is replaced with an empty clip instead, and clipboard
     * errors are ignored.
     */
    public void Alert_Dialog_Paste_Input(final String paste, final Context context, AutofitTextView mNumberCallTextView) {
        isResumed = false;
        mNumberCallTextView.setText("");

        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboardManager.clearPrimaryClip();
            }
            else{
                clipboardManager.setPrimaryClip(ClipData.newPlainText("",null));
            }
        }
        catch (Exception e){
        }

        alertDialog = new AlertDialog.Builder(context)
                .setTitle(paste)
                .setMessage("Do you want to paste this?")

                // The button listeners are replaced below, so the dialog is cancelled manually.
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        // Buttons exist only after show(), so the listeners are attached afterwards.
        Button okBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNumberCallTextView.setText(paste);
                // Refetched through the shared root view because this dialog may be opened from an
                // instance whose own field is unset.
                delete = v.findViewById(R.id.btn_delete);
                if (mNumberCallTextView.getText().toString().length() == 0 || mNumberCallTextView.getText().equals(""))
                    delete.setVisibility(View.INVISIBLE);
                else
                    delete.setVisibility(View.VISIBLE);
                alertDialog.cancel();
            }
        });

        Button noBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });


    }

    /**
     * A temporary EditText holding the number is registered with the picker, so getFullNumber
     * returns the picker's country code followed by the digits, e.g. code 91 with "9876543210"
     * gives "919876543210". The chat opens if either the regular or the Business app is installed.
     * History is written before the launch, so a number is recorded even if the activity then
     * fails to start.
     */
    public void contactOnWhatsApp(String number) {
        try {
            if(!number.isEmpty()){
                EditText et = new EditText(getActivity());
                et.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                et.setText(number);
                cpp.registerCarrierNumberEditText(et);

                String fullNumber = cpp.getFullNumber();

                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");

                if (!isWhatsappInstalled && !isBusinessInstalled) {
                    Toast.makeText(getActivity(), "App is not installed on your device", Toast.LENGTH_SHORT).show();
                } else {
                    addHistory(fullNumber);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?phone=" + fullNumber));
                    startActivity(i);
                }
            }
            else
                Alert_Dialog_Blank_Input();

            // Cleared whether or not a chat was opened, so a contact's number is used only once.
            Temp.FROM_CONTACTS = false;
        } catch (Exception e) {
            Log.d("MainActivity++", "static Ads exception"+e.getMessage());
        }
    }

    /**
     * Opens any URL with ACTION_VIEW. A missing handler or a detached fragment throws, and the
     * error is logged instead of crashing.
     */
    public void openPlayWeb(String url) {

        try {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(i);
        } catch (Exception e) {
            LogUtil.logException(e, LogUtil.newMessage("onClickStaticAds Error--:"), "KEY_PAD_FRAGMENT+++");
        }

    }


}
