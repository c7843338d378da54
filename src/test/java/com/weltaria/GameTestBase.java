/*
 * Base for Robolectric tests: before each test it takes down DBTJSHelper's web view. Its helpers
 * start MainGameAct through its full lifecycle, edit the manifest meta-data in place, read logs by
 * tag, reach the shown page's shadow and drain the main looper.
 */
package com.weltaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;
import com.weltaria.h5.DBTJSHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The app as the manifest starts it, with the shared web view of an earlier test taken down. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected UserApp app;

    @Before
    public void resetWebView() {
        app = UserApp.curApp();
        // Draining the looper after the destroy lets any posted teardown finish before the test
        // body runs.
        DBTJSHelper.destroyWebView();
        idle();
    }

    protected MainGameAct startGame() {
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    protected void setMeta(String key, Object value) {
        // AdsContantReader reads this same Bundle at each call, so a change takes effect on the
        // next read. Integer and Boolean keep their types so getInt and getBoolean find them, null
        // removes the key so readers fall back to their default, and anything else is stored as a
        // string.
        Bundle data = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            data.remove(key);
        } else if (value instanceof Integer) {
            data.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            data.putBoolean(key, (Boolean) value);
        } else {
            data.putString(key, value.toString());
        }
    }

    protected static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    protected static ShadowWebView shownPage() {
        return shadowOf((WebView) DBTJSHelper.getWebView().getView());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
