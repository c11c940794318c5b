/*
 * Background task that passes null to its source's a(JSONObject), then reports completion with a
 * null result.
 */
package com.iab.omid.library.mopub.walking.a;

public class d extends b_2 {
    public d(b_2.b_3 source) {
        super(source);
    }

    public String d() {
        this.b.a(null);
        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return d();
    }
}
