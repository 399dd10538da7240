/*
 * Image node that switches between two pictures. setFirstState and setSecondState show entry 0 or
 * entry 1 of a two-element source. They prefer the bitmap pair given through setStateBitmaps and
 * otherwise fall back to a pair of drawable resource ids. Each switch resizes the node to the
 * chosen picture before showing it. Two string attributes, resolved by decoded names in the
 * constructor, store one text per state. The getters only return these texts; the class itself
 * never displays them.
 */
package com.vivo.mobilead.unified.base.rating;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class NativeStateImage extends NativeImage{
    /**
     * Index 0 is the first state and index 1 the second. The state setters ignore any array whose
     * length is not exactly 2.
     */
    private int[] stateResIds;
    private Bitmap[] stateBitmaps;

    private String firstStateText;
    private String secondStateText;

    private int firstTextAttrId;
    private int secondTextAttrId;

    public NativeStateImage(VafContext context, ViewCache cache) {
        super(context, cache);

        StringLoader sLoader = context.getStringLoader();
        firstTextAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{18459, 104, 111, 122, 111, 126, 42, 72, 105, 120}), false);
        secondTextAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{35381, 70, 65, 84, 65, 80, 7, 102, 71, 86}), false);
    }

    public String getFirstStateText() {
        return firstStateText;
    }

    public String getSecondStateText() {
        return secondStateText;
    }

    /**
     * The auto dimensions are set from the image's own pixel size before the image, so the node
     * measures to match the picture being shown.
     */
    public void setFirstState() {
        if (stateBitmaps != null && stateBitmaps.length == 2) {
            setAutoDimX(stateBitmaps[0].getWidth());
            setAutoDimY(stateBitmaps[0].getHeight());
            setBitmap(stateBitmaps[0]);
        } else if (stateResIds != null && stateResIds.length == 2) {
            // Resource fallback. A null context, Resources or drawable ends the method quietly and
            // leaves the current image in place.
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources res = context.getResources();
                if (res != null) {
                    // Resources.getDrawable throws Resources.NotFoundException if the id does not
                    // exist.
                    Drawable resourceDrawable = res.getDrawable(stateResIds[0]);
                    if (resourceDrawable != null) {
                        setAutoDimX(resourceDrawable.getIntrinsicWidth());
                        setAutoDimY(resourceDrawable.getIntrinsicHeight());
                        setImageDrawable(resourceDrawable, false);
                    }
                }
            }
        }
    }

    /**
     * Same steps as setFirstState, reading index 1.
     */
    public void setSecondState() {
        if (stateBitmaps != null && stateBitmaps.length == 2) {
            setAutoDimX(stateBitmaps[1].getWidth());
            setAutoDimY(stateBitmaps[1].getHeight());
            setBitmap(stateBitmaps[1]);
        } else if (stateResIds != null && stateResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources res = context.getResources();
                if (res != null) {
                    Drawable resourceDrawable = res.getDrawable(stateResIds[1]);
                    if (resourceDrawable != null) {
                        setAutoDimX(resourceDrawable.getIntrinsicWidth());
                        setAutoDimY(resourceDrawable.getIntrinsicHeight());
                        setImageDrawable(resourceDrawable, false);
                    }
                }
            }
        }
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        // The base class gets first claim. Only keys it rejects are compared with the two
        // state-text ids.
        boolean done = super.setAttribute(key, value);
        if (done) {
            return true;
        }
        if (firstTextAttrId == key) {
            firstStateText = value;
        } else if (secondTextAttrId == key) {
            secondStateText = value;
        } else {
            return false;
        }
        return true;
    }

    public void setStateBitmaps(Bitmap[] stateBitmaps) {
        // A null array or one of the wrong length is ignored, keeping any previously set pair.
        if (stateBitmaps != null && stateBitmaps.length == 2) {
            this.stateBitmaps = stateBitmaps;
        }
    }

    public static class StateImageBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new NativeStateImage(vafContext, viewCache);
        }
    }
}
