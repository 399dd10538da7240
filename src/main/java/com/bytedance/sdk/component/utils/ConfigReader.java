package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/** Lists the app ships in its resources (string arrays), read by name. */
public class ConfigReader {

    /** The string array named name, or null when the app has none under that name. */
    public static ArrayList<String> readList(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id)));
    }
}
