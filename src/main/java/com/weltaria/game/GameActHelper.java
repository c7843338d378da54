package com.weltaria.game;

import android.webkit.JavascriptInterface;

import com.weltaria.h5.DBTJSHelper;

/**
 * What H5 pages see as "GameActHelper".
 */
public class GameActHelper {
    public static final String TAG = "GameActHelper";

    /**
     * The page's answer to DBTJSHelper.exeJsMethodAsyn, with the id that the call carried.
     */
    @JavascriptInterface
    public void jsCallbackApp(String id, String value) {
        DBTJSHelper.jsCallbackApp(id, value);
    }

    @JavascriptInterface
    public void shareApp(String title, String text, String url) {
        GameShareUtil.shareApp(title, text, url, GameShareUtil.PROJECT_TYPE_JS);
    }
}
