/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt): only the members this app calls.
 * Every load answers "no fill" through the listener's onError; nothing is ever loaded or shown.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
