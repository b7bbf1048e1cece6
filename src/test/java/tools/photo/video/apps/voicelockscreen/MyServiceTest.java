/*
 * Tests the lock service and the ways it is started: the voice lock switch, StartLockScreen and
 * the boot broadcast. Screen off shows the lock screen only while the service's receiver is
 * registered. With the service running, a ringing call closes the lock screen and keeps the next
 * screen off from showing it.
 */
package tools.photo.video.apps.voicelockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyServiceTest extends AppTest {

    /**
     * Sends the broadcast and then idles the main looper, so the receivers run before the test's
     * assertions.
     */
    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheLockScreenOnlyWhileTheLockIsOn() {
        // A backup PIN is saved first, because without one the switch sends the user to PIN setup
        // instead of starting the service.
        setBackupPin("2468");
        SetVoiceLockActivity settings = fromMenu(R.id.btnSetVoiceLock, SetVoiceLockActivity.class);
        // Sets aside the menu's own service calls, so the next started service is the one the
        // switch started.
        forgetServiceCalls();
        settings.findViewById(R.id.btn_setting).performClick();
        // Builds the service from the exact intent that the switch started.
        ServiceController<MyService> service =
                Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create();
        screenOff();
        started(LockScreenAppActivity.class);

        settings.findViewById(R.id.btn_setting).performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service unregisters its receiver, so the next screen off starts no
        // activity.
        service.destroy();
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startLockScreenStartsTheServiceAndFinishes() {
        StartLockScreen start = Robolectric.buildActivity(StartLockScreen.class).setup().get();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void bootShowsTheLockScreenAndARingingCallKeepsItAway() {
        // Boot alone, without the service being created, starts the lock screen.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<LockScreenAppActivity> lock =
                Robolectric.buildActivity(LockScreenAppActivity.class, started(LockScreenAppActivity.class)).setup();
        // Going to the pad and back returns the lock screen to its resumed, still locked state
        // before the call arrives.
        BackupPinScreen pad = openPad(lock);
        pad.relparam.findViewById(R.id.back_btn).performClick();
        returnToLock(lock, pad);

        // With the service created, a ringing call state finishes the open lock screen, and the
        // screen off that follows starts nothing.
        Robolectric.buildService(MyService.class).create();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.get().isFinishing());
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
