/*
 * Shows a numeric keypad in a full-screen system overlay that checks an entered backup PIN and
 * closes with RESULT_OK when it matches. onCreate inflates the layout into mTopView, wraps it in
 * relparam and attaches relparam to the WindowManager with the params built in addWindow. A null
 * relparam is the shared sign that the overlay is detached, and each closing path removes the
 * overlay and then nulls the field. onResume rebuilds and reattaches the overlay when relparam is
 * null, and a StateListener drops it when a call rings.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;

public class BackupPinScreen  extends Activity implements View.OnClickListener {
    private ImageView back_btn;
    private RelativeLayout rLayout;
    private EditText editPwd;
    private EditText editPwd1;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private Button btn_clear;
    private Button btn0;
    private Button btn_next;
    /**
     * Scratch copy of the keypad text, reused by the clear button and by digit presses.
     */
    private String passwordnew;
    protected static final int RESULT_SPEECH = 1;
    private Animation animation;
    private TextView txtToast;
    /**
     * relparam is the overlay root attached to the WindowManager, and it is null whenever the
     * overlay is detached.
     */
    RelativeLayout relmain,relparam;
    private View mTopView;
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    int home_x, home_y;
    ImageView ivPad;
    int ballwidth, ballheight;
    Boolean flag = false;
    /**
     * Stored backup PIN, or the literal string "null" when no PIN has been saved.
     */
    String value;
    /**
     * windowheight is the display height less 50 dp, converted to pixels by Utility.dpToPx.
     */
    int windowwidth, windowheight, topmargin;
    TextView tvDate, tvRecord;
    String valueRecord;
    ImageView phone, recorder;
    MediaPlayer player;
    String bgpath;
    boolean inDragMode;
    int selectedImageViewX, selectedImageViewY;
    int[] droidpos;
    KeyguardManager KGM;
    KeyguardManager.KeyguardLock KGL;
    StateListener stateListener = new StateListener();
    /**
     * Builds the overlay params and fetches the WindowManager, so it must run before
     * windowManager.addView in onCreate and onResume. TYPE_SYSTEM_ERROR combined with
     * FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD lets the pad appear above the keyguard.
     */
    private void addWindow() {
        // Full-screen overlay window
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        relparam.setLayoutParams(params);

    }

    /**
     * Looks up views inside mTopView, the copy placed in the overlay, rather than in the
     * activity's own content view, so the visible overlay buttons report to this activity's
     * onClick.
     */
    private void bindView() {
        back_btn = (ImageView)mTopView.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nulling relparam after removal tells onDestroy and dispatchKeyEvent not to
                // remove it a second time.
                windowManager.removeView(relparam);
                relparam = null;
                finish();
            }
        });
        txtToast=(TextView)mTopView.findViewById(R.id.txtToast);
        editPwd1 = (EditText) mTopView.findViewById(R.id.editPwd1);
        btn1 = (Button) mTopView.findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (Button) mTopView.findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        btn3 = (Button) mTopView.findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        btn4 = (Button) mTopView.findViewById(R.id.btn4);
        btn4.setOnClickListener(this);
        btn5 = (Button) mTopView.findViewById(R.id.btn5);
        btn5.setOnClickListener(this);
        btn6 = (Button) mTopView.findViewById(R.id.btn6);
        btn6.setOnClickListener(this);
        btn7 = (Button) mTopView.findViewById(R.id.btn7);
        btn7.setOnClickListener(this);
        btn8 = (Button) mTopView.findViewById(R.id.btn8);
        btn8.setOnClickListener(this);
        btn9 = (Button) mTopView.findViewById(R.id.btn9);
        btn9.setOnClickListener(this);
        btn_clear = (Button) mTopView.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        btn0 = (Button)mTopView. findViewById(R.id.btn0);
        btn0.setOnClickListener(this);
        btn_next = (Button) mTopView.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    /**
     * Reads the kill extra, registers the call listener and measures the display.
     */
    private void init() {
        rLayout = (RelativeLayout) findViewById(R.id.innerLayout);
        if (getIntent() != null) {
            if (getIntent().hasExtra("kill")) {
                if (getIntent().getExtras().getInt("kill") == 1) {

                    // finish() does not return from init, so the listener registration and the
                    // size lookups below still run.
                    finish();
                }
            }
        }
        // Any exception from the telephony or display lookup is caught and ignored, leaving the
        // sizes at 0.
        try {

            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
            windowheight = getWindowManager().getDefaultDisplay().getHeight() - Utility.dpToPx(getApplicationContext(), 50);
            windowwidth = getWindowManager().getDefaultDisplay().getWidth();

        } catch (Exception e) {

        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true before calling super consumes the key, so the back key does not reach
        // onBackPressed through this path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The key's down and up events both arrive here; the first one removes the overlay.
            if (relparam != null) {
                windowManager.removeView(relparam);
                relparam = null;
            }
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Only RINGING is handled: the overlay is dropped and the activity finished so the
     * incoming-call screen is not covered. Idle and off-hook change nothing here.
     */
    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    Log.i("tel", "call");
                    if (relparam != null) {
                        windowManager.removeView(relparam);
                        relparam = null;
                    }
                    break;
            }
        }
    }

    /**
     * A RESULT_OK result for request code 0 closes this screen as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {

        // Removes the overlay and reports RESULT_OK to the caller, the same result a correct PIN
        // gives.
        windowManager.removeView(relparam);
        relparam = null;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // Drops the last character, so "123" becomes "12". An empty field, or one holding
                // the text "null", is left as it is.
                passwordnew = editPwd1.getText().toString();
                if (passwordnew != null && !passwordnew.isEmpty()
                        && !passwordnew.equals("null")) {
                    passwordnew = passwordnew.substring(0,
                            passwordnew.length() - 1);
                    editPwd1.setText(passwordnew);
                }
                break;
            case R.id.btn_next:
                // Without a stored PIN the default "1234" unlocks
                if (value != null && !value.isEmpty() && !value.equals("null")) {
                    // Exact string match: a stored "4821" accepts only "4821", not "482" or
                    // "48210".
                    if (editPwd1.getText().toString().equals(value)) {


                        // Removal and nulling come before finish, so onDestroy finds relparam null
                        // and skips a second removal.
                        windowManager.removeView(relparam);
                        relparam = null;
                        setResult(RESULT_OK);
                        finish();
                        txtToast.setVisibility(View.GONE);
                    } else {
                        // On a mismatch the warning shows for 2000 ms and the typed text is kept.
                        // The Handler is created on the UI thread, so the hide also runs there.
                        txtToast.setVisibility(View.VISIBLE);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                txtToast.setVisibility(View.GONE);
                            }
                        };
                        handler.postDelayed(r, 2000);

                        break;
                    }

                } else {
                    if (editPwd1.getText().toString().equals("1234")) {


                        windowManager.removeView(relparam);
                        relparam = null;
                        setResult(RESULT_OK);
                        finish();
                        txtToast.setVisibility(View.GONE);
                    } else {
                        txtToast.setVisibility(View.VISIBLE);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                txtToast.setVisibility(View.GONE);
                            }
                        };
                        handler.postDelayed(r, 2000);

                        break;
                    }
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the activity's own window show above the keyguard, underneath
        // the overlay.
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.backuppin_tuntime);
        Log.i("ser", "on create activity");
        // A second inflation of the same layout goes into the overlay, and bindView wires the
        // buttons of this copy.
        mTopView = View.inflate(getApplicationContext(),
                R.layout.backuppin_tuntime, null);
        relparam = new RelativeLayout(getApplicationContext());
        // Both keypads of SetBackupPinActivity save the PIN under backup_code.
        value = EPreferences.getInstance(this).getPreferencesStr(EPreferences.KEY_BACKUP_CODE, "null");
        Log.e("p", "backup PIN read");
        bindView();
        addWindow();
        init();
        // By this point bindView has wired mTopView, addWindow has created params and
        // windowManager, and init has registered the listener, so the overlay can now be attached.
        relparam.addView(mTopView);

        windowManager.addView(relparam, params);
    }

    @Override
    protected void onResume() {
        Log.i("ser", "on resume activity");
        Log.i("bbb", "back");
        // Rebuilds only when the overlay was detached, for example after a ringing call removed
        // it. Right after onCreate relparam is non-null, so nothing is attached twice.
        if (relparam == null) {
            mTopView = View.inflate(getApplicationContext(),
                    R.layout.backuppin_tuntime, null);
            relparam = new RelativeLayout(getApplicationContext());

            bindView();
            addWindow();
            init();
            relparam.addView(mTopView,0);

            windowManager.addView(relparam, params);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The kill extra closes the pad with its overlay still attached.
        if (relparam != null) {
            windowManager.removeView(relparam);
            relparam = null;
        }
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(stateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Appends the digit to the field text, so "12" followed by "3" gives "123". No length limit is
     * applied.
     */
    protected void pinbutton_click(String digit) {

        passwordnew = editPwd1.getText().toString();
        if (editPwd1.getText().length() == 0) {
            editPwd1.setText(digit);
        } else {
            editPwd1.setText(passwordnew + digit);
        }
        editPwd1.setGravity(Gravity.CENTER);

    }


}
