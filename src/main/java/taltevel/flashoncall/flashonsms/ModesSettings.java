/*
 * Binds three check boxes to the keys ModeNormal, ModeSilent and ModeVibrate through one helper.
 * Each tap writes the box's new state at once, so there is no save step and nothing to do when
 * leaving the screen.
 */
package taltevel.flashoncall.flashonsms;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Chooses the ringer modes in which CallReceiverBroadcast flashes for a call.
 */
public class ModesSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes_settings);
        bindMode(R.id.modeNormal, "ModeNormal");
        bindMode(R.id.modeSilent, "ModeSilent");
        bindMode(R.id.modeVibrate, "ModeVibrate");
    }

    /**
     * Every mode reads as on until its switch is turned off, as CallReceiverBroadcast reads it.
     */
    private void bindMode(int checkBoxId, final String key) {
        final SharedPreferences prefs = getSharedPreferences("FlashOnCallPrefsFile", MODE_PRIVATE);
        final CheckBox checkBoxMode = findViewById(checkBoxId);
        checkBoxMode.setChecked(prefs.getBoolean(key, true));
        checkBoxMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the box after the click has toggled it, so the stored value is the
                // state now shown.
                prefs.edit().putBoolean(key, checkBoxMode.isChecked()).apply();
            }
        });
    }
}
