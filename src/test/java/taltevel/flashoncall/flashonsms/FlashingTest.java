/*
 * Tests the three flash paths under Robolectric: call-state broadcasts that start
 * FlashBlinkService, SMS broadcasts handled by SMSReceiverBroadcast, and notifications passed
 * through FlashNotificationListener. Service flashes are counted as permits from the camera2 torch
 * callback, while receiver flashes are counted by the Camera shadow. Every test starts at 50%
 * battery.
 */
package taltevel.flashoncall.flashonsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltevel.flashoncall.flashonsms.MainActivityTest.prefs;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashingTest.CountingCamera.class)
@SuppressWarnings("deprecation")
public class FlashingTest {

    /** Counts how often the receivers' camera turns its torch on. */
    @Implements(Camera.class)
    public static class CountingCamera extends ShadowCamera {
        /**
         * This is static because a shadow exists per Camera object. setUp resets it because it
         * outlives each test.
         */
        static int torchOn;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                torchOn++;
            }
            super.setParameters(parameters);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** A permit for each torch-on of the service, which blinks on its own thread. */
    private final Semaphore torchOns = new Semaphore(0);

    @Before
    public void setUp() {
        CountingCamera.torchOn = 0;
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    torchOns.release();
                }
            }
        }, null);
        // This is above the default threshold of 5, so flashing is allowed unless a test lowers
        // it.
        battery(50);
    }

    private void battery(int level) {
        // Sticky, so the last level sent stays available to later registrations for
        // ACTION_BATTERY_CHANGED, and each call replaces the previous level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    private Intent callState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Runs only the task that delivers this broadcast.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // This is the intent of the service the receiver started, or null if it started none.
        return shadowOf(app).getNextStartedService();
    }

    /** Created by hand: if the blinking held the main looper, the service controller's idle would never end. */
    private static FlashBlinkService startService(Intent intent) {
        // get alone builds the service without running any lifecycle method, so onCreate is called
        // directly.
        FlashBlinkService service = Robolectric.buildService(FlashBlinkService.class, intent).get();
        service.onCreate();
        return service;
    }

    @Test
    public void ringingCallBlinksTheSetPatternOffTheMainThreadUntilIdle() throws Exception {
        // Four flashes per interval at 1 ms keep each cycle short. The 8 torch-ons awaited below
        // are two cycles' worth, allowed up to 5 seconds.
        prefs().edit().putInt("FLASHES_PER_INTERVAL", 4).putInt("FLASHING_SPEED", 1).commit();
        FlashBlinkService service = startService(callState(TelephonyManager.EXTRA_STATE_RINGING));
        // Each cycle posts the next one, and none of them runs on the main looper.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(torchOns.tryAcquire(8, 5, TimeUnit.SECONDS));

        // IDLE makes the receiver stop the service, which is checked through the recorded stop.
        // onDestroy is called by hand because the service was also created by hand.
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(FlashBlinkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        // The cycle under way ends within its 500 ms pause, and no other starts.
        Thread.sleep(1000);
        // Throws away any torch-ons from the cycle still running, so any later permit would come
        // from a new cycle.
        torchOns.drainPermits();
        assertFalse(torchOns.tryAcquire(1, TimeUnit.SECONDS));
    }

    @Test
    public void noBlinkingAtTheBatteryThresholdOrWithCallOff() throws Exception {
        // At 5%, equal to the default threshold, nothing blinks. At 6%, the service still does
        // nothing because CheckBoxCall is off. A null intent tests only the service's own checks.
        battery(5);
        startService(null);
        battery(6);
        prefs().edit().putBoolean("CheckBoxCall", false).commit();
        startService(null);
        assertFalse(torchOns.tryAcquire(500, TimeUnit.MILLISECONDS));
    }

    private void message() {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        // The assertions that follow rely on the whole flash sequence having run by the time this
        // idle returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageFlashesTheSetCountAboveTheBatteryThreshold() {
        prefs().edit().putInt("FLASHES_PER_MESSAGE", 3).commit();
        message();
        // There is one torch-on per flash, so FLASHES_PER_MESSAGE of 3 gives 3, and the camera
        // field is null again afterwards.
        assertEquals(3, CountingCamera.torchOn);
        assertNull(SMSReceiverBroadcast.camera);

        // One message at the threshold and one with the message switch off must add nothing, so
        // the count stays at 3.
        battery(5);
        message();
        battery(50);
        prefs().edit().putBoolean("CheckBoxMessage", false).commit();
        message();
        assertEquals(3, CountingCamera.torchOn);
    }

    private void notify(FlashNotificationListener listener, String packageName) {
        // Only the package name matters to the listener. The other arguments just build a valid
        // notification for the current user.
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationOfChosenAppFlashesOnce() {
        // CheckBoxMain is left unset, so it reads as on.
        prefs().edit().putBoolean("CheckBoxApps", true).putBoolean("com.example.chat", true).commit();
        FlashNotificationListener listener = Robolectric.buildService(FlashNotificationListener.class).create().get();
        notify(listener, "com.example.chat");
        assertEquals(1, CountingCamera.torchOn);

        // An unchosen package, and then Apps turned off, each leave the count at one.
        notify(listener, "com.example.other");
        prefs().edit().putBoolean("CheckBoxApps", false).commit();
        notify(listener, "com.example.chat");
        assertEquals(1, CountingCamera.torchOn);
    }
}
