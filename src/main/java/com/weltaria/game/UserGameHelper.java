package com.weltaria.game;

import com.unity3d.player.UnityPlayer;

/**
 * Calls into the Unity side of a U3D build.
 */
public class UserGameHelper {
    private static final String UNITY_GAME_OBJECT = "UserGameHelper";

    public static void afterShareApp(int code) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "afterShareApp", String.valueOf(code));
    }
}
