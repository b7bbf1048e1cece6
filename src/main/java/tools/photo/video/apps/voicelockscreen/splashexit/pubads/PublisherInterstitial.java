/*
 * Wraps an AdMob interstitial whose ad unit comes from the app's string resources, and forwards
 * the SDK's load, failure and close callbacks to the current OnPubAdListener. Callers set a
 * listener, call loadPubAd, and later call showPubAds, which shows the ad only if it has loaded by
 * then.
 */
package tools.photo.video.apps.voicelockscreen.splashexit.pubads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tools.photo.video.apps.voicelockscreen.R;

/**
 * The app's interstitial: loads one through AdMob, shows it when asked, and tells its listener of
 * the load, the failure and the close.
 */
public class PublisherInterstitial {

    private final InterstitialAd interstitialAd;
    /**
     * Starts as a listener whose methods are empty, so events that arrive before setPubAdListener
     * is called are dropped.
     */
    private OnPubAdListener pubAdListener = new OnPubAdListener();

    public PublisherInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_inter));
        // The callbacks read the pubAdListener field when each event fires, so a listener set
        // after construction still receives later events.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                pubAdListener.onPubAdLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK's numeric code becomes a message string; for example, code 3 gives "Ad
                // failed to load, error code 3".
                pubAdListener.onPubAdFailedToLoad("Ad failed to load, error code " + errorCode);
            }

            @Override
            public void onAdClosed() {
                pubAdListener.onPubAdClosed();
            }
        });
    }

    public void setPubAdListener(OnPubAdListener listener) {
        pubAdListener = listener;
    }

    public void loadPubAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return interstitialAd.isLoaded();
    }

    public void showPubAds() {
        // If the ad is not loaded yet, the call does nothing and no show is queued, so the caller
        // must call this again after onPubAdLoad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Callers override the events they want and call super.
     */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String error) {
        }

        public void onPubAdClosed() {
        }
    }
}
