// Stand-in for Google Mobile Ads' AdRequest: an ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request; the stand-in sends it nowhere. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /** Mediation extras mean nothing without an ad service; they are accepted and dropped. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
