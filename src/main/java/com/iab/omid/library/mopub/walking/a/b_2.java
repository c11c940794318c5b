/*
 * Runs one unit of work as an AsyncTask on a given executor, hands the background result to
 * onPostExecute, and then notifies an optional listener with the finished task. Subclasses supply
 * doInBackground and read or update JSON through the b_3 source.
 */
package com.iab.omid.library.mopub.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b_2 extends AsyncTask {
    public final b_3 b;
    private a_2 a;

    public interface b_3 {
        JSONObject b();

        void a(JSONObject json);
    }

    public interface a_2 {
        void a(b_2 task);
    }

    public b_2(b_3 source) {
        this.b = source;
    }

    /**
     * The listener must be set before the task finishes to be notified; a null listener just skips
     * the notification.
     */
    public void a(a_2 listener) {
        this.a = listener;
    }

    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor, new Object[0]);
    }

    /**
     * The listener receives only this task, not the state string.
     */
    public void c(String state) {
        if (this.a != null) {
            this.a.a(this);
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // The background result is cast to String, so doInBackground must return a String or null.
        c((String) o);
    }
}
