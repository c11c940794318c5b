// Stand-in for the AdColony SDK: the ad service is not rebuilt here.
package com.adcolony.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class AdColony {
    private AdColony() {
    }

    /** Only logs the app and zone ids; returns true as a successful configure does. */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.i("AdColony", "configure " + appId + " " + Arrays.toString(zoneIds));
        return true;
    }
}
