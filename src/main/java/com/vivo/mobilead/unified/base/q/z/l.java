/*
 * A BaseAdView for S14View that, when slide mode is on, asks its parents not to intercept touches
 * for the span of a gesture, then dispatches normally.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S14View;

public class l extends com.vivo.mobilead.table.BaseAdView implements S14View{
    private String a = decrypt_string.decrypt(new int[]{20138, 155});
    private String c = decrypt_string.decrypt(new int[]{45006, 253});
    private String d = decrypt_string.decrypt(new int[]{37432, 12});

    private boolean k;

    public l(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (k && ev != null){
            // Disallowing on press and allowing again on release keeps a scrolling parent from
            // taking the gesture midway; other actions leave the request as it is.
            if(ev.getAction() == MotionEvent.ACTION_DOWN ){
                requestDisallowInterceptTouchEvent(true);
            }else if(ev.getAction() == MotionEvent.ACTION_UP){
                requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event; false leaves dispatch untouched.
     */
    public void setSlideEnable(boolean slideEnable) {
        this.k = slideEnable;
    }
}
