/*
 * A BaseAdView for S1View that can consume a release as a slide: it keeps the press y in k and, on
 * release, lets SlideDetector.a decide from the context, the AdConfig in l, and the release and
 * press y values. The one- and two-argument constructors delegate to the three-argument one.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class m extends com.vivo.mobilead.table.BaseAdView implements S1View{
    private String a = decrypt_string.decrypt(new int[]{18672, 193});
    private String b = decrypt_string.decrypt(new int[]{64477, 239});
    private String d = decrypt_string.decrypt(new int[]{17887, 235});

    private float k;
    private com.vivo.ad.model.AdConfig l;

    public m(Context context) {
        this(context, null);
    }

    public m(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public m(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                k = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The null check on l means no slide is judged until setData has supplied an
                // AdConfig; until then the release goes to super as usual.
                if (l != null
                        && com.vivo.mobilead.unified.base.q.gesture.SlideDetector.a(getContext(), l, event.getY(), k)) {
                    // Returning true here keeps the release from the superclass.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setData(com.vivo.ad.model.AdConfig adData) {
        this.l = adData;
    }
}
