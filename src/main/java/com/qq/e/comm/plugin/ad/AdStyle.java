package com.qq.e.comm.plugin.ad;

/**
 * The countdown style an ad asks for: the formatted text or the plain label.
 */
public interface AdStyle {
    boolean isFormattedStyle();

    boolean isLabelStyle();
}
