package com.vivo.mobilead.model.constants;

/**
 * Where a download started from, as click reports name it.
 */
public class AdDownloadInfo {

    /** The source a page's download is reported under: nothing in the tree sets it, so 0. */
    public static int downloadSource;
}
