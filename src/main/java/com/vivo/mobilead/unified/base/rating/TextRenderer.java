/*
 * Native text view whose background is either a colour drawable built from the stored corner radii
 * and border, or a picture from a bitmap, bytes or file; the radius and border setters only store
 * values, which take effect at the next setTvBg, and each background call replaces whatever
 * background was there. Clicks go as event data to the attached virtual view, and the click area
 * is mapped through the dynamic condition.
 */
package com.vivo.mobilead.unified.base.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.IViewExt;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;

import java.io.File;

/**
 * Native view of NativeTextView: the text with a colour background (rounded by the four corner
 * radii, with the border), or a picture background; clicks go to the attached virtual view like
 * ColorRenderer's.
 */
public class TextRenderer extends TextView implements IViewExt, View.OnClickListener {
    private int clickArea;
    private IDynamicCondition dynamicCondition;
    private ViewBase viewBase;
    private ImageView.ScaleType scaleType;
    private int borderColor;
    private float borderWidth;
    /**
     * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, the layout GradientDrawable.setCornerRadii takes; each setter writes one pair
     * with the same value, so every corner is a circular arc.
     */
    private final float[] radii = new float[8];

    public TextRenderer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setViewBase(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setBorder(int color, float width) {
        borderColor = color;
        borderWidth = width;
    }

    public void setBorderTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        radii[2] = radii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        radii[4] = radii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
    }

    public void setTextTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void setSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setTvBg(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radii);
        // The float width is rounded to whole pixels: 1.5 gives 2, 0.4 gives 0.
        background.setStroke(Math.round(borderWidth), borderColor);
        setBackground(background);
    }

    public void setPicBg(Bitmap bitmap) {
        setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    public void setFileBg(byte[] bytes, File file) {
        // Bytes win over the file; with neither, or with data BitmapFactory cannot decode, the
        // bitmap is null and setPicBg removes the background.
        Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        setPicBg(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setViewBase are ignored.
        if (viewBase == null) return;
        viewBase.sendEventData(0, EventData.obtainData(viewBase.getVafContext(), viewBase));
    }

    @Override
    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    @Override
    public void setDynamicCondition(IDynamicCondition condition) {
        dynamicCondition = condition;
    }

    @Override
    public int getArea() {
        // 0 when no dynamic condition is set.
        return dynamicCondition != null ? dynamicCondition.getMappingArea(clickArea) : 0;
    }
}
