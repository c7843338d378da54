package com.weltaria.ad;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weltaria.common.UserApp;

/**
 * Reads the settings from the manifest's meta-data, at each call.
 */
public class AdsContantReader {

    public static boolean getAdsContantValueBool(String key, boolean def) {
        Bundle data = getMetaData();
        return data == null ? def : data.getBoolean(key, def);
    }

    public static int getAdsContantValueInt(String key, int def) {
        Bundle data = getMetaData();
        return data == null ? def : data.getInt(key, def);
    }

    public static String getAdsContantValueString(String key, String def) {
        Bundle data = getMetaData();
        // A value such as a numeric key comes back as a number, so it is read as any object.
        Object value = data == null ? null : data.get(key);
        return value == null ? def : value.toString();
    }

    private static Bundle getMetaData() {
        UserApp app = UserApp.curApp();
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
