package com.vivo.mobilead.model.ad;

import java.io.Serializable;

/**
 * The report event an ad request belongs to, and the event types reports name.
 */
public class AdInfo implements Serializable {

    /** The ad was shown. */
    public static final int show = 1;
    /** The ad was clicked. */
    public static final int click = 2;
    /** A click event of an ad step report. */
    public static final int clickEvent = 3;
    /** The source of a tracking report. */
    public static final int source = 4;
}
