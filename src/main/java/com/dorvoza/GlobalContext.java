package com.dorvoza;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvoza.bean.Session;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object. It remembers whether the first-run agreement popup still has to be
 * shown and keeps the open activities so that exit() can close them all.
 */
public class GlobalContext extends Application {

    /**
     * The popup flag lives in its own preferences file, so clearing other preferences leaves it
     * alone.
     */
    private static final String PREFS_NAME = "global_context";
    private static final String KEY_NEED_SHOW_POP = "need_show_pop";

    /**
     * Set in onCreate; it stays null until the Application has been created.
     */
    private static GlobalContext instance;

    private final List<Activity> activities = new ArrayList<>();

    public static GlobalContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        Fresco.initialize(this);
        // Registered before init() runs, so every activity created from this point on is tracked
        // until it is destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Until the agreement is accepted, init() runs from WelcomeActivity instead.
        if (!isNeedShowPop()) {
            init();
        }
    }

    /**
     * Setup that waits for the user's consent to the agreement.
     */
    public void init() {
        Session.initSession(this);
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    // True until finishShowPop() has been called once; the flag survives restarts.
    public boolean isNeedShowPop() {
        // It defaults to true, so a fresh install or cleared app data shows the popup again.
        return getPrefs().getBoolean(KEY_NEED_SHOW_POP, true);
    }

    public void finishShowPop() {
        // apply() writes to disk in the background, but the in-memory value reads as false at
        // once.
        getPrefs().edit().putBoolean(KEY_NEED_SHOW_POP, false).apply();
    }

    // Finishes every open activity.
    public void exit() {
        // The loop runs over a copy so that removals by onActivityDestroyed cannot change the list
        // while it is being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // References are dropped now instead of waiting for each destroy callback.
        activities.clear();
    }
}
