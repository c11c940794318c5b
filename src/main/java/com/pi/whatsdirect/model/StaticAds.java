/*
 * Gson model grouping static ads by placement into banner, coin, fullscreen and native lists, plus
 * an "imageBase" string. StaticResponse carries it under "data".
 */
package com.pi.whatsdirect.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticAds {
    @Expose
    @SerializedName("banners")
    private List<BannerStaticAd> banners = null;
    @Expose
    @SerializedName("coin")
    private List<CoinStaticAds> coin = null;
    @Expose
    @SerializedName("fullscreen")
    private List<FullScreenStaticAd> fullscreen = null;
    @Expose
    @SerializedName("imageBase")
    private String imageBase;
    @Expose
    @SerializedName("native")
    private List<NativeStaticAds> _native = null;

    public List<BannerStaticAd> getBanners() {
        return this.banners;
    }

    public List<CoinStaticAds> getCoin() {
        return this.coin;
    }

    public List<FullScreenStaticAd> getFullscreen() {
        return this.fullscreen;
    }

    public String getImageBase() {
        return this.imageBase;
    }

    /**
     * Returns the list read from the "native" key; the accessor names drop the underscore of the
     * field.
     */
    public List<NativeStaticAds> getNative() {
        return this._native;
    }

    public void setBanners(List<BannerStaticAd> banners) {
        this.banners = banners;
    }

    public void setCoin(List<CoinStaticAds> coin) {
        this.coin = coin;
    }

    public void setFullscreen(List<FullScreenStaticAd> fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setImageBase(String imageBase) {
        this.imageBase = imageBase;
    }

    public void setNative(List<NativeStaticAds> nativeList) {
        this._native = nativeList;
    }
}
