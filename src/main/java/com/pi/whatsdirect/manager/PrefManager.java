/*
 * Keeps a single first-launch flag in its own private preferences file, separate from the one
 * ADPrefManager uses. setFirstTimeLaunch commits synchronously, and isFirstTimeLaunch reads the
 * flag back.
 */
package com.pi.whatsdirect.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    
    public int PRIVATE_MODE = Context.MODE_PRIVATE;
    public SharedPreferences.Editor editor;
    public SharedPreferences pref;
    public Context _context;

    public PrefManager( Context context) {
        this._context = context;
        this.pref = context.getSharedPreferences("welcome", this.PRIVATE_MODE);
        this.editor = this.pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        this.editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        this.editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so the launch counts as a first launch until setFirstTimeLaunch has
        // stored a value.
        return this.pref.getBoolean("IsFirstTimeLaunch", true);
    }
}
