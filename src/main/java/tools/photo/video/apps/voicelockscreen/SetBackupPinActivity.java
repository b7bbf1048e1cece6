/*
 * Lets the user create a backup PIN of 4 to 8 digits by entering it twice and saving it under
 * "backup_code". When launched with a true "lock_screen" extra while a code is already stored, it
 * instead checks typed digits against that code and finishes with RESULT_OK on a match. Two
 * keypads feed two separate entry paths: keys built in code inside keyContainer go through
 * ButtonClick, passwordEntries and validateLogin, while the layout buttons go through onClick,
 * editPwd1 and the passid step flag. onCreate must call bindView before init, because init writes
 * to the bound views and fills keyContainer. AdMob, Facebook and publisher interstitials are also
 * prepared here: the Facebook one is shown as soon as it loads, and the AdMob one is shown when
 * Back is pressed.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;
import tools.photo.video.apps.voicelockscreen.splashexit.pubads.PublisherInterstitial;

/**
 * Serves as the click listener for the layout buttons and as the listener for the Facebook
 * interstitial callbacks.
 */
public class SetBackupPinActivity extends Activity implements View.OnClickListener, InterstitialAdListener {
    private Typeface typeFace;
    private TextView txtDisplay;
    private TextView appNameDisplay;
    private EditText editPwd;
    private EditText editPwd1;
    private RelativeLayout keyContainer;
    private int spaceValue;
    private int butWidth, butHeight;
    /**
     * Holds one background per generated key, indexed by tag minus one, so it needs 12 entries to
     * match numbers.
     */
    private int[] numBG = new int[]{R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector,R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector,R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector, R.drawable.btn_setbackupcode_selector};
    /**
     * Holds the key labels, indexed by tag minus one; init overwrites entries 9 and 11 depending
     * on the mode before the keys are built.
     */
    private String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9","Back", "0", "Clear"};
    /**
     * Holds the tag for the next generated key: init sets it to 1 and createButton increments it,
     * so tags run 1 to 12 in row order, making 10 the bottom-left key, 11 the "0" key and 12 the
     * bottom-right key.
     */
    private int tagValues;
    private Button btn_next, btn_clear, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    /**
     * Holds the stored backup code, or the literal string "null" when none is stored.
     */
    private String password;
    /**
     * Holds the first entry of the create flow on the generated keypad, kept until the
     * confirmation is compared with it.
     */
    private String password1;
    private WindowManager wm;
    private String passwordEntries;
    /**
     * True means verify mode against the stored code; false means create mode.
     */
    private boolean isPasswordCreated;
    private String passwordnew;
    /**
     * Set to "0" while the layout keypad expects the first PIN and to "1" while it expects the
     * confirmation.
     */
    private String passid = "0";
    private String passwd;
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private PublisherInterstitial pubAdInterstitial;

	@Override
    public void onBackPressed() {
        // Finishes first, then shows the AdMob interstitial only if one has already loaded.
        finish();
        showAdmobInterstitial();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the Facebook interstitial the moment it finishes loading; showFbFullAd only starts
        // the load.
        if (fbInterstitialAd != null) {
            if (!fbInterstitialAd.isAdLoaded())
                return;
            fbInterstitialAd.show();
        }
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

    /**
     * Handles the generated keys by dispatching on the numeric tag that createButton stored on
     * each one.
     */
    class ButtonClick implements View.OnClickListener {
        public ButtonClick() {
        }

        @Override
        public void onClick(View v) {
            // The tag was stored as an Integer, so its string form always parses back to 1 through
            // 12.
            int i = Integer.parseInt(v.getTag().toString());
            switch (i) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Appends while the entry has at most 8 characters, so at length 8 a ninth
                    // digit is still added; at length 9 the field only fades.
                    if (passwordEntries.length() <= 8) {
                        passwordEntries = (passwordEntries + i);
                    } else {
                        editPwd.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                        return;
                    }
                    break;
                case 12: // Next key while creating, Clear key while entering
                    if (!isPasswordCreated) {
                        // Needs at least 4 digits; with 3 or fewer the entry is wiped and the
                        // create prompt is shown again.
                        if (passwordEntries.length() > 3) {
                            ((Button) v).setText("Ok");
                            // A 9-digit entry fades without being checked. If validateLogin
                            // returns true (first entry stored or code saved), the method returns
                            // early and the key keeps the label "Ok". If it returns false, the key
                            // falls through to "Next".
                            if (passwordEntries.length() > 8 || validateLogin()) {
                                editPwd.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                                return;
                            }
                        } else {
                            passwordEntries = "";
                            editPwd.setText(passwordEntries);
                            if (!isPasswordCreated) {
                                txtDisplay.setText(getString(R.string.create_password_4_8));
                                Toast.makeText(SetBackupPinActivity.this, getString(R.string.incorrect), Toast.LENGTH_SHORT).show();
                            }
                        }
                        ((Button) v).setText("Next");
                    } else {
                        // In verify mode this key is labelled Clear and removes one trailing
                        // digit; it does nothing when the entry is empty.
                        if (passwordEntries.length() > 0) {
                            passwordEntries = passwordEntries.substring(0, passwordEntries.length() - 1);
                        }
                    }
                    break;
                // Tag 11 is the "0" key, which has the same length limit as the other digits.
                case 11:
                    if (passwordEntries.length() <= 8) {
                        passwordEntries = passwordEntries + "0";
                    } else {
                        editPwd.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                        return;
                    }
                    break;
                case 10:
                    // In verify mode this key is labelled Back and always exits. In create mode it
                    // exits only when nothing is typed; otherwise it deletes one digit.
                    if (isPasswordCreated || passwordEntries.length() <= 0) {
                        finish();
                        Utility.back = true;
                    } else {
                        passwordEntries = passwordEntries.substring(0, passwordEntries.length() - 1);
                    }
                    break;
            }
            // Refreshes the field after every key, including the branches that changed the entry
            // inside validateLogin.
            editPwd.setText(passwordEntries);
            // Checks automatically once the entry reaches the stored code's length. For example,
            // with stored code "1234", the fourth digit triggers validateLogin without pressing
            // any key.
            if (isPasswordCreated && password.length() == passwordEntries.length()) {
                validateLogin();
            }
        }
    }

    /**
     * Looks up the views and routes the layout digit, clear and next buttons to this activity's
     * onClick; init depends on the fields set here.
     */
    private void bindView() {

        keyContainer = (RelativeLayout) findViewById(R.id.keyContainer);
        editPwd = (EditText) findViewById(R.id.editPwd);
        editPwd1 = (EditText) findViewById(R.id.editPwd1);
        txtDisplay = (TextView) findViewById(R.id.txtDisplay);
        appNameDisplay = (TextView) findViewById(R.id.appNameDisplay);

        btn1 = ((Button) findViewById(R.id.btn1));
        btn1.setOnClickListener(this);

        btn2 = ((Button) findViewById(R.id.btn2));
        btn2.setOnClickListener(this);
        btn3 = ((Button) findViewById(R.id.btn3));
        btn3.setOnClickListener(this);
        btn4 = ((Button) findViewById(R.id.btn4));
        btn4.setOnClickListener(this);
        btn5 = ((Button) findViewById(R.id.btn5));
        btn5.setOnClickListener(this);
        btn6 = ((Button) findViewById(R.id.btn6));
        btn6.setOnClickListener(this);
        btn7 = ((Button) findViewById(R.id.btn7));
        btn7.setOnClickListener(this);
        btn8 = ((Button) findViewById(R.id.btn8));
        btn8.setOnClickListener(this);
        btn9 = ((Button) findViewById(R.id.btn9));
        btn9.setOnClickListener(this);
        btn_clear = ((Button) findViewById(R.id.btn_clear));
        btn_clear.setOnClickListener(this);
        btn0 = ((Button) findViewById(R.id.btn0));
        btn0.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);


    }

    @SuppressWarnings("deprecation")
    private void createButton(int leftMargin, int topMargin, String position) {


        Button localButton = new Button(this);
        localButton.setTag(Integer.valueOf(this.tagValues));
        // Indexes the arrays with tag minus one, because tags start at 1 while the arrays start at
        // 0.
        localButton.setBackgroundResource(this.numBG[(this.tagValues - 1)]);
        localButton.setText(this.numbers[(this.tagValues - 1)]);
        localButton.setTextSize(24);
        localButton.setTextColor(Color.WHITE);
        localButton.setTypeface(this.typeFace);
        localButton.setShadowLayer(1.0F, 2.0F, 2.0F, getResources().getColor(R.color.shadow_color));
        localButton.setOnClickListener(new ButtonClick());
        // Places each key by absolute margins inside the RelativeLayout, at the fixed size that
        // init computed.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(this.butWidth, this.butHeight);
        localLayoutParams.leftMargin = leftMargin;
        localLayoutParams.topMargin = topMargin;
        localButton.setLayoutParams(localLayoutParams);
        this.keyContainer.addView(localButton);
        this.keyContainer.invalidate();
        // Advances the tag so the next call picks up the next label and background.
        this.tagValues = (1 + this.tagValues);
    }

    /**
     * Builds 4 rows of 3 keys with the row as the outer loop, so tags follow reading order. With
     * width 270, height 180 and gap 3, the key at row 1, column 2 gets left 2*270+3*3=549 and top
     * 3+1*183=186.
     */
    private void createKeys() {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 3; j++)
                createButton(j * this.butWidth + (j + 1) * this.spaceValue, spaceValue + i * (this.butHeight + this.spaceValue), i + "," + j);
    }

    /**
     * Decodes only the bounds of the unpressed key image, so no bitmap is allocated, and scales
     * its height to the given width. For example, a 100x80 image at width 200 gives 160. Casting
     * to float first avoids integer division.
     */
    private float getHeightWithRatio(int width) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.btn_backupcode_unpress, localOptions);
        return (float) localOptions.outHeight / localOptions.outWidth * width;
    }

    private void init() {
        this.typeFace = Typeface.createFromAsset(getAssets(), "MuseoSansCyrl.otf");
        Utility.setHeaderFont(this, R.id.tvHeaderForSetting);
        Utility.setFont(this, txtDisplay);
        appNameDisplay.setVisibility(View.GONE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // If dpi_indicator matches none of the values below, the gap stays 0, and butWidth and
        // butHeight stay 0 as well.
        this.spaceValue = 0;
        // A resource string picks the width divisor and the gap. For example, "2" on a
        // 1080-pixel-wide screen gives keys 270 wide with a gap of 3.
        String str = getResources().getString(R.string.dpi_indicator);
        if (str.equals("1"))
        {
            this.spaceValue = 3;
            this.butWidth = (int) (localDisplayMetrics.widthPixels / 4.7F);
            this.butHeight = (int) getHeightWithRatio(this.butWidth);
        } else if (str.equals("2")) {
            this.spaceValue = 3;
            this.butWidth = (int) (localDisplayMetrics.widthPixels / 4.0F);
            this.butHeight = (int) getHeightWithRatio(this.butWidth);
        } else if (str.equals("3")) {
            this.spaceValue = 4;
            this.butWidth = (int) (localDisplayMetrics.widthPixels / 3.5F);
            this.butHeight = (int) getHeightWithRatio(this.butWidth);
        } else if (str.equals("4") || str.equals("5")) {
            this.butWidth = (int) (localDisplayMetrics.widthPixels / 3.5F);
            this.butHeight = (int) getHeightWithRatio(this.butWidth);
            this.spaceValue = 4;
        } else if (str.equals("6")) {
            this.butWidth = (int) (localDisplayMetrics.widthPixels / 4.0F);
            this.butHeight = (int) getHeightWithRatio(this.butWidth);
            this.spaceValue = 3;
        } else if (str.equals("7")) {
            this.butWidth = (int) (localDisplayMetrics.widthPixels / 4.1F);
            this.butHeight = (int) getHeightWithRatio(this.butWidth);
            this.spaceValue = 2;
        }
        // Uses the string "null" as the default, so a missing code can be detected with equals
        // rather than a null check.
        this.password = EPreferences.getInstance(this).getPreferencesStr("backup_code", "null");
        boolean flag = false;
        // The flag stays false unless the caller passes a "lock_screen" extra set to true.
        if (getIntent().hasExtra("lock_screen"))
            flag = this.getIntent().getBooleanExtra("lock_screen", false);
        // Create mode applies whenever no code is stored or the activity was not opened from the
        // lock screen; keys 10 and 12 are relabelled before createKeys reads the labels.
        if (this.password.equals("null") || !flag) {
            this.txtDisplay.setText(getString(R.string.create_password_4_8));
            this.isPasswordCreated = false;
            this.numbers[9] = "Clear";
            this.numbers[11] = "Next";
        } else {
            this.txtDisplay.setText(getString(R.string.enter_password));
            this.isPasswordCreated = true;
            this.numbers[9] = "Back";
            this.numbers[11] = "Clear";
        }


        // The entry and tag counter must be reset before createKeys, so the first key gets tag 1.
        this.passwordEntries = "";
        this.tagValues = 1;
        createKeys();
    }

    /**
     * The listener shows the publisher ad as soon as it loads; loading starts only when
     * showPubInterstitial is called.
     */
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String s) {
                super.onPubAdFailedToLoad(s);
                Log.e("error", " " + s);
            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                pubAdInterstitial.showPubAds();
            }
        });
    }

    private void loadAdmobAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitialAdMob.loadAd(builder.build());
    }

    /**
     * Reloads after each close, so a later showAdmobInterstitial finds a fresh ad.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitial;
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    private void showFbFullAd() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd();
    }

    /**
     * Starts a load only when no ad is loaded yet; display happens in the onPubAdLoad callback.
     */
    private void showPubInterstitial() {
        if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
            Log.e("adload start", " ");
            pubAdInterstitial.loadPubAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setbackuppin_activity);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Ad setup comes before bindView and init, so every ad request is made before the keypad
        // is drawn.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        showFbFullAd();
        initPubAdInterstitial();
        bindView();
        init();
    }

    /**
     * Drops any half-typed entry on the generated keypad whenever the activity returns to the
     * foreground; editPwd1 is left as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.passwordEntries = "";
        this.editPwd.setText(this.passwordEntries);
    }

    /**
     * Reports RESULT_OK to the caller and closes the activity.
     */
    private void test_passed() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Returns true when it stored the first entry or finished the activity. Returns false after a
     * mismatch, once it has reset the entry and the prompt.
     */
    private boolean validateLogin() {
        if (isPasswordCreated) {
            // A wrong code is wiped completely, so the user retypes from the start under the
            // wrong-password prompt.
            if (password.equals(passwordEntries)) {
                test_passed();
                return true;
            }
            passwordEntries = "";
            editPwd.setText(passwordEntries);
            txtDisplay.setText(getString(R.string.wrong_password));
        } else {
            // The first pass stores the entry and asks for it again; returning true keeps
            // ButtonClick from relabelling the key.
            if (TextUtils.isEmpty(password1)) {
                password1 = passwordEntries;
                passwordEntries = "";
                editPwd.setText(passwordEntries);
                txtDisplay.setText(getString(R.string.re_enter_password));
                return true;
            } else if (password1.equals(passwordEntries)) {
                EPreferences.getInstance(this).setPreferencesStr("backup_code", passwordEntries);
                Toast.makeText(SetBackupPinActivity.this, getString(R.string.password_saved), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
                return true;
            } else {
                Toast.makeText(SetBackupPinActivity.this, getString(R.string.incorrect), Toast.LENGTH_SHORT).show();
            }
            // A mismatch discards both entries, so the next attempt starts again from the first
            // entry.
            password1 = "";
            passwordEntries = "";
            editPwd.setText(passwordEntries);
            txtDisplay.setText(getString(R.string.create_password_4_8));
        }
        return false;
    }

    /**
     * Handles the layout keypad, which builds its PIN in editPwd1 independently of
     * passwordEntries.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                pinbutton_click("1");
                break;
            case R.id.btn2:
                pinbutton_click("2");
                break;
            case R.id.btn3:
                pinbutton_click("3");
                break;
            case R.id.btn4:
                pinbutton_click("4");
                break;
            case R.id.btn5:
                pinbutton_click("5");
                break;
            case R.id.btn6:
                pinbutton_click("6");
                break;
            case R.id.btn7:
                pinbutton_click("7");
                break;
            case R.id.btn8:
                pinbutton_click("8");
                break;
            case R.id.btn9:
                pinbutton_click("9");
                break;
            case R.id.btn0:
                pinbutton_click("0");
                break;
            case R.id.btn_clear:
                // Deletes the last digit of the text as it is now.
                passwordnew = editPwd1.getText().toString();
                // Skips empty text and the literal "null", so substring is never called with a
                // length of -1.
                if (passwordnew != null && !passwordnew.isEmpty() && !passwordnew.equals("null")) {
                    passwordnew = passwordnew.substring(0, passwordnew.length() - 1);
                    editPwd1.setText(passwordnew);
                }
                break;
            case R.id.btn_next:
                // The first step accepts 4 to 8 characters, saves them in passwd, clears the field
                // and switches to the confirmation step.
                if (passid.equals("0")) {
                    if (editPwd1.getText().toString() != null && editPwd1.getText().toString().length() >= 4 && editPwd1.getText().toString().length() <= 8) {
                        btn_next.setText("OK");
                        txtDisplay.setText("Please confirm your new PIN");
                        passwd = editPwd1.getText().toString();
                        editPwd1.setText("");
                        passid = "1";
                    } else {
                        Toast.makeText(SetBackupPinActivity.this, "Enter 4 to 8 Digits", Toast.LENGTH_SHORT).show();
                    }
                } else if (passid.equals("1")) {
                    // The confirmation must also be 4 to 8 characters and equal passwd. On a
                    // match, the PIN is written both to EPreferences and to the "pass" preferences
                    // under "key", and commit saves it before the activity finishes.
                    if (editPwd1.getText().toString() != null && editPwd1.getText().toString().length() >= 4 && editPwd1.getText().toString().length() <= 8) {
                        if (passwd.equals(editPwd1.getText().toString())) {
                            EPreferences.getInstance(this).setPreferencesStr("backup_code", passwd);
                            SharedPreferences.Editor edit = getSharedPreferences("pass", MODE_PRIVATE).edit();
                            edit.putString("key", passwd);
                            edit.commit();
                            Toast.makeText(SetBackupPinActivity.this, "password saved successfully ", Toast.LENGTH_SHORT).show();
                            passid = "0";
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // passid stays "1", so the next attempt is again compared with the
                            // same first PIN.
                            Toast.makeText(SetBackupPinActivity.this, "Wrong PIN! Try again!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(SetBackupPinActivity.this, "Wrong PIN! Try again!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Appends one digit with no length cap; the 4-to-8 limit is checked only when Next is pressed.
     */
    protected void pinbutton_click(String digit) {
        this.passwordnew = this.editPwd1.getText().toString();
        if (this.editPwd1.getText().length() == 0) {
            this.editPwd1.setText(digit);
        } else {
            this.editPwd1.setText(this.passwordnew + digit);
        }
        this.editPwd1.setGravity(Gravity.CENTER);
    }
}
