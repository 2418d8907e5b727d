/*
 * Runs the real app inside Robolectric without a device. launch resolves the launcher activity by
 * reflection, so no activity class is named here, and MainActivityTest reuses it. Drawing the
 * decor view into a bitmap relies on the native graphics mode to produce real pixels.
 */
package taltevel.flashoncall.flashonsms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here, with Robolectric as its host: opens the activity that the launcher
 * intent resolves to, prints its views and saves a picture of the screen to target/screen.png.
 * Run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** The activity that the manifest's launcher intent resolves to, created, started and resumed. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity has the launcher category, and getComponent on the next
        // line then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the returned activity has
        // its views laid out.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's size after layout, and ARGB_8888 keeps full colour.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored. The target directory must already
            // exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Only visible views with an id are printed, as resource entry name and class name. A
        // CheckBox is both a TextView and a CompoundButton, so it also gets its quoted text and
        // its checked state. Skipped views still have their children walked.
        if (view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            String line = view.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getClass().getSimpleName();
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            if (view instanceof CompoundButton) {
                line += ((CompoundButton) view).isChecked() ? " checked" : " unchecked";
            }
            System.out.println(line + (view.isEnabled() ? "" : " disabled"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
