/*
 * Serves the Apps screen from two lists: the full list it is built with, and the filtered list
 * that is shown. The shown list starts as the full list, and each filter result replaces it. Each
 * row's check box reads and writes the shared preferences file directly, so a choice survives
 * reopening the screen without any save step.
 */
package taltevel.flashoncall.flashonsms;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the Apps screen: icon, name and a check box that chooses the app for notification
 * flashes. The choice is stored as a boolean under the app's package name, where
 * NotificationFlashRunnable reads it.
 */
public class AppListAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<AppInfo> allApps;
    /**
     * publishResults replaces this list wholesale. getCount, getItem and getView all index into
     * it, so a position always refers to the filtered list, not to allApps.
     */
    private List<AppInfo> shownApps;
    private final SharedPreferences prefs;

    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        allApps = apps;
        // Both fields point at the same list until the first filter runs. The filter only builds
        // new lists, so allApps itself is never changed.
        shownApps = apps;
        prefs = context.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return shownApps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return shownApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the only id, so ids shift whenever the filter changes shownApps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous app's views, so every field below is set
        // again, including the check box state and its listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
        }
        final AppInfo app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
        CheckBox checkBoxApp = convertView.findViewById(R.id.app_chosen);
        checkBoxApp.setChecked(prefs.getBoolean(app.getPackageName(), false));
        // Each bind creates a fresh listener that captures this row's app. It replaces the
        // listener left over from whatever app the recycled view showed before.
        checkBoxApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the check box itself, and performClick has already flipped its state when
                // onClick runs, so isChecked gives the new choice.
                prefs.edit().putBoolean(app.getPackageName(), ((CheckBox) v).isChecked()).apply();
            }
        });
        return convertView;
    }

    /**
     * Keeps the apps whose name contains the typed text, ignoring case; an empty text keeps all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing both sides with the default locale makes the match
                // case-insensitive, and an empty text is contained in every name. For example, the
                // typed text APP becomes app and keeps apple.
                String text = constraint.toString().toLowerCase(Locale.getDefault());
                List<AppInfo> found = new ArrayList<>();
                for (AppInfo app : allApps) {
                    if (app.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                        found.add(app);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering has finished, so swapping the
                // list and redrawing happen together.
                shownApps = (List<AppInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
