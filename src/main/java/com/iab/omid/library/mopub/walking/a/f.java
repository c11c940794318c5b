/*
 * Background task that stores its JSON in the source unless the check against the source's current
 * JSON returns true, in which case it yields null. A non-empty result is then sent with the
 * timestamp to the publishers of the ad sessions whose ids are in the task's set. The listener is
 * notified in both cases.
 */
package com.iab.omid.library.mopub.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.mopub.walking.a.a_2 {
    public f(b_2.b_3 source, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(source, sessionIds, json, timestamp);
    }

    private void b(String state) {
        com.iab.omid.library.mopub.b.a_2 instance = com.iab.omid.library.mopub.b.a_2.a();
        if (instance != null) {
            for (com.iab.omid.library.mopub.adsession.a_2 adSession : instance.b()) {
                if (this.c.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(state, this.e);
                }
            }
        }
    }

    public String d() {
        // A true result skips both storing and publishing, because the null return makes the
        // post-execute step bypass b.
        if (com.iab.omid.library.mopub.d.b_2.b(this.d, this.b.b())) {
            return null;
        }
        this.b.a(this.d);
        return this.d.toString();
    }

    @Override
    public Object doInBackground(Object[] params) {
        return d();
    }

    @Override
    public void onPostExecute(Object o) {
        String s = (String) o;
        // TextUtils.isEmpty treats null as empty, so the null from a skipped d() reaches only the
        // listener.
        if (!TextUtils.isEmpty(s)) {
            b(s);
        }
        // Uses super.c, not c, so b is not run twice.
        super.c(s);
    }

    @Override
    public void c(String result) {
        if (!TextUtils.isEmpty(result)) {
            b(result);
        }
        super.c(result);
    }
}
