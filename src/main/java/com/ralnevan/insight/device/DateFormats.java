/*
 * Lazily builds one SimpleDateFormat from a decrypted pattern and the default locale on first use,
 * then returns that same instance to every caller, so later locale changes are not picked up.
 */
package com.ralnevan.insight.device;

import com.common.decrypt_string;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    private static DateFormat format;

    public static DateFormat getFormat() {
        if (format == null) {
            Locale locale = Locale.getDefault();
            String pattern = decrypt_string.decrypt(new int[] { 53669, 220, 220, 220, 220, 136, 232, 232, 136, 193, 193, 133, 237, 237, 159, 200, 200, 159, 214, 214 });
            format = new SimpleDateFormat(pattern, locale);
        }
        return format;
    }
}
