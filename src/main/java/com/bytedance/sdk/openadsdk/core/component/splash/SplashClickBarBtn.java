package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Written from its caller (the splash view, whose click handler ignores it once the splash was
 * skipped): the splash's click bar button. Nothing in the tree makes one.
 */
public class SplashClickBarBtn extends FrameLayout {
    public SplashClickBarBtn(Context context) {
        super(context);
    }
}
