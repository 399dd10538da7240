/*
 * Shortens a string for display by keeping a few leading characters and the last one and putting a
 * fixed filler between them. It picks one of three layouts depending on which Validator check the
 * text passes.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.validation.Validator;

public class DataMasker {
    // Hides the middle part of an e-mail address, a phone number or any other text
    public static String mask(String data) {
        // Null or empty input returns a fixed decoded string instead of the input.
        if (TextUtils.isEmpty(data)) {
            return decrypt_string.decrypt(new int[]{50899});
        }

        String dMasked = data;

        if (Validator.isValid(data)) {
            String decryptString = decrypt_string.decrypt(new int[]{27740, 118, 118});
            String separator = decrypt_string.decrypt(new int[]{52604, 60});
            // Only the part before the separator is shortened, by the same rule as the last
            // branch; the part at index 1 is appended unchanged after the separator.
            String[] split = data.split(separator);
            int length = split[0].length();
            if (length > 3) {
                int rightCount = length - 3;
                if (rightCount > 4) {
                    rightCount = 4;
                }
                dMasked = split[0].substring(0, rightCount) + decryptString + split[0].substring(split[0].length() - 1) + separator + split[1];
            }
        } else if (Validator.matchesPattern(data)) {
            String decryptString2 = decrypt_string.decrypt(new int[]{9291, 97, 97, 97, 97});
            // Keeps characters 0 to 2 and everything from index 7 onward, replacing indices 3 to 6
            // with the filler, so the text needs at least seven characters.
            dMasked = data.substring(0, 3) + decryptString2 + data.substring(7);
        } else {
            // Keeps min(length - 3, 4) leading characters plus the last one: length 10 keeps 4 and
            // 1, and length 5 keeps 2 and 1. Three-character text keeps its first and last
            // characters, two-character text keeps its first, and shorter text is returned as is.
            int length = data.length();
            String decryptString3 = decrypt_string.decrypt(new int[]{27740, 118, 118});
            if (length > 3) {
                int rightCount = length - 3;
                if (rightCount > 4) {
                    rightCount = 4;
                }
                dMasked = data.substring(0, rightCount) + decryptString3 + data.substring(data.length() - 1);
            } else if (length == 3) {
                String decryptString4 = decrypt_string.decrypt(new int[]{10133, 191});
                dMasked = data.substring(0, 1) + decryptString4 + data.substring(dMasked.length() - 1);
            } else if (length == 2) {
                dMasked = data.substring(0, 1) + decrypt_string.decrypt(new int[]{10133, 191});
            }
        }

        return dMasked;
    }
}
