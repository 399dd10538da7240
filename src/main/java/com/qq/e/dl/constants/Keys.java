/*
 * Holds two fixed tables of short key strings, five primary and ten secondary, each produced by
 * decrypt_string.decrypt when the interface is initialized. As interface fields they are
 * implicitly public, static and final, which fixes the array references but not their contents.
 */
package com.qq.e.dl.constants;

import com.common.decrypt_string;

public interface Keys {

    /**
     * Five entries, each decoded from a three-element int array.
     */
    String[] primaryKeys = new String[]{
            decrypt_string.decrypt(new int[]{53056, 113, 120}),
            decrypt_string.decrypt(new int[]{60505, 107, 105}),
            decrypt_string.decrypt(new int[]{56832, 52, 48}),
            decrypt_string.decrypt(new int[]{16497, 69, 64}),
            decrypt_string.decrypt(new int[]{10941, 139, 138})
    };
    /**
     * Ten entries; the first seven come from two-element arrays and the last three from
     * three-element arrays.
     */
    String[] secondaryKeys = new String[]{
            decrypt_string.decrypt(new int[]{45025, 210}),
            decrypt_string.decrypt(new int[]{52761, 45}),
            decrypt_string.decrypt(new int[]{44884, 97}),
            decrypt_string.decrypt(new int[]{50243, 117}),
            decrypt_string.decrypt(new int[]{7747, 116}),
            decrypt_string.decrypt(new int[]{8066, 186}),
            decrypt_string.decrypt(new int[]{62738, 43}),
            decrypt_string.decrypt(new int[]{1249, 208, 209}),
            decrypt_string.decrypt(new int[]{56179, 66, 66}),
            decrypt_string.decrypt(new int[]{19934, 239, 236}),
    };
}
