package com.bytedance.sdk.openadsdk.core.app;

import android.app.Activity;

/**
 * The base of the SDK's ad activities (written for its callers: the ugeno loader and the bridge's
 * ad parser tell the activity showing the ad about the user's latest interaction with it).
 */
public abstract class AdActivity extends Activity {
    private volatile int lastInteraction;

    /** Records the kind of the latest interaction with the ad on this activity. */
    public void notifyInteraction(int type) {
        lastInteraction = type;
    }
}
