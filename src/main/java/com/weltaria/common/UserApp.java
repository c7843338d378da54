/*
 * Keeps the single running application in a static field and runs the share and H5 setup in
 * onCreate. Lifecycle callbacks track the main game activity and the currently resumed one.
 * getUUID hands out numeric ids from a counter shared by all threads.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.weltaria.ad.AdsContantReader;
import com.weltaria.game.GameShareUtil;
import com.weltaria.game.MainGameAct;
import com.weltaria.h5.DBTJSHelper;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The application: starts ShareSDK and the X5 core, and keeps the main and the resumed activity.
 */
public class UserApp extends Application {
    private static UserApp app;
    // Ids stay plain numbers, since they are written unquoted into javascript calls.
    private static final AtomicLong lastId = new AtomicLong();

    private Activity mainAct;
    private Activity topAct;

    public static UserApp curApp() {
        return app;
    }

    public Activity getMainAct() {
        return mainAct;
    }

    public static Activity getTopAct() {
        // Null before onCreate has run, and null between a pause and the next resume.
        return app == null ? null : app.topAct;
    }

    public static String getAppChannelStatic() {
        return AdsContantReader.getAdsContantValueString("CHANNEL", "");
    }

    public static String getUUID() {
        // The first call gives "1". The atomic increment keeps ids distinct when several threads
        // ask at once.
        return String.valueOf(lastId.incrementAndGet());
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so that curApp is not null for code run from here on, such as
        // AdsContantReader's meta-data reads.
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only a MainGameAct is kept as the main activity, and a later one replaces an
                // earlier one.
                if (activity instanceof MainGameAct) {
                    mainAct = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topAct = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only when the paused activity is still the top one, so a pause that
                // arrives after another activity's resume does not wipe the new top.
                if (topAct == activity) {
                    topAct = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        GameShareUtil.initShareSDKInApplication(this);
        DBTJSHelper.initInApplication(this);
    }
}
