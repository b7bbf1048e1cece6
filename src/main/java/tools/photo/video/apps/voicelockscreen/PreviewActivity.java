/*
 * Shows a preview of the lock screen using the same layout, with the saved background, today's
 * date and a centered, pulsing mic button, and no click listeners attached. onCreate also starts
 * three interstitial ads: an AdMob ad that reloads after each close, a Facebook ad that shows
 * itself as soon as it loads, and a publisher ad whose listener shows it once loaded. A call-state
 * listener finishes the preview when the phone rings and is removed in onDestroy. Back leads to
 * FirstActivity.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;
import tools.photo.video.apps.voicelockscreen.splashexit.pubads.PublisherInterstitial;

public class PreviewActivity extends Activity implements InterstitialAdListener {
    private RelativeLayout rLayout;
    int ballwidth, ballheight, home_y, home_x, topmargin, selectedImageViewX, selectedImageViewY;
    boolean inDragMode;
    int[] droidpos;
    ImageView recorder;
    ImageView phone;
    TextView tvDate;
    private Animation animation;
    int windowwidth, windowheight;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private PublisherInterstitial pubAdInterstitial;
    private InterstitialAd fbInterstitialAd;
    /**
     * One instance, so init registers and onDestroy unregisters the same object.
     */
    private StateListener stateListener = new StateListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lockscreenapp_activity);

        // createAdmobFullAd must run first, because loadAdmobAd dereferences mInterstitialAdMob.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        // Only starts loading; onAdLoaded shows the ad when the load completes.
        showFbFullAd();
        // Creates the publisher interstitial and its listener only; nothing is loaded here.
        initPubAdInterstitial();
        bindView();
        // bindView must run first, because init resizes and animates recorder and sets tvDate and
        // rLayout.
        init();

    }


    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(stateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    break;
            }
        }
    }

    private void bindView() {
        recorder = (ImageView) findViewById(R.id.recoderID);
        tvDate = (TextView) findViewById(R.id.date);
        rLayout = (RelativeLayout) findViewById(R.id.innerLayout);

    }

    private void init() {
        windowheight = getWindowManager().getDefaultDisplay().getHeight() - Utility.dpToPx(getApplicationContext(), 50);
        windowwidth = getWindowManager().getDefaultDisplay().getWidth();
        // The button is a quarter of the usable height and half the width, centered by margins.
        // For example, 1800 by 1080 gives 450 by 540 with margins x = 540 - 270 = 270 and y = 900
        // - 225 = 675.
        ballheight = windowheight / 4;
        recorder.getLayoutParams().height = ballheight;
        ballwidth = windowwidth / 2;
        recorder.getLayoutParams().width = ballwidth;
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(recorder.getLayoutParams());
        int x = windowwidth / 2 - ballwidth / 2;
        int y = windowheight / 2 - ballheight / 2;
        mlp.setMargins(x, y, 0, 0);
        // Wrapping a plain MarginLayoutParams keeps only size and margins, so any RelativeLayout
        // rules from the layout file for recorder are dropped.
        recorder.setLayoutParams(new RelativeLayout.LayoutParams(mlp));

        String date = new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(Calendar.getInstance(TimeZone.getDefault()).getTime());
        tvDate.setText(date);
        String bgpath = EPreferences.getInstance(PreviewActivity.this).getPreferencesStr("lockbg", "null");


        // Requires innerLayout's layout params to be margin params, or the cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rLayout.getLayoutParams();
        topmargin = marginLayoutParams.topMargin;

        // If registering the listener or reading the display throws, the background below is
        // skipped and the layout keeps its default.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);

            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
            windowheight = getWindowManager().getDefaultDisplay().getHeight() - Utility.dpToPx(getApplicationContext(), 50);
            windowwidth = getWindowManager().getDefaultDisplay().getWidth();
            // Same mapping as the lock screen: five stored names pick bg2 to bg6, and anything
            // else picks bg1.
            if (bgpath.equals("bgblue")) {
                rLayout.setBackgroundResource(R.drawable.bg2);

            } else if (bgpath.equals("bgmaroon")) {
                rLayout.setBackgroundResource(R.drawable.bg3);

            } else if (bgpath.equals("bgskyblue")) {
                rLayout.setBackgroundResource(R.drawable.bg4);
            } else if (bgpath.equals("bgpurple")) {
                rLayout.setBackgroundResource(R.drawable.bg5);
            } else if (bgpath.equals("bggray")) {
                rLayout.setBackgroundResource(R.drawable.bg6);
            } else {
                rLayout.setBackgroundResource(R.drawable.bg1);
            }
        } catch (Exception e) {
        }


        if (getIntent() != null) {
            if (getIntent().hasExtra("kill")) {
                // finish() does not stop init, so the animation below is still set up.
                if (getIntent().getExtras().getInt("kill") == 1) {
                    finish();

                }
            }
        }

        // Scales from 100% to 90% about the center over 300 ms, then back, forever, so the mic
        // pulses.
        animation = new ScaleAnimation(1.00f, 0.9f, 1.00f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300); //Put desired duration per anim cycle here, in milliseconds
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        recorder.startAnimation(animation);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns true so super does not also handle Back; FirstActivity is started before
            // this preview finishes.
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(this, FirstActivity.class));
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // The AdMob ad appears only if a load has already completed; otherwise the preview just
        // closes.
        finish();
        showAdmobInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Guards against a callback arriving before the ad object exists or before it reports
        // loaded.
        if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
            return;
        }
        // Show the ad
        fbInterstitialAd.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Starts a load only when none is ready; the listener's onPubAdLoad then shows the ad.
     */
    private void showPubInterstitial() {
        if (pubAdInterstitial != null) {
            if (!pubAdInterstitial.isAdLoaded()) {
                Log.e("adload start", " ");
                pubAdInterstitial.loadPubAd();
            }
        }
    }


    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String errorMessage) {
                super.onPubAdFailedToLoad(errorMessage);
                Log.e("error", " " + errorMessage);
            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                // Shows the ad as soon as a load finishes.
                pubAdInterstitial.showPubAds();

            }
        });
    }

    private void showAdmobInterstitial() {

        // Skipped while the ad is null or still loading.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Creates and configures the ad. Closing an ad triggers a new load, so a fresh one is ready
     * next time.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.admob_inter));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Each close triggers a new load, so a later show call finds an ad ready.
                loadAdmobAd();

            }

            @Override
            public void onAdLoaded() {
            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }


    private void showFbFullAd() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // This activity is the listener, so its onAdLoaded receives the load event and shows the
        // ad.
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd(); // prefetch the interstitial
    }


}
