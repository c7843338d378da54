/*
 * Routes app and image sharing to one of three back ends, chosen by the integer config value
 * ShareMode, which is read again on every check: the system share sheet (2), the ShareSDK wrapper
 * (0, also the default when unset) or the DBTShare copy path (1, app sharing only). Each share
 * method hands the main activity and the content to its back end, then reports result code 0
 * through callback. callback picks the Unity bridge or the JavaScript web view from the
 * projectType argument. The two init methods set up ShareSDK only in ShareSDK mode, only when
 * needInitShareSDK allows it and only when a key is configured.
 */
package com.weltaria.game;

import android.content.Context;

import cn.sharesdk.ShareSDKUtils;

import com.mob.MobSDK;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.h5.DBTJSHelper;
import com.weltaria.share.DBTShare;

public class GameShareUtil {
    /**
     * Values for projectType; they decide which runtime callback notifies once a share ends.
     */
    public static final int PROJECT_TYPE_U3D = 1;
    public static final int PROJECT_TYPE_JS = 2;

    /**
     * Values of the ShareMode config. Any other value matches none of the is*Type checks, so
     * shareApp and shareImage then do nothing.
     */
    private static final int TYPE_SHARESDK = 0; //shareSDK
    private static final int TYPE_COPY = 1;
    private static final int TYPE_SYSTEM = 2;


    /**
     * Defaults to true when ShowShare is not configured.
     */
    public static boolean isShowShare() {
        return AdsContantReader.getAdsContantValueBool("ShowShare", true);
    }


    /**
     * System mode is checked first, then ShareSDK, then copy. With an unknown mode no share
     * happens and no callback fires.
     */
    public static void shareApp(String title, String text, String url, int projectType) {
        if (isSystemType()) {
            shareAppBySys(title, text, url, projectType);
        } else if (isShareSDKType()) {
            shareAppByShareSDK(title, text, url, projectType);
        } else if (isCopyType()) {
            shareAppByCopy(title, text, url, projectType);
        }
    }

    public static void shareAppBySys(String title, String text, String url, final int projectType) {
        BaseActivityHelper.shareAppBySys(UserApp.curApp().getMainAct(), title, text, url);
        // Reports code 0 as soon as the call returns; no result from the share itself is passed
        // on.
        callback(projectType);

    }


    public static void shareAppByShareSDK(String title, String text, String url, final int projectType) {
        ShareSDKUtils.shareText(UserApp.curApp().getMainAct(), title, text, url);
        callback(projectType);
    }


    public static void shareAppByCopy(String title, String text, String url, final int projectType) {

        // Only text goes to DBTShare. The code it hands back is ignored, and 0 is reported once
        // DBTShare calls back.
        DBTShare.getInstance().shareApp(text, new DBTShare.ShareCallback() {
            @Override
            public void callback(int code) {
                GameShareUtil.callback(projectType);
            }
        });
    }

    //图片分享
    public static void shareImage(String title, String text, String url, String imagePath, int projectType) {
        // There is no copy branch for images, so in copy mode or an unknown mode nothing is shared
        // and no callback fires.
        if (isSystemType()) {
            shareImageBySys(title, text, url, imagePath, projectType);
        } else if (isShareSDKType()) {
            shareImageByShareSDK(title, text, url, imagePath, projectType);
        }
    }

    public static void shareImageBySys(String title, String text, String url, String imagePath, final int projectType) {
        BaseActivityHelper.shareImageBySys(UserApp.curApp().getMainAct(), title, text, url, imagePath);
        callback(projectType);

    }


    public static void shareImageByShareSDK(String title, String text, String url, String imagePath, final int projectType) {
        ShareSDKUtils.shareImage(UserApp.curApp().getMainAct(), title, text, url, imagePath);
        callback(projectType);
    }


    /**
     * Any other projectType is ignored, so no runtime is told that the share ended.
     */
    private static void callback(int projectType) {
        if (projectType == PROJECT_TYPE_U3D) {
            UserGameHelper.afterShareApp(0);
        } else if (projectType == PROJECT_TYPE_JS) {
            DBTJSHelper.appCallbackJsForShare(0);
        }
    }

    /**
     * prepare and disableSSOWhenAuthorize(false) run in ShareSDK mode even when needInitShareSDK
     * then stops the key setup. An empty key is logged as an error and skips initialization, while
     * an empty secret is passed through.
     */
    public static void initShareSDK(MainGameAct act) {
        if (isShareSDKType()) {
            ShareSDKUtils.prepare();
            ShareSDKUtils.disableSSOWhenAuthorize(false);
            if (!needInitShareSDK()) {
                return;
            }

            String SHARE_SDK_KEY = AdsContantReader.getAdsContantValueString("SHARE_SDK_KEY", "");
            String SHARE_SDK_SECRET = AdsContantReader.getAdsContantValueString("SHARE_SDK_SECRET", "");
            if (SHARE_SDK_KEY.isEmpty()) {
                UserApp.LogE(GameActHelper.TAG, "没有配置SHARE_SDK_KEY！！！");
                return;
            }
            //初始化shareSDK
            ShareSDKUtils.initSDKAndSetPlatfromConfig(SHARE_SDK_KEY, SHARE_SDK_SECRET, "");
        } else {
            UserApp.LogD(GameActHelper.TAG, "没有配置SHARE_SDK！,不初始化share_sdk");

        }
    }

    /**
     * Uses the same gates as initShareSDK, but initializes through MobSDK.init with the given
     * context and does not call prepare. A missing key is only logged at debug level.
     */
    public static void initShareSDKInApplication(Context context) {
        if (isShareSDKType()) {

            if (!needInitShareSDK()) {
                return;
            }

            String SHARE_SDK_KEY = AdsContantReader.getAdsContantValueString("SHARE_SDK_KEY", "");
            String SHARE_SDK_SECRET = AdsContantReader.getAdsContantValueString("SHARE_SDK_SECRET", "");
            if (SHARE_SDK_KEY.isEmpty()) {
                UserApp.LogD(GameActHelper.TAG, "没有配置SHARE_SDK_KEY！！！");
                return;
            }
            //初始化shareSDK
            MobSDK.init(context, SHARE_SDK_KEY, SHARE_SDK_SECRET);
        } else {
            UserApp.LogD(GameActHelper.TAG, "没有配置SHARE_SDK！,不初始化share_sdk");

        }
    }

    /**
     * The channel test is case-sensitive. For example, channel "google_play" contains "google" and
     * returns false even with ShowShare on, while "GOOGLE_PLAY" would return true.
     */
    public static boolean needInitShareSDK() {
        boolean isShowShare = AdsContantReader.getAdsContantValueBool("ShowShare", true);
        String channel = UserApp.getAppChannelStatic();
        return isShowShare && !channel.contains("google");
    }

    public static boolean isShareSDKType() {
        return getShareMode() == TYPE_SHARESDK;
    }

    public static boolean isCopyType() {
        return TYPE_COPY == getShareMode();
    }

    public static boolean isSystemType() {
        return TYPE_SYSTEM == getShareMode();
    }

    public static int getShareMode() {
        // An unset ShareMode falls back to 0, which makes ShareSDK the default mode.
        return AdsContantReader.getAdsContantValueInt("ShareMode", TYPE_SHARESDK);
    }
}
