package com.qq.e.ads.hybrid;

import android.graphics.Color;

/**
 * Look of the title bar of the SDK's hybrid web page: bar, title and separator colours, title
 * text and size (sp), separator length (dp) and the drawable names of the back and close buttons
 * (null for the SDK's own).
 */
public class HybridADSetting {
    private int titleBarColor = Color.WHITE;
    private String title = "";
    private int titleColor = Color.BLACK;
    private int titleSize = 16;
    private int separatorColor = Color.LTGRAY;
    private int backSeparatorLength = 24;
    private String backButtonImage;
    private String closeButtonImage;

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public int getBackSeparatorLength() {
        return backSeparatorLength;
    }

    public String getBackButtonImage() {
        return backButtonImage;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }
}
