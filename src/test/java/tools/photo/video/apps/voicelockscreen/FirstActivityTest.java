/*
 * Tests the menu. Each button must start its own screen or store link, and Preview must also
 * finish the menu. Opening the menu starts or stops MyService according to the "activekey"
 * preference.
 */
package tools.photo.video.apps.voicelockscreen;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstActivityTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreenOrStoreLink() {
        FirstActivity menu = menu();
        // started consumes the next recorded activity start, so each check must follow its own
        // click, in the order of the clicks.
        menu.findViewById(R.id.btnSelectTheme).performClick();
        started(SelectVoiceThemeActivity.class);
        menu.findViewById(R.id.btnSetVoiceLock).performClick();
        started(SetVoiceLockActivity.class);
        menu.findViewById(R.id.btnSetBackupPin).performClick();
        started(SetBackupPinActivity.class);
        menu.findViewById(R.id.btnRateUs).performClick();
        // The store links are checked only by their data string.
        assertEquals("market://details?id=tools.photo.video.apps.voicelockscreen",
                shadowOf(app).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.btnGetMore).performClick();
        assertEquals("market://search?q=pub:Sample Studio", shadowOf(app).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.btnPreview).performClick();
        started(PreviewActivity.class);
        // Unlike the other buttons, Preview also finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void startRunsTheLockServiceOnlyWhenTheLockIsActive() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes the value before menu() is built and reads it.
        settings.edit().putString("activekey", "active").commit();
        menu();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With "active", the menu starts the service and stops none.
        assertNull(shadowOf(app).getNextStoppedService());

        settings.edit().putString("activekey", "deactive").commit();
        menu();
        // With "deactive", the menu stops the service and leaves the stored value unchanged.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("deactive", settings.getString("activekey", null));
    }
}
