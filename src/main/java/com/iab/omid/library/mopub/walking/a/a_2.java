/*
 * Holds what a subclass task needs beyond its source: a copied set of ad session ids, a JSON
 * payload and a timestamp.
 */
package com.iab.omid.library.mopub.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b_2 {
    public final HashSet<String> c;
    public final JSONObject d;
    public final long e;

    public a_2(b_2.b_3 source, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(source);
        // Copied so later edits to the caller's set leave this task's targets unchanged.
        this.c = new HashSet<>(sessionIds);
        this.d = json;
        this.e = timestamp;
    }
}
