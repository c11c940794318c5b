/*
 * A fragment that turns a phone number and a message into a QR code for a chat link and lets the
 * user share the image. onCreateView binds the views, restores an earlier result if the static
 * isQRCode flag is still set, fetches the default country and starts the static and banner ads;
 * onViewCreated adds the interstitial and native ads. Pressing generate builds the full number
 * through the country picker and asks a remote QR service, via Glide, for the bitmap. The result
 * is kept both in logo and in the static Temp.qrBitmap, and isQRCode marks it as valid, so a later
 * instance of the fragment can show it again. Share writes that bitmap to a cache file and opens a
 * chooser; reset clears the inputs and returns to the form.
 */
package com.pi.whatsdirect.fragment;

import static com.pi.whatsdirect.util.StringUtils.New_Banner;
import static com.pi.whatsdirect.util.StringUtils.isConnectingToInternet;
import static com.pi.whatsdirect.util.StringUtils.isEnableAds;
import static com.pi.whatsdirect.util.StringUtils.isInterstitialAds;
import static com.pi.whatsdirect.util.StringUtils.isQRCode;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.adcolony.sdk.AdColony;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.ad.AdmobBannerHelper;
import com.pi.whatsdirect.ad.AdmobNativeHelper;
import com.pi.whatsdirect.dashboard.SplashActivity;
import com.pi.whatsdirect.dashboard.WhatsDirect;
import com.pi.whatsdirect.manager.ADPrefManager;
import com.pi.whatsdirect.model.BannerStaticAd;
import com.pi.whatsdirect.model.CountryCode;
import com.pi.whatsdirect.util.StringUtils;
import com.pi.whatsdirect.util.Temp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class QRCodeFragment extends Fragment implements View.OnClickListener {


    /**
     * Fades from full opacity to 0.8 as click feedback; the same animation object is started on
     * the generate, share and reset buttons.
     */
    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    public FirebaseAnalytics mFirebaseAnalytics;
    public WhatsDirect whatsDirectApp;
    public RelativeLayout adView;

    public ImageView adContainer;
    public ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();
    /**
     * Count of times this tab's view has been created, read from preferences and raised by one in
     * onCreateView; loadInterstatialAd passes it to isInterstitialAds.
     */
    public int downloadPosition = 0;
    /**
     * Index picked in loadStatisAds and reused in onClick, so tapping the static ad opens the
     * store URL of the same banner that was drawn.
     */
    public int randomInt;
    public AdView bannerView;
    public ProgressDialog progressDialog;
    public LinearLayout bottomView;
    public CountryCodePicker cpp;
    public EditText edt_no , edt_msg ;
    public Button btn_generate;
    public LinearLayout ll_qrView, ll_generateview, llNative_ad_container;
    public ImageView iv_qrcode;
    public Button iv_share, iv_add;
    public FrameLayout native_ad_container;
    /**
     * Holds the last QR bitmap: set from Temp.qrBitmap when a result is restored or shared, and
     * from each successful Glide load; share uses it.
     */
    public Bitmap logo;
    public ADPrefManager prefManager;
    public final Bitmap bitmap[] = new Bitmap[1];

    /**
     * Must run before listners and before any ad or QR call, because all later steps read the
     * fields bound here.
     */
    private void init(View view) {
        adContainer = view.findViewById(R.id.ad_container);
        bannerView = view.findViewById(R.id.av_banner);
        bottomView = view.findViewById(R.id.bottom_view);
        cpp = view.findViewById(R.id.cpp);
        edt_no = view.findViewById(R.id.edt_no);
        edt_msg = view.findViewById(R.id.edt_msg);
        btn_generate = view.findViewById(R.id.btn_generate);

        ll_qrView = view.findViewById(R.id.ll_qrView);
        ll_generateview = view.findViewById(R.id.ll_generateview);
        llNative_ad_container = view.findViewById(R.id.llNative_ad_container);
        native_ad_container = view.findViewById(R.id.native_ad_container);
        adView = view.findViewById(R.id.rv_ad_view);

        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        iv_share = view.findViewById(R.id.iv_share);
        iv_add = view.findViewById(R.id.iv_add);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Generating QR Code..");

        // isQRCode is static, so it can still be true from an earlier generation; the result panel
        // is then shown with the cached bitmap instead of the empty form.
        if (isQRCode) {
            logo = Temp.qrBitmap;
            ll_qrView.setVisibility(View.VISIBLE);
            ll_generateview.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            iv_qrcode.setImageBitmap(Temp.qrBitmap);
        }

        // Asynchronous; its callback writes to cpp, which is bound just above.
        getCountry();
    }

    /**
     * Registers this fragment for four views; onClick tells them apart by id.
     */
    private void listners(View view) {
        view.findViewById(R.id.btn_generate).setOnClickListener(this);
        view.findViewById(R.id.iv_share).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.ad_container).setOnClickListener(this);
    }

    private void loadBAnnerAd() {
        // A new AdView is created and replaces the layout's av_banner in the bannerView field; the
        // new view is appended to bottomView even when ads are disabled, and only the load is
        // gated.
        AdView adView = new AdView(getActivity());

        adView.setAdUnitId(New_Banner);
        //set ad_size
        adView.setAdSize(getAdSize());

        bannerView = adView;
        bottomView.addView(bannerView);

        try {
            if (isEnableAds) {
                AdmobBannerHelper.load(bannerView , adContainer);
            }
        } catch (Exception e) {
            Log.d("QRCodeFragment++", "static Ads exception" + e.getMessage());
        }


    }

    //to get adsize
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    private void loadNativeAd() {
        // Skips the load when the fragment is detached or there is no connection.
        if (getActivity() == null || !isConnectingToInternet(getActivity()) ) {
            return;
        }
        AdmobNativeHelper.loadAd(getActivity(),native_ad_container,StringUtils.New_Native);
    }

    private void loadStatisAds() {
        try {
            // Takes the shared list from Temp; when it is empty, randomInt keeps its old value and
            // no image is loaded, so the click handler's isEmpty check guards the lookup.
            this.bannerStaticAdView = Temp.bannerStaticAdView;
            if (bannerStaticAdView.size() == 0) {
                return;
            }
            // Math.random() is in [0,1), so the index is 0 to size-1, e.g. size 3 and 0.7 give
            // 2.1, cast to 2.
            randomInt = (int) (Math.random() * bannerStaticAdView.size());
            Glide.with(getActivity()).load(bannerStaticAdView.get(randomInt).getBannerURL()).into(adContainer);

        } catch (Exception e) {
            Log.d("QRCodeFragment++", "static Ads exception" + e.getMessage());
        }

    }


    /**
     * The file name is fixed, so each share overwrites the previous image in the cache subfolder.
     */
    private void shareBitmap(@NonNull Bitmap bitmap) {
        try {
            File file = new File(getActivity().getExternalCacheDir(), "my_images/");
            file.mkdirs();
            String fileName = "qr_123.png";

            File imageFile = new File(file, fileName);

            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app; if none matches, getUriForFile throws and the outer catch logs
            // it.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", imageFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Lets the receiving app read the content URI without storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "Scan this QR to Open WhatsApp. Download App \n https://app.example/download");
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share with"));

        } catch (Exception e) {
            Log.e("QRCodeFragment+++", "shareBitmap Error--:", e);
        }

    }


    /**
     * Asynchronous: submit() returns right away and the result arrives only through the listener,
     * which updates the views and flags.
     */
    public void generateQr(String no, String message) {

        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            // The number and message are encoded into the chat link, and the whole link is encoded
            // again as one query value; e.g. a message "hi there" becomes "hi%20there" inside the
            // link.
            String qrContent = "https://wa.me/" + Uri.encode(no) + "/?text=" + Uri.encode(message);
            Glide.with(getActivity()).asBitmap().load("https://api.qrservice.example/api/v1/mobile/qr?qr_content=" + Uri.encode(qrContent) + "&qr_logo=http://203.0.113.10:3000/directchat-qr-logo-grey.png")
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure the flag is cleared and the dialog closed; the form stays
                            // visible and no message is shown.
                            isQRCode = false;
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Returning false leaves Glide's own handling of the target in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // View changes are posted through runOnUiThread; the bitmap is stored
                            // in Temp first so share and restore can find it.
                            logo = resource;
                            if (resource != null) {
                                isQRCode = true;
                                Temp.qrBitmap = resource;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_qrcode.setImageBitmap(resource);
                                        ll_qrView.setVisibility(View.VISIBLE);
                                        ll_generateview.setVisibility(View.GONE);
                                        adView.setVisibility(View.GONE);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            return false;
                        }
                    }).submit();
        } catch (Exception e) {
            // Exceptions thrown while building the request clear the flag; they are only logged.
            isQRCode = false;
            Log.d("ReplyDialPadActivity++", "static Ads exception" + e.getMessage());
        }

    }


    /**
     * Fetches the country code with low priority, tagged with the activity; on success the
     * picker's default is set to the returned name code and reset to it. Errors are only logged,
     * and the picker keeps its current country.
     */
    public void getCountry() {
        AndroidNetworking.get(StringUtils.COUNTRY_CODE_API)
                .setTag(getActivity())
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CountryCode.class, new ParsedRequestListener<CountryCode>() {
                    @Override
                    public void onError(ANError anError) {
                        Log.d("KeyPadFragment++", "CountryCode Error : " + anError.getMessage());
                        if (anError.getErrorCode() == 500) {
                            Log.d("QRCodeFRagment++CountryCodeApi_Call", "Server is not responding! Sorry try again later..");
                        }
                        if (anError.getErrorCode() == 404) {
                            Log.d("QRCodeFRagment++CountryCodeApi_Call", "Sorry! Page not found! Check the URL");
                        }
                        // Every non-200 code is logged here, so 500 and 404 are each logged twice.
                        if (anError.getErrorCode() != 200) {
                            Log.d("QRCodeFRagment++CountryCodeApi_Call", "ERROR! Response status is" + anError.getErrorCode());
                        }
                    }

                    @Override
                    public void onResponse(CountryCode response) {
                        Log.d("KeyPadFragment++", "CountryCode:  " + response.getCountryCode());
                        cpp.setDefaultCountryUsingNameCode(response.getCountryCode());
                        cpp.resetToDefaultCountry();

                    }
                });
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        // Configures AdColony with the app id and the two zone ids from resources each time the
        // view is created.
        AdColony.configure(
                getActivity(),
                getResources().getString(R.string.app_id),
                getResources().getString(R.string.zone_banner),
                getResources().getString(R.string.zone_fullscreen));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirebaseAnalytics.logEvent("QRCodeTabOpened", null);

        whatsDirectApp = (WhatsDirect) getActivity().getApplication();
        prefManager = new ADPrefManager(getActivity());
        // E.g. a stored 4 becomes 5, which is saved back and later decides the interstitial.
        downloadPosition = prefManager.getInt("downloadPosition" , 0);
        downloadPosition++;
        prefManager.setInt(StringUtils.downloadPosition, downloadPosition);

        // Views are bound before listeners and ads because those steps use the bound fields;
        // loadBAnnerAd needs bottomView.
        init(view);
        listners(view);

        loadStatisAds();

        loadBAnnerAd();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Interstitial and native ads load only when ads are enabled.
        if (isEnableAds) {
            loadInterstatialAd();
            loadNativeAd();
        }
    }

    /**
     * Shows the interstitial held in the static SplashActivity field when isInterstitialAds agrees
     * for this count; any exception, such as an ad that was never loaded, is logged.
     */
    @SuppressLint("LongLogTag")
    public void loadInterstatialAd() {
        try {
            if (isInterstitialAds(whatsDirectApp, downloadPosition)) {
                SplashActivity.interstitialAd.show(getActivity());
            }
        } catch (Exception e) {
            Log.e("QR_CODE_FRAGMENT", "loadInterstatialAd()++++", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_container:
                if (!bannerStaticAdView.isEmpty()) {
                    openPlayWeb(bannerStaticAdView.get(randomInt).getAppStoreURL());
                }
                break;
            case R.id.btn_generate:
                // The flag is cleared first, so a pending or failed generation is not treated as a
                // valid result by share.
                isQRCode = false;
                btn_generate.startAnimation(buttonClick);
                // Both the number and the message must be non-empty.
                if (edt_msg.getText().length() != 0 && edt_no.getText().length() != 0) {
                    if (isConnectingToInternet(getActivity())) {
                        mFirebaseAnalytics.logEvent("GenerateQRBtn", null);
                        // A throwaway EditText, never added to the layout, holds the typed number
                        // so the picker can join it with the selected country code in
                        // getFullNumber.
                        EditText editTextCarrierNumber = new EditText(getActivity());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        editTextCarrierNumber.setLayoutParams(lp);
                        editTextCarrierNumber.setText(edt_no.getText().toString());
                        cpp.registerCarrierNumberEditText(editTextCarrierNumber);
                        generateQr(cpp.getFullNumber(), edt_msg.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Fail to generate code !!\n check your connection !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please input a WhatsApp no & Message to generate QR Code.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_share:
                iv_share.startAnimation(buttonClick);
                // Prefers the cached static bitmap when the flag is set; if no bitmap exists at
                // all, the tap does nothing.
                if (isQRCode) {
                    logo = Temp.qrBitmap;
                }
                if (logo != null) {
                    shareBitmap(logo);
                }

                break;
            // Resets the form, fetches the country again and shows the input panel and the static
            // ad.
            case R.id.iv_add:
                iv_add.startAnimation(buttonClick);
                edt_no.setText("");
                edt_no.clearFocus();
                edt_msg.setText("");
                edt_msg.clearFocus();
                isQRCode = false;
                getCountry();
                ll_qrView.setVisibility(View.GONE);
                ll_generateview.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Opens the URL with ACTION_VIEW; failures such as no app to handle it are caught and logged.
     */
    public void openPlayWeb(String sUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Log.e("QRCodeFragment+++", "onClickStaticAds Error--:", e);
        }
    }

}
