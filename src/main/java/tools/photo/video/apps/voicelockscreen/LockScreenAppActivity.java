/*
 * Shows a lock screen twice: once as the activity's own content, and once as a full-screen overlay
 * view added through WindowManager with a system-error window type so it sits above other windows.
 * The overlay's mic button starts speech recognition and its pad button opens BackupPinScreen.
 * Before either starts, the overlay is removed and relparam is set to null, and onResume rebuilds
 * the overlay when the activity comes back. onActivityResult finishes the activity when the first
 * recognized phrase equals the one stored under micKey in the mic preferences, or when the PIN
 * screen returns RESULT_OK. A call-state listener registered in init closes the screen when the
 * phone rings, and onDestroy unregisters it and releases the error sound.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import tools.photo.video.apps.voicelockscreen.lock.utils.Utility;

public class LockScreenAppActivity extends Activity {

    /**
     * Request code for the recognizer, kept apart from request code 0, which onActivityResult
     * treats as the PIN screen.
     */
    protected static final int RESULT_SPEECH = 1;
    int windowwidth, windowheight;
    WindowManager.LayoutParams params;
    private View mTopView;
    private RelativeLayout rLayout;
    int ballwidth, ballheight, topmargin, selectedImageViewX, selectedImageViewY, home_x, home_y;
    boolean inDragMode;
    int[] droidpos;
    ImageView recorder, ivPad;
    ImageView phone;
    KeyguardManager KGM;
    KeyguardManager.KeyguardLock KGL;
    RelativeLayout relmain, relparam;
    WindowManager windowManager;
    String value, valueRecord;
    MediaPlayer player;
    String bgpath;
    TextView tvDate;
    TextView tvRecord;
    private Animation animation;
    Boolean volumeUpPressed = false;
    /**
     * A single listener instance, so the object registered in init is the same one onDestroy
     * unregisters with LISTEN_NONE.
     */
    StateListener stateListener = new StateListener();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lockscreenapp_activity);
        Log.i("ser", "on create activity");
        // A second, separate inflation of the same layout backs the overlay. bindView reads its
        // views from mTopView, while init reads innerLayout from the activity's own content.
        mTopView = View.inflate(this.getApplicationContext(), R.layout.lockscreenapp_activity, null);
        relparam = new RelativeLayout(getApplicationContext());
        // bindView must run before init, which animates recorder and fills tvDate and relmain.
        // addWindow builds params and fetches windowManager, and the addView call below needs
        // both.
        bindView();
        addWindow();
        init();
        relparam.addView(mTopView);
        windowManager.addView(relparam, params);
        addListener();
    }

    @Override
    protected void onResume() {
        Log.i("ser", "on resume activity");
        Log.i("bbb", "back");
        // relparam is set to null whenever the overlay is removed (voice button, pad button,
        // ringing call). Coming back from the recognizer or the PIN screen therefore rebuilds and
        // re-adds the overlay here, keeping the text that onActivityResult set on the old one.
        if (relparam == null) {
            // Saved first, because bindView rebinds tvRecord to the new inflation and the message
            // from onActivityResult would otherwise be lost.
            CharSequence record = tvRecord.getText();
            mTopView = View.inflate(this.getApplicationContext(), R.layout.lockscreenapp_activity, null);
            relparam = new RelativeLayout(getApplicationContext());

            bindView();
            tvRecord.setText(record);
            addWindow();
            init();
            relparam.addView(mTopView, 0);
            windowManager.addView(relparam, params);
            addListener();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The kill extra closes the lock screen with its overlay still attached.
        if (relparam != null) {
            windowManager.removeView(relparam);
            relparam = null;
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(stateListener, PhoneStateListener.LISTEN_NONE);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void addWindow() {
        // Full-screen translucent overlay at system-error window type. Its flags ask to dismiss
        // the keyguard and to show over it. A new params object is built on every rebuild.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        relparam.setLayoutParams(params);
    }

    private void bindView() {
        // Created only once and reused across overlay rebuilds; onDestroy releases it.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.wrong);
        }
        tvRecord = (TextView) mTopView.findViewById(R.id.testingId);
        recorder = (ImageView) mTopView.findViewById(R.id.recoderID);
        ivPad = (ImageView) mTopView.findViewById(R.id.ivPad);
        tvDate = (TextView) mTopView.findViewById(R.id.date);
        relmain = (RelativeLayout) mTopView.findViewById(R.id.mainLayout);

    }


    private void init() {

        rLayout = (RelativeLayout) findViewById(R.id.innerLayout);

        // Weekday, abbreviated month, two-digit day and four-digit year, in the default locale and
        // time zone.
        String date = new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(Calendar.getInstance(TimeZone.getDefault()).getTime());
        tvDate.setText(date);
        // The default is the literal text "null", which matches none of the names below, so it
        // falls through to bg1.
        bgpath = EPreferences.getInstance(LockScreenAppActivity.this).getPreferencesStr("lockbg", "null");

        animation = new ScaleAnimation(1.00f, 0.9f, 1.00f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300); //Put desired duration per anim cycle here, in milliseconds
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        recorder.startAnimation(animation);

        // Five stored names map to bg2 through bg6, and any other value gives bg1. The same
        // mapping appears again below for the activity's own layout.
        if (bgpath.equals("bgblue")) {
            relmain.setBackgroundResource(R.drawable.bg2);

        } else if (bgpath.equals("bgmaroon")) {
            relmain.setBackgroundResource(R.drawable.bg3);
        } else if (bgpath.equals("bgskyblue")) {
            relmain.setBackgroundResource(R.drawable.bg4);
        } else if (bgpath.equals("bgpurple")) {
            relmain.setBackgroundResource(R.drawable.bg5);
        } else if (bgpath.equals("bggray")) {
            relmain.setBackgroundResource(R.drawable.bg6);
        } else {
            relmain.setBackgroundResource(R.drawable.bg1);
        }


        // relparam is freshly built and not yet added to the window manager at both places init is
        // called, so the token is null here and innerLayout gets the same background.
        if (relparam.getWindowToken() == null) {
            Log.i("null", "null view");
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

        }
        if (getIntent() != null) {
            // finish() does not return early, so the rest of init and onCreate still run,
            // including adding the overlay that onDestroy later removes.
            if (getIntent().hasExtra("kill")) {
                if (getIntent().getExtras().getInt("kill") == 1) {
                    finish();

                }
            }
        }

        // Any exception from registering the listener or reading the display is swallowed.
        // windowheight is the display height minus Utility.dpToPx of 50.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);

            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
            windowheight = getWindowManager().getDefaultDisplay().getHeight() - Utility.dpToPx(getApplicationContext(), 50);
            windowwidth = getWindowManager().getDefaultDisplay().getWidth();

        } catch (Exception e) {

        }

    }


    private void addListener() {

        recorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("click", "voice");
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // If no recognizer exists, startActivityForResult throws before the overlay is
                // removed, so the lock screen stays up and only the toast appears.
                try {
                    startActivityForResult(intent, RESULT_SPEECH);
                    tvRecord.setText("");
                    // The overlay is removed once the recognizer has started, so the
                    // recognizer's UI is visible and onResume re-adds the overlay afterwards.
                    windowManager.removeView(relparam);
                    relparam = null;

                } catch (ActivityNotFoundException a) {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT);
                    t.show();
                }

            }
        });
        ivPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("click", "num");

                // The overlay is removed first so the PIN screen is visible. Request code 0 routes
                // its result to the first case in onActivityResult.
                windowManager.removeView(relparam);
                relparam = null;
                Intent incomingIntent = new Intent(LockScreenAppActivity.this, BackupPinScreen.class);
                incomingIntent.putExtra("lock_screen", true);
                startActivityForResult(incomingIntent, 0);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Case 0 is the PIN screen, RESULT_SPEECH is the recognizer, and case 2 only logs.
        switch (requestCode) {

            case 0:
                if (resultCode == RESULT_OK) {

                    finish();

                }
                break;
            case RESULT_SPEECH:
                if (resultCode == RESULT_OK && null != data) {


                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Only the top-ranked candidate is used. String.equals is exact and
                    // case-sensitive, so "Open sesame" does not match "open sesame".
                    valueRecord = text.get(0);

                    SharedPreferences sp = getSharedPreferences("mic", Context.MODE_PRIVATE);
                    value = sp.getString("micKey", "");


                    if (valueRecord.equals(value)) {
                        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                        // A 400 ms vibration confirms the match before the lock screen closes.
                        v.vibrate(400);
                        finish();

                    } else {
                        Log.i("not", "not equal");
                        // On a mismatch the activity stays open; onResume rebuilds the overlay and
                        // carries this text over.
                        tvRecord.setText(getString(R.string.access_denied_text));
                        // Plays the clip loaded from R.raw.wrong in bindView.
                        player.start();
                    }
                }
                break;
            case 2:
                if (resultCode == 2) {
                    Log.i("cc", "back equal");
                }
                break;
        }
    }

    /**
     * Reacts only to CALL_STATE_RINGING; idle and off-hook states pass through untouched.
     */
    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    finish();
                    Log.i("tel", "call");
                    // The overlay may already be gone while the recognizer or PIN screen is in
                    // front, so it is removed only if it is still attached.
                    if (relparam != null) {
                        windowManager.removeView(relparam);
                        relparam = null;
                    }

                    break;
            }
        }
    }


    /**
     * Returning true consumes home and volume-up; every other key returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            // Home relaunches this same activity.
            startActivity(new Intent(this, LockScreenAppActivity.class));
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpPressed = true;
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Volume, power and camera keys return false here; home relaunches the lock screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_POWER
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {

            startActivity(new Intent(this, LockScreenAppActivity.class));
            return true;


        }
        return false;
    }

}
