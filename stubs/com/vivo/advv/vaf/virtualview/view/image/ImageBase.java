// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the image views' base.
package com.vivo.advv.vaf.virtualview.view.image;

import android.util.SparseArray;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public abstract class ImageBase extends ViewBase {
    /** Scale types by index, in the platform's order (0 MATRIX, 1 FIT_XY, ...). */
    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
            IMAGE_SCALE_TYPE.put(type.ordinal(), type);
        }
    }

    private static final int STR_ID_SRC = "src".hashCode();
    protected String mSrc;

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    /** The image source the layout gives. */
    public String getSrc() {
        return mSrc;
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        if (key == STR_ID_SRC) {
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }
}
