/*
 * Image ad view that registers itself as its own click listener and records where the last touch
 * ended. On click it builds a click record from those points and reports it to a separately stored
 * AdEventListener. onTouchEvent saves the points before calling super, which performs the click,
 * so onClick sees the lift point of the same gesture.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class t extends com.vivo.ad.view.ClickableAdImageView implements View.OnClickListener, S1View {

    /**
     * Set only through setOnADWidgetClickListener. onClick reports to this field, not to any
     * listener the parent holds.
     */
    private com.vivo.mobilead.unified.base.bridge.AdEventListener adWidgetListener;

    /**
     * All four start at zero, so a click with no earlier ACTION_UP, such as one triggered from
     * code, reports the point 0,0.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;

    private String encodedA = decrypt_string.decrypt(new int[]{59143, 54});
    private String encodedB = decrypt_string.decrypt(new int[]{12802, 48});
    private String encodedC = decrypt_string.decrypt(new int[]{33303, 35});

    public t(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, ((com.vivo.mobilead.model.click.ClickSource) null).value).setArea(NativeManager.a().getArea(v)).setJump(NativeManager.a().handlerJump(v));
        } catch (Exception ignore) {}
        if (adWidgetListener != null) {
            adWidgetListener.onClick(v, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the finger was lifted
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // getRawX and getRawY are screen coordinates and getX and getY are relative to this
            // view. The int casts drop the fraction, so 12.7 becomes 12.
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.bridge.AdEventListener listener) {
        this.adWidgetListener = listener;
    }
}
