package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The message handler of a media player's own thread: messages posted to it run on the given
 * looper through the player's callback.
 */
public class PlayerHandler extends Handler {
    public PlayerHandler(Handler.Callback callback, Looper looper) {
        super(looper, callback);
    }
}
