package com.pi.whatsdirect.util;

import android.graphics.Bitmap;

import com.pi.whatsdirect.model.BannerStaticAd;

import java.util.ArrayList;

/**
 * State shared between the screens for the life of the process.
 */
public class Temp {
    /** Id of the bottom-navigation item last chosen. */
    public static int menuId;
    /** A number offered from the clipboard. */
    public static boolean isCopy = false;
    public static String copyString = "";
    /** A number picked from the recent list, to be filled into the keypad. */
    public static boolean FROM_CONTACTS = false;
    public static boolean IS_PERMISSION = false;
    public static String SELECTED_NO = "";
    /** Static banner ads to show when no ad is loaded. */
    public static ArrayList<BannerStaticAd> bannerStaticAdView = new ArrayList<>();
    /** The last QR code made. */
    public static Bitmap qrBitmap;
}
