/*
 * Drives a StarRatingView from template attributes: star width, star height, divider gap, score
 * and mode. The constructor resolves the five attribute ids from decoded names through the
 * context's StringLoader, and every setter overload compares incoming keys against those ids.
 * Typed setters store values in fields, converting dp or rp sizes to pixels. String values that
 * are expressions are handed to the view cache instead of being applied. onParseValueFinished
 * scales the sizes and pushes everything to the native view in one pass.
 */
package com.vivo.mobilead.unified.base.rating;

import com.common.decrypt_string;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class NativeRatingView extends NativeViewBase {
    private StarRatingView nativeRating;
    /**
     * Defaults used when the template omits them: a score of 4.0 and mode 1.
     */
    private float rating = 4.0f;
    private int ratingWidth;
    private int ratingHeight;
    private int ratingDivider;
    private int ratingMode = 1;
    private int ratingWidthAttrId;
    private int ratingHeightAttrId;
    private int dividerAttrId;
    private int ratingAttrId;
    private int modeAttrId;

    public NativeRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeRating = new StarRatingView(context.forViewConstruction());
        __mNative = nativeRating;
        nativeRating.setDynamicCondition(context.getDynamicCondition());
        nativeRating.setViewBase(this);
        StringLoader sLoader = context.getStringLoader();
        // The ids are only known at runtime, so the overloads below chain if/else comparisons
        // rather than a switch on constants.
        ratingWidthAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{27865, 171, 184, 173, 176, 183, 190, 142, 176, 189, 173, 177}), false);
        ratingHeightAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{14041, 171, 184, 173, 176, 183, 190, 145, 188, 176, 190, 177, 173}), false);
        dividerAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{4090, 136, 155, 142, 147, 148, 157, 190, 147, 140, 147, 158, 159, 136}), false);
        ratingAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{9058, 17, 7, 14, 7, 1, 22, 7, 6, 48, 3, 22, 11, 12, 5, 33, 13, 23, 12, 22}), false);
        modeAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{11605, 39, 52, 33, 60, 59, 50, 24, 58, 49, 48}), false);
    }

    @Override
    public void onParseValueFinished(float scaleFactorCalculatedByWidth) {
        super.onParseValueFinished(scaleFactorCalculatedByWidth);
        nativeRating.setClickArea(mClickArea);
        // Width is scaled by the factor passed in, while height and divider use mScaleFactor. The
        // int cast truncates: a width of 13 at factor 1.25 gives 16.25, which becomes 16.
        nativeRating.setRatingWidth((int) (ratingWidth * scaleFactorCalculatedByWidth));
        nativeRating.setRatingHeight((int) (ratingHeight * mScaleFactor));
        nativeRating.setRatingDivider((int) (ratingDivider * mScaleFactor));
        nativeRating.setRatingMode(ratingMode);
        // The score is pushed last, after the sizes and mode it is drawn with.
        nativeRating.setRating(rating);
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        boolean done = super.setAttribute(key, value);
        if (done) {
            return true;
        }
        if (ratingWidthAttrId == key) {
            // Plain, non-expression strings for these keys are dropped but still reported as
            // handled, so subclasses never see them.
            if(Utils.isEL(value)) {
                mViewCache.put(this, ratingWidthAttrId, value, 1);
            }
        } else if (ratingHeightAttrId == key) {
            if(Utils.isEL(value)) {
                mViewCache.put(this, ratingHeightAttrId, value, 1);
            }
        } else if (dividerAttrId == key) {
            if(Utils.isEL(value)) {
                mViewCache.put(this, dividerAttrId, value, 1);
            }
        } else if (ratingAttrId == key) {
            // A literal score arrives through the float overload. The string path only caches
            // expressions, with cache type 1 like the size keys.
            if(Utils.isEL(value)) {
                mViewCache.put(this, ratingAttrId, value, 1);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean done = super.setRPAttribute(key, value);
        if (done) {
            return true;
        }
        if (ratingWidthAttrId == key) {
            // Values given in rp units go through the base class's rp2px instead of Utils.dp2px.
            // The score and mode have no rp form here.
            ratingWidth = rp2px(value);
        } else if (ratingHeightAttrId == key) {
            ratingHeight = rp2px(value);
        } else if (dividerAttrId == key) {
            ratingDivider = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean done = super.setAttribute(key, value);
        if (done) {
            return true;
        }
        if (ratingWidthAttrId == key) {
            // The integer overload has no branch for the score key, so an integer score is left to
            // the caller as unhandled.
            ratingWidth = Utils.dp2px(value);
        } else if (ratingHeightAttrId == key) {
            ratingHeight = Utils.dp2px(value);
        } else if (dividerAttrId == key) {
            ratingDivider = Utils.dp2px(value);
        } else {
            if (modeAttrId == key) {
                ratingMode = value;
            }
            // the mode is stored but still reported as not handled
            return false;
        }
        return true;
    }

    @Override
    protected boolean setAttribute(int key, float value) {
        boolean done = super.setAttribute(key, value);
        if (done) {
            return true;
        }
        // The float overload accepts the score as given, unscaled, but has no branch for the mode
        // key.
        if (ratingWidthAttrId == key) {
            ratingWidth = Utils.dp2px(value);
        } else if (ratingHeightAttrId == key) {
            ratingHeight = Utils.dp2px(value);
        } else if (dividerAttrId == key) {
            ratingDivider = Utils.dp2px(value);
        } else if (ratingAttrId == key) {
            rating = value;
        } else {
            return false;
        }
        return true;
    }

    public static class RatingViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeRatingView(context, cache);
        }
    }
}
