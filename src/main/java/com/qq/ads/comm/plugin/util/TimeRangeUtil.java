/*
 * Works with minute-of-day values (hour * 60 + minute) for daily time windows. parseTimeRanges
 * splits a config string into entries and each entry into two bounds. It converts each bound with
 * parseMinuteOfDay and wraps the pair with Range.of. isNowInRanges takes the current minute in a
 * fixed time zone and reports whether any parsed range contains it. The other helpers give the
 * current minute in the default zone and the midnight timestamp for a day offset.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeRangeUtil {

    /**
     * Uses the device's default time zone, unlike isNowInRanges; 14:05 gives 14 * 60 + 5 = 845.
     */
    public static int currentMinuteOfDay() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return hourOfDay * 60 + minute;
    }

    /**
     * Time fields are cleared to midnight in the default zone before the offset is added. So 0
     * gives today's midnight, -1 yesterday's and 1 tomorrow's, and Calendar.add rolls over month
     * and year boundaries.
     */
    public static long getDayStartMillis(int dayOffset) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, dayOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * Never returns null. An entry that does not split into exactly two parts is skipped silently.
     * A bound that fails to parse becomes -1 and is passed to Range.of unchanged.
     */
    public static List<Range> parseTimeRanges(String str) {
        List<Range> ranges = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return ranges;
        }

        String[] splits = str.split(decrypt_string.decrypt(new int[]{19746, 14}));
        if (splits == null || splits.length <= 0) {
            return ranges;
        }

        for (String split : splits) {
            String[] items = split.split(decrypt_string.decrypt(new int[]{3883, 6}));
            // Entries with any other part count are dropped without logging.
            if (items.length == 2) {
                String startStr = items[0];
                String endStr = items[1];
                try {
                    // If Range.of throws, the error is logged and only this entry is dropped; the
                    // remaining entries are still parsed.
                    Range range = Range.of(parseMinuteOfDay(startStr), parseMinuteOfDay(endStr));
                    Logger.logArgs(decrypt_string.decrypt(new int[]{51461, 100, 99, 99, 96, 102, 113, 37, 119, 100, 107, 98, 96, 37}) + range, new Object[0]);
                    ranges.add(range);
                } catch (Exception e) {
                    Logger.logException(decrypt_string.decrypt(new int[]{25377,81,64,83,82,68,1,83,64,79,70,68,1,68,83,83,78,83}), e);
                }
            }
        }

        return ranges;
    }

    public static boolean isNowInRanges(List<Range> ranges) {
        // The time zone comes from a fixed id rather than the device default, so this minute can
        // differ from currentMinuteOfDay.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(decrypt_string.decrypt(new int[]{43103,24,18,11,116,103})));
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int minuteOfDay = hourOfDay * 60 + minute;
        Logger.logArgs(
                decrypt_string.decrypt(new int[]{23217,210,196,195,195,212,223,197,145,197,216,220,212,139,145,217,222,196,195,145,140,145,148,213,157,145,220,216,223,196,197,212,145,140,145,148,213,157,145,197,216,220,212,243,200,252,216,223,196,197,212,145,140,145,148,213}),
                hourOfDay, minute, minuteOfDay
        );
        boolean inRange = false;
        Iterator<Range> iterator = ranges.iterator();
        while (iterator.hasNext()) {
            Range range = iterator.next();
            // The first range that contains the minute ends the loop; an empty list gives false.
            if (range.contains(minuteOfDay)) {
                inRange = true;
                break;
            }
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{15466,3,25,35,4,62,3,7,15,56,11,4,13,15,74,79,8}), inRange);
        return inRange;
    }

    /**
     * Two numeric parts such as 8 and 30 give 8 * 60 + 30 = 510. Values are not range-checked, so
     * 25 and 90 give 1590. The separator is used as a regular expression by split.
     */
    public static int parseMinuteOfDay(String item) {
        if (TextUtils.isEmpty(item)) {
            return -1;
        }

        String separator = decrypt_string.decrypt(new int[]{60406,204});
        try {
            String[] splits = item.split(separator);
            if (splits.length == 2) {
                int hour = Integer.parseInt(splits[0]);
                int minute = Integer.parseInt(splits[1]);
                return hour * 60 + minute;
            }
        } catch (Exception e) {
            Logger.logException(decrypt_string.decrypt(new int[]{51443,155,156,134,129,193,158,154,157,134,135,150}), e);
        }

        // Reached when the part count is not 2 (not logged) or when a part is not an integer
        // (NumberFormatException, logged above); both return -1.
        return -1;
    }
}
