package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/**
 * Asks the client app to open one of its pages for the activity, with parameters.
 */
public class JumpCommand extends BaseCommand {

    private final Activity activity;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> jumpParams) {
        super(50100);
        this.activity = activity;
        // The tree names no key for the jump type and nothing here reads it back (the client app
        // is not here), so only the parameters are sent.
        if (jumpParams != null) {
            params.putAll(jumpParams);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
