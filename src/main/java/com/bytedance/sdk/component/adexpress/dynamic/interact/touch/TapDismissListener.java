/*
 * Calls a DismissHandler on release, either on any release or only after the finger has travelled
 * far enough, depending on tapOnly. ACTION_DOWN stores the view-local press point and ACTION_UP
 * compares the release point against it, so the two events share the coordinate fields. Every
 * event is consumed.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.interact.DismissHandler;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

public class TapDismissListener implements View.OnTouchListener {

    private final DismissHandler dismissHandler;
    /**
     * Minimum travel, compared in the units returned by DisplayUtils.pxToDp.
     */
    private final int slop = 10;
    private float downX;
    private float upX;
    private float upY;
    /**
     * When false, any release dismisses regardless of movement; when true, only a release far
     * enough from the press does.
     */
    private final boolean tapOnly;
    private float downY;

    public TapDismissListener(DismissHandler dismissHandler, boolean tapOnly) {
        this.dismissHandler = dismissHandler;
        this.tapOnly = tapOnly;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        String str = decrypt_string.decrypt(new int[]{44890, 12, 59, 54, 51, 62, 59, 46, 63, 9, 54, 51, 62, 63, 15, 42, 14, 53, 47, 57, 50});
        switch (motionEvent.getAction()) {
            case 0:
                // getX and getY are relative to the touched view, not the screen.
                downX = motionEvent.getX();
                float y = motionEvent.getY();
                downY = y;
                Logger.debug(str, decrypt_string.decrypt(new int[]{24262, 171, 149, 178, 167, 180, 178, 158, 252, 230}), Float.valueOf(downX), decrypt_string.decrypt(new int[]{20605, 81, 93, 16, 46, 9, 28, 15, 9, 36, 71, 93}) + downY);
                break;
            case 1:
                upX = motionEvent.getX();
                upY = motionEvent.getY();
                Logger.debug(str, decrypt_string.decrypt(new int[]{2712, 245, 221, 246, 252, 192, 162, 184}), Float.valueOf(upX), decrypt_string.decrypt(new int[]{40927, 243, 255, 178, 154, 177, 187, 134, 229, 255}) + upY);
                // This mode returns before any distance is computed.
                if (!tapOnly && dismissHandler != null) {
                    dismissHandler.dismiss();
                    Logger.info(str, decrypt_string.decrypt(new int[]{28030, 19, 55, 16, 10, 27, 12, 31, 29, 10, 40, 31, 18, 23, 26, 31, 10, 27, 94, 23, 13, 94, 24, 31, 18, 13, 27, 82, 94, 10, 12, 23, 25, 25, 27, 12, 94, 19, 55, 16, 10, 27, 12, 31, 29, 10, 50, 23, 13, 10, 27, 16, 27, 12, 80, 17, 16, 55, 16, 10, 27, 12, 31, 29, 10, 42, 17, 11, 29, 22, 86, 87}));
                    return true;
                }
                float dx = upX - downX;
                float dy = upY - downY;
                // Straight-line travel in pixels. A release 30 px right and 40 px down from the
                // press gives 50 px before conversion.
                float sqrt = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
                Logger.debug(str, decrypt_string.decrypt(new int[]{29673, 154, 133, 128, 141, 140, 173, 128, 154, 157, 136, 135, 138, 140, 185, 145, 211, 201}), Float.valueOf(sqrt));
                // Movement is compared in dp, not in raw pixels
                float pxToDp = DisplayUtils.pxToDp(AdEnvironment.getContext(), Math.abs(sqrt));
                Logger.debug(str, decrypt_string.decrypt(new int[]{18456, 107, 116, 113, 124, 125, 92, 113, 107, 108, 121, 118, 123, 125, 92, 104, 34}), Float.valueOf(pxToDp), decrypt_string.decrypt(new int[]{34187, 171, 234, 229, 239, 171}), decrypt_string.decrypt(new int[]{55321, 116, 74, 117, 112, 125, 124, 77, 113, 107, 124, 106, 113, 118, 117, 125, 35}), Integer.valueOf(slop));
                // Strictly greater: travel exactly equal to the slop does not dismiss, and nothing
                // happens when the handler is null.
                if (pxToDp > ((float) slop) && dismissHandler != null) {
                    dismissHandler.dismiss();
                    Logger.info(str, decrypt_string.decrypt(new int[]{65492, 160, 166, 189, 179, 179, 177, 166, 244, 185, 157, 186, 160, 177, 166, 181, 183, 160, 152, 189, 167, 160, 177, 186, 177, 166, 250, 187, 186, 157, 186, 160, 177, 166, 181, 183, 160, 128, 187, 161, 183, 188, 252, 253}));
                }
                break;
        }
        // Every action is consumed, whether or not it dismissed.
        return true;
    }
}
