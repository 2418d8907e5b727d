/*
 * Runs the main screen, where four checkboxes stored in a private preferences file turn flashing
 * on or off: overall, for calls, for messages and for other apps' notifications. onCreate first
 * asks for the phone-state and camera permissions, writes defaults on first launch and restores
 * each switch from the file. It then wires click handlers that flip the stored value and redraw
 * the box to match. onResume clears the message and apps switches whenever notification-listener
 * access is missing. The screen also loads a native ad into a placeholder and an interstitial
 * shown when a settings screen opens, and offers share, rate, support-email and privacy actions,
 * with back opening a rating dialog.
 */
package taltevel.flashoncall.flashonsms;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main screen of the app: switches for flashing on calls, messages and app notifications,
 * and links to the flash, mode and app settings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * checkBoxMain gates the other three, which are disabled while it is stored off. Each box maps
     * to a preference key of the same name, such as "CheckBoxCall" for checkBoxCall.
     */
    CheckBox checkBoxMain, checkBoxCall, checkBoxMessage, checkBoxApps;
    /**
     * Set in onCreate to phone-state and camera before requestMissingPermissions loops over it, so
     * that method must not run before this is assigned.
     */
    String[] permissions;
    /**
     * Rebuilt on every requestMissingPermissions call, so it holds only the permissions still
     * ungranted at that moment.
     */
    List<String> missingPermissions;
    /**
     * Overwritten on each pass of the permission loop, so after the loop it holds only the status
     * of the last permission checked.
     */
    int permissionStatus;
    private TextView videoStatusView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Created and given its unit id in onCreate, then reloaded on every onResume; each of the
     * three settings buttons shows it right after starting its screen.
     */
    InterstitialAd interstitialAd;

    /**
     * Binds one loaded native ad to the inflated ad layout. It first registers each asset view
     * with the ad view, then sets the headline. Body, call to action, price and stars are each
     * filled and shown, or set INVISIBLE when the ad lacks that asset; INVISIBLE still keeps the
     * view's space in the layout. setNativeAd comes after all views are registered and filled, and
     * a video asset gets its aspect ratio written to the status view when one exists.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // Only ads with video content get the status text and the lifecycle callbacks; for
        // image-only ads this block is skipped.
        if (vc.hasVideoContent()) {
            // The status view is optional; skip the text when there is none.
            if (videoStatusView != null) {
                // Two decimals are kept, so a ratio of 1.7777 prints as "1.78:1". The default
                // locale picks the decimal separator, which can be a comma on some devices.
                videoStatusView.setText(String.format(Locale.getDefault(),
                        "Video status: Ad contains a %.2f:1 video asset.",
                        vc.getAspectRatio()));
            }
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * This method asks for permissions, first checks if the permissions has been already granted.
     * If not granted then it creates a list of permissions which are not granted and asks all
     * of them together.
     * This is implemented for runtime permissions in android marshmallow and above.
     */
    private boolean requestMissingPermissions() {
        missingPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            permissionStatus = ContextCompat.checkSelfPermission(this, permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(permission);
            }
        }
        // With every permission granted, no request is made, so no result callback fires and the
        // activity stays open. The request code 1 is passed, but the result handler never checks
        // it.
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]),
                    1);
        }
        return true;
    }

    /**
     * Builds a fresh default request each time and loads it into the same interstitial object. It
     * is called from onCreate and from every onResume.
     */
    private void loadInterstitialAd(){
        AdRequest adInterstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adInterstitialRequest);

    }
    private void loadNativeAd(){
        // The native ad unit id comes from the native_advanced string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this,getString(R.string.native_advanced));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener(){
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd){
                // Runs on each successful load. It inflates a new ad view with no parent and fills
                // it, then clears the placeholder before adding the view, so only the newest ad
                // stays there.
                FrameLayout layout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                layout.removeAllViews();
                layout.addView(adView);
            }
        });

        // Video assets in native ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored, so on failure the placeholder keeps whatever the layout put
        // in it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Reads the secure setting that lists the enabled notification listeners and returns true when
     * this app's package name appears in it. If the setting is null, contains throws; the
     * exception is caught and printed and the method returns false, the same result as when access
     * is off.
     */
    public boolean isNotificationListenerEnabled() {
        boolean flag = false;
        Context context = getApplicationContext();
        try
        {
            String settingsValue = Settings.Secure.getString(context.getContentResolver(),"enabled_notification_listeners");
            if  (settingsValue.contains(context.getPackageName())) {
                flag = true;
            }
            return flag;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Opens an email app to write to support, with an empty subject and body. ACTION_SENDTO with a
     * mailto URI is handled only by apps that accept that scheme. Uri.encode escapes the subject
     * and body so spaces or ampersands in them can't break the query. If no app can handle the
     * intent, startActivity throws and the catch shows a toast instead.
     */
    protected void sendSupportEmail() {
        String email = "support@app.example";
        String subject = "";
        String body = "";
        Intent emailIntent =
                new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + email + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
        try{
            startActivity(emailIntent);
            //Logs once the mail app has been opened.
            Log.i("Finished sending email", "");
        } catch (ActivityNotFoundException ex){
            //Shows Toast if no email client is installed
            Toast.makeText(MainActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action: back only opens this three-button dialog, and the
        // activity ends only when Quit is chosen. Rate and More Apps open the store, and the
        // activity stays in place.
        AlertDialog.Builder ratebox = new AlertDialog.Builder(this);
        ratebox.setTitle("Rate Us");
        ratebox.setMessage("Share Your Experience on Google Play Store")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // Opens the store listing through the market scheme, using the package
                        // name reported at runtime rather than a fixed id.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                }).setNeutralButton("Quit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        }).setNegativeButton("More Apps", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens a store search for the publisher's other apps.
                Uri uri1 = Uri.parse("market://search?q=pub:"+"Example Developer");
                Intent gotoMoreApps = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(gotoMoreApps);

            }
        });
        ratebox.create();
        ratebox.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both permissions are requested together; the result handler closes the activity if
        // either is refused.
        permissions = new String[] {
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA};
        requestMissingPermissions();

        //Getting Shared Preference Editor.
        prefs = getSharedPreferences("FlashOnCallPrefsFile", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        Button btnFlashSettings = findViewById(R.id.FlashSettingsbtn);
        Button btnModeSettings = findViewById(R.id.ModesbtnSettings);
        Button btnAppsSettings = findViewById(R.id.OtherAppsSettings);
        Button btnShare = findViewById(R.id.share);
        Button btnEmail = findViewById(R.id.mail_image);
        TextView txtRate = findViewById(R.id.rate_us);

        checkBoxMain = findViewById(R.id.checkBox);
        checkBoxCall = findViewById(R.id.checkBoxCall);
        checkBoxMessage = findViewById(R.id.checkBoxMessage);
        checkBoxApps = findViewById(R.id.checkBoxApps);

        //Hide Apps checkbox for android versions lower than kitkat.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            checkBoxApps.setVisibility(View.VISIBLE);
        } else {
            checkBoxApps.setVisibility(View.GONE);
        }

        //Initializing AdMob.
        MobileAds.initialize(MainActivity.this,"YOUR_ADMOB_APP_ID");

        // The native ad loads only at startup, while the interstitial loads here and again on
        // every resume.
        loadNativeAd();

        interstitialAd = new InterstitialAd(MainActivity.this);
        // The unit id is set here, before loadInterstitialAd builds and sends the first request.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadInterstitialAd();

        SharedPreferences settings = getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);

        // "firstTime" reads false only until this block has run once, so the defaults below are
        // written only on the first launch: main and call on, message and apps off.
        if (!settings.getBoolean("firstTime", false)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTime", true);

            editor.apply();

            SharedPreferences.Editor getPrefsEditor = this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE).edit();
            getPrefsEditor.putBoolean("CheckBoxMain", true); //Means Checkbox Main is checked.
            getPrefsEditor.putBoolean("CheckBoxCall", true); //Means Checkbox Call is checked.
            getPrefsEditor.putBoolean("CheckBoxMessage", false); //Means Checkbox Message is unchecked.
            getPrefsEditor.putBoolean("CheckBoxApps", false); //Means Checkbox Apps is unchecked.
            getPrefsEditor.apply();

            checkBoxMain.setChecked(true);
            checkBoxCall.setChecked(true);
            checkBoxMessage.setChecked(false);
            checkBoxApps.setChecked(false);
            checkBoxMain.setBackgroundResource(R.drawable.on);
            checkBoxCall.setBackgroundResource(R.drawable.check);
            checkBoxMessage.setBackgroundResource(R.drawable.uncheck);
            checkBoxApps.setBackgroundResource(R.drawable.uncheck);
        }

        SharedPreferences getSavedPrefs = this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);

        // apply() updates the in-memory preferences at once, so these reads already see the
        // first-launch values. The fallbacks given to getBoolean (true for main, call and message,
        // false for apps) apply only when a key is absent.
        if(getSavedPrefs.getBoolean("CheckBoxMain", true)){
            checkBoxMain.setBackgroundResource(R.drawable.on);
            checkBoxMain.setChecked(true);
        } else {
            // With main off, the three sub-switches are disabled but keep their stored checked
            // state and drawable.
            checkBoxMain.setBackgroundResource(R.drawable.off);
            checkBoxMain.setChecked(false);
            checkBoxCall.setEnabled(false);
            checkBoxMessage.setEnabled(false);
            checkBoxApps.setEnabled(false);
        }
        if(getSavedPrefs.getBoolean("CheckBoxCall", true)){
            checkBoxCall.setBackgroundResource(R.drawable.check);
            checkBoxCall.setChecked(true);
        } else {
            checkBoxCall.setBackgroundResource(R.drawable.uncheck);
            checkBoxCall.setChecked(false);
        }
        if(getSavedPrefs.getBoolean("CheckBoxMessage", true)){
            checkBoxMessage.setBackgroundResource(R.drawable.check);
            checkBoxMessage.setChecked(true);
        } else {
            checkBoxMessage.setBackgroundResource(R.drawable.uncheck);
            checkBoxMessage.setChecked(false);
        }
        if(getSavedPrefs.getBoolean("CheckBoxApps", false)){
            checkBoxApps.setBackgroundResource(R.drawable.check);
            checkBoxApps.setChecked(true);
            SharedPreferences.Editor prefsEditor = getSavedPrefs.edit();
            prefsEditor.putBoolean("CheckBoxApps", true);
            prefsEditor.apply();
        } else {
            checkBoxApps.setBackgroundResource(R.drawable.uncheck);
            checkBoxApps.setChecked(false);
            SharedPreferences.Editor prefsEditor = getSavedPrefs.edit();
            prefsEditor.putBoolean("CheckBoxApps", false);
            prefsEditor.apply();
        }

        // Each handler toggles from the stored preference, not from the widget, then forces the
        // box's checked state and drawable to match. The widget's own toggle on click is replaced
        // by the setChecked call.
        checkBoxMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences getPrefs = MainActivity.this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);

                // Turning main on re-enables the sub-switches and turning it off disables them,
                // matching the restore logic above.
                if(!getPrefs.getBoolean("CheckBoxMain", true)){
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxMain", true);
                    getPrefsEditor.apply();
                    checkBoxMain.setBackgroundResource(R.drawable.on);
                    checkBoxMain.setChecked(true);
                    checkBoxCall.setEnabled(true);
                    checkBoxMessage.setEnabled(true);
                    checkBoxApps.setEnabled(true);
                } else {
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxMain", false);
                    getPrefsEditor.apply();
                    checkBoxMain.setBackgroundResource(R.drawable.off);
                    checkBoxMain.setChecked(false);
                    checkBoxCall.setEnabled(false);
                    checkBoxMessage.setEnabled(false);
                    checkBoxApps.setEnabled(false);
                }
            }
        });

        checkBoxCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences getPrefs = MainActivity.this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);

                if(!getPrefs.getBoolean("CheckBoxCall", true)){
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxCall", true);
                    getPrefsEditor.apply();
                    checkBoxCall.setBackgroundResource(R.drawable.check);
                    checkBoxCall.setChecked(true);
                } else {
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxCall", false);
                    getPrefsEditor.apply();
                    checkBoxCall.setBackgroundResource(R.drawable.uncheck);
                    checkBoxCall.setChecked(false);
                }
            }


        });
        checkBoxMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences getPrefs = MainActivity.this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
                // When messages are turned on without notification access, the listener settings
                // screen opens, yet the switch is still stored on. On return, onResume sets it
                // back to off if access is still missing.
                if(!getPrefs.getBoolean("CheckBoxMessage", false) && !isNotificationListenerEnabled()){
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

                }
                if(!getPrefs.getBoolean("CheckBoxMessage", false)){
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxMessage", true);
                    getPrefsEditor.apply();
                    checkBoxMessage.setBackgroundResource(R.drawable.check);
                    checkBoxMessage.setChecked(true);
                } else {
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxMessage", false);
                    getPrefsEditor.apply();
                    checkBoxMessage.setBackgroundResource(R.drawable.uncheck);
                    checkBoxMessage.setChecked(false);
                }
            }
        });
        checkBoxApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences getPrefs = MainActivity.this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);
                // Same flow as the message switch, using the "CheckBoxApps" key.
                if(!getPrefs.getBoolean("CheckBoxApps", false) && !isNotificationListenerEnabled()){
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

                }
                if(!getPrefs.getBoolean("CheckBoxApps", false)){
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxApps", true);
                    getPrefsEditor.apply();
                    checkBoxApps.setBackgroundResource(R.drawable.check);
                    checkBoxApps.setChecked(true);
                } else {
                    SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
                    getPrefsEditor.putBoolean("CheckBoxApps", false);
                    getPrefsEditor.apply();
                    checkBoxApps.setBackgroundResource(R.drawable.uncheck);
                    checkBoxApps.setChecked(false);
                }
            }
        });

        btnFlashSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openFlashSettings = new Intent(MainActivity.this, FlashSettings.class);
                startActivity(openFlashSettings);
                // The settings screen is started first, then the interstitial loaded in onCreate
                // or in the last onResume is shown.
                interstitialAd.show();
            }
        });
        btnModeSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openModesSettings = new Intent(MainActivity.this, ModesSettings.class);
                startActivity(openModesSettings);
                interstitialAd.show();
            }
        });
        btnAppsSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAppsSettings = new Intent(MainActivity.this, AllApps.class);
                startActivity(openAppsSettings);
                interstitialAd.show();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");

                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, download this app!");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=taltevel.flashoncall.flashonsms");
                // Up to and including KitKat the intent starts directly; later versions wrap it in
                // a chooser titled "share".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    MainActivity.this.startActivity(shareIntent);
                } else {
                    MainActivity.this.startActivity(Intent.createChooser(shareIntent, "share"));
                }
            }

        });
        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store page through the market scheme, with the package id
                // written out in the URI.
                Uri uri = Uri.parse("market://details?id=taltevel.flashoncall.flashonsms");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });
        btnEmail.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // sendSupportEmail covers the case where no email app is installed.
                sendSupportEmail();

            }
        });
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_Privacy:
                // The privacy item opens the policy page in whatever app handles VIEW for that web
                // address; any other item goes to the default handling.
                Uri uri = Uri.parse("http://www.app.example/privacy-policy/");
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(privacyIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    /**
     * This @override method handles the permission responses , checks if the permission has been granted or
     * not. If not granted then closes the app.
     */
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResult) {
        // grantResult is read at the same index as permission, and any single denial finishes the
        // activity. Empty arrays, returned when the request is cancelled, leave it open.
        for (int i = 0; i < permission.length; i++) {
            if (grantResult[i] == PackageManager.PERMISSION_DENIED) {
                finish();
            }
        }
    }
    @Override
    protected void onResume() {
        // Reloads the interstitial on each return to this screen, before super.onResume, including
        // after a settings screen whose launch showed it.
        loadInterstitialAd();
        super.onResume();

        SharedPreferences getPrefs = MainActivity.this.getSharedPreferences("FlashOnCallPrefsFile", Context.MODE_PRIVATE);

        // Without notification access, the message and apps switches are shown and stored
        // unchecked on every resume. commit() writes synchronously, unlike the apply() calls
        // elsewhere.
        if(!isNotificationListenerEnabled() ){
            checkBoxMessage.setBackgroundResource(R.drawable.uncheck);
            checkBoxMessage.setChecked(false);
            checkBoxApps.setBackgroundResource(R.drawable.uncheck);
            checkBoxApps.setChecked(false);
            SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
            getPrefsEditor.putBoolean("CheckBoxMessage", false);
            getPrefsEditor.putBoolean("CheckBoxApps", false);
            getPrefsEditor.commit();
        }
    }

}
