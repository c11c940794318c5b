/*
 * Gson model of one static entry in StaticAds' "coin" list, with the same four keys as the banner
 * entries. Absent keys leave their fields null.
 */
package com.pi.whatsdirect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinStaticAds {
    @Expose
    @SerializedName("adsType")
    private String adsType;
    @Expose
    @SerializedName("appStoreURL")
    private String appStoreURL;
    @Expose
    @SerializedName("bannerURL")
    private String bannerURL;
    /**
     * Boxed Boolean: an omitted "isActive" key gives null, which must be checked before using it
     * as a condition.
     */
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;

    public String getAdsType() {
        return this.adsType;
    }

    public String getAppStoreURL() {
        return this.appStoreURL;
    }

    public String getBannerURL() {
        return this.bannerURL;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public void setAppStoreURL(String appStoreURL) {
        this.appStoreURL = appStoreURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
