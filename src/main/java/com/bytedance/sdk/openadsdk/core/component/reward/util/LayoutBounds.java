/*
 * Computes, in dp, the usable screen size for an orientation and the padding that fits content of
 * a given aspect ratio inside it. getScreenSize orders the real screen edges by orientation and
 * subtracts the status bar. getPadding uses that size and returns horizontal, vertical,
 * horizontal, vertical padding.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.common.decrypt_string;

/**
 * 运行时布局边界辅助工具
 */
public final class LayoutBounds {

    public static float[] getScreenSize(Context context, float ratio, int orientation) {
        float fLongEdge;
        float fShortEdge;
        float heightDp = ScreenUtils.pxToDp(context, ScreenUtils.getRealScreenHeight(context));
        float widthDp = ScreenUtils.pxToDp(context, ScreenUtils.getRealScreenWidth(context));
        // Orientation 2 puts the larger edge first; otherwise the smaller edge comes first. Either
        // way the pair is width then height for that orientation.
        if (orientation == 2) {
            fLongEdge = Math.max(heightDp, widthDp);
            fShortEdge = Math.min(heightDp, widthDp);
        } else {
            fLongEdge = Math.min(heightDp, widthDp);
            fShortEdge =  Math.max(heightDp, widthDp);
        }
        int statusBarDp  = ScreenUtils.pxToDp(context, ScreenUtils.getStatusBarHeight(context));

        // The status bar comes off the height in portrait and off the width in landscape, whenever
        // the mode is immersive or unknown or the ratio is anything but 100. For one matching
        // device name the bar height is doubled first.
        if (ScreenUtils.isImmersiveOrUnknown() || ratio != 100.0) {
            if (orientation != 2) {
                //竖屏
                fShortEdge -= statusBarDp;
            } else {
                //横屏
                String thisPackage = AdConfigLoader.getDeviceName();
                if (decrypt_string.decrypt(new int[]{41040, 3, 29, 125, 17, 98, 96, 103, 22}).equals(thisPackage)) {
                    statusBarDp *= 2;
                }
                fLongEdge -= statusBarDp;
            }
        }

        return new float[] {fLongEdge, fShortEdge};
    }

    public static int[] getPadding(Context context, float ratio, float paddingRatio, int orientation) {
        float[] srceenSize = getScreenSize(context, ratio, orientation);

        float paddingH = 0;
        float paddingV = 0;

        float fLongEdge = srceenSize[0];
        float fShortEdge = srceenSize[1];

        int paddingX = (int) (Math.min(fLongEdge, fShortEdge) * paddingRatio);

        if (orientation != 2) {
            // Example in portrait, 400x800dp with a 24dp status bar, ratio 0.5625 and paddingRatio
            // 0.05: paddingX = 20 and vertical padding = (776 - 360 / 0.5625) / 2 = 68, giving
            // {20, 68, 20, 68}.
            float MinPaddingV = (fShortEdge - (fLongEdge - paddingX - paddingX) / ratio) / 2.0f;
            float paddingY = paddingX;
            float max = Math.max(MinPaddingV, (float) 0);
            paddingH = paddingY;
            paddingV = max;
        } else {
            // Example in landscape, 800x400dp less 24dp, with ratio 16/9: horizontal padding =
            // (776 - 360 * 16/9) / 2 = 68 and vertical padding = 20. A negative result is clamped
            // to 0.
            float MinPaddingH = Math.max((fLongEdge - (fShortEdge - paddingX - paddingX) * ratio) / 2.0f, (float) 0);
            paddingH = MinPaddingH;
            paddingV = paddingX;
        }

        return new int[]{(int) paddingH, (int) paddingV, (int) paddingH, (int) paddingV};
    }
}
