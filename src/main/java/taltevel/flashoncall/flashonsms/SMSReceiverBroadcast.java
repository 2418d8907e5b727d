/*
 * Flashes the torch for an incoming message only when both preference switches are on and the
 * battery level is above a stored threshold. flashesPerMessage is loaded just before the runnable,
 * built with this receiver, runs on the calling thread.
 */
package taltevel.flashoncall.flashonsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;

public class SMSReceiverBroadcast extends BroadcastReceiver {

	static Camera camera = null;
	int batteryLevel;
	int flashesPerMessage;
	Camera.Parameters parameters;
	private boolean flashOn;
	Runnable flashAction;
	private final int flashCount = 2;
	int batteryPercent;

	public SMSReceiverBroadcast() {
		flashAction = new MessageFlashRunnable(this);
	}

	final void toggleFlash() {
		if (flashOn) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			flashOn = false;
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			flashOn = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// SharedPreference
		SharedPreferences BatterySettings = context.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
		// Threshold defaults to 5 when it was never saved.
		batteryPercent = BatterySettings.getInt("Battery_Percent", 5);

		// Battery Level Check
		Intent iBattery = context.registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Registering a null receiver returns the current sticky battery intent. If that is null,
		// batteryLevel keeps its previous value, which starts at 0.
		if (iBattery != null) {
			batteryLevel = iBattery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		}

		// SharedPreference
		SharedPreferences settings = context.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);

		// Missing keys count as enabled.
		if (settings.getBoolean("CheckBoxMessage", true)
				&& settings.getBoolean("CheckBoxMain", true)) {
			// Strictly greater: level 5 with threshold 5 does not flash, while level 6 does.
			if (batteryLevel > batteryPercent) {
				// Falls back to flashCount, which is 2.
				flashesPerMessage = BatterySettings.getInt("FLASHES_PER_MESSAGE",
						flashCount);

				flashAction.run();
			}

		}

	}
}
