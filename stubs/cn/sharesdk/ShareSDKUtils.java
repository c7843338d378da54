// Stand-in for MobTech's ShareSDK, which no registry here serves: it logs the init calls and
// hands shares to the Android share sheet.
package cn.sharesdk;

import android.app.Activity;
import android.util.Log;

import com.weltaria.common.BaseActivityHelper;

public class ShareSDKUtils {
    private static final String TAG = "ShareSDK";

    public static void prepare() {
        Log.d(TAG, "prepare");
    }

    public static void disableSSOWhenAuthorize(boolean disable) {
        Log.d(TAG, "disableSSOWhenAuthorize " + disable);
    }

    public static void initSDKAndSetPlatfromConfig(String appKey, String appSecret, String platformConfig) {
        Log.d(TAG, "initSDKAndSetPlatfromConfig key=" + appKey + " secret=" + appSecret + " config=" + platformConfig);
    }

    public static void shareText(Activity activity, String title, String text, String url) {
        BaseActivityHelper.shareAppBySys(activity, title, text, url);
    }

    public static void shareImage(Activity activity, String title, String text, String url, String imagePath) {
        BaseActivityHelper.shareImageBySys(activity, title, text, url, imagePath);
    }
}
