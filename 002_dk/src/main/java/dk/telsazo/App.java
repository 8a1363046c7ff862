/*
 * Starts the app's shared services once per process: crash reporting (ACRA, then Crashlytics),
 * Firebase, the API client, the error manager, a default language preference and a shared font. It
 * then runs a one-time migration of stored door data. It also holds a static reference to itself
 * and the current session activity, which other code reads through getInstance and getSession.
 */
package dk.telsazo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import dk.telsazo.manager.ErrorManager;

import io.fabric.sdk.android.Fabric;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.annotation.AcraToast;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.sender.HttpSender;

import unnamed.ApiClient2;
import unnamed.BaseActivity;
import unnamed.DataResetter;
import unnamed.DeviceKeys;
import unnamed.DoorManager;

/**
 * Main application class.
 */
@AcraCore(buildConfigClass = BuildConfig.class)
@AcraHttpSender(httpMethod = HttpSender.Method.POST, uri = "https://service.example/api/crash/report")
@AcraToast(resText = R.string.toast_crash)
public class App extends Application {

    /**
     * Stored by setSession; getValidSession may return null for it when the activity is not
     * resumed.
     */
    private BaseActivity session;
    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static App     instance;
    /**
     * Loaded in onCreate; until then applyTypeface leaves every text view unchanged.
     */
    private static Typeface typeface;

    /**
     * Walks all descendants depth-first, but the root view itself is never changed, and a root
     * that is not a ViewGroup returns at once.
     */
    public static void applyTypeface(View view) {
        if (!(view instanceof ViewGroup)) return;

        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);

            if (child instanceof TextView) {
                TextView tView = (TextView) child;

                if (tView != null && typeface != null) {
                    // Keeps each view's current style, so a bold label stays bold in the new font;
                    // a view with no typeface gets style 0, normal.
                    tView.setTypeface(typeface, tView.getTypeface() != null ? tView.getTypeface().getStyle() : 0);
                }
            }

            if (child instanceof ViewGroup) {
                // Recursion reaches nested layouts at any depth.
                applyTypeface(child);
            }
        }
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // ACRA is set up here rather than in onCreate, so crashes during onCreate are reported
        // too; the report URI reuses the same base URL as the API client.
        CoreConfigurationBuilder acra = new CoreConfigurationBuilder(this);
        acra.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                .setUri(System.getProperty("telsazo.api.url", "https://service.example") + "/api/crash/report");
        ACRA.init(this, acra);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crashlytics runs alongside ACRA, so a crash can be reported by both.
        Fabric.with(this, new com.crashlytics.android.Crashlytics());

        FirebaseApp.initializeApp(this);

        App.instance = this;
        ApiClient2.setBaseUrl(System.getProperty("telsazo.api.url", "https://service.example"));
        ApiClient2.setPlatform("Android");
        ApiClient2.setApiKey("");

        // Register to work with the ErrorManager
        ErrorManager.initialize(this);
        ErrorManager.getInstance().register();

        // Set default language
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs only while no language is stored. The device language is kept if it is da, en or
        // sv, in any case; for example, de is replaced by en.
        if (!prefs.contains("lang")) {
            String language = this.getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase("da") &&
                !language.equalsIgnoreCase("en") &&
                !language.equalsIgnoreCase("sv")) {
                language = "en";
            }
            prefs.edit().putString("lang", language).apply();
        }

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");

        // Migrate stored data written by older data versions
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as 0, so a fresh install also runs the migration below.
        int savedVersion = defaultSharedPreferences.getInt("KEY_DATA_VERSION", 0);
        if (savedVersion < 1) {
            if (1 > savedVersion) {
                try {
                    DeviceKeys.CryptoKey oldKey = DeviceKeys.getVersionedInstance(savedVersion, this);

                    DoorManager doorManager = DoorManager.getInstance(this);

                    // Re-encrypts stored door data from the key of the saved version to the
                    // current key.
                    doorManager.reencrypt(oldKey, DeviceKeys.getInstance(this));
                } catch (Exception ex) {
                    // Any failure, in getting the old key or in re-encrypting, clears the door
                    // data, so the migration still finishes.
                    DoorManager doorManager = DoorManager.getInstance(this);
                    doorManager.clear();
                }
            }
            DataResetter resetter = DataResetter.getInstance(this);

            if (1 > savedVersion) {
                resetter.reset(savedVersion, this);
            }

            // Written only after both steps, so a crash before this line makes the migration run
            // again on the next start.
            defaultSharedPreferences.edit().putInt("KEY_DATA_VERSION", 1).apply();
        }
    }

    public BaseActivity getValidSession(boolean checkState) {
        BaseActivity model = this.session;

        // If checkState is false, any stored activity is returned; if it is true, the activity is
        // returned only while it is resumed.
        if (model != null && (!checkState || model.isResumed())) {
            return model;
        }

        return null;
    }

    public BaseActivity getSession() {
        // Always checks the state, so this returns null for a paused activity.
        return getValidSession(true);
    }

    public void setSession(BaseActivity activity) {
        // Passing null clears the session.
        this.session = activity;
    }
}
