/*
 * Helpers for laying out dynamic image ads. parseRect turns a delimited four-value string into a
 * RectInfo with a single unit, and rpToPx converts rp values through the context's view manager.
 * getDefaultSizeForType gives per-type default width and height, which getScaleFactor uses as the
 * lower bound when it clamps the container width and divides it by the screen width in dp.
 * findNativeView looks up a named virtual view and returns its native view.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.RectInfo;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;

public final class DynamicImageUtils {
    /**
     * Returns null for null input, wrong delimiters, a part count other than four or any part that
     * fails to parse.
     */
    public static RectInfo parseRect(VafContext c, String attr) {
        if (attr != null) {
            String attValue = attr.trim();
            if (attValue.startsWith(decrypt_string.decrypt(new int[]{56925,6})) && attValue.endsWith(decrypt_string.decrypt(new int[]{35383, 106}))) {
                // Strips one character from each end, so the opening and closing markers must be
                // one character each for the inner text to be kept whole.
                attValue = attValue.substring(1, attValue.length() - 1);
                String[] units = attValue.split(decrypt_string.decrypt(new int[]{63283, 31}));
                if (units.length == 4) {
                    float[] values = new float[units.length];
                    int i = 0;
        // The unit is replaced only while TextUtils reports it empty, so the first part that sets
        // it decides the unit for all four values.
        String unit = decrypt_string.decrypt(new int[]{27140});

        try {
            for(; i < units.length; ++i) {
                // The suffix is two characters, so the last two are cut off before parsing.
                if (units[i].endsWith(decrypt_string.decrypt(new int[]{1726,206,198}))) {
                    values[i] = Float.parseFloat(units[i].substring(0, units[i].length() - 2));
                    if (TextUtils.isEmpty(unit)) {
                        unit = decrypt_string.decrypt(new int[]{1726,206,198});
                    }
                } else if (units[i].endsWith(decrypt_string.decrypt(new int[]{62748,110,108}))) {
                    values[i] = Float.parseFloat(units[i].substring(0, units[i].length() - 2));
                    if (TextUtils.isEmpty(unit)) {
                        unit = decrypt_string.decrypt(new int[]{62748,110,108});
                    }
                } else {
                    values[i] = Float.parseFloat(units[i]);
                    if (TextUtils.isEmpty(unit)) {
                        unit = decrypt_string.decrypt(new int[]{22426,254,234});
                    }
                }
            }
        } catch (Exception e) {
            // a malformed value leaves i below units.length, so null is returned
        }

                    // Left, top, right, bottom follow the order of the four parts.
                    if (i == units.length) {
                        RectInfo rect = new RectInfo();
                        rect.setLeft(values[0]);
        rect.setTop(values[1]);
        rect.setRight(values[2]);
        rect.setBottom(values[3]);
        rect.setUnit(unit);
        return rect;
    }
                } else {
                    VVLog.e(decrypt_string.decrypt(new int[]{33970,246,203,220,211,223,219,209,225,198,203,222,215,231,198,219,222}),
                            decrypt_string.decrypt(new int[]{48813,193,200,195,202,217,197,141,196,195,219,204,193,196,201,204,217,200,151}) + units.length);
                }

                return null;
            } else {
                VVLog.e(decrypt_string.decrypt(new int[]{33970,246,203,220,211,223,219,209,225,198,203,222,215,231,198,219,222})
                        , decrypt_string.decrypt(new int[]{61857,207,206,129,204,192,213,194,201,129,250,252}));
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Without a context or view manager the value is truncated, e.g. 12.7 gives 12.
     */
    public static int rpToPx(VafContext c, double rpValue) {
        if (c == null) {
            return (int) rpValue;
        } else {
            ViewManager vm = c.getViewManager();
            return vm != null ? vm.rp2px(rpValue) : (int) rpValue;
        }
    }

    /**
     * Returns width then height as a new array each call; types 3 and 4 share one size, 5, 6 and
     * unknown types share 240 by 210, and only type 7 is taller than wide.
     */
    public static int[] getDefaultSizeForType(int adType) {
        switch (adType) {
            case 1:
                return new int[]{240, 173};
            case 2:
                return new int[]{240, 125};
            case 3:
                return new int[]{240, 100};
            case 4:
                return new int[]{240, 100};
            case 5:
                return new int[]{240, 210};
            case 6:
                return new int[]{240, 210};
            case 7:
                return new int[]{131, 292};
            default:
                return new int[]{240, 210};
        }
    }

    /**
     * Returns 1.0 when inputs are missing or the screen width is 0, which also avoids dividing by
     * zero.
     */
    public static float getScaleFactor(AdParams adParams, Context context, int adType) {
        if(adParams == null || context == null){return 1.0f;}
        int deviceWidth = DensityUtils.px2dip(context,TimeUtils.getScreenWidth(context));
        if(deviceWidth == 0){return 1.0f;}
        int[] defaultSize = getDefaultSizeForType(adType);
        // A width of -1 is replaced by 360.
        int containerWidth = adParams == null ? 360 : adParams.getNativeExpressWidth() == -1 ? 360 : adParams.getNativeExpressWidth();
        //自适应处理
        if (containerWidth > deviceWidth) {
            // e.g. on a 360 dp screen a width of 400 clamps to 360 for 1.0, and a width of 200 for
            // type 1 rises to 240 for about 0.667.
            containerWidth = deviceWidth;
        } else if (containerWidth < defaultSize[0]) {
            containerWidth = defaultSize[0];
        }
        // The container width is divided by the screen width, so a container that fills the
        // width gives 1.0.
        return (float) containerWidth / deviceWidth;
    }

    /**
     * Returns null when the root is null, the name is empty or no view has that name.
     */
    public static View findNativeView(ViewBase root, String viewName) {
        if (root != null && !TextUtils.isEmpty(viewName)) {
            ViewBase targetVB = root.findViewBaseByName(viewName);
            return targetVB == null ? null : targetVB.getNativeView();
        } else {
            return null;
        }
    }
}
