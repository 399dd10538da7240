/*
 * Wraps a ColorRenderer as the native view of a virtual-view node so a template can draw a solid
 * colour block. The constructor creates the renderer and links it to this node. The integer
 * attribute setter stores the colour, and onParseValueFinished passes the click area and the
 * stored colour to the renderer once the base class has finished. ColorViewBuilder lets the
 * framework create instances.
 */
package com.vivo.mobilead.unified.base.rating;

import android.graphics.Color;

import com.common.decrypt_string;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeColorView extends NativeViewBase {
    private ColorRenderer nativeColor;
    /**
     * Default colour, decoded at field initialisation and parsed by Color.parseColor. It stays in
     * effect unless the template supplies the colour attribute.
     */
    private int backgroundColor = Color.parseColor(decrypt_string.decrypt(new int[]{44094, 29, 10, 11, 8, 120, 120, 120}));

    public NativeColorView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);
        nativeColor = new ColorRenderer(vafContext.forViewConstruction());
        // Registers the renderer as the native view this node hands to the base class.
        __mNative = nativeColor;
        nativeColor.setDynamicCondition(vafContext.getDynamicCondition());
        nativeColor.attachViewBase(this);
    }

    public void setColorAlpha(float alpha) {
        nativeColor.setColorAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float scaleFactorCalculatedByWidth) {
        super.onParseValueFinished(scaleFactorCalculatedByWidth);
        nativeColor.setClickArea(mClickArea);
        // Runs after super so the stored colour, default or template-set, is the one left on the
        // renderer.
        nativeColor.setColor(backgroundColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean done = super.setAttribute(key, value);
        if (done)
            return true;
        // Writing the field as well as the renderer keeps the value, so the later
        // onParseValueFinished reapplies it instead of the default.
        if (94842723 == key) {
            backgroundColor = value;
            nativeColor.setColor(value);
        } else {
            return false;
        }
        return true;
    }

    public static class ColorViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new NativeColorView(vafContext, viewCache);
        }
    }
}
