/*
 * Swipe handler whose matches accepts a gesture by where the touch is relative to the view and by
 * the distance and angle from the down point to the current point. The constructor packs each
 * range as three ints (distance, start angle, end angle) into ranges; matches scans them in order
 * and returns on the first that fits. When directional, onTouchMove also makes one extra check per
 * gesture, the first time movement passes threshold; onTouchStart clears the moved flag that
 * limits it.
 */
package com.qq.e.dl.swipe;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.expr.ExpressionParser;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectionalSwipeHandler extends AbstractSwipeHandler {

    private final boolean directional;
    private final int threshold;

    private final int[] ranges;
    private final int rangeCount;
    private final boolean reverse;

    private final Boolean insideOnly;
    private final Boolean useY;
    private boolean moved;

    public DirectionalSwipeHandler(SwipeSource source, boolean directional, int threshold) {
        super(source);

        this.directional = directional;
        this.threshold = threshold;
        // For source type 4 the distance test is inverted: a range needs the distance to be at
        // most its value instead of at least.
        this.reverse = source.type == 4;
        JSONObject json = source.config;
        if (json == null || json.length() <= 0) {
            this.ranges = null;
            this.rangeCount = 0;
            this.insideOnly = null;
            this.useY = null;
            return;
        }
        int direction = json.optInt(decrypt_string.decrypt(new int[] { 28103,
        177, 183 }));
        // Direction 2 measures distance on y only, 1 on x only; any other value uses the
        // straight-line distance.
        this.useY = direction == 2 ? Boolean.TRUE : direction == 1 ? Boolean.FALSE : null;
        int area = json.optInt(decrypt_string.decrypt(new int[] { 53570, 54, 50 }));
        // Area 1 requires the touch to be inside the view, 2 outside it; any other value skips the
        // area check.
        this.insideOnly = area == 1 ? Boolean.TRUE : area == 2 ? Boolean.FALSE : null;
        JSONArray angles = json.optJSONArray(decrypt_string.decrypt(new int[] {
        64092, 61, 47 }));
        JSONArray distances = json.optJSONArray(decrypt_string.decrypt(new int[] {
        60688, 116, 99 }));
        int angCount = angles == null ? 0 : angles.length();
        int disCount = distances == null ? 0 : distances.length();
        // A single distance under a fallback key is used only when the distance array is missing
        // or empty.
        if (disCount <= 0) {
            Object opt = json.opt(decrypt_string.decrypt(new int[] { 57360, 115,
            98 }));
            if (opt != null) {
                distances = new JSONArray(Collections.singletonList(opt));
                disCount = 1;
            }
        }
        // Angles come in start/end pairs, so an odd count still makes a range. For example 4
        // angles and one distance give 2 ranges, (d, a0, a1) and (-1, a2, a3); the second has no
        // distance test because distances.opt(1) is null.
        this.rangeCount = Math.max(disCount, (angCount + 1) / 2);
        if (rangeCount == 0) {
            this.ranges = null;
        } else {
            // each range: distance, start angle, end angle
            this.ranges = new int[rangeCount * 3];
            for (int i = 0; i < this.rangeCount; i++) {
                Object distance = disCount > 0 ? distances.opt(i) : null;
                int dis = distance == null ? -1 : ExpressionParser.asLiteral(distance).asInt(new JSONObject[0]);
                ranges[i * 3] = dis;
                ranges[i * 3 + 1] = angCount > 0 ? angles.optInt(2 * i, 0) : 0;
                // Missing angles default to 0 and 360, a full circle.
                ranges[i * 3 + 2] = angCount > 0 ? angles.optInt(2 * i + 1, 360) : 360;
            }
        }
    }

    /**
     * Reads an int stored under a prefix plus the ad type's name; a value above 10000 is used as a
     * key into ConfigReader instead. Only a final 1 blocks, and any exception counts as not
     * blocked.
     */
    private static boolean isBlocked(AdType adType) {
        if (adType == null) return false;
        try {
            StringBuilder append = new StringBuilder().append(decrypt_string.decrypt(new int[] {
            5448, 60, 44, 59, 43, 23 }));
            String name = adType.getName();
            String k = append.append(name).toString();
            int v = PluginManager.getInstance().getHelper().getInt(k, 0);
            if (v > 10000) {
                v = ConfigReader.getInstance().getInt(String.valueOf(v), 0);
            }
            return v == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when there is no config, its enable flag is not 1, or the ad type is blocked.
     */
    public static boolean isPassThrough(JSONObject json, AdType adType) {
        return json == null || json.length() <= 0
                || json.optInt(decrypt_string.decrypt(new int[] { 33513, 154, 144,
                154 })) != 1 || isBlocked(adType);
    }

    @Override
    public Boolean onTouchStart(View view, MotionEvent event, PointF pointF) {
        moved = false;
        return super.onTouchStart(view, event, pointF);
    }

    @Override
    public boolean isActive() {
        return directional || super.isActive();
    }

    @Override
    boolean matches(View view, MotionEvent event, PointF p, PointF pointF) {
        if (p == null || pointF == null) return false;
        if (insideOnly != null) {
            if (insideOnly) {
                float x = event.getX();
                float y = event.getY();
                if (x < 0f || y < 0f || x > view.getWidth() || y > view.getHeight()) {
                    return false;
                }
            } else {
                float x = event.getX();
                float y = event.getY();
                if (x >= 0f && y >= 0f && x <= view.getWidth() && y <= view.getHeight()) {
                    return false;
                }
            }
        }
        // With no ranges, any gesture that passed the area check matches.
        if (rangeCount <= 0) return true;

        float dx = pointF.x - p.x;
        float dy = pointF.y - p.y;

        double dis;
        double ang;

        if (useY == null) {
            dis = Math.hypot(dx, dy);
        } else {
            dis = useY ? Math.abs(dy) : Math.abs(dx);
        }

        // Zero movement has no angle; NaN lets the first range whose distance test passes match
        // regardless of its angles.
        if (dx == 0f && dy == 0) {
            ang = Double.NaN;
        } else {
            // Degrees in [0, 360) with y growing downward on screen: dx=0, dy=50 gives 90; dx=-50,
            // dy=0 gives 180.
            ang = Math.atan2(dy, dx) / Math.PI * 180;
            if (ang < 0) {
                ang += 360;
            }
        }

        for (int i = 0; i < rangeCount; i++) {
            int min = ranges[i * 3];
            // A range is skipped when the distance is below its value, or above it when reversed.
            // The value -1 disables the test.
            if (min > -1 && (reverse ? dis > min : dis < min))
                continue;
            if (Double.isNaN(ang)) return true;
            int l = ranges[i * 3 + 1];
            int r = ranges[i * 3 + 2];
            // When start is not below end the range wraps through 0; for example 315 to 45 accepts
            // 350 and 10.
            if (l < r) {
                if (ang >= l && ang <= r) {
                    return true;
                }
            } else if (ang >= l || ang <= r) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean onTouchMove(View view, MotionEvent event, PointF downPoint, PointF movePoint) {
        // moved limits this check to one run per gesture, on the first move past threshold.
        if (directional && !moved) {
            float dx = movePoint.x - downPoint.x;
            float dy = movePoint.y - downPoint.y;
            double distance = Math.hypot(dx, dy);
            Object[] args = {dx, dy, distance, threshold};
            Logger.logArgs(decrypt_string.decrypt(new int[] { 17843, 222, 220,
            197, 218, 221, 212, 147, 195, 193, 220, 208, 214, 192, 192, 147,
                215, 214, 199, 214, 208, 199, 147, 215, 214, 223, 199, 210, 147, 203,
            147, 142, 147, 150, 157, 129, 213, 159, 147, 215, 214, 223, 199, 210,
            147, 202, 147, 142, 147, 150, 157, 129, 213, 159, 147, 219, 202, 195,
                220, 199, 147, 142, 147, 150, 157, 129, 213, 159, 147, 192, 223, 220,
            195, 147, 142, 147, 150, 215 }), args);
            if (distance > threshold) {
                // Only a gesture that passes threshold without matching makes this call; a
                // matching one goes straight on to super.onTouchMove.
                if (!matches(view, event, downPoint, movePoint)) {
                    TouchInterceptHelper.requestDisallowIntercept(view, false);
                }
                moved = true;
            }
        }
        return super.onTouchMove(view, event, downPoint, movePoint);
    }
}
