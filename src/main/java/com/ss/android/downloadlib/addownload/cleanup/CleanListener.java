package com.ss.android.downloadlib.addownload.cleanup;

/**
 * Kept per ad while its no-space prompt is up; the prompt's outcome is tied to it by key.
 */
public interface CleanListener {
}
