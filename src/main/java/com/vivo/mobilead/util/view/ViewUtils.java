/*
 * Static helpers that examine a view together with its chain of ViewGroup ancestors: combined
 * scale, alpha, size limits, effective visibility, and later siblings whose screen rectangles
 * overlap the view. Null or non-visible input yields a sentinel (-1, null, GONE or a fixed
 * placeholder string) instead of an exception, and the numeric walks log or swallow any failure. A
 * separate helper compares an ad's play count with the configured impression cap.
 */
package com.vivo.mobilead.util.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ad.overlay.widget.OverlayView;
import com.vivo.ad.privacy.PrivacyInfoView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.smallcard.SmallCardView;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtils {

    /**
     * Multiplies clamped scaleX values from the view up through every ViewGroup ancestor, then
     * clamps the product. Example: 0.5 × 2 × 0.5 = 0.5. A zero or negative scale anywhere makes
     * the result 0. Returns -1 for null input or on any failure.
     */
    public static double getAccumulatedScaleX(View view) {
        if (view == null) {
            return -1D;
        }
        try {
            double result = clampScale(view.getScaleX());
            View current = view;
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                result *= clampScale(current.getScaleX());
            }
            return clampScale(result);
        } catch (Throwable e) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{12600, 110, 81, 93, 79, 104, 74, 87, 72, 93, 74, 76, 65, 109,
                    76, 81, 84}), decrypt_string.decrypt(new int[]{45054, 153, 155, 138, 191, 146, 146, 173, 157, 159,
                    146, 155, 166, 141, 196, 222}) + e.getMessage());
            return -1D;
        }
    }

    /**
     * Same walk as the X version, using scaleY.
     */
    public static double getAccumulatedScaleY(View view) {
        if (view == null) {
            return -1D;
        }
        try {
            double result = clampScale(view.getScaleY());
            View current = view;
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                result *= clampScale(current.getScaleY());
            }
            return clampScale(result);
        } catch (Throwable e) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{38351, 153, 166, 170, 184, 159, 189, 160, 191, 170, 189, 187,
                    182, 154, 187, 166, 163}), decrypt_string.decrypt(new int[]{38869, 178, 176, 161, 148, 185, 185,
                    134, 182, 180, 185, 176, 141, 166, 239, 245}) + e.getMessage());
            return -1D;
        }
    }

    /**
     * Considers only the view's own alpha and visibility, with truncation: alpha 0.999 gives 99.
     */
    public static int getAlphaPercent(View view) {
        return view != null && view.getVisibility() == View.VISIBLE ? (int) (view.getAlpha() * 100) : -1;
    }

    /**
     * Returns null when the view or any ancestor is not VISIBLE, or when the view has no visible
     * screen area. Otherwise it lists every later sibling at each ancestor level whose global
     * visible rectangle intersects the view's own.
     */
    public static JSONArray getOccludingViewsJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect visibleRect = new Rect();
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return null;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        JSONArray occludingViews = new JSONArray();
        View current = view;
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }
            // If the view is not found, the index equals the child count, so the sibling loop does
            // not run.
            int index = indexOfChild(current, parent);
            // Siblings drawn after the view may cover it
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View siblingView = parent.getChildAt(i);
                Rect siblingRect = new Rect();
                siblingView.getGlobalVisibleRect(siblingRect);
                if (Rect.intersects(rect, siblingRect)) {
                    JSONObject viewJson = buildViewBoundsJson(siblingView);
                    if (viewJson != null) {
                        occludingViews.put(viewJson);
                    }
                }
            }
            current = parent;
        }
        return occludingViews;
    }

    /**
     * Key is the view's simple class name and value is left, top, right, bottom in screen
     * coordinates joined by a separator. Example: x=10, y=20, width 100, height 50 give 10, 20,
     * 110, 70.
     */
    public static JSONObject buildViewBoundsJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int x = viewLocation[0];
        int y = viewLocation[1];
        int width = view.getWidth();
        int height = view.getHeight();
        String separator = decrypt_string.decrypt(new int[]{5852, 240});
        StringBuilder rectBuilder = new StringBuilder().append(x).append(separator).append(y).append(separator).append(x + width).append(separator).append(y + height);
        try {
            JSONObject object = new JSONObject();
            object.put(view.getClass().getSimpleName(), rectBuilder.toString());
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same walk as getOccludingViewsJson, but it returns the overlapping rectangles and ignores
     * the SDK's own video, privacy, overlay and small-card views as occluders.
     */
    public static List<Rect> getOccludingRects(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return null;
        }
        List<Rect> occludingRects = new ArrayList<Rect>();
        View current = view;
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }
            int index = indexOfChild(current, parent);
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View siblingView = parent.getChildAt(i);
                if (siblingView instanceof NativeVideoView
                        || siblingView instanceof PrivacyInfoView
                        || siblingView instanceof OverlayView
                        || siblingView instanceof SmallCardView) {
                    continue;
                }
                Rect siblingRect = new Rect();
                siblingView.getGlobalVisibleRect(siblingRect);
                if (Rect.intersects(rect, siblingRect)) {
                    occludingRects.add(siblingRect);
                }
            }
            current = parent;
        }
        return occludingRects;
    }

    /**
     * Reports the view's own clamped scaleX and scaleY without ancestors; null input gives a fixed
     * placeholder.
     */
    public static String describeScale(View view) {
        if (view == null) {
            return decrypt_string.decrypt(new int[]{26088});
        }
        return decrypt_string.decrypt(new int[]{5485, 22}) + clampScale(view.getScaleX())
                + decrypt_string.decrypt(new int[]{46767, 131}) + clampScale(view.getScaleY())
                + decrypt_string.decrypt(new int[]{23079, 90});
    }

    /**
     * Same coordinates as buildViewBoundsJson but as plain text, with a placeholder for null or
     * non-visible views.
     */
    public static String describeBounds(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return decrypt_string.decrypt(new int[]{26938});
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        String separator = decrypt_string.decrypt(new int[]{62109, 177});
        return x + separator + y + separator + (x + width) + separator + (y + height);
    }

    /**
     * Takes the smallest height among the view and all its ancestors, as an upper bound on how
     * tall it can appear. Example: an 800-pixel view inside a 600-pixel parent gives 600.
     */
    public static int getVisibleHeight(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return -1;
        }
        try {
            int result = view.getHeight();
            View current = view;
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                result = Math.min(result, current.getHeight());
            }
            return result;
        } catch (Throwable e) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{35226, 204, 243, 255, 237, 202, 232, 245, 234, 255, 232,
                    238, 227, 207, 238, 243, 246}), decrypt_string.decrypt(new int[]{50114, 165, 167, 182, 148, 171,
                    167, 181, 138, 167, 171, 165, 170, 182, 248, 226}) + e.getMessage());
            return -1;
        }
    }

    /** Joins the scale descriptions of the view and up to seven of its ancestors. */
    public static String describeViewChain(View view) {
        if (view == null) {
            return decrypt_string.decrypt(new int[]{46825});
        }
        StringBuilder sb = new StringBuilder();
        View current = view;
        for (int depth = 1; ; depth++) {
            sb.append(describeScale(current));
            ViewParent parent = current.getParent();
            if (!(parent instanceof ViewGroup) || depth >= 8) {
                break;
            }
            current = (ViewGroup) parent;
            // The separator is appended only before another entry, so there is none at the end.
            sb.append(decrypt_string.decrypt(new int[]{43493, 201}));
        }
        return sb.toString();
    }

    /**
     * Width counterpart of getVisibleHeight, taking the minimum width along the ancestor chain.
     */
    public static int getVisibleWidth(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return -1;
        }
        try {
            int result = view.getWidth();
            View current = view;
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                result = Math.min(result, current.getWidth());
            }
            return result;
        } catch (Throwable e) {
            VOpenLog.e(decrypt_string.decrypt(new int[]{43040, 118, 73, 69, 87, 112, 82, 79, 80, 69, 82, 84, 89,
                    117, 84, 73, 76}), decrypt_string.decrypt(new int[]{1638, 1, 3, 18, 48, 15, 3, 17, 49, 15, 2, 18,
                    14, 92, 70}) + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the first non-VISIBLE state found from the view upward, so an INVISIBLE parent makes
     * a visible child report INVISIBLE. Null counts as GONE.
     */
    public static int getEffectiveVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return view.getVisibility();
        }
        View current = view;
        while (current.getParent() instanceof ViewGroup) {
            current = (ViewGroup) current.getParent();
            if (current.getVisibility() != View.VISIBLE) {
                return current.getVisibility();
            }
        }
        return View.VISIBLE;
    }

    /**
     * Uses the lowest alpha in the chain, not the product, and ignores visibility. Example: 0.8
     * under a 0.5 parent gives 50.
     */
    public static int getMinAlphaPercent(View view) {
        if (view == null) {
            return -1;
        }
        try {
            float minAlpha = view.getAlpha();
            View current = view;
            while (current.getParent() instanceof ViewGroup) {
                current = (ViewGroup) current.getParent();
                if (current.getAlpha() < minAlpha) {
                    minAlpha = current.getAlpha();
                }
            }
            return (int) (minAlpha * 100);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Compares by identity and returns the child count when the view is absent.
     */
    private static int indexOfChild(View view, ViewGroup parent) {
        int index = 0;
        while (index < parent.getChildCount()) {
            if (parent.getChildAt(index) == view) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Non-positive values become 0; values up to 0.0001 are raised to 0.0001 and values of 10000
     * or more are capped at 10000. Example: 0.00005 gives 0.0001.
     */
    public static double clampScale(double value) {
        if (value <= 0d) return 0d;
        if (value <= 0.0001d) return 0.0001d;
        if (value >= 10000d) return 10000d;
        return value;
    }

    /**
     * 校验播放次数上限
     */
    public static boolean meetsPlayThreshold(AdConfig adConfig, AdClickInfo adClickInfo) {
        if (adConfig != null) {
            if (adClickInfo != null) {
                // A play count of -1 skips the check. The cap only applies when the template
                // setting is off; for example a cap of 3 with a play count of 3 returns false.
                if (adClickInfo.playCount != -1) {
                    AdSdkParams sdkParams = adConfig.getSdkParams();
                    if (sdkParams != null) {
                        boolean isTemplateEnabled = sdkParams.isTemplateEnabled();
                        if (!isTemplateEnabled) {
                            int maxRepeatedPlayTime = sdkParams.getMaxImpressions();
                            if (adClickInfo.playCount >= maxRepeatedPlayTime) {
                                return false;//播放次数达到上限，不满足阈值
                            }
                        }
                    }
                }
            }
        }
        return true;//未校验前默认满足阈值
    }

}
