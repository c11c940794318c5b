// Stand-in for Google Mobile Ads' LoadAdError: an ad service is not rebuilt here.
package com.google.android.gms.ads;

/** The error handed to load callbacks; the stand-in only ever gives no fill. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
