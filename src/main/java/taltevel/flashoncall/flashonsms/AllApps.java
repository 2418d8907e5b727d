/*
 * Lists the installed non-system apps sorted by label, with a search box that refilters the
 * adapter on every keystroke. After the list is set up, an interstitial ad is created and loaded,
 * then reloaded each time it is closed. The system back key shows the ad and then leaves, while
 * the back image only shows the ad.
 */
package taltevel.flashoncall.flashonsms;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllApps extends Activity
{

    /**
     * Assigned only at the end of onCreate, so the back handlers depend on onCreate having
     * finished.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onBackPressed()
    {
        // The ad is shown before super handles the back press, so one press does both.
        interstitialAd.show();
        super.onBackPressed();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_apps);


        final EditText searchEditText = findViewById(R.id.searchApp);

        ImageView backbtn = findViewById(R.id.imageView2);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, this only shows the ad and leaves the activity open.
                interstitialAd.show();
            }
        });
        // pass context and data to the custom adapter
        ListView list = findViewById(R.id.installed_app_list);

        List<AppInfo> installedApps = getInstalledApps();
        final AppListAdapter adapter = new AppListAdapter(this, installedApps);
        list.setAdapter(adapter);

        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each change passes the whole current text to the adapter's filter, not just the
                // typed characters.
                adapter.getFilter().filter(s);
            }
            @Override
            public void afterTextChanged(Editable editable)
            {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        loadAd();

        // The listener is set after the first load, and reloading on close keeps an ad ready for
        // the next show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                loadAd();
            }
        });
    }

    /**
     * Builds one AppInfo per non-system package by loading its label, package name and icon
     * through the package manager, then sorts the list by name before returning it.
     */
    private List<AppInfo> getInstalledApps()
    {
        List<AppInfo> apps = new ArrayList<>();

        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++)
        {
            PackageInfo p = packs.get(i);
            if(!isSystemApp(p))
            {
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                String packageName = p.applicationInfo.packageName;
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                apps.add(new AppInfo(appName, icon, packageName ));
            }
        }

        // String.compareTo is case-sensitive, so for example "Zoom" sorts before "alarm" because
        // uppercase letters have lower code points.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                return compareByName(o1, o2);
            }

            public int compareByName(AppInfo app1, AppInfo app2) {
                return app1.getName().compareTo(app2.getName());
            }
        });

        return apps;
    }

    private boolean isSystemApp(PackageInfo packageInfo)
    {
        // Any package with the FLAG_SYSTEM bit set counts as a system app and is left out of the
        // list.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
