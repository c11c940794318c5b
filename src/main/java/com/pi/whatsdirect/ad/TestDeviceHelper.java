/*
 * Builds an AdMob request carrying a MoPub adapter extras bundle with privacy icon size 15, used
 * by the banner and interstitial loads.
 */
package com.pi.whatsdirect.ad;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

public class TestDeviceHelper {
    public static AdRequest getRequestId() {
        Bundle bundle = new MoPubAdapter.BundleBuilder().setPrivacyIconSize(15).build();
        return new AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter.class, bundle).build();
    }
}
