/*
 * Turns MotionEvents into DataSource calls with one of two nodes. ACTION_DOWN stores the touch
 * position. ACTION_UP, or a cancel after a down, checks three cases in order. A release within 10
 * px on both axes with tapEnabled sends the press node. A zero threshold sends the tap node.
 * Otherwise the movement, converted to dp, is measured along the configured direction or as a
 * straight line and compared to the threshold before the tap node is sent. Every release path
 * calls reset, so a later cancel without a new down is refused.
 */
package com.bytedance.adsdk.ugeno.events;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

/**
 * 解析 model 携带的 touch 事件
 */
public class TouchGesture {
    private Context context;
    private ViewNode tapModel;
    private ViewNode pressModel;
    private boolean tapEnabled;
    /**
     * Float.MIN_VALUE is the "no down seen" marker checked by the cancel case and restored by
     * reset.
     */
    private float downX = Float.MIN_VALUE;
    private float downY = Float.MIN_VALUE;
    /**
     * Threshold in dp; zero means a release not taken as a press counts as a tap whatever the
     * distance.
     */
    private int threshold = 0;
    private String direction;

    public TouchGesture(Context context, ViewNode tap, ViewNode press, boolean tapEnabled) {
        this.context = context;
        this.tapModel = tap;
        this.pressModel = press;
        this.tapEnabled = tapEnabled;
        readConfig();
    }

    /**
     * The press model stays null here, so a release within the press range passes null to the
     * listener.
     */
    public TouchGesture(Context context, ViewNode tapModel, boolean tapEnabled) {
        this.context = context;
        this.tapModel = tapModel;
        this.tapEnabled = tapEnabled;
        readConfig();
    }

    /**
     * With a null tap model, threshold stays 0 and direction stays null.
     */
    private void readConfig() {
        if (tapModel == null) {
            return;
        }

        threshold = tapModel.getData().optInt(decrypt_string.decrypt(new int[]{43407, 252, 227, 230, 235, 234, 219, 231, 253, 234, 252, 231, 224, 227, 235}));
        direction = tapModel.getData().optString(decrypt_string.decrypt(new int[]{4059, 168, 183, 178, 191, 190, 159, 178, 169, 190, 184, 175, 178, 180, 181}));
    }

    public void reset() {
        downX = Float.MIN_VALUE;
        downY = Float.MIN_VALUE;
    }

    public boolean onTouch(DataSource listener, BaseWidget renderContext, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;

            // A cancel with no stored down returns false; otherwise it falls through into
            // ACTION_UP and is handled as a release.
            case MotionEvent.ACTION_CANCEL:
                if (downX == Float.MIN_VALUE || downY == Float.MIN_VALUE) {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                // 如果坐标改变在 10 以内
                if (tapEnabled && (Math.abs(x - downX) <= 10) && (Math.abs(y - downY) <= 10)) {
                    // With no listener, control goes on to the threshold checks instead of
                    // returning.
                    if (listener != null) {
                        reset();
                        listener.load(pressModel, renderContext, renderContext);
                        return true;
                    }
                }

                if (threshold == 0) {
                    if (listener != null) {
                        reset();
                        listener.load(tapModel, renderContext, renderContext);
                        return true;
                    }
                }

                // 否则 判断滑动距离是否超过滑动阈值
                int xDistance = DimensionParser.pxToDp(context, x - downX);
                int yDistance = DimensionParser.pxToDp(context, y - downY);

                int distance;
                // The four named directions keep the sign, so a move the other way gives a
                // negative distance; for the first one, yDistance -30 gives distance 30.
                if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{6231, 34, 39}))) {
                    distance = -yDistance;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{61892, 160, 171, 179, 170}))) {
                    distance = yDistance;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{39691, 103, 110, 109, 127}))) {
                    distance = -xDistance;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{38508, 30, 5, 11, 4, 24}))) {
                    distance = xDistance;
                } else {
                    // Any other direction, null included, uses the straight-line length; dx 30 and
                    // dy 40 dp give 50.
                    distance = (int) Math.abs(Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2)));
                }

                // A move shorter than the threshold is dropped and reported as not handled.
                if (distance < threshold) {
                    reset();
                    return false;
                }
                if (listener != null) {
                    reset();
                    listener.load(tapModel, renderContext, renderContext);
                    return true;
                }
                // With no listener, a long enough move still reports handled.
                reset();
                return true;
        }
        // Other actions, such as ACTION_MOVE, are consumed without changing state.
        return true;
    }

}
