/*
 * Touch listener that lets a click through only when the swipe direction from the press point
 * falls inside configured angle sectors. The constructor reads start/end pairs from the ad's video
 * state and the task state from the ad. onTouch records the press point and checks direction once
 * movement passes the threshold and again on release. A click that completes the task resets state
 * and calls the controller's counter callback. State 2 enables angle filtering, state 1 plain
 * clicking with completion, and other values plain clicking only.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.layout.touch.TouchStateHelper;
import com.qq.e.dl.ui.ScreenUtil;

import org.json.JSONArray;

/**
 * 根据角度判断是否响应点击的监听器
 */
public class AngleTouchListener implements View.OnTouchListener {
    private final AdData adItem;
    // 触发角（扇区）的个数
    private int sectorCount;
    // 触发角的角度数组，其中偶数位表示触发角的开始角度，奇数位表示触发角的结束角度
    private int[] sectorAngles = new int[0];
    // 滑动判定距离阈值（像素）
    private final int threshold;
    // 点击状态
    private int state;
    // 是否停用
    private boolean disabled;
    // 按下点的坐标
    private float downX;
    private float downY;
    // 是否已移动超过阈值
    private boolean moved;
    private final NativeAdController controller;

    public AngleTouchListener(AdData adItem, int threshold, NativeAdController controller) {
        this.adItem = adItem;
        // The threshold arrives in dp and is stored in pixels, so the distance checks in onTouch
        // compare screen pixels.
        this.threshold = ScreenUtil.dp2px(threshold);
        this.controller = controller;

        state = adItem.getTaskState();

        AdRequest state = adItem.getVideoState();
        if (state != null) {
            JSONArray array = state.getArray();
            // Values are read as start/end pairs and an odd count rounds up. For example, 3 values
            // give 2 sectors, the missing last end defaults to 360, and the result is
            // [a0,a1,a2,360].
            sectorCount = array == null ? 0 : ((array.length() + 1) / 2);
            if (sectorCount > 0) {
                // n个角度时，会占用n*2个空间
                sectorAngles = new int[sectorCount * 2];
                for (int i = 0; i < sectorCount; i++) {
                    int index = i * 2;
                    sectorAngles[index] = sectorCount > 0 ? array.optInt(index, 0) : 0;
                    sectorAngles[index + 1] = sectorCount > 0 ? array.optInt(index + 1, 360) : 360;
                }
            }
        }
    }

    /**
     * 重置状态，置状态为点击结束，并通知外部任务完成
     */
    private void resetAndNotify() {
        // State is cleared and completion signalled only when the ad passes advanceCheck.
        // Otherwise state is kept and the next qualifying release calls this again.
        if (adItem.advanceCheck()) {
            state = 0;
            ProgressCounter.Callback callback = controller.counterCallback;
            if (callback != null) {
                // 通知任务完成
                callback.onFinish();
            }
        }
    }

    private boolean isInSector(float eventX, float eventY) {
        float relX = eventX - downX;
        float relY = eventY - downY;

        double angle;
        // A release at the exact press point has no direction. Because the check sits inside the
        // loop, it counts as inside only when at least one sector exists.
        if ((relX == 0) && (relY == 0)) {
            // 抬起点与按下点重合，无法计算角度
            angle = Double.NaN;
        } else {
            // 以按下点为原点，正右方为0度，正下方为90度，范围0~360度
            angle = Math.atan2(relY, relX) / Math.PI * 180.0;
            if (angle < 0) {
                angle += 360;
            }
        }

        for (int i = 0; i < sectorCount; ++i) {
            int index = i * 2;
            if (Double.isNaN(angle)) {
                // 按在中心点，也算有效
                return true;
            }

            int angleStart = sectorAngles[index];
            int angleEnd = sectorAngles[index + 1];
            // Start below end is a plain range. Otherwise the sector wraps past 0: 300 to 60
            // accepts 350 and 30, and equal start and end accept every angle.
            if ((angleStart < angleEnd && (angle >= angleStart && angle <= angleEnd))
                    || (angleStart >= angleEnd && (angle >= angleStart || angle <= angleEnd))) {
                // 瞬时角度落到角度范围内了
                return true;
            }
        }

        return false;
    }

    public void disable() {
        disabled = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view handles it normally.
        if (disabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getX();
                downY = event.getY();

                // An ad ready to show drops the state to 0, so this gesture is handled as a plain
                // click with no completion.
                if (adItem.isReadyToShow()) {
                    state = 0;
                }

                if (state > 0) {
                    TouchStateHelper.setTouchState(v, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction check runs once per gesture, because moved is set on the first
                // move past the threshold. With a 30 px threshold, (21, 24) passes at about 31.9,
                // while (18, 24) at exactly 30 does not.
                if (state == 2 && !moved) {
                    float relY = event.getY() - downY;
                    float relX = event.getX() - downX;
                    double dis = Math.hypot(relY, relX);
                    Object[] args = {relX, relY, dis, threshold};
                    Logger.logArgs(decrypt_string.decrypt(new int[]{9306, 55, 53, 44, 51, 52, 61, 122, 42, 40, 53, 57,
                            63, 41, 41, 122, 62, 63, 46, 63, 57, 46, 122, 62, 63, 54, 46, 59, 122, 34, 122, 103, 122,
                            127, 116, 104, 60, 118, 122, 62, 63, 54, 46, 59, 122, 35, 122, 103, 122, 127, 116, 104,
                            60, 118, 122, 50, 35, 42, 53, 46, 122, 103, 122, 127, 116, 104, 60, 118, 122, 41, 54, 53,
                            42, 122, 103, 122, 127, 62}), args);
                    if (dis > threshold) {
                        if (!isInSector(event.getX(), event.getY())) {
                            TouchStateHelper.setTouchState(v, false);
                        }
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // In state 2, a release outside the sectors is consumed with no click and no
                // reset.
                if (state == 2) {
                    // 按角度过滤点击
                    if (!isInSector(event.getX(), event.getY())) {
                        return true;
                    }
                    v.performClick();
                } else {
                    // 响应默认点击
                    v.performClick();
                    // Only state 1 goes on to the completion check after a plain click.
                    if (state != 1) {
                        return true;
                    }
                }
                resetAndNotify();
                return true;
        }
        // Down, move, cancel and other actions return false, so only a release is consumed here.
        return false;
    }
}
