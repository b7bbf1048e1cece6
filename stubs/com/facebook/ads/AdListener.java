/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt): only the members this app calls.
 * Every load answers "no fill" through the listener's onError; nothing is ever loaded or shown.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
