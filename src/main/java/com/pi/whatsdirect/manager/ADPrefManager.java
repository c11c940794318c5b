/*
 * Wraps one private SharedPreferences file and reads or writes int, string and boolean values by
 * key. The constructor opens the file and creates a single editor, which every setter and remove()
 * reuse. Each write calls commit(), so the value is written synchronously before the call returns.
 * The getters return the caller's default when the key is absent.
 */
package com.pi.whatsdirect.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class ADPrefManager {
    public int PRIVATE_MODE = Context.MODE_PRIVATE;
    public SharedPreferences.Editor editor;
    public SharedPreferences pref;
    public Context _context;

    public ADPrefManager(Context context) {
        this._context = context;
        this.pref = context.getSharedPreferences("WhatsDBPreference", this.PRIVATE_MODE);
        // One editor is shared by all writes, so changes staged by one method are committed
        // together by the next commit().
        this.editor = this.pref.edit();
    }

    public void setInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }


    public int getInt(String key, int value){
        return this.pref.getInt(key,value);
    }

    public void remove(String key){
        // Commits only when the key exists, so removing an absent key writes nothing.
        if (this.pref.contains(key)){
            this.editor.remove(key);
            this.editor.commit();
        }
    }

    public void setString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public String getString(String key, String value){
        return this.pref.getString(key,value);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the same
     * holds for the default in getBoolean.
     */
    public void setBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public boolean getBoolean(String key, Boolean value){
        return this.pref.getBoolean(key,value);
    }

}
