package com.vivo.mobilead.model.click;

/**
 * Where a reported click came from.
 */
public class ClickSource {

    /** A tap on the ad's own view. */
    public static final int value = 1;
}
