/*
 * Holds HTTP header name/value pairs in one flat array, with each name at an even index and its
 * value at the following odd index, and can turn them into a multimap keyed case-insensitively.
 * The nested Builder gathers pairs into a list after checking the characters of the name and
 * value. When that check fails and both are non-empty, the value has its disallowed characters
 * percent-encoded and is stored instead of rejected. build copies the list into a fresh array, so
 * later additions to the builder do not reach headers already built.
 */
package com.bytedance.sdk.component.http;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.http.util.ErrorFormatter;
import com.common.decrypt_string;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class HttpHeaders {

    /**
     * Read in pairs. With an odd length, the trailing element is ignored by size() and by every
     * loop that uses it.
     */
    private final String[] namesAndValues;

    /**
     * Stores the given array itself without copying or checking it, so later writes to that array
     * show through this instance.
     */
    public HttpHeaders(String[] strings) {
        this.namesAndValues = strings;
    }

    HttpHeaders(HttpHeaders.Builder builder) {
        this.namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }

    /**
     * For example, an array of 6 strings gives 3 headers, and 7 strings also gives 3.
     */
    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /**
     * Each name is lowercased with Locale.US before insertion, so "Accept" and "ACCEPT" merge into
     * one key, "accept". Its list keeps values in array order. Iterating the returned map yields
     * names sorted alphabetically, ignoring case.
     */
    public Map<String, List<String>> toMultimap() {
        Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            String name = name(i).toLowerCase(Locale.US);
            List<String> values = result.get(name);
            if (values == null) {
                values = new ArrayList<>(2);
                result.put(name, values);
            }
            values.add(value(i));
        }

        return result;
    }

    public static final class Builder {

        final List<String> namesAndValues = new ArrayList<>(20);

        public HttpHeaders build() {
            return new HttpHeaders(this);
        }

        /**
         * Skips validation and trims whitespace from the value only. A null value throws
         * NullPointerException at trim.
         */
        Builder addUnchecked(String name, String value) {
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        /**
         * When the check fails and either the name or the value is null or empty, nothing is added
         * and the builder is returned unchanged. Otherwise the value is re-encoded and stored
         * through addUnchecked. The name is stored as given even when the name was what failed the
         * check.
         */
        public Builder add(String name, String value) {
            try {
                checkNameAndValue(name, value);
            } catch (Throwable e) {

                // Encode the characters that the value may not contain
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    try {
                        StringBuilder result = new StringBuilder();
                        // c holds a single char value, so charCount always returns 1 and the loop
                        // moves one char at a time. Each half of a surrogate pair is encoded
                        // separately. For example, in "a\nb" only the newline is replaced, and a
                        // and b are copied as they are.
                        for (int i = 0, length = value.length(), c; i < length; i += Character.charCount(c)) {
                            c = value.charAt(i);
                            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                                result.append(URLEncoder.encode(String.valueOf((char) c), decrypt_string.decrypt(new int[]{2059,94,95,77,38,51})));
                            } else {
                                result.append((char) c);
                            }
                        }
                        value = result.toString();
                        return addUnchecked(name, value);
                    } catch (UnsupportedEncodingException encodingError) {
                        encodingError.printStackTrace();
                    }
                }
                return this;
            }

            return addUnchecked(name, value);
        }

        /**
         * A name must be non-empty and use only chars from 0x21 to 0x7E, so a space or tab in a
         * name fails. A value may contain tab and 0x20 to 0x7E but no other control char and
         * nothing at or above 0x7F. The first bad char throws, with its code and index in the
         * message.
         */
        private void checkNameAndValue(String name, String value) {
            Objects.requireNonNull(name, decrypt_string.decrypt(new int[]{35935,49,62,50,58,127,98,98,127,49,42,51,51}));
            if (name.isEmpty()) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{11823,65,78,66,74,15,70,92,15,74,66,95,91,86}));
            }

            for (int i = 0, length = name.length(); i < length; i++) {
                char c = name.charAt(i);
                if (c <= '\u0020' || c >= '\u007f') {
                    throw new IllegalArgumentException(ErrorFormatter.format(decrypt_string.decrypt(new int[]{43664,197,254,245,232,224,245,243,228,245,244,176,243,248,241,226,176,181,179,160,164,232,176,241,228,176,181,244,176,249,254,176,248,245,241,244,245,226,176,254,241,253,245,170,176,181,227}), (int) c, i, name));
                }
            }

            // value check
            if (value == null) {
                throw new NullPointerException(decrypt_string.decrypt(new int[]{43338,60,43,38,63,47,106,44,37,56,106,36,43,39,47,106}) + name + decrypt_string.decrypt(new int[]{27820,140,145,145,140,194,217,192,192}));
            }

            for (int i = 0, length = value.length(); i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                    throw new IllegalArgumentException(ErrorFormatter.format(decrypt_string.decrypt(new int[]{22194,231,220,215,202,194,215,209,198,215,214,146,209,218,211,192,146,151,145,130,134,202,146,211,198,146,151,214,146,219,220,146,151,193,146,196,211,222,199,215,136,146,151,193}), (int) c, i, name, value));
                }
            }
        }
    }
}
