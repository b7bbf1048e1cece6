package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

import receiver.LockScreenReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh app state, the phone's part (the wrong sound known to its media
 * player), and the user's way from one screen to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    private Intent padRequest;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // The app's statics outlive the Application that Robolectric makes for each test.
        EPreferences.pref = null;
        LockScreenReceiver.isCall = false;
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.wrong),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The menu, opened as the launcher opens it. */
    protected FirstActivity menu() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** The intent that the last click or event started, checked to open the given screen. */
    protected Intent started(Class<? extends Activity> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks a view and opens the screen that the click starts. */
    protected <T extends Activity> ActivityController<T> open(View view, Class<T> screen) {
        view.performClick();
        return Robolectric.buildActivity(screen, started(screen)).setup();
    }

    /** The screen opened from the menu's button. */
    protected <T extends Activity> T fromMenu(int buttonId, Class<T> screen) {
        return open(menu().findViewById(buttonId), screen).get();
    }

    /** Sets aside the service starts and stops recorded so far (the menu starts and stops one). */
    protected void forgetServiceCalls() {
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStoppedService() != null) ;
    }

    /** The PIN made on the backup PIN screen's layout keypad, as a user makes it. */
    protected void setBackupPin(String pin) {
        SetBackupPinActivity screen = fromMenu(R.id.btnSetBackupPin, SetBackupPinActivity.class);
        for (int round = 0; round < 2; round++) {
            type(screen, pin);
            screen.findViewById(R.id.btn_next).performClick();
        }
    }

    /** Taps the backup PIN screen's generated grid: digits, and N for its bottom-right key. */
    protected static void tapGrid(SetBackupPinActivity screen, String keys) {
        ViewGroup grid = screen.findViewById(R.id.keyContainer);
        for (char key : keys.toCharArray()) {
            int tag = key == 'N' ? 12 : key == '0' ? 11 : key - '0';
            grid.getChildAt(tag - 1).performClick();
        }
    }

    /** The theme picked on the picker from the menu, confirmed with the dialog's button. */
    protected void chooseTheme(int position, int buttonId) {
        SelectVoiceThemeActivity themes = fromMenu(R.id.btnSelectTheme, SelectVoiceThemeActivity.class);
        shadowOf((GridView) themes.findViewById(R.id.gallery)).performItemClick(position);
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /**
     * Taps a mic and answers the recognizer's intent as Android does while the screen waits:
     * it is paused, then gets the result (cancelled when nothing is heard). The caller resumes it.
     */
    protected void hear(ActivityController<?> screen, View mic, String... heard) {
        mic.performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        screen.pause();
        shadowOf(screen.get()).receiveResult(ask, heard.length == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard))));
    }

    /** The voice password, spoken on the voice lock screen from the menu and saved as it pauses. */
    protected void setVoicePassword(String phrase) {
        ActivityController<SetVoiceLockActivity> screen =
                open(menu().findViewById(R.id.btnSetVoiceLock), SetVoiceLockActivity.class);
        hear(screen, screen.get().findViewById(R.id.micImg), phrase);
        screen.resume().pause();
    }

    /** The lock screen, as the running lock service shows it when the screen goes off. */
    protected ActivityController<LockScreenAppActivity> lockScreen() {
        Robolectric.buildService(MyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(LockScreenAppActivity.class, started(LockScreenAppActivity.class)).setup();
    }

    /** The PIN pad, opened from the lock screen's pad button. */
    protected BackupPinScreen openPad(ActivityController<LockScreenAppActivity> lock) {
        lock.get().relparam.findViewById(R.id.ivPad).performClick();
        lock.pause();
        padRequest = started(BackupPinScreen.class);
        return Robolectric.buildActivity(BackupPinScreen.class, padRequest).setup().get();
    }

    /** The pad closes and the lock screen gets its result, as Android hands it back. */
    protected void returnToLock(ActivityController<LockScreenAppActivity> lock, BackupPinScreen pad) {
        assertTrue(pad.isFinishing());
        shadowOf(lock.get()).receiveResult(padRequest, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        if (!lock.get().isFinishing()) {
            lock.resume();
        }
    }

    /** The overlay's window shows over the keyguard and dismisses it, at the screen's origin. */
    protected static void assertOverKeyguard(View overlay) {
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) overlay.getLayoutParams();
        int keyguard = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        assertEquals(keyguard, window.flags & keyguard);
        assertEquals(0, window.x);
        assertEquals(0, window.y);
    }

    /** Types digits on the keypad that holds btn0..btn9. */
    protected static void type(Activity screen, String digits) {
        type(screen.getWindow().getDecorView(), digits);
    }

    protected static void type(View keypad, String digits) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
                R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char digit : digits.toCharArray()) {
            keypad.findViewById(keys[digit - '0']).performClick();
        }
    }
}
