/*
 * Holds two mutable ad settings, whether ads are enabled and a count position, which default to
 * disabled and 2 when the no-argument constructor is used.
 */
package com.pi.whatsdirect.ad;

public class WhatsDirectDB {
    public boolean isEnableAds;
    public int setCountPosition;

    public WhatsDirectDB() {
        this.isEnableAds = false;
        this.setCountPosition = 2;
    }

    public WhatsDirectDB(boolean isEnableAds, int setCountPosition) {
        this.isEnableAds = isEnableAds;
        this.setCountPosition = setCountPosition;
    }

    @Override
    public String toString() {
        return "";
    }
}
