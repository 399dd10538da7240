/*
 * An ImageView subclass that reports each incoming touch event to DetectTouchUtils.viewOnTouch
 * under a fixed string label, and then passes the event to the normal ImageView dispatch.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class zaj extends ImageView {
    protected final void onDraw(Canvas canvas) {
        throw null;
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw null;
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        DetectTouchUtils.viewOnTouch(decrypt_string.decrypt(new int[]{36583, 132, 136, 138, 201, 128, 136, 136, 128, 139, 130, 201, 134, 131, 148}), this, motionEvent);
        // The touch is reported before the view handles it, and the result of the normal dispatch
        // is returned unchanged.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Passes a null Context to ImageView. Because the constructor is protected, instances can only
     * be created within this package.
     */
    protected zaj() {
        super(null);
    }
}
