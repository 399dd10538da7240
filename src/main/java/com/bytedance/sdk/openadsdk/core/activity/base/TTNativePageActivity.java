package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

/** The native landing page: callers only name the class (DeviceStatusUtils maps it to and from a page type), so it is a plain activity. */
public class TTNativePageActivity extends Activity {
    /**
     * A jump out of the page starts and ends (ugeno.render.TemplateAdView brackets its landing
     * page, deep link and dialog opens with them); the page keeps nothing for a jump.
     */
    public void onJumpStart() {
    }

    public void onJumpEnd() {
    }
}
