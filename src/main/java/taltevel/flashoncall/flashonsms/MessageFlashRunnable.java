/*
 * Runs one message's whole flash sequence, sharing state with the receiver. The static camera
 * field and the receiver's parameters are set before the first toggleFlash, and the camera is
 * released and cleared after the last. Each loop pass toggles twice, with a PAUSE_MS wait after
 * each, so a flashesPerMessage of 3 lasts about 600 ms.
 */
package taltevel.flashoncall.flashonsms;

import android.hardware.Camera;

/**
 * Flashes the torch for a received message: opens the camera into the receiver's camera and
 * parameters, flashes flashesPerMessage times, then releases the camera.
 */
@SuppressWarnings("deprecation")
public class MessageFlashRunnable implements Runnable {

    /**
     * NotificationFlashRunnable also uses this pause for its single flash.
     */
    static final int PAUSE_MS = 100;

    private final SMSReceiverBroadcast receiver;

    public MessageFlashRunnable(SMSReceiverBroadcast receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        SMSReceiverBroadcast.camera = Camera.open();
        receiver.parameters = SMSReceiverBroadcast.camera.getParameters();
        for (int i = 0; i < receiver.flashesPerMessage; i++) {
            receiver.toggleFlash();
            pause();
            receiver.toggleFlash();
            pause();
        }
        SMSReceiverBroadcast.camera.release();
        SMSReceiverBroadcast.camera = null;
    }

    static void pause() {
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
