package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * A command the union client app sends to the SDK: CommandClient makes the one registered for the
 * code, reads its parameters and runs it.
 */
public abstract class Callback extends BaseCommand {

    protected Callback(int callbackCode) {
        super(callbackCode);
    }

    /**
     * Runs the command; isSdkHandler tells that it came through the SDK's own client channel.
     */
    protected abstract void doExec(Context context, boolean isSdkHandler);
}
