/*
 * Sums a map's Float values, skipping nulls. For example, {a=1.5, b=null, c=2} gives 3.5, and an
 * empty map gives 0.
 */
package com.ralnevan.insight.device;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** The sum of the map's values. */
    public static Float sumValues(Map<String, Float> map) {
        float sum = 0f;
        for (Float value : map.values()) {
            if (value != null) {
                sum += value;
            }
        }
        return sum;
    }
}
