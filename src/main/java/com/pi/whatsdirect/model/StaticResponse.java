/*
 * Gson envelope for the static-ads reply: "data" becomes a StaticAds object and "message" a
 * string, and either is null when its key is absent.
 */
package com.pi.whatsdirect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticResponse {
    @Expose
    @SerializedName("data")
    private StaticAds data;
    @Expose
    @SerializedName("message")
    private String message;

    public StaticAds getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(StaticAds data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
