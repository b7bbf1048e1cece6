/*
 * Tests the lock screen that the service shows when the screen goes off: its keyguard overlay, its
 * theme background, the date, voice unlock, refusal of other phrases, and the "kill" extra. Voice
 * input goes through hear, which pauses the screen and delivers the recognizer's result list. The
 * lock screen finishing means it unlocked.
 */
package tools.photo.video.apps.voicelockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenAppActivityTest extends AppTest {

    @Test
    public void theSavedVoicePasswordUnlocks() {
        // Confirming grid position 1 is what makes the background bg2 below.
        chooseTheme(1, R.id.btn_yes);
        setVoicePassword("open sesame");
        ActivityController<LockScreenAppActivity> lock = lockScreen();
        assertOverKeyguard(lock.get().relparam);
        assertEquals(R.drawable.bg2, shadowOf(lock.get().relparam.findViewById(R.id.mainLayout).getBackground())
                .getCreatedFromResId());
        // The date text uses the pattern "EEE MMM dd yyyy" (weekday, month, day, year) in the
        // default locale, with today's date.
        assertEquals(new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) lock.get().relparam.findViewById(R.id.date)).getText().toString());

        // Two results are heard and the first matches the saved phrase, so the phone vibrates for
        // 400 ms and the lock screen finishes.
        hear(lock, lock.get().relparam.findViewById(R.id.recoderID), "open sesame", "open says me");
        assertEquals(400, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void anotherPhraseOrOtherLetterCaseLeavesItLockedWithTheDenialAndTheSound() {
        setVoicePassword("open sesame");
        ActivityController<LockScreenAppActivity> lock = lockScreen();
        // A different phrase, and the same words with other letter case, are both refused, so the
        // match is case-sensitive.
        for (String heard : new String[]{"close sesame", "Open Sesame"}) {
            hear(lock, lock.get().relparam.findViewById(R.id.recoderID), heard);
            // The wrong sound can play because AppTest registers media info for R.raw.wrong.
            assertTrue(lock.get().player.isPlaying());
            // hear leaves the screen paused, so it is resumed before the denial text is checked.
            lock.resume();
            assertFalse(lock.get().isFinishing());
            assertEquals(app.getString(R.string.access_denied_text),
                    ((TextView) lock.get().relparam.findViewById(R.id.testingId)).getText().toString());
        }

        // A phone without a speech recognizer keeps the lock screen's controls.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when the
        // recognizer intent can't be resolved; the screen shows a toast instead of closing.
        lock.get().relparam.findViewById(R.id.recoderID).performClick();
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
        // Running the pending main-looper tasks first shows that the overlay stays attached
        // afterwards as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.get().relparam.isAttachedToWindow());
    }

    @Test
    public void theKillExtraClosesTheLockScreenAndThePadWithoutLeavingTheirOverlays() {
        // A "kill" extra of 1 makes each screen finish as soon as it is set up.
        ActivityController<LockScreenAppActivity> lock = Robolectric.buildActivity(LockScreenAppActivity.class,
                new Intent(app, LockScreenAppActivity.class).putExtra("kill", 1)).setup();
        ActivityController<BackupPinScreen> pad = Robolectric.buildActivity(BackupPinScreen.class,
                new Intent(app, BackupPinScreen.class).putExtra("kill", 1)).setup();
        // The overlays are kept before destroy so that the test can check they were removed from
        // the window.
        View[] overlays = {lock.get().relparam, pad.get().relparam};
        assertTrue(lock.get().isFinishing() && pad.get().isFinishing());
        lock.destroy();
        pad.destroy();
        // Idling runs any window removals posted during destroy.
        shadowOf(Looper.getMainLooper()).idle();
        for (View overlay : overlays) {
            assertFalse(overlay.isAttachedToWindow());
        }
    }
}
