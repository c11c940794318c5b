/*
 * Gson envelope for the ad configuration reply: "data" becomes an AdMobAds object and "message" a
 * string, and either is null when its key is absent.
 */
package com.pi.whatsdirect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    @Expose
    @SerializedName("data")
    private AdMobAds data;
    @Expose
    @SerializedName("message")
    private String message;

    public AdMobAds getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(AdMobAds data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
