/*
 * Reacts to screen-off, screen-on and boot broadcasts by opening LockScreenAppActivity as the lock
 * screen, except while a call is ringing or in progress. Each broadcast registers the call-state
 * listener, which keeps the static isCall flag current. That flag gates the screen-off and
 * screen-on branches, and wasScreenOn records the last screen state outside calls.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import tools.photo.video.apps.voicelockscreen.LockScreenAppActivity;

public class LockScreenReceiver extends BroadcastReceiver {

    /**
     * Static, so the value lives beyond this receiver object. It is set false on screen off and
     * true on screen on, but only while isCall is false.
     */
    public static  boolean wasScreenOn = true;
    /**
     * True while the call state is ringing or off-hook, and false again once it returns to idle.
     */
    public static boolean isCall = false;
    private final StateListener stateListener = new StateListener();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ser","brodcast on recive");
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        if (!isCall && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            wasScreenOn = false;
            Intent new_intent = new Intent(context, LockScreenAppActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
            new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(new_intent);
        } else if (!isCall && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            wasScreenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent i = new Intent(context, LockScreenAppActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isCall = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    isCall = true;
                    break;
            }
        }
    }
}
