package com.vivo.mobilead.unified.base.view;

/**
 * The text of a compliance view (app info, button) as its drawer keeps it: the size is held to the
 * drawer's limits and the colour to a least alpha, so the text stays readable.
 */
public interface ComplianceViewInterface {

    String getText();

    int getTextColor();

    float getTextSize();

    void setTextColorRaw(int color);

    void setTextSize(float size);

    void setTextSizeRaw(float size);

    CharSequence ellipsize(CharSequence text, float width);
}
