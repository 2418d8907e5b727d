/*
 * Reads three stored switches, and only when all of them pass does it open the camera into
 * MyNotificationReceiver's static field and the receiver's parameters. It then calls toggleFlash
 * twice around one PAUSE_MS wait, and afterwards releases and clears the camera.
 */
package taltevel.flashoncall.flashonsms;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

/**
 * Flashes the torch once for a notification, when Main and Apps are on and the posting app was
 * chosen in the Apps screen (stored as a boolean under its package name).
 */
@SuppressWarnings("deprecation")
public class NotificationFlashRunnable implements Runnable {

    private final MyNotificationReceiver receiver;

    public NotificationFlashRunnable(MyNotificationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        SharedPreferences prefs = receiver.context.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
        // The defaults differ: Main counts as on until it is turned off, while Apps and each
        // package count as off until chosen. The package comes from the static packageName, so it
        // is whatever MyNotificationReceiver last set.
        if (prefs.getBoolean("CheckBoxMain", true) && prefs.getBoolean("CheckBoxApps", false)
                && prefs.getBoolean(MyNotificationReceiver.packageName, false)) {
            MyNotificationReceiver.camera = Camera.open();
            receiver.parameters = MyNotificationReceiver.camera.getParameters();
            receiver.toggleFlash();
            MessageFlashRunnable.pause();
            receiver.toggleFlash();
            MyNotificationReceiver.camera.release();
            MyNotificationReceiver.camera = null;
        }
    }
}
