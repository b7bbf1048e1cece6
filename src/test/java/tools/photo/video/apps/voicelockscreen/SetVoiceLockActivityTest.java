/*
 * Tests the voice lock settings. The spoken phrase is saved under "micKey" in the "mic"
 * preferences when the screen pauses. The switch flips "activekey" between active and deactive,
 * changes its label, and starts or stops MyService. The screen also opens two store links. With no
 * backup PIN saved, the switch first sends the user to PIN setup, and the lock turns on only once
 * a PIN has been saved there.
 */
package tools.photo.video.apps.voicelockscreen;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SetVoiceLockActivityTest extends AppTest {

    /** The voice lock screen from the menu, with the menu's own service start and stop set aside. */
    private ActivityController<SetVoiceLockActivity> openSettings() {
        // Opened from the menu the way a user opens it, so the screen gets the menu's intent.
        ActivityController<SetVoiceLockActivity> settings =
                open(menu().findViewById(R.id.btnSetVoiceLock), SetVoiceLockActivity.class);
        // The menu's own service start and stop are set aside, so later checks see only the
        // switch's calls.
        forgetServiceCalls();
        return settings;
    }

    /**
     * Checks the stored preference and the switch's label together, since the switch changes both.
     */
    private void assertLock(Button lockSwitch, String activekey, int label) {
        assertEquals(activekey, PreferenceManager.getDefaultSharedPreferences(app).getString("activekey", null));
        assertEquals(app.getString(label), lockSwitch.getText().toString());
    }

    @Test
    public void spokenPasswordIsSavedAndTheSwitchTurnsTheLockOnAndOff() {
        setBackupPin("2468");
        ActivityController<SetVoiceLockActivity> settings = openSettings();
        SetVoiceLockActivity screen = settings.get();
        Button lockSwitch = screen.findViewById(R.id.btn_setting);
        // Two results are heard, and only the first is shown and saved.
        hear(settings, screen.findViewById(R.id.micImg), "open sesame", "open says me");
        settings.resume();
        assertEquals("open sesame", ((TextView) screen.findViewById(R.id.showText)).getText().toString());
        // The phrase is written to the "mic" preferences when the screen pauses.
        settings.pause();
        assertEquals("open sesame", app.getSharedPreferences("mic", 0).getString("micKey", null));
        // Nothing heard gives a cancelled result, and the saved phrase stays as it was.
        hear(settings, screen.findViewById(R.id.micImg));
        settings.resume().pause();
        assertEquals("open sesame", app.getSharedPreferences("mic", 0).getString("micKey", null));

        // The first press turns the lock on (label enable, service started); the second turns it
        // off (label disable, service stopped).
        lockSwitch.performClick();
        assertLock(lockSwitch, "active", R.string.enable);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        lockSwitch.performClick();
        assertLock(lockSwitch, "deactive", R.string.disable);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        screen.findViewById(R.id.btnRateUs).performClick();
        assertEquals("market://details?id=tools.photo.video.apps.voicelockscreen",
                shadowOf(app).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btnGetMore).performClick();
        assertEquals("market://search?q=pub:Example Apps Studio", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The switch, pressed with no backup PIN, opens the PIN setup: keys tapped on its grid, or Back. */
    private void switchThroughPinSetup(ActivityController<SetVoiceLockActivity> settings, String gridKeys) {
        // With no backup PIN, the press shows a toast, starts no service and opens PIN setup.
        settings.get().findViewById(R.id.btn_setting).performClick();
        assertEquals(app.getString(R.string.toast_set_password_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        Intent pinSetup = started(SetBackupPinActivity.class);
        SetBackupPinActivity pinScreen = Robolectric.buildActivity(SetBackupPinActivity.class, pinSetup).setup().get();
        // A null gridKeys means Back on the setup screen; otherwise the keys are tapped on its
        // grid.
        if (gridKeys == null) {
            pinScreen.onBackPressed();
        } else {
            tapGrid(pinScreen, gridKeys);
        }
        // Pause, result, then resume, as Android hands a result back; the setup screen's result
        // code is passed with no data.
        settings.pause();
        shadowOf(settings.get()).receiveResult(pinSetup, shadowOf(pinScreen).getResultCode(), null);
        settings.resume();
    }

    @Test
    public void withNoBackupPinTheSwitchSendsToPinSetupFirstThenTurnsOnOnceOneIsSaved() {
        ActivityController<SetVoiceLockActivity> settings = openSettings();
        Button lockSwitch = settings.get().findViewById(R.id.btn_setting);
        // After Back from PIN setup, the lock stays off and no service starts.
        switchThroughPinSetup(settings, null);
        assertLock(lockSwitch, "deactive", R.string.disable);
        assertNull(shadowOf(app).getNextStartedService());
        // Saving 1357 on the grid lets the same press turn the lock on and start the service.
        switchThroughPinSetup(settings, "1357N1357N");
        assertLock(lockSwitch, "active", R.string.enable);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
