package com.pi.whatsdirect.util;

import android.content.Context;

/**
 * Lets an activity pass its window focus changes to a fragment.
 */
public interface IOnFocusListenable {
    void onWindowFocusChanged(boolean hasFocus, Context context);
}
