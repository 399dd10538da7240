package com.qq.e.comm.plugin.video.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root view of a native video ad (VideoAdView): it holds the template's view, hands every
 * touch to its touch listener, and tells its visibility listener when it has a size and when its
 * window shows or hides.
 */
public class VideoContainer extends FrameLayout {
    public interface TouchListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    public interface VisibilityListener {
        void onSizeReady(boolean sizeReady);

        void onWindowVisibilityChanged(boolean visible);
    }

    private final String posId;
    private TouchListener touchListener;
    private VisibilityListener visibilityListener;

    public VideoContainer(Context context, String posId) {
        super(context);
        this.posId = posId;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (visibilityListener != null) {
            visibilityListener.onSizeReady(w > 0 && h > 0);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibilityListener != null) {
            visibilityListener.onWindowVisibilityChanged(visibility == View.VISIBLE);
        }
    }
}
