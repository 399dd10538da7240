/*
 * Turns a JSON array into a typed list. Only elements of the wanted Java type are kept, in their
 * original order, and a debug message is logged for each element that is dropped. A null array
 * gives an empty list, never null.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JsonListParser {
    public static List<Integer> parseIntegers(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                Object opt = jSONArray.opt(i);
                // Only a boxed Integer passes, so an array like [1, 2.5, 3] gives [1, 3]. The
                // Double, as well as any Long or JSON null element, is logged and dropped.
                if (opt instanceof Integer) {
                    arrayList.add((Integer) opt);
                } else {
                    Logger.logDebug(decrypt_string.decrypt(new int[]{1,113,96,115,114,100,72,111,117,100,102,100,115,77,104,114,117,33,100,115,115,110,115,33,32,33,117,120,113,100,33,118,115,110,111,102,33,32}));
                }
            }
        }
        return arrayList;
    }

    public static List<String> parseStrings(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                Object opt = jSONArray.opt(i);
                // Numbers and JSON null are not String instances, so they are skipped rather than
                // converted. For example, ["a", 5] gives ["a"].
                if (opt instanceof String) {
                    arrayList.add((String) opt);
                } else {
                    Logger.logDebug(decrypt_string.decrypt(new int[]{58462,46,63,44,45,59,13,42,44,55,48,57,18,55,45,42,126,59,44,44,49,44,126,127,126,42,39,46,59,126,41,44,49,48,57,126,127}));
                }
            }
        }
        return arrayList;
    }
}
