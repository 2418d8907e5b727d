/*
 * Handles each broadcast by keeping its context and its "package" string extra, setting notified
 * to 1, then running, on the calling thread, the flash runnable built with this receiver.
 * toggleFlash needs camera and parameters set beforehand.
 */
package taltevel.flashoncall.flashonsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

public class MyNotificationReceiver extends BroadcastReceiver {


	Context context;
	Camera.Parameters parameters;
	static Camera camera = null;
	private boolean flashOn;
	Runnable flashAction;
	public static String packageName;
	int notified;
	private final int flashCount = 1;

	public MyNotificationReceiver() {
		flashAction = new NotificationFlashRunnable(this);
	}

	/**
	 * flashOn records the last mode written, so each call reverses it: off becomes torch, torch
	 * becomes off.
	 */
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
		this.context = context;
		packageName = intent.getStringExtra("package");

		notified = 1;
		flashAction.run();

	}
}
