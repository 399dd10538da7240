package com.valtevio.rhsdk.bean;

/**
 * The SDK's shared state. state: 1 init to redo, 2 init running, 3 inited, 4 logged out or login
 * failed, 5 channel login running or just done, 6 logged in. loginErrorNum counts failed server
 * logins (login stops after more than 3).
 */
public class UConfigs {
    public static int state = 0;
    public static int loginErrorNum = 0;
    public static boolean isHWNewLogin = false;
    /** Scheme prefix of the links the SDK's web pages hand back to the game. */
    public static String FLAG = "ydsdk://";
}
