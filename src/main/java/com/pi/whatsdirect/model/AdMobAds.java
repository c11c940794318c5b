/*
 * Gson model of the ad configuration that Response carries under "data". It holds unit ids for
 * app-open, banner, interstitial, native and reward-video ads, plus a package name, an
 * interstitial count and two activity flags. Each @SerializedName fixes the JSON key, and @Expose
 * matters only when Gson is built to exclude unannotated fields. All fields are boxed types, so a
 * key missing from the JSON leaves null rather than 0 or false.
 */
package com.pi.whatsdirect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdMobAds {
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("appOpenId")
    private String appOpenId;
    @Expose
    @SerializedName("appPackageName")
    private String appPackageName;
    @Expose
    @SerializedName("bannerId")
    private String bannerId;
    /**
     * Integer, not int: a missing key gives null, so unboxing it without a check throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("interstitialCount")
    private Integer interstitialCount;
    @Expose
    @SerializedName("interstitialId")
    private String interstitialId;
    /**
     * Null when the JSON omits the key, which is distinct from an explicit false.
     */
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;
    @Expose
    @SerializedName("isActiveStaticBanners")
    private Boolean isActiveStaticBanners;
    @Expose
    @SerializedName("nativeId")
    private String nativeId;
    @Expose
    @SerializedName("rewardVideoId")
    private String rewardVideoId;

    public String getAppId() {
        return this.appId;
    }

    public String getAppOpenId() {
        return this.appOpenId;
    }

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getBannerId() {
        return this.bannerId;
    }

    public Integer getInterstitialCount() {
        return this.interstitialCount;
    }

    public String getInterstitialId() {
        return this.interstitialId;
    }

    /**
     * May return null, so comparing with Boolean.TRUE.equals(...) avoids an unboxing exception.
     */
    public Boolean getIsActive() {
        return this.isActive;
    }

    /**
     * Same null rule as getIsActive; this flag is read independently of the general isActive flag.
     */
    public Boolean getIsActiveStaticBanners() {
        return this.isActiveStaticBanners;
    }

    public String getNativeId() {
        return this.nativeId;
    }

    public String getRewardVideoId() {
        return this.rewardVideoId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setInterstitialCount(Integer interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsActiveStaticBanners(Boolean isActiveStaticBanners) {
        this.isActiveStaticBanners = isActiveStaticBanners;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }
}
