/*
 * Tests backup PIN setup on both keypads. The layout keypad has btn0..btn9 and Next; the generated
 * grid is tapped through tapGrid, where N is its bottom-right key. A PIN of 4 to 8 digits, entered
 * and then confirmed, is saved under KEY_BACKUP_CODE and the screen finishes with RESULT_OK. A PIN
 * that is too short or too long, or a confirmation that differs, is refused and nothing is saved.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetBackupPinActivityTest extends AppTest {

    /**
     * The default "null" marks that no PIN was saved.
     */
    private String savedPin() {
        return EPreferences.getInstance(app).getPreferencesStr(EPreferences.KEY_BACKUP_CODE, "null");
    }

    private SetBackupPinActivity pinScreen() {
        return fromMenu(R.id.btnSetBackupPin, SetBackupPinActivity.class);
    }

    private String prompt(SetBackupPinActivity screen) {
        return ((TextView) screen.findViewById(R.id.txtDisplay)).getText().toString();
    }

    /** The layout keypad: digits, then Next. */
    private void enter(SetBackupPinActivity screen, String pin) {
        type(screen, pin);
        screen.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void aPinEnteredThenConfirmedIsSavedOnEitherKeypad() {
        SetBackupPinActivity screen = pinScreen();
        // Clearing the 9 makes the entry exactly 2468, not 92468.
        type(screen, "9");
        screen.findViewById(R.id.btn_clear).performClick();
        enter(screen, "2468");
        // A valid first entry switches the prompt to the confirmation step.
        assertEquals("Please confirm your new PIN", prompt(screen));
        enter(screen, "2468");
        assertEquals("2468", savedPin());
        assertTrue(screen.isFinishing());
        // RESULT_OK is what the screen that opened this setup receives.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen = pinScreen();
        // Five digits then N give a first entry of 13579, so a length of five is accepted.
        tapGrid(screen, "13579N");
        assertEquals(app.getString(R.string.re_enter_password), prompt(screen));
        tapGrid(screen, "13579N");
        assertEquals("13579", savedPin());
        assertEquals(app.getString(R.string.password_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void layoutKeypadRefusesTooShortTooLongAndAMismatch() {
        // 3 digits and 9 digits both get the length toast, so the accepted range is 4 to 8.
        enter(pinScreen(), "123");
        assertEquals("Enter 4 to 8 Digits", ShadowToast.getTextOfLatestToast());
        enter(pinScreen(), "123456789");
        assertEquals("Enter 4 to 8 Digits", ShadowToast.getTextOfLatestToast());
        SetBackupPinActivity screen = pinScreen();
        enter(screen, "1234");
        // A confirmation that differs from the first entry is refused, and the screen stays open.
        enter(screen, "4321");
        assertEquals("Wrong PIN! Try again!", ShadowToast.getTextOfLatestToast());
        assertEquals("null", savedPin());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void gridRefusesTooShortTooLongAndAMismatch() {
        SetBackupPinActivity screen = pinScreen();
        // On the grid, a short PIN gets the "incorrect" toast; a long one returns the prompt to
        // create_password_4_8.
        tapGrid(screen, "123N");
        assertEquals(app.getString(R.string.incorrect), ShadowToast.getTextOfLatestToast());
        tapGrid(screen, "123456789N");
        assertEquals(app.getString(R.string.create_password_4_8), prompt(screen));
        screen = pinScreen();
        // On the grid, a confirmation that differs shows the toast and resets the prompt to the
        // first step.
        tapGrid(screen, "1234N4321N");
        assertEquals(app.getString(R.string.incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.create_password_4_8), prompt(screen));
        assertEquals("null", savedPin());
        assertTrue(!screen.isFinishing());
    }
}
