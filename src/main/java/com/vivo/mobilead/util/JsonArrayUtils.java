/*
 * Turns a JSON array into a list of Integers and always returns a list, which is empty for a null
 * array.
 */
package com.vivo.mobilead.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads JSON arrays into lists; entries that are no numbers are skipped.
 */
public class JsonArrayUtils {

    public static List<Integer> toIntegerList(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof Number) {
                // intValue truncates: 3.9 becomes 3, and a long outside the int range wraps
                // around.
                list.add(((Number) value).intValue());
            } else if (value instanceof String) {
                try {
                    // Numeric text such as " 42 " is trimmed and kept; "4.5" fails to parse and is
                    // skipped.
                    list.add(Integer.parseInt(((String) value).trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return list;
    }
}
