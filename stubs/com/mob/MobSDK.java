// Stand-in for MobTech's MobSDK, which no registry here serves: it logs what init is given.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
        Log.d("MobSDK", "init key=" + appKey + " secret=" + appSecret);
    }
}
