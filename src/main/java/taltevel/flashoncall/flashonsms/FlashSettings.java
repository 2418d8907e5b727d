/*
 * Binds four seek bars to integer preferences through one helper, each with its own key, default
 * and range. A SeekBar only counts up from zero, so bindSeekBar shifts by the minimum both when
 * loading and when saving. Nothing is stored on leaving the screen, because every move is written
 * at once.
 */
package taltevel.flashoncall.flashonsms;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Sets the flash pattern and the battery threshold that FlashBlinkService and
 * SMSReceiverBroadcast read, each stored as soon as its bar moves.
 */
public class FlashSettings extends Activity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_settings);
        prefs = getSharedPreferences("FlashOnCallPrefsFile", MODE_PRIVATE);

        // Keys and defaults as the readers spell them.
        bindSeekBar(R.id.flashesPerInterval, R.id.flashesPerIntervalText, "FLASHES_PER_INTERVAL", 3, 1, 10,
                "Flashes per interval: %d");
        bindSeekBar(R.id.flashingSpeed, R.id.flashingSpeedText, "FLASHING_SPEED", 30, 10, 500,
                "Flashing speed: %d ms");
        bindSeekBar(R.id.flashesPerMessage, R.id.flashesPerMessageText, "FLASHES_PER_MESSAGE", 2, 1, 10,
                "Flashes per message: %d");
        bindSeekBar(R.id.batteryPercent, R.id.batteryPercentText, "Battery_Percent", 5, 0, 50,
                "No flashing at or below %d%% battery");
    }

    /**
     * The bar runs from min to max; its label shows the value, which is stored on every change.
     */
    private void bindSeekBar(int barId, int labelId, final String key, int defaultValue, final int min, int max,
                             final String label) {
        SeekBar seekBar = findViewById(barId);
        final TextView labelView = findViewById(labelId);
        int value = prefs.getInt(key, defaultValue);
        labelView.setText(String.format(label, value));
        // The range is shifted to start at zero. For FLASHING_SPEED, 10 to 500 ms becomes progress
        // 0 to 490, and the default of 30 sits at progress 20.
        seekBar.setMax(max - min);
        // This is set before the listener is attached, so loading the stored value does not write
        // it back.
        seekBar.setProgress(value - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // This also runs for changes made in code, when fromUser is false. Adding min
                // turns progress back into the stored value, for example 20 + 10 = 30 ms.
                prefs.edit().putInt(key, progress + min).apply();
                labelView.setText(String.format(label, progress + min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
