/*
 * A clickable S1View image that reports taps as an AdClickInfo to the inherited listener and also
 * watches vertical movement: the y of a press is kept in l, and on release SlideDetector.a judges
 * it against the release y and the AdConfig set through setData.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class j0 extends com.vivo.ad.view.ClickableAdImageView implements S1View{
    private String a_5 = decrypt_string.decrypt(new int[]{42948, 245});
    private String b_3 = decrypt_string.decrypt(new int[]{63285, 7});
    private String d = decrypt_string.decrypt(new int[]{40090, 174});

    private float l;
    private com.vivo.ad.model.AdConfig m;

    public j0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value)
                .withView(view);
        if (listener != null) {
            listener.onClick(view,clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the press y is stored; move events pass straight to the superclass.
                l = event.getY();
                break;
            // A true result from SlideDetector.a consumes the release, so super.onTouchEvent never
            // sees it and the normal click is not triggered; m is still null here if setData was
            // never called.
            case MotionEvent.ACTION_UP:
                if (com.vivo.mobilead.unified.base.q.gesture.SlideDetector.a(getContext(), m, event.getY(), l)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setData(com.vivo.ad.model.AdConfig adData) {
        this.m = adData;
    }
}
