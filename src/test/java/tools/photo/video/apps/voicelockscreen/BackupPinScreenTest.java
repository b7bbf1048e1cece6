/*
 * Tests the backup PIN pad that opens from the lock screen. The PIN saved on the setup screen
 * unlocks, and the default 1234 works only while no PIN is saved. A wrong PIN shows a toast for
 * two seconds, and Back leaves the lock screen locked. Each test reaches the pad through
 * lockScreen and openPad, then hands back the pad's result with returnToLock; the lock screen
 * finishing means it unlocked. Keys are pressed on the pad's overlay view relparam rather than on
 * the activity's window.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackupPinScreenTest extends AppTest {

    /**
     * Assigned inside each test from lockScreen, and shared with returnToLock calls later in the
     * same test.
     */
    private ActivityController<LockScreenAppActivity> lock;

    /** Types on the pad's keys and presses its OK key. */
    private static void enter(BackupPinScreen pad, String pin) {
        type(pad.relparam, pin);
        pad.relparam.findViewById(R.id.btn_next).performClick();
    }

    /**
     * Each press removes one digit, so clearing four times empties a four-digit entry.
     */
    private static void clear(BackupPinScreen pad, int times) {
        for (int i = 0; i < times; i++) {
            pad.relparam.findViewById(R.id.btn_clear).performClick();
        }
    }

    @Test
    public void theSavedPinUnlocksAndTheDefaultNoLonger() {
        setBackupPin("2468");
        BackupPinScreen pad = openPad(lock = lockScreen());
        // The saved PIN must not appear in any log line written while the setup screen, the
        // service and the pad ran.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg.contains("2468"));
        }
        // Once a PIN is saved, the default 1234 no longer unlocks, and the pad stays open.
        enter(pad, "1234");
        assertFalse(pad.isFinishing());
        // Four clears erase the four digits typed above, so the next entry is exactly 2468.
        clear(pad, 4);
        enter(pad, "2468");
        returnToLock(lock, pad);
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void withNoPinSaved1234UnlocksAndAWrongPinShowsTheToastForTwoSeconds() {
        BackupPinScreen pad = openPad(lock = lockScreen());
        enter(pad, "1111");
        View toast = pad.relparam.findViewById(R.id.txtToast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        // Moving the main looper ahead two seconds runs the delayed hide of the toast view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, toast.getVisibility());
        assertFalse(pad.isFinishing());

        // One clear drops only the last digit, so 1111 becomes 111; three more clears empty the
        // field.
        clear(pad, 1);
        assertEquals("111", ((EditText) pad.relparam.findViewById(R.id.editPwd1)).getText().toString());
        clear(pad, 3);
        enter(pad, "1234");
        returnToLock(lock, pad);
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void backReturnsToTheLockScreenStillLocked() {
        BackupPinScreen pad = openPad(lock = lockScreen());
        pad.relparam.findViewById(R.id.back_btn).performClick();
        returnToLock(lock, pad);
        // Back on the pad reports RESULT_CANCELED, and the lock screen keeps its mic view.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
        assertFalse(lock.get().isFinishing());
        assertNotNull(lock.get().relparam.findViewById(R.id.recoderID));

        // The phone's Back key sends a down and an up event.
        pad = openPad(lock);
        // Both the down and the up event are sent, as a real Back key press sends them.
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        returnToLock(lock, pad);
        assertFalse(lock.get().isFinishing());
    }

    @Test
    public void aPinMadeOnTheGeneratedGridUnlocks() {
        // On the grid, 1357 then N enters the PIN, and the same keys again confirm it.
        tapGrid(fromMenu(R.id.btnSetBackupPin, SetBackupPinActivity.class), "1357N1357N");
        BackupPinScreen pad = openPad(lock = lockScreen());
        enter(pad, "1357");
        returnToLock(lock, pad);
        assertTrue(lock.get().isFinishing());
    }
}
