/*
 * Decides whether a tap on an ad view may go ahead, using the view's tag, its ID, and the ad's
 * mode and slot width, together with switches inherited from the base interceptor. intercept
 * negates canClick, so true means the click is blocked. isBlockedId checks IDs against a shared
 * list and fills it with defaults when it is empty. isTouchOnChild uses the same list to hit-test
 * a screen point against nested children.
 */
package com.bytedance.sdk.openadsdk.core.interceptor;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * 广告点击拦截器
 * <p>
 * 根据 View 的 TAG、ID 以及广告配置, 判断当前 View 的点击是否需要被拦截.
 * </p>
 */
public class TouchGuard extends BaseInterceptor {

    public TouchGuard(AdData adResponse, Context context) {
        this.adResponse = adResponse;
        this.context = context;
    }

    public TouchGuard() {

    }

    /**
     * Checks the inherited view field, not anything in params; a null view or null ad means
     * nothing is blocked.
     */
    @Override
    public boolean intercept(Map<String, Object> params) {
        // 当前 View 不允许点击时拦截
        return !canClick(view);
    }

    public boolean canClick(View view) {
        if (null == view || adResponse == null) {
            return true;
        }

        // 带有 TAG 的 View: 特定标记由开关决定, 其余直接放行
        String tag = String.valueOf(view.getTag(2097610717));
        // getTag returns null for an unset key, and String.valueOf(null) gives the non-empty text
        // "null", so the null check is what keeps untagged views out of this branch.
        if (view.getTag(2097610717) != null && !TextUtils.isEmpty(tag)) {
            if (decrypt_string.decrypt(new int[] {54209, 162, 173, 168, 162, 170}).equals(tag)) {
                return viewSwitches.isClickEnabled();
            } else {
                return true;
            }
        }
        // Falls back to the application context when none was given. A blocked ID follows the
        // switch only when the slot width is 1; any other width lets the click through.
        if (isBlockedId(view, context != null ? context : AppContext.getContext())) {
            return adResponse.getSlotWidth() == 1 ? viewSwitches.isClickEnabled() : true;
        }
        // Remaining views are blocked only in mode 1 with clicks disabled; for example, mode 2
        // returns true regardless of the switch.
        return adResponse.getMode() != 1 || viewSwitches.isClickEnabled();
    }

    /**
     * 判断 View 的 ID 是否在需要统一拦截的 ID 列表中, 列表为空时先填入默认的 ID
     *
     * @param view    待检查的 View
     * @param context 上下文
     * @return ID 是否需要拦截
     */
    public boolean isBlockedId(View view, Context context) {
        int id = view.getId();
        List<Integer> blockedId = viewSwitches.getBlockedIds();
        // The defaults go into the list held by viewSwitches itself, so later calls find it
        // non-empty and skip this step; a null list means no ID is blocked.
        if (blockedId != null && blockedId.size() == 0) {
            blockedId.add(Integer.valueOf(2114387835));
            blockedId.add(Integer.valueOf(2114387869));
            blockedId.add(Integer.valueOf(2114387636));
            blockedId.add(Integer.valueOf(2114387469));
            blockedId.add(Integer.valueOf(2114387471));
            blockedId.add(Integer.valueOf(2114387962));
            blockedId.add(Integer.valueOf(2114387731));
            blockedId.add(Integer.valueOf(2114387628));

        }
        return null != blockedId && blockedId.contains(id);
    }

    /**
     * 触摸点是否落在了首个被拦截的子 view 的区域范围内
     *
     * @param childView 要遍历的 View
     * @param check     触摸点的屏幕坐标
     * @return 是否落在区域内
     */
    public boolean isTouchOnChild(View childView, Point check) {
        // Walks children depth-first in index order. Within one group, the first blocked child
        // ends the loop and its bounds alone give the result, so its later siblings are skipped; a
        // blocked child deeper down that misses only makes that branch false, and the outer loop
        // goes on.
        if (childView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childView;
            for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                View subView = viewGroup.getChildAt(idx);
                boolean child = isBlockedId(subView, context != null ? context : AppContext.getContext());
                if (child) {
                    int[] pos = new int[2];
                    subView.getLocationOnScreen(pos);
                    // Both edges count as inside: a child at screen position (100, 200) sized 50
                    // by 30 accepts x from 100 to 150 and y from 200 to 230.
                    return check.x >= pos[0] && check.x <= pos[0] + subView.getWidth()
                            && check.y >= pos[1] && check.y <= pos[1] + subView.getHeight();
                } else {
                    if (isTouchOnChild(subView, check)) return true;
                }

            }
        }
        return false;
    }
}
