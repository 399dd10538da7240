package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadEventConfig;

/**
 * Placeholder event config of a task started without one: no tags or labels set. Callers tell it
 * from a real config by its type.
 */
public class NullEventConfig extends AdDownloadEventConfig {

    public static class Builder {
        public NullEventConfig build() {
            return new NullEventConfig();
        }
    }
}
