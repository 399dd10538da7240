/*
 * Parses a media-type string into a lowercase type and subtype plus the value of one recognised
 * parameter, and keeps the original string as the object's identity. parse first matches type and
 * subtype at the start of the string. It then walks the rest one parameter at a time, anchoring
 * the second pattern where the previous match ended. It returns null if any piece fails to match
 * or if the recognised parameter appears twice with different values. equals and hashCode use the
 * raw original string, so inputs differing only in case or spacing are unequal even when their
 * parsed parts agree.
 */
package com.bytedance.sdk.component.http;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpMediaType {

    private static final Pattern TYPE_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{58362,210,161,155,215,128,187,215,160,202,215,195,215,219,217,222,223,220,221,208,209,212,164,165,154,129,134,135,132,167,209,211,213,210,161,155,215,128,187,215,160,202,215,195,215,219,217,222,223,220,221,208,209,212,164,165,154,129,134,135,132,167,209,211}));
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{4194,89,62,17,72,74,93,88,74,57,3,79,24,35,79,56,82,79,91,79,67,65,70,71,68,69,72,73,76,60,61,2,25,30,31,28,63,73,75,95,74,93,88,74,57,3,79,24,35,79,56,82,79,91,79,67,65,70,71,68,69,72,73,76,60,61,2,25,30,31,28,63,73,75,30,64,74,57,60,64,63,72,75,64,75,75,93}));

    private final String value;
    private final String type;
    private final String subtype;
    private final String charsetName;

    public HttpMediaType(String value, String type, String subtype, String charsetName) {
        this.value = value;
        this.type = type;
        this.subtype = subtype;
        this.charsetName = charsetName;
    }

    public static HttpMediaType parse(String string) {
        Matcher typeMatcher = TYPE_PATTERN.matcher(string);
        if (!typeMatcher.lookingAt()) {
            return null;
        }
        String type = typeMatcher.group(1).toLowerCase(Locale.US);
        String subtype = typeMatcher.group(2).toLowerCase(Locale.US);

        String charset = null;
        Matcher parameterMatcher = PARAMETER_PATTERN.matcher(string);
        // s starts right after the type/subtype match and jumps to the end of each parameter
        // match. A remainder that does not match at s makes the whole string invalid, even if
        // later parameters would be well formed.
        for (int s = typeMatcher.end(); s < string.length(); s = parameterMatcher.end()) {
            parameterMatcher.region(s, string.length());
            if (!parameterMatcher.lookingAt()) {
                return null;
            }

            String name = parameterMatcher.group(1);
            // Parameters with other names, or with no captured name, are skipped. They still have
            // to match the pattern for parsing to continue.
            if (name == null || !name.equalsIgnoreCase(decrypt_string.decrypt(new int[]{14095,108,103,110,125,124,106,123}))) {
                continue;
            }

            String charsetParameter;
            String token = parameterMatcher.group(2);
            // Groups 2 and 3 are alternative captures for the value. When group 2 is used, starts
            // and ends with the marker string and is longer than two chars, exactly one char is
            // removed from each end.
            if (token != null) {
                charsetParameter = decrypt_string.decrypt(new int[]{1327,8});
                if (token.startsWith(charsetParameter)
                        && token.endsWith(charsetParameter)
                        && token.length() > 2) {
                    token = token.substring(1, token.length() - 1);
                }
            } else {
                token = parameterMatcher.group(3);
            }

            // A repeated parameter is accepted only if its value equals the earlier one ignoring
            // case. A conflicting repeat rejects the whole string instead of choosing one value.
            if (charset != null && !token.equalsIgnoreCase(charset)) {
                return null;
            }

            charset = token;
        }

        return new HttpMediaType(string, type, subtype, charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    public Charset charset() {
        return charset(null);
    }

    /**
     * Returns defaultValue both when no charset name was parsed and when Charset.forName rejects
     * the name. IllegalArgumentException covers both illegal and unsupported names. charset()
     * therefore returns null in either case.
     */
    public Charset charset(Charset defaultValue) {
        try {
            return charsetName != null ? Charset.forName(charsetName) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof HttpMediaType && ((HttpMediaType) object).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
