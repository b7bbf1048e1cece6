/*
 * Screen where the user turns the voice lock on or off, records the spoken phrase through the
 * system speech recognizer into an editable field, and opens store pages, while interstitial ads
 * from three networks load in the background. Lock state is saved as "activekey" in the default
 * shared preferences and mirrored in the setting button's text. Enabling starts MyService and
 * disabling stops it. Enabling needs a backup code; without one, SetBackupPinActivity opens with
 * request code 0 and onActivityResult finishes the enable. The phrase lives in the "mic"
 * preferences file under "micKey".
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;
import tools.photo.video.apps.voicelockscreen.splashexit.pubads.PublisherInterstitial;

/**
 * Implements InterstitialAdListener so the Facebook interstitial reports back to this activity; of
 * its callbacks only onAdLoaded does anything.
 */
public class SetVoiceLockActivity extends Activity implements InterstitialAdListener {

    AlertDialog alert;
    AlertDialog.Builder alertDialog;

    Button setting;
    Bundle bundle = new Bundle();
    EditText speakText;
    ImageView mic;
    /**
     * Request code for the recognizer result, kept apart from the code 0 used for the backup PIN
     * screen.
     */
    protected static final int USER_SPEECH = 1;

    // Pub Ads
    private PublisherInterstitial pubAdInterstitial;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    // Facebook Ads
    private InterstitialAd fbInterstitialAd;

    /**
     * Holds the field's text from before the recognizer launched, then the recognizer's top result
     * if one arrives; onActivityResult writes it back to the field either way.
     */
    String micSpeakText;


    /**
     * Uses the views found by bindView, so it must run after it.
     */
    private void addListener() {

        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    // The field is cleared only after the recognizer launches. Without one,
                    // ActivityNotFoundException leaves the old text in place. If nothing is
                    // heard, onActivityResult puts the old text back.
                    micSpeakText = speakText.getText().toString();
                    startActivityForResult(i, USER_SPEECH);
                    speakText.setText("");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRateUs();
            }
        });

        findViewById(R.id.btnGetMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGetMore();
            }
        });

    }

    private void bindView() {
        speakText = (EditText) findViewById(R.id.showText);
        mic = (ImageView) findViewById(R.id.micImg);
        setting = (Button) findViewById(R.id.btn_setting);
    }

    /* Initializations */
    private void init() {
        Utility.setHeaderFont(this, R.id.tvHeaderForSetting);
        Utility.setFont(this, (TextView) findViewById(R.id.speckTitle));
        Utility.setFont(this, speakText);
        Utility.setFont(this, (TextView) findViewById(R.id.activeTitle));
        Utility.setFont(this, setting);
        Utility.setFont(this, (TextView) findViewById(R.id.moreTitle));
        Utility.setFont(this, (Button) findViewById(R.id.btnRateUs));
        Utility.setFont(this, (Button) findViewById(R.id.btnGetMore));

        // onPause and onStop write micKey back, so "hello" appears only before the first save.
        SharedPreferences micSp = getSharedPreferences("mic", MODE_PRIVATE);
        // A phrase saved earlier is restored here, so speech results survive the activity being
        // recreated.
        speakText.setText(micSp.getString("micKey", "hello"));

        // If "activekey" was never stored it reads as the string "null", neither branch below
        // runs, and the button keeps its text from the layout.
        String key;
        final SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Safe to attach before the button text is set, because the listener reads the text only
        // at click time.
        addLockSwitchListener();

        key = appSettings.getString("activekey", "null");

        // The button's text doubles as the toggle state: enable text means the lock is on.
        // addLockSwitchListener compares against the disable text to choose the direction.
        if (key.equals("active")) {
            setting.setText(getString(R.string.enable));
            setting.setBackgroundResource(R.drawable.btn_small_unpress);

        } else if (key.equals("deactive")) {
            setting.setText(getString(R.string.disable));
            setting.setBackgroundResource(R.drawable.btn_small_press);

        }
    }

    /**
     * The listener shows the ad the moment it finishes loading; loading itself starts in
     * showPubInterstitial.
     */
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                pubAdInterstitial.showPubAds();
            }

            @Override
            public void onPubAdFailedToLoad(String s) {
                super.onPubAdFailedToLoad(s);
                Log.e("error", " " + s);
            }

            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }
        });
    }

    /**
     * Called once from onCreate and again after every close, so a fresh ad is pending for the next
     * showAdmobInterstitial.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void loadGetMore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
        Utility.startStoreActivity(this, intent);
    }

    private void loadRateUs() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        Utility.startStoreActivity(this, i);
    }

    /**
     * Builds the AdMob interstitial; its only active callback is onAdClosed, which requests the
     * next ad.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        return interstitial;
    }

    /**
     * Does nothing if the ad is missing or still loading, so leaving the screen never waits on an
     * ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Only creates and loads the ad; it is shown later, from onAdLoaded.
     */
    private void showFbFullAd() {
            fbInterstitialAd = new InterstitialAd(
                    this,
                    getString(R.string.fb_interstitial));

            fbInterstitialAd.setAdListener(this);

            fbInterstitialAd.loadAd();
    }

    /**
     * Starts a load only when no ad is already loaded; onPubAdLoad then shows it.
     */
    private void showPubInterstitial() {
        if (pubAdInterstitial != null) {
            if (!pubAdInterstitial.isAdLoaded()) {
                Log.e("adload start", " ");
                pubAdInterstitial.loadPubAd();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Return from SetBackupPinActivity, started with code 0 in addLockSwitchListener. Once a
            // PIN was saved, it starts MyService and stores "active", the same as the enable branch
            // there.
            case 0:
                // A cancelled PIN screen leaves the lock off and the button as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                setting.setText(getString(R.string.enable));
                setting.setBackgroundResource(R.drawable.btn_small_unpress);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                Intent intent1 = new Intent(this, MyService.class);
                startService(intent1);
                SharedPreferences.Editor e = sp.edit();
                e.putString("activekey", "active");
                e.commit();
                break;

            case USER_SPEECH:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first entry of EXTRA_RESULTS, which the recognizer orders by
                    // confidence.
                    micSpeakText = result.get(0);

                }
                speakText.setText(micSpeakText);
                break;

        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad only when the stored instance reports it is loaded.
        if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
            return;
        }
        fbInterstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onBackPressed() {
        // The activity is told to finish first, and then any loaded AdMob interstitial is shown.
        finish();
        showAdmobInterstitial();
    }

    /**
     * The click direction is read from the button's current text. Disable text means the lock is
     * off and this click turns it on; any other text means it is on and this click turns it off.
     */
    public void addLockSwitchListener() {
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String str = setting.getText().toString();
                if (str.equals(getString(R.string.disable))) {
                    // The string "null" is the stored marker for "no backup PIN saved yet".
                    String code = EPreferences.getInstance(getApplicationContext()).getPreferencesStr("backup_code", "null");
                    if (code.equals("null")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_set_password_message), Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(SetVoiceLockActivity.this, SetBackupPinActivity.class), 0);
                        return;
                    }

                    // Enable path: start the lock service, persist "active", then switch the
                    // button to its enabled look.
                    Intent intent = new Intent(SetVoiceLockActivity.this, MyService.class);
                    startService(intent);
                    SharedPreferences.Editor e = appSettings.edit();
                    e.putString("activekey", "active");
                    e.commit();
                    setting.setText(getString(R.string.enable));
                    setting.setBackgroundResource(R.drawable.btn_small_unpress);
                    return;
                }
                // Disable path: stop the service, store "deactive" and reset "sign_up" to "false"
                // in one commit, then show the disabled look.
                Intent bi = new Intent(getApplicationContext(), MyService.class);
                stopService(bi);
                SharedPreferences.Editor e = appSettings.edit();
                e.putString("activekey", "deactive");
                e.putString("sign_up", "false");
                e.commit();
                setting.setText(getString(R.string.disable));
                setting.setBackgroundResource(R.drawable.btn_small_press);
            }
        });
    }

    /* Life Cycle Overrides */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setvoicelock_activity);
        // Ads are set up first, then views are bound before init and addListener, which both read
        // the bound fields.
        showFbFullAd();
        initPubAdInterstitial();
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        bindView();
        init();
        addListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the typed or spoken phrase is on disk before the process
        // can be killed.
        SharedPreferences micSp = getSharedPreferences("mic", MODE_PRIVATE);
        SharedPreferences.Editor editor = micSp.edit();
        editor.putString("micKey", speakText.getText().toString());
        editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes the same value as onPause, so the phrase is also saved on the stop path.
        SharedPreferences micSp = getSharedPreferences("mic", MODE_PRIVATE);
        SharedPreferences.Editor editor = micSp.edit();
        editor.putString("micKey", speakText.getText().toString());
        editor.commit();
    }
}
