package tools.photo.video.apps.voicelockscreen;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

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
        chooseTheme(1, R.id.btn_yes);
        setVoicePassword("open sesame");
        ActivityController<LockScreenAppActivity> lock = lockScreen();
        assertEquals(R.drawable.bg2, shadowOf(lock.get().relparam.findViewById(R.id.mainLayout).getBackground())
                .getCreatedFromResId());
        assertEquals(new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) lock.get().relparam.findViewById(R.id.date)).getText().toString());

        hear(lock, lock.get().relparam.findViewById(R.id.recoderID), "open sesame", "open says me");
        assertEquals(400, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void anotherPhraseOrOtherLetterCaseLeavesItLockedWithTheDenialAndTheSound() {
        setVoicePassword("open sesame");
        ActivityController<LockScreenAppActivity> lock = lockScreen();
        for (String heard : new String[]{"close sesame", "Open Sesame"}) {
            hear(lock, lock.get().relparam.findViewById(R.id.recoderID), heard);
            assertTrue(lock.get().player.isPlaying());
            lock.resume();
            assertFalse(lock.get().isFinishing());
            assertEquals(app.getString(R.string.access_denied_text),
                    ((TextView) lock.get().relparam.findViewById(R.id.testingId)).getText().toString());
        }
    }
}
