/*
 * Detects swipe gestures on a target view and reports qualifying ones to an AdActionListener as a
 * slide click. The constructor registers the detector as the view's touch listener. On each
 * gesture, handleTouch records the down point, then collects move and up points through addPoint,
 * which drops points that travel the wrong way from the first point or fall outside a configured
 * button band. On release, the straight-line down-to-up distance and the longest recorded distance
 * must pass their minimums, and for shortcut types the swipe angle must too, before click info is
 * built and onSlide is called. The points list and maxDistance are shared gesture state, cleared
 * by reset on each accepted ACTION_DOWN.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdDisplayInfo;
import com.vivo.ad.model.AdSizeConfig;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.dynamicimage.DynamicImageUtils;
import com.vivo.mobilead.unified.base.interaction.view.VisibilityChecker;
import com.vivo.mobilead.unified.base.ui.listener.AdActionListener;
import com.vivo.mobilead.util.FloatUtils;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * app用户交互手势检测
 */
public class SlideGestureDetector implements View.OnTouchListener {

    private AdBaseInfo ad;
    private int slideType;
    private VafContext vafContext;

    /**
     * Multiplier applied to every rp-to-px size from the button config. It stays 0 until setScale
     * is called, which collapses those scaled offsets to zero.
     */
    private float scale;
    private VisibilityChecker visibilityChecker;

    private double minSlideDistance = 200;//最小滑动距离，默认200px
    /**
     * Touch points of the current gesture in raw screen coordinates. The first entry is the
     * reference for direction filtering, angle and distance.
     */
    private List<Pair<Float, Float>> points = new ArrayList<Pair<Float, Float>>();
    /**
     * Cached result of maxSlideDistance, where 0 means not yet computed. A gesture with no
     * qualifying movement is therefore recomputed on every call.
     */
    private double maxDistance;
    private ViewBase viewBase;
    private View targetView;
/**
 * Raw coordinates of the last ACTION_DOWN, used for the down-to-up distance even when addPoint
 * rejected the down point.
 */
private float downX = 0, downY = 0;
    private float slideThreshold = 30;//与动效标准方向的允许偏差值，默认30度（实际以多少度为准）
    private AdActionListener slideListener;


    /**
     * Registers itself as the touch listener of a non-null target, replacing any listener already
     * set on that view.
     */
    public SlideGestureDetector(ViewBase viewBase, View target) {
        this.viewBase = viewBase;
        this.targetView = target;
        if (target != null) {
            target.setOnTouchListener(this);
        }
    }

    /**
     * Used by rpToPx to convert button sizes, so set it before any band checks run.
     */
    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    /**
     * Angles are in degrees, as computeAngle produces them. The bound is inclusive, so with the
     * default of 30 an angle of exactly 30 passes.
     */
    public boolean isWithinThreshold(double angle) {
        return angle <= slideThreshold;
    }

    public void setMinSlideDistance(double distance) {
        this.minSlideDistance = distance;
    }


    public void setAd(AdBaseInfo ad) {
        this.ad = ad;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any throwable from handleTouch is logged, and the event is still reported as consumed.
        try {
            return handleTouch(v, event);
        } catch (Throwable e) {
            VADLog.e(decrypt_string.decrypt(new int[]{59414, 82, 111, 120, 119, 123, 127, 117, 69, 122, 127, 114, 115, 91, 119, 120, 119, 113, 115, 100}), decrypt_string.decrypt(new int[]{41540, 43, 42, 16, 43, 49, 39, 44, 100, 33, 54, 54, 43, 54}) + e.getMessage());
        }
        return true;
    }


    // 1：水平方向滑动，3：竖直方向滑动，0：不支持
    private int directionOf(AdBaseInfo ad) {
        // Types not listed, and a null ad, give 0, which makes computeAngle return 0.
        if (ad != null) {
            switch (ad.getType()) {
                case 1:
                case 12:
                case 15:
                case 19:
                    return 3;
                case 2:
                case 13:
                case 16:
                case 20:
                    return 1;
            }
        }
        return 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    /**
     * Returns the deviation in degrees between the first-to-last point line and the expected
     * direction; tmpAngle is that line's angle to the x axis, from 0 to 90. For direction 1, a
     * move from (0,0) to (100,100) gives 45, and a leftward move to (-100,100) gives 180 - 45 =
     * 135. For direction 3, a straight upward move from (0,100) to (0,0) gives 90 - 90 = 0.
     */
    public double computeAngle(AdBaseInfo ad) {
        int slideDirection = directionOf(ad);
        double result = 0;
        // No points, an unsupported type, or identical start and end points all give 0, which
        // passes isWithinThreshold for any non-negative threshold.
        if (this.points.isEmpty() || slideDirection == 0) {
            return result;
        }
        float startX = this.points.get(0).first, startY = this.points.get(0).second, endX = this.points.get(this.points.size() - 1).first, endY = this.points.get(this.points.size() - 1).second;
        if (startX == endX && startY == endY) {
            return result;
        }

        // 计算角度
        double isoTanVal = Math.atan2(Math.abs(endY - startY), Math.abs(endX - startX));
        double tmpAngle = isoTanVal / Math.PI * 180;
        switch (slideDirection) {
            case 2:
                if (startX <= endX) {
                    result = 180 - tmpAngle;
                } else if (startX > endX) {
                    result = tmpAngle;
                }
                break;
            case 1:
                if (startX <= endX) {
                    result = tmpAngle;
                } else if (startX > endX) {
                    result = 180 - tmpAngle;
                }
                break;
            case 4:
                if (startY <= endY) {
                    result = 90 - tmpAngle;
                } else if (startY > endY) {
                    result = tmpAngle + 90;
                }
                break;
            case 3:
                if (startY < endY) {
                    result = tmpAngle + 90;
                } else if (startY >= endY) {
                    result = 90 - tmpAngle;
                }
                break;
        }
        return result;
    }

    public View getTargetView() {
        return targetView;
    }


    public void setSlideListener(AdActionListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Inclusive, so a distance equal to minSlideDistance counts as enough.
     */
    public boolean isDistanceEnough(double distance) {
        return distance >= minSlideDistance;
    }

    /**
     * Clears the cached maximum and old points so they do not carry into the next gesture.
     */
    public void reset() {
        maxDistance = 0;
        points.clear();
    }


    public void addPoint(Pair<Float, Float> point) {
        if (targetView == null) {
            return;
        }
        // A missing target view, a null point or coordinate, or a missing ad silently drops the
        // point.
        if (point == null || point.first == null || point.second == null) {
            return;
        }
        if (ad == null) {
            return;
        }
        // After the first point, app-type ads drop points lower than the first (larger y) and
        // link-type ads drop points left of it, so only upward or rightward travel is kept.
        if (!points.isEmpty()) {
            Pair<Float, Float> refPoint = points.get(0);
            if (refPoint != null && refPoint.first != null && refPoint.second != null) {
                if (ad.isAppType()) {
                    if (point.second > refPoint.second) {
                        return;
                    }
                } else if (ad.isLinkType()) {
                    if (point.first < refPoint.first) {
                        return;
                    }
                }
            }
        }

        AdSizeConfig sizeConfig = ad.getMainInfo();
        AdSizeConfig btnSizeConfig;
        if (ad instanceof AdDisplayInfo) {
            btnSizeConfig = ((AdDisplayInfo) ad).getSize();
        } else {
            btnSizeConfig = ad.getExtraInfo();
        }
        // Both the main size config and the button config must exist, or the point is dropped.
        if (sizeConfig == null || btnSizeConfig == null) {
            return;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        float x = point.first, y = point.second;
        // When offset or radius is -1 the point is kept with no band test. Otherwise, measured
        // from the view's screen position, it must lie below the scaled button height and at most
        // mainHeight beyond it. It must also lie between the scaled button width and that width
        // plus the scaled radius.
        if (!FloatUtils.isEqual(btnSizeConfig.getOffset(), -1.0F) && !FloatUtils.isEqual(btnSizeConfig.getRadius(), -1.0F)) {
            // The band height is the configured offset capped at the view's height; the cast
            // truncates it to whole pixels.
            int mainHeight = targetView.getHeight() > btnSizeConfig.getOffset() ? (int) btnSizeConfig.getOffset() : targetView.getHeight();
            if (y < location[1]) {
                return;
            }
            if (y < location[1] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getHeight()) * scale) {
                return;
            }
            if (y > location[1] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getHeight()) * scale + mainHeight) {
                return;
            }
            if (x < location[0] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getWidth()) * scale) {
                return;
            }
            if (x > location[0] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getWidth()) * scale + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getRadius()) * scale) {
                return;
            }
            points.add(point);
            return;
        }

        points.add(point);
    }

    public int pointCount() {
        return points.size();
    }

    /**
     * Longest distance from the first point to any later one. App-type ads skip points not above
     * the start, and link-type ads skip points not right of it. Example for an app ad: first point
     * (0,300), later points (0,350) and (0,100). The first later point is skipped because 350 >=
     * 300, and the second gives 200.
     */
    public double maxSlideDistance(AdBaseInfo ad) {
        if (maxDistance != 0) {
            return maxDistance;
        }
        if (ad == null) {
            return maxDistance;
        }
        if (!this.points.isEmpty()) {
            float startX = this.points.get(0).first, startY = this.points.get(0).second;
            for (int i = 1; i < this.points.size(); ++i) {
                float x = this.points.get(i).first, y = this.points.get(i).second;
                if (ad.isAppType()) {
                    if (y >= startY) {
                        continue;
                    }
                } else if (ad.isLinkType()) {
                    if (x <= startX) {
                        continue;
                    }
                }
                double distance = Math.sqrt(Math.pow(x - startX, 2) + Math.pow(y - startY, 2));
                if (distance > maxDistance) {
                    maxDistance = distance;
                }
            }
        }
        return maxDistance;
    }

    public boolean handleTouch(View v, MotionEvent event) {
        // Types 3 and 5 return false here, leaving the down event unconsumed by this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
            downX = event.getRawX();
            downY = event.getRawY();
            if (ad != null) {
                if (ad.getType() == 3) {
                    return false;
                }
                if (ad.getType() == 5) {
                    return false;
                }
                // Coupon ads need the down point inside the checker's area, but only when a
                // checker is set and reports itself visible. Other downloadable ads need it inside
                // the band tested by isInsideTarget.
                if (ad.isCouponType()) {
                    if (visibilityChecker != null && visibilityChecker.isRealVisible()) {
                        if (!visibilityChecker.containsPoint(event.getRawX(), event.getRawY())) {
                            return false;
                        }
                    }
                } else {
                    if (ad.isDownloadable()) {
                        if (!isInsideTarget(event.getRawX(), event.getRawY())) {
                            return false;
                        }
                    }
                }
            }
            // Reset runs only for an accepted down, and the down point still goes through
            // addPoint's filters, so it may not become the first stored point.
            reset();
            addPoint(new Pair<Float, Float>(downX, downY));
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//按移动
            float endX = event.getRawX();
            float endY = event.getRawY();
            addPoint(new Pair<Float, Float>(endX, endY));
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
            float endX = event.getRawX();
            float endY = event.getRawY();
            addPoint(new Pair<Float, Float>(endX, endY));

            // Uses downX and downY rather than the stored points. Example: down (100,800) and up
            // (100,500) give 300, which passes the default minimum of 200.
            double distance = Math.sqrt(Math.pow(endX - downX, 2) + Math.pow(endY - downY, 2));
            if (distance < minSlideDistance) {
                return true;
            }

            // Distance is at least minSlideDistance here, so this check requires two or more
            // stored points unless minSlideDistance was set to 0 or less.
            if (distance <= 0 || (distance > 0 && pointCount() >= 2)) {
                // slideType, not the ad's own type, decides whether a slide is reported. The
                // movement checked next is maxSlideDistance, not the down-to-up distance.
                if (ad != null && AdBaseInfo.isDownloadType(slideType)) {
                    double movedDistance = maxSlideDistance(ad);
                    if (isDistanceEnough(movedDistance)) {
                        // -1 means no angle check ran; 1 means a shortcut-type ad passed its angle
                        // check.
                        int angle = -1;
                        if (distance > 0 && ad.isShortcutType(ad.getType())) {
                            ad.isAppType();
                            if (!isWithinThreshold(computeAngle(ad))) {
                                return true;
                            }
                            angle = 1;
                        }

                        if (slideListener != null) {
                            // Slides are marked with ClickSource.INVALID and action type 1. The
                            // raw coordinates are screen-based, x and y are relative to the view,
                            // and the click area text includes viewBase's area when viewBase is
                            // set.
                            AdClickInfo adClickInfo = new AdClickInfo().setAngleFlag(angle).setSlideDistance(movedDistance).setClickSource(ClickSource.INVALID).
                                    setRawX((int) event.getRawX()).setRawY((int) event.getRawY()).setX((int) event.getX()).setY((int) event.getY()).setAd(ad).setActionType(1).setClickArea(viewBase != null ? decrypt_string.decrypt(new int[]{61521}) + viewBase.getClickArea() : decrypt_string.decrypt(new int[]{61521})).setView(v);
                            slideListener.onSlide(v, adClickInfo);
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    public void setVisibilityChecker(VisibilityChecker visibilityChecker) {
        this.visibilityChecker = visibilityChecker;
    }

    /**
     * Returns false without an ad or button config, and true when offset or radius is -1.
     * Otherwise it applies the same band test as addPoint to the raw screen point. It needs a
     * non-null targetView.
     */
    public boolean isInsideTarget(float x, float y) {
        if (ad == null) {
            return false;
        }
        AdSizeConfig btnSizeConfig;
        if (ad instanceof AdDisplayInfo) {
            btnSizeConfig = ((AdDisplayInfo) ad).getSize();
        } else {
            btnSizeConfig = ad.getExtraInfo();
        }
        if (btnSizeConfig == null) {
            return false;
        }
        View target = this.targetView;
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        if (!FloatUtils.isEqual(btnSizeConfig.getOffset(), -1.0F) && !FloatUtils.isEqual(btnSizeConfig.getRadius(), -1.0F)) {
            int mainHeight = target.getHeight() > btnSizeConfig.getOffset() ? (int) btnSizeConfig.getOffset() : target.getHeight();
            if (y < location[1]) {
                return false;
            }
            if (y < location[1] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getHeight()) * scale) {
                return false;
            }
            if (y > location[1] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getHeight()) * scale + mainHeight) {
                return false;
            }
            if (x < location[0] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getWidth()) * scale) {
                return false;
            }
            if (x > location[0] + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getWidth()) * scale + DynamicImageUtils.rpToPx(vafContext, btnSizeConfig.getRadius()) * scale) {
                return false;
            }
            return true;
        }

        return true;
    }

    public void setTracking(boolean tracking) {

    }


}
