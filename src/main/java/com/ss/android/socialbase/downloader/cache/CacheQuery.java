package com.ss.android.socialbase.downloader.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

/**
 * A pending cache query handed to the cache service: the service answers with its stored infos
 * and chunks by download id.
 */
public interface CacheQuery extends IInterface {
    void onResult(Map infoMap, Map chunkMap);

    /** The local binder side of a query, made by the caller that waits for the result. */
    public static abstract class Listener extends Binder implements CacheQuery {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
