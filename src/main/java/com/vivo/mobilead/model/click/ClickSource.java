package com.vivo.mobilead.model.click;

/**
 * Where a reported click came from.
 */
public class ClickSource {

    /** A tap on the ad's own view. */
    public static final int value = 1;

    /**
     * A click that no tap made (a slide): -1, as the click record's other unset values are; what
     * number the server takes for it the callers don't tell.
     */
    public static final int INVALID = -1;
}
