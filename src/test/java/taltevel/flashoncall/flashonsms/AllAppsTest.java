/*
 * Checks the Apps screen under Robolectric, opened from the main screen. Before each test, four
 * packages are installed into the shadow package manager, one of them flagged as a system app. The
 * tests cover the listing and search, the stored choice, and the interstitial ad shown on leaving.
 */
package taltevel.flashoncall.flashonsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltevel.flashoncall.flashonsms.MainActivityTest.prefs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

    @Before
    public void installApps() {
        // The labels differ in case so that the expected order shows a plain string sort, in which
        // capitals come before lower case.
        install("com.example.zoo", "Zoo", 0);
        install("com.example.apple", "apple", 0);
        install("com.example.camera", "Camera", 0);
        // The first test expects the system flag to keep Settings off the list.
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
    }

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Installing through the shadow makes the package visible to the app's own PackageManager
        // queries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AppInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The filter works on its own thread, then publishes on the main one. */
    private static void search(AllApps screen, String text) {
        ((EditText) screen.findViewById(R.id.searchApp)).setText(text);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void listsNonSystemAppsByNameAndSearchFiltersThem() throws Exception {
        AllApps screen = SettingsTest.openFromMain(R.id.OtherAppsSettings, AllApps.class);
        ListView list = screen.findViewById(R.id.installed_app_list);
        // The app under test is listed as well. In plain string order, Camera, Flash on Call and
        // SMS, and Zoo all come before apple.
        List<String> all = Arrays.asList("Camera", "Flash on Call and SMS", "Zoo", "apple");
        assertEquals(all, shown(list));

        // APP matches apple only, because its lower-case form app is not contained in Camera, Zoo
        // or the app's own name.
        search(screen, "APP");
        assertEquals(Arrays.asList("apple"), shown(list));
        // An empty text brings back the whole list in the same order.
        search(screen, "");
        assertEquals(all, shown(list));
    }

    @Test
    public void chosenAppIsStoredAndShownAgain() throws Exception {
        AllApps screen = SettingsTest.openFromMain(R.id.OtherAppsSettings, AllApps.class);
        ListView list = screen.findViewById(R.id.installed_app_list);
        // Child 2 is Zoo in the sorted list, and clicking its check box stores true under its
        // package name.
        list.getChildAt(2).findViewById(R.id.app_chosen).performClick();
        assertTrue(prefs().getBoolean("com.example.zoo", false));

        // A second screen reads the stored choice back: Zoo is checked, and Camera at index 0
        // stays unchecked.
        screen = SettingsTest.openFromMain(R.id.OtherAppsSettings, AllApps.class);
        list = screen.findViewById(R.id.installed_app_list);
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.app_chosen)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.app_chosen)).isChecked());
    }

    @Test
    public void backImageAndBackKeyShowInterstitialThatLoadsAgain() throws Exception {
        // The main screen and this one each load one.
        InterstitialAd.servedAds = 3;
        AllApps screen = SettingsTest.openFromMain(R.id.OtherAppsSettings, AllApps.class);
        // Of the three served ads, the two loads took two, which leaves 1.
        assertEquals(1, InterstitialAd.servedAds);

        // Shown and closed, the ad is loaded again, which takes the next served one.
        screen.findViewById(R.id.imageView2).performClick();
        assertEquals(0, InterstitialAd.servedAds);
        // One more ad is served for the back key's show and reload, and that leaves 0 again.
        InterstitialAd.servedAds = 1;
        screen.onBackPressed();
        assertEquals(0, InterstitialAd.servedAds);
        assertTrue(screen.isFinishing());
    }
}
