package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * The host's content URI for a downloaded file (its FileProvider), or null to use the library's.
 */
public interface RequestConfig {
    Uri getUriForFile(int downloadId, String authority, String path);
}
