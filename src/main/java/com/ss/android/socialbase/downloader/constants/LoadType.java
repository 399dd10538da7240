package com.ss.android.socialbase.downloader.constants;

/** Start and end of loading the download records from the database. */
public enum LoadType {
    START,
    END
}
