/*
 * Background task that turns its JSON into a string. On completion, that string and the timestamp
 * go to the state publisher of every ad session whose id is in the task's set, and then the
 * listener is notified.
 */
package com.iab.omid.library.mopub.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.mopub.walking.a.a_2 {
    public e(b_2.b_3 source, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(source, sessionIds, json, timestamp);
    }

    private void b(String result) {
        com.iab.omid.library.mopub.b.a_2 instance = com.iab.omid.library.mopub.b.a_2.a();
        // A null instance means no session is updated, though the listener is still notified.
        if (instance != null) {
            for (com.iab.omid.library.mopub.adsession.a_2 adSession : instance.b()) {
                // Sessions whose ids are not in the copied set are skipped.
                if (this.c.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(result, this.e);
                }
            }
        }
    }

    public String d() {
        return this.d.toString();
    }

    @Override
    public Object doInBackground(Object[] params) {
        return d();
    }

    @Override
    public void onPostExecute(Object o) {
        String s = (String) o;
        // Calls super.c rather than c, because the override of c would run b a second time.
        b(s);
        super.c(s);
    }

    @Override
    public void c(String result) {
        b(result);
        super.c(result);
    }
}
