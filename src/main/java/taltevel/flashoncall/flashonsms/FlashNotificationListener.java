/*
 * Turns every posted notification, from any app, into an explicit broadcast to
 * MyNotificationReceiver, with the posting package under the extra named package. Whether to flash
 * is decided there, not here.
 */
package taltevel.flashoncall.flashonsms;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The app's notification listener: hands each posted notification's package to
 * MyNotificationReceiver, which flashes for the chosen apps.
 */
public class FlashNotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Intent intent = new Intent(this, MyNotificationReceiver.class);
        intent.putExtra("package", sbn.getPackageName());
        sendBroadcast(intent);
    }
}
