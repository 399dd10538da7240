package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadController;

/**
 * Placeholder controller of a task started without one: every setting at its default. Callers
 * tell it from a real controller by its type.
 */
public class NullDownloadController extends AdDownloadController {
}
