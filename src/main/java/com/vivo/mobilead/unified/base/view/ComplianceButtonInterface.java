package com.vivo.mobilead.unified.base.view;

/**
 * A compliance view with a background colour that must stand out from its text.
 */
public interface ComplianceButtonInterface extends ComplianceViewInterface {

    int getBgColor();

    void setBackgroundColor(int color);
}
