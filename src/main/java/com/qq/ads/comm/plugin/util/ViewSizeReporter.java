/*
 * Measures a view in dp and, when it is too low or too tall for its width, logs an error and sends
 * a stat report carrying the reason code.
 */
package com.qq.ads.comm.plugin.util;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.util.GDTLogger;

/**
 * View-size report: flags views lower than 48dp or with a height/width ratio above 0.32.
 * Reason 1 = too low, 2 = bad ratio, 3 = both.
 */
public class ViewSizeReporter {

    public static void reportViewSize(View view) {
        if (view == null) {
            return;
        }
        int width = DensityUtil.pxToDp(view.getContext(), view.getWidth());
        int height = DensityUtil.pxToDp(view.getContext(), view.getHeight());
        boolean isHeightSmall = height < 48;
        // A width of 0 counts as a bad ratio without dividing. A view of 320 by 40 dp has ratio
        // 0.125, so only the height fails and the code is 1. A view of 320 by 110 dp has ratio
        // 0.34, so the code is 2.
        boolean isWhRateSmall = width == 0 || ((float) height / (float) width) > 0.32f;
        if (isHeightSmall || isWhRateSmall) {
            int errorCode;
            if (isHeightSmall && isWhRateSmall) {
                errorCode = 3;
            } else if (isHeightSmall) {
                errorCode = 1;
            } else if (isWhRateSmall) {
                errorCode = 2;
            } else {
                errorCode = 0;
            }
            GDTLogger.e(
                    decrypt_string.decrypt(new int[] { 39401, 129345, 120521, 116876, 126829, 171, 136, 135, 135, 140,
                            155, 116630, 118179, 115280, 118657, 116179, 115217, 120804, 123599, 118241, 69736, 128427, 91877,
                            117254, 71956, 116376, 118052, 116630, 118179, 116156, 123091, 127454, 116454, 91877, 70174, 129760,
                            173, 140, 132, 134, 120772, 69677, 72426, 71146, 130205, 91880 }));
            // The event id is fixed and the reason code travels as the third argument.
            StatReporter.report(1050020, null, errorCode);
        }
    }

}
