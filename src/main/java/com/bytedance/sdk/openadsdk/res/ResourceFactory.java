package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Written from its caller (the reward verify dialog, DialogVerifyStrategy): the dialog's window
 * background. What it draws is not in the tree, so there is none (the window is left without one).
 */
public class ResourceFactory {
    public static Drawable getDialogBackground(Context context) {
        return null;
    }
}
