/*
 * Copy-mode sharing: one shared instance puts the text on the system clipboard and then reports
 * code 0 through the caller's callback.
 */
package com.weltaria.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.weltaria.common.UserApp;

/**
 * Shares by putting the text on the clipboard.
 */
public class DBTShare {
    private static final DBTShare instance = new DBTShare();

    public static DBTShare getInstance() {
        return instance;
    }

    public void shareApp(String text, ShareCallback callback) {
        ClipboardManager clipboard = (ClipboardManager) UserApp.curApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        // The callback must not be null. It gets 0 as soon as the clip is set.
        callback.callback(0);
    }

    public interface ShareCallback {
        void callback(int code);
    }
}
