/*
 * Reacts to phone-state broadcasts. While the phone is ringing, it restarts the blink service if
 * the current ringer mode is enabled in preferences; in every other case it stops the service. All
 * three mode flags default to true, so with no saved preferences every ringer mode flashes.
 */
package taltevel.flashoncall.flashonsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class CallReceiverBroadcast extends BroadcastReceiver {

    public static Boolean ringing = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the RINGING state reaches the ringer-mode checks; every other state goes straight
        // to the stop at the end.
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            SharedPreferences prefs = context.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
            boolean ModeNormal = prefs.getBoolean("ModeNormal", true);
            boolean ModeSilent = prefs.getBoolean("ModeSilent", true);
            boolean ModeVibrate = prefs.getBoolean("ModeVibrate", true);

            if (ModeNormal && (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL))
            {
                // Stopping before starting forces a fresh service instance, so its onCreate
                // rereads the preferences and battery level on each ring.
                context.stopService(new Intent(context, FlashBlinkService.class));
                context.startService(new Intent(context, FlashBlinkService.class));
                // The return skips the final stop, so the newly started service keeps running.
                return;
            } else if (ModeSilent && (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT))
            {
                context.stopService(new Intent(context, FlashBlinkService.class));
                context.startService(new Intent(context, FlashBlinkService.class));
                return;
            } else if (ModeVibrate && (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE))
            {
                context.stopService(new Intent(context, FlashBlinkService.class));
                context.startService(new Intent(context, FlashBlinkService.class));
                return;
            }
        }
        // any other call state, or a ringer mode that is not enabled, stops the flashing
        context.stopService(new Intent(context, FlashBlinkService.class));
    }
}
