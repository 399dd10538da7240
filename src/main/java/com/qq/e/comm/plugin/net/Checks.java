/*
 * Argument guards for the cache code that throw the checked CacheException instead of runtime
 * exceptions, returning the checked value so a call can be used inline.
 */
package com.qq.e.comm.plugin.net;

import com.common.decrypt_string;

final class Checks {
	
    static <T> T requireNonNull(T obj) throws CacheException {
        if (obj == null)
            throw new CacheException(decrypt_string.decrypt(new int[] { 31505, 112, 99, 118, 100, 124, 116, 127, 101, 49, 120, 98, 49, 127, 100, 125, 125 }));
        return obj;
    }

    /**
     * Same as requireNonNull but with a message chosen by the caller.
     */
    static <T> T requireNonNullWithMessage(T obj, String message) throws CacheException {
        if (obj == null)
            throw new CacheException(message);

        return obj;
    }
    
    static void checkArgument(boolean expression, String errorMessage) throws CacheException {
        if (!expression) {
            throw new CacheException(errorMessage);
        }
    }

}
