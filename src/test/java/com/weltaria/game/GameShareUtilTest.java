/*
 * Checks how GameShareUtil picks a share path from the ShareMode meta-data, and its MobSDK and
 * ShareSDK setup, by reading the logs that those classes and UnityPlayer write. The tests expect
 * mode 2 and an unset mode to open the share sheet, mode 1 to copy to the clipboard, and other
 * values to do nothing.
 */
package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.GameTestBase;

import org.junit.Test;

public class GameShareUtilTest extends GameTestBase {
    /**
     * One finished U3D share as UnityPlayer logs it: object, method, and the code passed as a
     * string.
     */
    private static final String UNITY_SHARED = "UnitySendMessage UserGameHelper.afterShareApp(0)\n";

    /**
     * Passing null removes ShareMode, so the default mode applies. The mode is set before the game
     * starts so that the activity's own setup sees it too.
     */
    private MainGameAct shareAppInMode(Integer mode) {
        setMeta("ShareMode", mode);
        MainGameAct act = startGame();
        GameShareUtil.shareApp("Title", "Play", "http://game", GameShareUtil.PROJECT_TYPE_U3D);
        return act;
    }

    @Test
    public void mobSdkInitsOnlyForShareSdkWithKeyAndShownShare() {
        setMeta("ShareMode", 0);
        setMeta("SHARE_SDK_SECRET", "secret1");
        GameShareUtil.initShareSDKInApplication(app);
        assertEquals("", logs("MobSDK"));
        setMeta("SHARE_SDK_KEY", "key1");
        setMeta("CHANNEL", "google_play");
        // No assert follows this call: logs accumulate, so the empty check after the ShowShare
        // false call covers both the google_play channel and that case.
        GameShareUtil.initShareSDKInApplication(app);
        setMeta("CHANNEL", "official");
        setMeta("ShowShare", false);
        GameShareUtil.initShareSDKInApplication(app);
        assertEquals("", logs("MobSDK"));
        setMeta("ShowShare", true);
        GameShareUtil.initShareSDKInApplication(app);
        // Only this call, with a key, a channel other than google_play and ShowShare true, logs an
        // init. Its secret comes from the meta-data set earlier in the test.
        assertEquals("init key=key1 secret=secret1\n", logs("MobSDK"));
    }

    @Test
    public void mainActStopsShareSdkSetupWithoutKey() {
        setMeta("ShareMode", 0);
        startGame();
        assertTrue(logs(GameActHelper.TAG).contains("没有配置SHARE_SDK_KEY"));
        // Without a key the activity's setup still logs prepare and disableSSOWhenAuthorize false,
        // but no init.
        assertEquals("prepare\ndisableSSOWhenAuthorize false\n", logs("ShareSDK"));
        setMeta("SHARE_SDK_KEY", "key1");
        startGame();
        assertTrue(logs("ShareSDK").endsWith("initSDKAndSetPlatfromConfig key=key1 secret= config=\n"));
    }

    @Test
    public void showShareFollowsSettingAndDefaultsToTrue() {
        setMeta("ShowShare", false);
        assertFalse(GameShareUtil.isShowShare());
        setMeta("ShowShare", null);
        assertTrue(GameShareUtil.isShowShare());
    }

    @Test
    public void systemShareOpensShareSheetThenTellsUnity() {
        MainGameAct act = shareAppInMode(2);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Title", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, which is where its type and
        // texts are read.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", send.getType());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play http://game", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(UNITY_SHARED, logs("Unity"));
    }

    @Test
    public void shareSdkModeSharesTextThenCallsBack() {
        // The test expects the default mode to reach the same share sheet, through
        // ShareSDKUtils.shareText.
        MainGameAct act = shareAppInMode(null);
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Play http://game", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(UNITY_SHARED, logs("Unity"));
    }

    @Test
    public void copyModePutsTextOnClipboardThenCallsBack() {
        MainGameAct act = shareAppInMode(1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text is copied, without the url, and no activity is started.
        assertEquals("Play", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(UNITY_SHARED, logs("Unity"));
    }

    @Test
    public void unknownModeSharesNothing() {
        MainGameAct act = shareAppInMode(3);
        GameShareUtil.shareImage("Title", "Play", "http://game", "/sdcard/shot.png", GameShareUtil.PROJECT_TYPE_U3D);
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("", logs("Unity"));
    }

    @Test
    public void shareImageSharesFileInSystemAndShareSdkModesOnly() {
        MainGameAct act = startGame();
        // The activity is started once, so changing the meta-data alone switches the mode between
        // shares.
        for (int mode : new int[]{2, 0}) {
            setMeta("ShareMode", mode);
            GameShareUtil.shareImage("Title", "Play", "http://game", "/sdcard/shot.png", GameShareUtil.PROJECT_TYPE_U3D);
            Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        }
        setMeta("ShareMode", 1);
        GameShareUtil.shareImage("Title", "Play", "http://game", "/sdcard/shot.png", GameShareUtil.PROJECT_TYPE_U3D);
        assertNull(shadowOf(act).getNextStartedActivity());
        // Three image shares are made here, but only two Unity messages are expected.
        assertEquals(UNITY_SHARED + UNITY_SHARED, logs("Unity"));
    }
}
