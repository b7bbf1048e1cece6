/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt): only the members this app calls. Every
 * load answers "no fill" through the listener; nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
