/*
 * Unchecked exception with a fixed decoded message, handed to each queued request in zzt when
 * bindService returns false.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

public final class zzu extends RuntimeException {
    public zzu() {
        super(decrypt_string.decrypt(new int[]{60926, 184, 159, 151, 146, 155, 154, 222, 138, 145, 222, 156, 151, 144, 154, 222, 138, 145, 222, 138, 150, 155, 222, 141, 155, 140, 136, 151, 157, 155, 208}));
    }
}
