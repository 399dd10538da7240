package com.vivo.ad.l;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.table.BaseTouchView;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;

/**
 * An ad view that takes its own clicks: subclasses build the click record in onClick from the
 * touch points kept by BaseTouchView and hand it to the listener set here.
 */
public class n extends BaseTouchView implements View.OnClickListener {

    protected AdEventListener listener;

    public n(Context context) {
        this(context, null, 0);
    }

    /** The type is the click area the view stands for, read back by NativeManager.getArea. */
    public n(Context context, int type) {
        this(context, null, 0);
        setTag(type);
    }

    public n(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    }
}
