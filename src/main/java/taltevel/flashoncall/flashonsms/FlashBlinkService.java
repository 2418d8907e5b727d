/*
 * Blinks the camera flash in repeated bursts on a background HandlerThread. onCreate reads the
 * burst count, the flash timing and a battery threshold from preferences. It posts blinkTask only
 * when both enabling checkboxes are set and the battery level is above that threshold. Each run of
 * blinkTask acquires the camera (the Camera2 torch from API 23 on, the legacy Camera below that),
 * toggles the light on and off flashesPerInterval times, sleeps 500 ms and reposts itself. The
 * bursts repeat until onDestroy removes the task and quits the thread.
 */
package taltevel.flashoncall.flashonsms;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

@SuppressWarnings("deprecation")
public class FlashBlinkService extends Service {

    /**
     * Bound in onCreate to the service's own thread, so blinkTask's sleeps never block the main
     * looper.
     */
    private final HandlerThread blinkThread = new HandlerThread("FlashBlink");
    private Handler handler;
    /**
     * Starts false, and each burst toggles the torch an even number of times, so it is off again
     * between bursts.
     */
    private boolean torchOn;
    /**
     * Time in milliseconds for each on and each off sleep; the default of 30 gives 60 ms per
     * flash.
     */
    private int flashingSpeed;
    private final int defaultFlashesPerInterval = 3;
    private final int defaultFlashingSpeed = 30;
    /**
     * The number of on/off pairs per burst, read from preferences in onCreate.
     */
    public static int flashesPerInterval;

    private CameraManager cameraManager;
    private Camera.Parameters cameraParameters;
    private String cameraId;
    public static Camera camera;
    /**
     * Stays 0 when no battery broadcast is available, so blinking then never starts unless the
     * threshold is negative.
     */
    int batteryLevel = 0;
    int batteryPercent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        blinkThread.start();
        handler = new Handler(blinkThread.getLooper());
        SharedPreferences prefs = getSharedPreferences("FlashOnCallPrefsFile", MODE_PRIVATE);
        flashesPerInterval = prefs.getInt("FLASHES_PER_INTERVAL", defaultFlashesPerInterval);
        Log.d("Counting", String.valueOf(flashesPerInterval));
        flashingSpeed = prefs.getInt("FLASHING_SPEED", defaultFlashingSpeed);
        Log.d("Counting", String.valueOf(flashingSpeed));
        batteryPercent = prefs.getInt("Battery_Percent", 5);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver returns the last sticky battery broadcast without
        // registering anything.
        Intent batteryStatus = registerReceiver(null, ifilter);
        if (batteryStatus != null)
        {
            batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
        boolean keyCheckBoxMain = prefs.getBoolean("CheckBoxMain", true);
        boolean keyCheckBoxCall = prefs.getBoolean("CheckBoxCall", true);
        if (keyCheckBoxMain && keyCheckBoxCall) {
            // The comparison is strict: with the default threshold of 5, a level of 5 does not
            // blink and a level of 6 does.
            if (batteryLevel > batteryPercent)
            {
                startBlinking();

            }
        }

    }

    public void startBlinking() {
        handler.post(blinkTask);
    }

    /**
     * Flips the light through whichever camera API blinkTask set up, so it must only be called
     * after blinkTask has acquired cameraManager/cameraId or camera/cameraParameters.
     */
    private void toggleTorch() {
        if (torchOn) {
            if (Build.VERSION.SDK_INT < 23){
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
            } else {
                try {
                    cameraManager.setTorchMode(cameraId, false);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
            torchOn = false;
        } else {
            if (Build.VERSION.SDK_INT < 23){
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
            } else {
                try {
                    cameraManager.setTorchMode(cameraId, true);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
            torchOn = true;
        }
    }

    private void setCamera(Camera camera) {
    }

    /**
     * With the defaults, one cycle is 3 × (30 + 30) = 180 ms of flashing plus the 500 ms pause,
     * about 680 ms in all.
     */
    Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 23){
                cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                try {
                    // Only the first camera id in the list is used for the torch.
                    cameraId = cameraManager.getCameraIdList()[0];
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            } else {
                // The legacy camera is opened at the start of each cycle and released after the
                // burst, so it is held only while the flash blinks.
                camera = Camera.open();
                cameraParameters = camera.getParameters();
                camera.startPreview();
            }
            for (int i = 0; i < flashesPerInterval; i++) {
                toggleTorch();
                try {
                    Thread.sleep(flashingSpeed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                toggleTorch();
                try {
                    Thread.sleep(flashingSpeed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (Build.VERSION.SDK_INT < 23){
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reposting to the same handler chains the cycles; only the removal in onDestroy
            // breaks the chain.
            handler.post(blinkTask);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the queued blinkTask and ends the thread, so no further cycle starts.
        handler.removeCallbacks(blinkTask);
        handler.removeCallbacksAndMessages(blinkTask);
        // Quitting the looper does not interrupt a burst that is already running, but that run's
        // later repost is not delivered to the quit looper.
        blinkThread.quit();
        setCamera(camera);
    }
}
