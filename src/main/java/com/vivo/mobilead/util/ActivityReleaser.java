package com.vivo.mobilead.util;

/**
 * Frees what an activity held for the SDK when it is destroyed.
 */
public interface ActivityReleaser {

    void release();
}
