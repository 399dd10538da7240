/*
 * Reads a JSON response into a ParseResult holding a string and a flag. The string comes from a
 * key inside a nested object and falls back to a default when the nested object or the key is
 * absent. The flag is true only when an array inside that nested object holds an entry whose key
 * field equals a fixed value, compared without regard to case. Exceptions thrown while reading are
 * logged, and the values gathered up to that point are returned.
 */
package com.welsavel.ignite.authenticator.parsers;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.entities.ParseResult;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResultParser {

    /**
     * A null rawResponse throws at the first has call inside the try, so it ends in the catch and
     * returns false with the default string.
     */
    public static ParseResult parseResult(JSONObject rawResponse) {
        boolean matchFound = false;
        final String defaultValue = decrypt_string.decrypt(new int[]{51786});
        String result = defaultValue;
        try {
            String entryKey = decrypt_string.decrypt(new int[]{17765, 17, 28, 21, 0});
            String arrayKey = decrypt_string.decrypt(new int[]{6713, 95, 92, 88, 77, 76, 75, 92, 74});
            // The outer key is tested with has and then read with optJSONObject, which yields null
            // when the value is not an object, so both checks are needed before use.
            if (rawResponse.has(decrypt_string.decrypt(new int[]{58419, 87, 82, 71, 82}))) {
                JSONObject response = rawResponse.optJSONObject(decrypt_string.decrypt(new int[]{58419, 87, 82, 71, 82}));
                if (response != null) {
                    String resultKey = decrypt_string.decrypt(new int[]{26937, 80, 94, 87, 80, 77, 92, 111, 92, 75, 74, 80, 86, 87});
                    // The string is set before the array scan, so it survives even if the scan
                    // later throws.
                    result = response.optString(resultKey, defaultValue);
                    if (response.has(arrayKey)) {
                        JSONArray responseValues = response.optJSONArray(arrayKey);
                        if (responseValues != null) {
                            // Entries without the key are skipped
                            for (int i = responseValues.length() - 1; i >= 0; i--) {
                                JSONObject block = responseValues.optJSONObject(i);
                                // Case is ignored, so any casing of the fixed value sets the flag.
                                if (block.has(entryKey) && decrypt_string.decrypt(new int[]{49287, 192, 194, 211, 216, 215, 213, 200, 215, 194, 213, 211, 222}).equalsIgnoreCase(block.optString(entryKey, defaultValue))) {
                                    matchFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged, and matchFound and result keep whatever was
            // set before the failure.
            AppLogger.error(decrypt_string.decrypt(new int[]{11777, 72, 102, 111, 104, 117, 100, 87, 100, 115, 114, 104, 110, 111, 81, 96, 115, 114, 100, 115, 59, 33, 100, 121, 98, 100, 113, 117, 104, 110, 111, 33, 110, 111, 33, 113, 96, 115, 114, 100, 59, 33, 36, 114}), e.getMessage());
        }
        return new ParseResult(matchFound, result);
    }
}
