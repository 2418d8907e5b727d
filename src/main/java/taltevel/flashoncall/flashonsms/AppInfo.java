/*
 * Holds one app's label, icon and package name, each set once in the constructor and never changed
 * afterwards. The package name doubles as the preference key under which the app's chosen flag is
 * stored.
 */
package taltevel.flashoncall.flashonsms;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the Apps screen lists it: its label, icon and package name.
 */
public class AppInfo {

    private final String name;
    private final Drawable icon;
    private final String packageName;

    public AppInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
