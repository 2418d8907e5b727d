/*
 * Robolectric tests that reach each settings screen through its button on the main screen and
 * check what that screen stores. openFromMain launches the main activity, clicks the button and
 * builds the screen from the intent that the click started. One test moves the flash seek bars,
 * then reads back both the stored values and a freshly opened screen. The other switches a ringer
 * mode off and sends ringing broadcasts to see whether the flash service starts.
 */
package taltevel.flashoncall.flashonsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltevel.flashoncall.flashonsms.MainActivityTest.prefs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the screen that a button of the main screen starts. */
    static <T extends Activity> T openFromMain(int buttonId, Class<T> screen) throws Exception {
        MainActivity main = MainActivityTest.launch();
        main.findViewById(buttonId).performClick();
        // getNextStartedActivity takes the intent the click recorded, and setup runs the screen
        // through create, start and resume, so its views already show the stored values when it is
        // returned.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void flashSettingsShowAndStoreTheValuesTheFlashingReads() throws Exception {
        FlashSettings screen = openFromMain(R.id.FlashSettingsbtn, FlashSettings.class);
        assertEquals("Flashes per interval: 3", ((TextView) screen.findViewById(R.id.flashesPerIntervalText)).getText());
        assertEquals("Flashing speed: 30 ms", ((TextView) screen.findViewById(R.id.flashingSpeedText)).getText());

        ((SeekBar) screen.findViewById(R.id.flashesPerInterval)).setProgress(4);
        ((SeekBar) screen.findViewById(R.id.flashingSpeed)).setProgress(90);
        ((SeekBar) screen.findViewById(R.id.flashesPerMessage)).setProgress(0);
        ((SeekBar) screen.findViewById(R.id.batteryPercent)).setProgress(20);
        // The stored values are offsets from the bars. Progress 4 stores 5, 90 stores 100 and 0
        // stores 1, while the battery bar's 20 is kept as it is.
        assertEquals(5, prefs().getInt("FLASHES_PER_INTERVAL", 0));
        assertEquals(100, prefs().getInt("FLASHING_SPEED", 0));
        assertEquals(1, prefs().getInt("FLASHES_PER_MESSAGE", 0));
        assertEquals(20, prefs().getInt("Battery_Percent", 0));

        // A second screen reads the stored 100 back, so it shows 100 ms and sets the bar to 100
        // minus 10, which is 90.
        screen = openFromMain(R.id.FlashSettingsbtn, FlashSettings.class);
        assertEquals("Flashing speed: 100 ms", ((TextView) screen.findViewById(R.id.flashingSpeedText)).getText());
        assertEquals(90, ((SeekBar) screen.findViewById(R.id.flashingSpeed)).getProgress());
    }

    @Test
    public void modeSwitchedOffStopsCallFlashingInThatMode() throws Exception {
        ModesSettings screen = openFromMain(R.id.ModesbtnSettings, ModesSettings.class);
        screen.findViewById(R.id.modeSilent).performClick();
        // Because the default passed is true, the check passes only if false was actually written.
        assertFalse(prefs().getBoolean("ModeSilent", true));
        assertTrue(((CheckBox) screen.findViewById(R.id.modeNormal)).isChecked());

        Application app = RuntimeEnvironment.getApplication();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Clearing first keeps any service started earlier from being taken by the null check
        // below.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(ringing);
        // Idling the main looper delivers the broadcast to its receivers before the check runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        // Normal mode is still switched on, so the same ringing broadcast now starts
        // FlashBlinkService.
        assertEquals(FlashBlinkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
