/*
 * Launches MainActivity through the launcher intent and checks its effects in the shared
 * preferences file, in started intents and in view state. Each test starts from Robolectric's
 * fresh application state, so a launch sees no stored keys, no granted permissions and no
 * notification access unless the test adds them first. A native ad appears only when
 * AdLoader.servedAd is set. The other test classes also use prefs.
 */
package taltevel.flashoncall.flashonsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uses the same file name and private mode as the app's screens, so writes here are what the
     * app reads, and the reverse.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
    }

    static void grantNotificationAccess() {
        // Writes the secure setting that lists enabled notification listeners. The value is the
        // package name, a slash, and the listener's full class name.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners",
                "taltevel.flashoncall.flashonsms/taltevel.flashoncall.flashonsms.FlashNotificationListener");
    }

    static MainActivity launch() throws Exception {
        // The cast holds because the launcher intent resolves to MainActivity.
        return (MainActivity) AppLauncher.launch();
    }

    private static CheckBox checkBox(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @After
    public void serveNoAd() {
        // Clears the static ad so that a served ad does not carry over into later tests, which
        // expect an empty placeholder.
        AdLoader.servedAd = null;
    }

    @Test
    public void firstLaunchShowsStartingStatesAndAsksForPermissions() throws Exception {
        MainActivity activity = launch();

        // These are the starting states with no stored keys: Main and Call on, Message and Apps
        // off.
        assertTrue(checkBox(activity, R.id.checkBox).isChecked());
        assertTrue(checkBox(activity, R.id.checkBoxCall).isChecked());
        assertFalse(checkBox(activity, R.id.checkBoxMessage).isChecked());
        assertFalse(checkBox(activity, R.id.checkBoxApps).isChecked());
        // Message reads false even against a default of true, so the first launch stored it as
        // off.
        assertFalse(prefs().getBoolean("CheckBoxMessage", true));
        // Both runtime permissions are asked for in one request, phone state first.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void laterLaunchShowsStoredStatesAndDeniedPermissionCloses() throws Exception {
        grantNotificationAccess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // firstTime set to true marks the first launch as done. Each switch key is set opposite to
        // its starting state, so every shown state must come from storage.
        prefs().edit().putBoolean("firstTime", true).putBoolean("CheckBoxMain", false)
                .putBoolean("CheckBoxCall", false).putBoolean("CheckBoxMessage", true)
                .putBoolean("CheckBoxApps", true).commit();
        MainActivity activity = launch();

        assertFalse(checkBox(activity, R.id.checkBox).isChecked());
        assertFalse(checkBox(activity, R.id.checkBoxCall).isChecked());
        assertTrue(checkBox(activity, R.id.checkBoxMessage).isChecked());
        assertTrue(checkBox(activity, R.id.checkBoxApps).isChecked());
        // With both permissions granted and the first launch done, no request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        // Request code 1 with every result granted leaves the screen open, while a single denial
        // among the results closes it.
        activity.onRequestPermissionsResult(1, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(1, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchesFlipTheirKeysAndMainDisablesTheOthers() throws Exception {
        grantNotificationAccess();
        MainActivity activity = launch();
        // Drops the intents the launch itself started, so the null check at the end sees only what
        // the clicks started.
        shadowOf(activity).clearNextStartedActivities();

        // Turning Main off is stored and disables the other switches, and turning it on again
        // re-enables them.
        checkBox(activity, R.id.checkBox).performClick();
        assertFalse(prefs().getBoolean("CheckBoxMain", true));
        assertFalse(checkBox(activity, R.id.checkBoxCall).isEnabled());
        assertFalse(checkBox(activity, R.id.checkBoxApps).isEnabled());
        checkBox(activity, R.id.checkBox).performClick();
        assertTrue(prefs().getBoolean("CheckBoxMain", false));
        assertTrue(checkBox(activity, R.id.checkBoxMessage).isEnabled());

        // Each switch stores its new state at once: Call goes from on to off, and Message and Apps
        // from off to on.
        checkBox(activity, R.id.checkBoxCall).performClick();
        assertFalse(prefs().getBoolean("CheckBoxCall", true));
        assertFalse(checkBox(activity, R.id.checkBoxCall).isChecked());
        checkBox(activity, R.id.checkBoxMessage).performClick();
        checkBox(activity, R.id.checkBoxApps).performClick();
        assertTrue(prefs().getBoolean("CheckBoxMessage", false));
        assertTrue(prefs().getBoolean("CheckBoxApps", false));
        assertTrue(checkBox(activity, R.id.checkBoxApps).isChecked());
        // With access, no settings screen opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNotificationAccessSwitchesOpenSettingsAndResumeResetsThem() throws Exception {
        MainActivity activity = launch();

        // Without notification access, turning Message or Apps on opens the notification listener
        // settings.
        checkBox(activity, R.id.checkBoxMessage).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        checkBox(activity, R.id.checkBoxApps).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The switch state is stored before access is known, and onResume below corrects it.
        assertTrue(prefs().getBoolean("CheckBoxApps", false));

        // Back from the settings screen without having given access.
        activity.onResume();
        // When access is still missing, onResume clears both the boxes and their stored keys.
        assertFalse(checkBox(activity, R.id.checkBoxMessage).isChecked());
        assertFalse(checkBox(activity, R.id.checkBoxApps).isChecked());
        assertFalse(prefs().getBoolean("CheckBoxApps", true));
        assertFalse(prefs().getBoolean("CheckBoxMessage", true));
        // So the next tap turns the message switch on again, as it shows off.
        checkBox(activity, R.id.checkBoxMessage).performClick();
        assertTrue(checkBox(activity, R.id.checkBoxMessage).isChecked());
    }

    @Test
    public void buttonsOpenScreensAndLinks() throws Exception {
        MainActivity activity = launch();

        // Each settings button starts its screen by explicit component.
        activity.findViewById(R.id.FlashSettingsbtn).performClick();
        assertEquals(FlashSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ModesbtnSettings).performClick();
        assertEquals(ModesSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.OtherAppsSettings).performClick();
        assertEquals(AllApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.share).performClick();
        // Sharing wraps the send intent in a chooser, so the text is read from the wrapped
        // intent's EXTRA_TEXT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=taltevel.flashoncall.flashonsms",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=taltevel.flashoncall.flashonsms",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Privacy comes from the options menu, and a return of true means the item was handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_Privacy)));
        assertEquals("http://www.app.example/privacy-policy/",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void emailOpensMailAppOrSaysThereIsNone() throws Exception {
        MainActivity activity = launch();
        // With checkActivities on, starting an intent that no activity answers throws instead of
        // being recorded, and the app reports that with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.findViewById(R.id.mail_image).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());

        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers a mail app with a default-category SENDTO filter for mailto, so the next click
        // resolves to it.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        activity.findViewById(R.id.mail_image).performClick();
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // Still only one toast, because the second click found the mail app.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backShowsRateDialogAndQuitCloses() throws Exception {
        MainActivity activity = launch();

        activity.onBackPressed();
        // Back does not finish the screen; it shows the rate dialog first.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rate Us", shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs any work the click posted to the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Only the getters the screen reads are overridden. A null argument makes that getter return
     * null, as for an ad without that asset.
     */
    private static UnifiedNativeAd nativeAd(final String body, final String price, final Double stars) {
        return new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return body; }
            public String getCallToAction() { return "Install"; }
            public String getPrice() { return price; }
            public Double getStarRating() { return stars; }
            public VideoController getVideoController() { return new VideoController(); }
        };
    }

    @Test
    public void nativeAdFillsPlaceholderAndHidesMissingAssets() throws Exception {
        // With no served ad, the placeholder stays empty.
        assertEquals(0, ((FrameLayout) launch().findViewById(R.id.fl_adplaceholder)).getChildCount());

        // A full ad adds one view to the placeholder, and each asset fills its own view.
        AdLoader.servedAd = nativeAd("Body", "Free", 4.5);
        MainActivity activity = launch();
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEquals("Headline", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) activity.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Free", ((TextView) activity.findViewById(R.id.ad_price)).getText().toString());
        assertEquals("Install", ((Button) activity.findViewById(R.id.ad_call_to_action)).getText().toString());
        // The Double 4.5 becomes the float rating 4.5, compared exactly.
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_stars).getVisibility());

        // Null body, price and stars make those views INVISIBLE, so they keep their space. The
        // call to action is always given here and stays visible.
        AdLoader.servedAd = nativeAd(null, null, null);
        activity = launch();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_call_to_action).getVisibility());
    }
}
