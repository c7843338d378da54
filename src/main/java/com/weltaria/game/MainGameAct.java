package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.weltaria.h5.DBTJSHelper;

/**
 * The game's activity. Its content is a FrameLayout, into which DBTJSHelper puts the H5 game.
 */
public class MainGameAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        GameShareUtil.initShareSDK(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DBTJSHelper.pauseJsGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DBTJSHelper.resumeJsGame();
    }
}
