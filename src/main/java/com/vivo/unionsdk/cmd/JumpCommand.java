package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/**
 * Asks the client app to open one of its pages (by jump type) for the activity, with parameters.
 */
public class JumpCommand extends BaseCommand {

    private final Activity activity;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> jumpParams) {
        super(50100);
        this.activity = activity;
        addParam("jumpType", String.valueOf(jumpType));
        if (jumpParams != null) {
            params.putAll(jumpParams);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
