/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt): only the members this app calls. Every
 * load answers "no fill" through the listener; nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code a load answers with: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
