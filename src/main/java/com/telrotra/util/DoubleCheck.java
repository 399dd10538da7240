/*
 * Wraps a Provider so its get runs until it first succeeds and that result is cached for every
 * later call, using double-checked locking. The fast path reads the volatile instance without a
 * lock. Only while it still holds the UNINITIALIZED sentinel does a caller take the lock, check
 * again, call the delegate and store the result. reentrantCheck guards against the delegate's own
 * get having already stored a value during that call.
 */
package com.telrotra.util;

import com.common.decrypt_string;

public class DoubleCheck<T> implements Provider<T> {

    /**
     * This sentinel is compared by identity, so even a null result from the delegate counts as
     * initialized.
     */
    private static final Object UNINITIALIZED = new Object();
    static final boolean $assertionsDisabled = false;
    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    /**
     * A null delegate throws IllegalArgumentException, and an existing DoubleCheck is returned as
     * it is, so wrapping twice adds no second lock or cache.
     */
    public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
        if (null == delegate) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{29705, 109, 108, 101, 108, 110, 104,
                    125, 108, 41, 106, 104, 103, 103, 102, 125, 41, 107, 108, 41, 103, 124, 101, 101}));
        } else if (delegate instanceof DoubleCheck) {
            return delegate;
        } else {
            return new DoubleCheck<>(delegate);
        }
    }

    public T get() {
        Object object = instance;
        if (object == UNINITIALIZED) {
            synchronized (this) {
                object = instance;
                if (object == UNINITIALIZED) {
                    object = provider.get();
                    instance = reentrantCheck(instance, object);
                    // The delegate is dropped after success so it can be collected; it is not
                    // needed again, since instance no longer holds the sentinel.
                    provider = null;
                }
            }
        }
        return (T) object;
    }

    /**
     * Accepts the store when nothing was cached yet or the same object was cached. A different
     * cached object means the delegate's get re-entered on the same thread and produced a second
     * instance, so it throws IllegalStateException naming both.
     */
    public static Object reentrantCheck(Object currentInstance, Object newInstance) {
        if (currentInstance == UNINITIALIZED || currentInstance == newInstance) {
            return newInstance;
        }
        StringBuilder intent = new StringBuilder(decrypt_string.decrypt(new int[]{51563, 56, 8, 4, 27, 14, 15, 75,
                27, 25, 4, 29, 2, 15, 14, 25, 75, 28, 10, 24, 75, 2, 5, 29, 4, 0, 14, 15, 75, 25, 14, 8, 30, 25, 24,
                2, 29, 14, 7, 18, 75, 25, 14, 31, 30, 25, 5, 2, 5, 12, 75, 15, 2, 13, 13, 14, 25, 14, 5, 31, 75, 25,
                14, 24, 30, 7, 31, 24, 81, 75}));
        intent.append(currentInstance);
        intent.append(decrypt_string.decrypt(new int[]{58887, 39, 33, 39}));
        intent.append(newInstance);
        intent.append(decrypt_string.decrypt(new int[]{65028, 42, 36, 80, 108, 109, 119, 36, 109, 119, 36, 104,
                109, 111, 97, 104, 125, 36, 96, 113, 97, 36, 112, 107, 36, 101, 36, 103, 109, 118, 103, 113, 104,
                101, 118, 36, 96, 97, 116, 97, 106, 96, 97, 106, 103, 125, 42}));
        throw new IllegalStateException(intent.toString());
    }
}
