/*
 * Turns a JSON response string into an AuthToken made of a string value and a long. Both fields
 * are read from a nested object, but only when that object's status field equals a fixed value,
 * ignoring case. Every other path returns the default string with -1. Malformed JSON also sends an
 * ONE_DT_PARSE_ERROR event through EventReporter before the fallback is returned.
 */
package com.welsavel.ignite.authenticator.parsers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthToken;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import org.json.JSONObject;

public final class TokenParser {

    public static AuthToken parseToken(String response) {
        final String logArg = decrypt_string.decrypt(new int[]{50375, 136, 169, 162, 131, 147, 151, 166, 181, 180, 162, 181});
        final String defaultValue = decrypt_string.decrypt(new int[]{52816});

        // TextUtils.isEmpty treats both null and "" as empty, so these inputs are logged and never
        // reach the JSON parser or EventReporter.
        if (TextUtils.isEmpty(response)) {
            AppLogger.error(decrypt_string.decrypt(new int[]{20735, 218, 140, 223, 197, 223, 154, 146, 143, 139, 134, 223, 144, 145, 154, 223, 155, 139}), logArg);
            return new AuthToken(defaultValue, -1L);
        }

        try {
            final JSONObject jsonObject = new JSONObject(response);
            final JSONObject outerObject = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{13265, 181, 176, 165, 176}));
            // A missing nested object, or a status that does not match, falls through to the
            // default token without any logging.
            if (outerObject != null && decrypt_string.decrypt(new int[]{25625, 118, 119, 124, 125, 109, 112, 125}).equalsIgnoreCase(outerObject.optString(decrypt_string.decrypt(new int[]{22023, 119, 117, 104, 119, 98, 117, 115, 126, 73, 102, 106, 98}), defaultValue))) {
                // -1L stands for an absent numeric field, which is the same value every failure
                // path returns.
                return new AuthToken(outerObject.optString(decrypt_string.decrypt(new int[]{13444, 244, 246, 235, 244, 225, 246, 240, 253, 210, 229, 232, 241, 225}), defaultValue), outerObject.optLong(decrypt_string.decrypt(new int[]{28779, 25, 14, 13, 25, 14, 24, 3, 63, 2, 6, 14}), -1L));
            }
        } catch (Exception exception) {
            // The event is reported before the log line. Text the JSONObject constructor cannot
            // parse ends up here.
            EventReporter.reportException(EventType.ONE_DT_PARSE_ERROR, exception);
            AppLogger.error(decrypt_string.decrypt(new int[]{600, 125, 43, 120, 98, 120, 62, 57, 49, 52, 61, 60, 120, 40, 57, 42, 43, 61, 120, 55, 54, 61, 120, 60, 44}), logArg);
        }
        return new AuthToken(defaultValue, -1L);
    }
}
