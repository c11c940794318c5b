// Stand-in for the MoPub mediation adapter of Google Mobile Ads: the ad service is not rebuilt here.
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

/** Names the adapter whose extras a request carries. */
public class MoPubAdapter {
    public static final class BundleBuilder {
        private int privacyIconSize;

        public BundleBuilder setPrivacyIconSize(int iconSizeDp) {
            this.privacyIconSize = iconSizeDp;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putInt("privacy_icon_size_dp", privacyIconSize);
            return bundle;
        }
    }
}
