/*
 * Main menu with six buttons that open the theme picker, the preview, the voice-lock setup, the
 * backup-PIN setup, the store listing and a store search. On creation it requests a Facebook
 * full-screen ad and a native ad, prepares a publisher interstitial that is requested only on back
 * press, and brings MyService in line with the stored activekey setting. The activity itself
 * listens for the full-screen ad and shows it as soon as it loads. The native ad uses its own
 * listener, which builds the ad view into native_ad_container.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;
import tools.photo.video.apps.voicelockscreen.splashexit.pubads.PublisherInterstitial;

public class FirstActivity extends Activity implements InterstitialAdListener {

    private Button btnSelectTheme, btnPreview, btnSetVoiceLock, btnGetmore, btnRateus,btnBackupPin;
    private int id;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    private PublisherInterstitial pubAdInterstitial;
    private InterstitialAd fbInterstitialAd;

    /**
     * Each click stores the button id in id before opening its target.
     */
    private void addListener() {
        btnSelectTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnSelectTheme;
                loadVoiceTheme();
            }
        });
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnPreview;
                loadPreview();
            }
        });
        btnSetVoiceLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnSetVoiceLock;
                loadVoiceLock();
            }
        });
        btnBackupPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnSetBackupPin;
                loadBackupPin();
            }
        });
        btnGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnGetMore;
                loadGetMore();
            }
        });
        btnRateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnRateUs;
                loadRateUs();
            }
        });
    }

    private void bindView() {
        btnSelectTheme = (Button) findViewById(R.id.btnSelectTheme);
        btnPreview = (Button) findViewById(R.id.btnPreview);
        btnSetVoiceLock = (Button) findViewById(R.id.btnSetVoiceLock);
        btnBackupPin=(Button) findViewById(R.id.btnSetBackupPin);
        btnGetmore = (Button) findViewById(R.id.btnGetMore);
        btnRateus = (Button) findViewById(R.id.btnRateUs);
    }

    /**
     * Applies the fonts and brings MyService in line with the default preferences. A missing
     * sign_up key starts the service, and activekey then decides its final state. Any value other
     * than "active" is rewritten as "deactive". On a first launch with neither key set, the
     * service is started, then stopped, and "deactive" is saved.
     */
    private void init() {

        Utility.setHeaderFont(this, R.id.txtMainTitle);
        Utility.setFont(this, btnSelectTheme);
        Utility.setFont(this, btnPreview);
        Utility.setFont(this, btnSetVoiceLock);
        Utility.setFont(this, btnBackupPin);
        Utility.setFont(this, btnGetmore);
        Utility.setFont(this, btnRateus);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String key = preferences.getString("sign_up", "null");
        if (key.equals("null")) {
            Intent ti = new Intent(this, MyService.class);
            startService(ti);
        }

        String activekey = preferences.getString("activekey", "null");
        String newactivekey = "deactive";
        if (activekey.equals("active")) {
            newactivekey = "active";
            Intent ti = new Intent(this, MyService.class);
            startService(ti);
        } else {
            newactivekey = "deactive";
            Intent ti = new Intent(getApplicationContext(), MyService.class);
            stopService(ti);
        }

        SharedPreferences.Editor e = preferences.edit();

        e.putString("activekey", newactivekey);
        e.commit();
    }

    /**
     * The listener shows the interstitial from onPubAdLoad, so a single loadPubAd call from
     * showPubInterstitial both loads it and puts it on screen.
     */
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String error) {
                super.onPubAdFailedToLoad(error);
                Log.e("error", " " + error);
            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                pubAdInterstitial.showPubAds();
            }
        });
    }

    private void loadBackupPin() {
        Intent i = new Intent(this,SetBackupPinActivity.class);
        startActivity(i);
    }

    private void loadGetMore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Sample Studio"));
        Utility.startStoreActivity(this, intent);
    }

    /**
     * Unlike the other buttons, preview closes this menu, so leaving the preview does not return
     * here.
     */
    private void loadPreview() {
        startActivity(new Intent(this, PreviewActivity.class));
        finish();
    }

    private void loadRateUs() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing for this app's own package name.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        Utility.startStoreActivity(this, intent);
    }

    private void loadVoiceLock() {
        startActivity(new Intent(this, SetVoiceLockActivity.class));
    }

    private void loadVoiceTheme() {
        startActivity(new Intent(this, SelectVoiceThemeActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * showFbFullAd starts the full-screen ad request, while initPubAdInterstitial only prepares
     * the publisher ad. nativeAdContainer is looked up before showNativeAd because that ad's
     * listener adds its view into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);

        showFbFullAd();
        initPubAdInterstitial();
        bindView();

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        showNativeAd();
        init();
        addListener();
    }

    /**
     * Requests a native ad. When it loads, the listener inflates ad_unit, replaces the container's
     * contents with it, fills in the text, icon and media, adds the AdChoices view, and makes only
     * the title and the call-to-action button clickable.
     */
    public void showNativeAd(){
        nativeAd = new NativeAd(this, getString(R.string.native_fb));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.i("jj","onError:n "+error.getErrorCode()+" "+error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                LayoutInflater inflater = LayoutInflater.from(FirstActivity.this);

                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Clearing first means the container holds a single ad view even if the ad loads
                // more than once.
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

// Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

// Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

// Show the ad media.
                nativeAdMedia.setNativeAd(nativeAd);

// Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(FirstActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

// Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Requests the publisher interstitial only when none is already loaded; its listener then
     * shows it once the load finishes.
     */
    private void showPubInterstitial() {
        if (pubAdInterstitial != null)
            if (!pubAdInterstitial.isAdLoaded()) {
                Log.e("adload start", " ");
                pubAdInterstitial.loadPubAd();
            }
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Called for this activity's full-screen ad, which is shown only when the ad object exists and
     * reports itself loaded.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (fbInterstitialAd == null) {
            return;
        }
        if (!fbInterstitialAd.isAdLoaded()) {
            return;
        }
        fbInterstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    private void showFbFullAd() {
        fbInterstitialAd = new InterstitialAd(this,getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd();
    }
    /**
     * finish() is called before the publisher ad is requested, so the menu is already closing when
     * that request starts.
     */
    @Override
    public void onBackPressed() {
        finish();
        showPubInterstitial();
    }

}
