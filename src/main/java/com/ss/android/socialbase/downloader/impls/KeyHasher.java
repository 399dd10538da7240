/*
 * Turns two strings into an int key by formatting them into one string, digesting it with
 * IoUtils.digest and taking the String hashCode of the digest.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.HashProvider;
import com.ss.android.socialbase.downloader.messages.IoUtils;

public class KeyHasher implements HashProvider {
    @Override
    public int computeHash(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            // 0 stands for "no key", both for empty inputs and for an empty digest.
            return 0;
        }
        String digest = IoUtils.digest(String.format(decrypt_string.decrypt(new int[]{31768, 61, 107, 71, 61, 107}), new Object[]{first, second}));
        if (TextUtils.isEmpty(digest)) {
            return 0;
        }
        return digest.hashCode();
    }
}
