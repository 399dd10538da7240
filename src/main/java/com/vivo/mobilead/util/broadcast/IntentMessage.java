/*
 * Holds a broadcast's integer type and message text, built directly or from an Intent's extras.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import com.common.decrypt_string;

/**
 * 监听消息
 */
public class IntentMessage {
    int type;
    String message;

    public int getType() {
        return type;
    }

    public String getMessage(){return message;}

    public IntentMessage(int type, String msg){
        this.type = type;
        this.message = msg;
    }

    /**
     * A missing type extra gives 0; a null intent leaves type 0 and a null message, which
     * BroadcastHub ignores.
     */
    public IntentMessage(Intent intent) {
        if (intent != null) {
            this.type = intent.getIntExtra(decrypt_string.decrypt(new int[]{1272, 139, 140, 153, 140, 141, 139}), 0);
            this.message = intent.getStringExtra(decrypt_string.decrypt(new int[]{61993, 90, 93, 72, 93, 92, 90, 106, 72, 69, 69, 75, 72, 74, 66, 96, 109}));
        }
    }
}
