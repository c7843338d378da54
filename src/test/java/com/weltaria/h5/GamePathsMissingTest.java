package com.weltaria.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;

import com.weltaria.GameTestBase;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A game shown by an app whose assets hold no JsGamePaths.json (its own class: the paths are read once a run). */
@Config(application = GamePathsMissingTest.AppWithoutGamePaths.class)
public class GamePathsMissingTest extends GameTestBase {
    public static class AppWithoutGamePaths extends UserApp {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void showWebViewWithoutGamePathsLogsAndStillShowsView() {
        startGame();
        DBTJSHelper.showWebView("sample", true);
        idle();
        assertEquals(View.VISIBLE, DBTJSHelper.getWebView().getVisibility());
        assertTrue(logs("DBT-JS").contains("JsGamePaths.json"));
    }
}
