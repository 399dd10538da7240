package com.unigame.android;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the result of a reward video to the game's scripts.
 */
public class JavaUnity {

    /** The game object and its methods that receive the reward result. */
    static final String GAME_OBJECT = "AndroidCallBack";
    static final String METHOD_SUCCESS = "RewardCallBackSeccess";
    static final String METHOD_FAIL = "RewardCallBackFail";

    public static void RewardCallBackSeccess() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_SUCCESS, "");
    }

    public static void RewardCallBackFail() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_FAIL, "");
    }
}
