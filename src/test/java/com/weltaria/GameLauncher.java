package com.weltaria;

import com.google.gson.Gson;
import com.weltaria.h5.DBTJSHelper;

import org.junit.Test;

import java.io.InputStreamReader;
import java.util.Map;

/**
 * The start: Robolectric hosts the app as the manifest names it, then the game side shows the H5
 * game named by -Dgame (by default the first of assets/JsGamePaths.json). Run only by the README's
 * start command.
 */
public class GameLauncher extends GameTestBase {

    @Test
    public void start() throws Exception {
        String game = System.getProperty("game", "");
        if (game.isEmpty()) {
            Map<?, ?> games = new Gson().fromJson(new InputStreamReader(app.getAssets().open("JsGamePaths.json")), Map.class);
            game = games.keySet().iterator().next().toString();
        }
        startGame();
        DBTJSHelper.showWebView(game, true);
        idle();
        System.out.println("Loaded: " + shownPage().getLastLoadedUrl());
    }
}
