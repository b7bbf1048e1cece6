/*
 * Tests the preview after theme 4 is chosen. It must show the bg5 background, today's date and an
 * animated mic, and the Back key must reopen the menu and finish the preview.
 */
package tools.photo.video.apps.voicelockscreen;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewActivityTest extends AppTest {

    @Test
    public void showsTheLockScreensLookAndBackReturnsToTheMenu() {
        chooseTheme(4, R.id.btn_yes);
        PreviewActivity preview = fromMenu(R.id.btnPreview, PreviewActivity.class);
        assertEquals(R.drawable.bg5,
                shadowOf(preview.findViewById(R.id.innerLayout).getBackground()).getCreatedFromResId());
        assertEquals(new SimpleDateFormat("EEE MMM dd yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) preview.findViewById(R.id.date)).getText().toString());
        // Any animation on the mic view passes; the kind of animation is not checked.
        assertNotNull(preview.findViewById(R.id.recoderID).getAnimation());

        // A down event alone is enough for Back to reopen the menu.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(FirstActivity.class);
        assertTrue(preview.isFinishing());
    }
}
