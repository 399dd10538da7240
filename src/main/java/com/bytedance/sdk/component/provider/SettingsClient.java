/*
 * Reads and writes typed key/value settings through a ContentResolver, so values live behind a
 * content provider instead of in this class. Every call builds a URI from
 * ProviderConfig.authority, decoded path parts, a type segment, the key and a group segment.
 * Writes send one ContentValues column through update. Reads take the value back from the string
 * that getType returns and parse it, and removals use delete. getAll queries a whole group and
 * rebuilds a typed map from cursor columns. Each method first checks for an application context
 * and swallows every failure, returning the caller's default, null or nothing.
 */
package com.bytedance.sdk.component.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SettingsClient {

    /**
     * Every public operation checks this first; with no AppContext yet, reads return their default
     * and writes are dropped.
     */
    public static boolean isContextReady() {
        return AppContext.getContext() != null;
    }

    /**
     * Returns null instead of throwing when no context is set or getContentResolver fails, so
     * callers need only a null check.
     */
    private static ContentResolver getResolver() {
        try {
            if (isContextReady()) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * Reads ProviderConfig.authority on each call instead of caching it, so a later
     * ProviderConfig.refresh changes the URIs of all following requests.
     */
    private static String baseUri() {
        return ProviderConfig.authority + decrypt_string.decrypt(new int[]{2383, 96}) + decrypt_string.decrypt(new int[]{63769, 109, 70, 106, 105}) + decrypt_string.decrypt(new int[]{2383, 96});
    }

    /**
     * A null or empty group maps to a fixed decoded segment; otherwise a decoded prefix is
     * followed by the group name, which scopes keys per group.
     */
    private static String pathSegment(String key) {
        if (TextUtils.isEmpty(key)) return decrypt_string.decrypt(new int[]{52453});
        return decrypt_string.decrypt(new int[]{20379, 164, 232, 235, 196, 253, 242, 247, 254, 196, 245, 250, 246, 254, 166}) + key;
    }

    /**
     * Layout is the base, the type name, a decoded separator, the key, then the group segment. For
     * example, putInt with group g and key k yields the base, putInt's type segment, the
     * separator, k, and the segment built for g.
     */
    private static String buildUri(String type, String key, String group) {
        return baseUri() + type + decrypt_string.decrypt(new int[]{18354, 157}) + key + pathSegment(group);
    }

    public static void putBoolean(String group, String key, Boolean value) {
        // Puts hold the class lock so that puts from this process reach the provider one at a
        // time; the getters, remove, removeGroup and getAll take no lock.
        synchronized (SettingsClient.class) {
            if (!isContextReady()) return;
            ContentResolver resolver;
            try {
                resolver = getResolver();
                if (resolver == null) return;
            } catch (Throwable e) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                // Setup failures, such as a URI that cannot be built, end the call silently.
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{35883, 73, 68, 68, 71, 78, 74, 69}), key, group));
                values = new ContentValues();
            } catch (Throwable e) {
                return;
            }
            try {
                // The value goes under a single decoded column name; any provider error is
                // swallowed, so the caller gets no signal that the write failed.
                values.put(decrypt_string.decrypt(new int[]{21360, 6, 17, 28, 5, 21}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Same flow as putBoolean with its own type segment; a null value is put into ContentValues as
     * is.
     */
    public static void putString(String group, String key, String value) {
        synchronized (SettingsClient.class) {
            if (!isContextReady()) return;
            ContentResolver resolver;
            try {
                resolver = getResolver();
                if (resolver == null) return;
            } catch (Throwable e) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{33058, 81, 86, 80, 75, 76, 69}), key, group));
                values = new ContentValues();
            } catch (Throwable e) {
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{32706, 180, 163, 174, 183, 167}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Same flow as putBoolean with its own type segment; the boxed Integer may be null and is
     * passed through unchanged.
     */
    public static void putInt(String group, String key, Integer value) {
        synchronized (SettingsClient.class) {
            if (!isContextReady()) return;
            ContentResolver resolver;
            try {
                resolver = getResolver();
                if (resolver == null) return;
            } catch (Throwable e) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{18376, 161, 166, 188}), key, group));
                values = new ContentValues();
            } catch (Throwable e) {
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{6481, 39, 48, 61, 36, 52}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Same flow as putBoolean with its own type segment and a boxed Long value.
     */
    public static void putLong(String group, String key, Long value) {
        synchronized (SettingsClient.class) {
            if (!isContextReady()) return;
            ContentResolver resolver;
            try {
                resolver = getResolver();
                if (resolver == null) return;
            } catch (Throwable e) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{17231, 35, 32, 33, 40}), key, group));
                values = new ContentValues();
            } catch (Throwable e) {
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{56631, 65, 86, 91, 66, 82}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Same flow as putBoolean with its own type segment and a boxed Float value.
     */
    public static void putFloat(String group, String key, Float value) {
        synchronized (SettingsClient.class) {
            if (!isContextReady()) return;
            ContentResolver resolver;
            try {
                resolver = getResolver();
                if (resolver == null) return;
            } catch (Throwable e) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{14617, 127, 117, 118, 120, 109}), key, group));
                values = new ContentValues();
            } catch (Throwable e) {
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{59753, 31, 8, 5, 28, 12}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Flattens the set into one string, because a ContentValues column holds a single value.
     */
    public static void putStringSet(String group, String key, Set<String> values) {
        synchronized (SettingsClient.class) {
            if (!isContextReady()) return;
            ContentResolver resolver;
            try {
                resolver = getResolver();
                if (resolver == null) return;
            } catch (Throwable e) {
                return;
            }
            Uri uri;
            ContentValues value;
            Set<String> valuesC;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{45470, 237, 234, 236, 247, 240, 249, 193, 237, 251, 234}), key, group));
                value = new ContentValues();
                valuesC = new HashSet<String>();
            } catch (Throwable e) {
                return;
            }
            try {
                // A null set, or a null element, throws here and the whole write is skipped. Each
                // element has every occurrence of one decoded substring replaced by another before
                // joining.
                for (String s : values) {
                    valuesC.add(s.replace(decrypt_string.decrypt(new int[]{33794, 46}), decrypt_string.decrypt(new int[]{63405, 242, 242, 238, 226, 224, 224, 236, 242, 242})));
                }
                // HashSet.toString wraps the elements in brackets, separated by a comma and a
                // space, in hash order, so the stored order does not follow the caller's set.
                value.put(decrypt_string.decrypt(new int[]{16091, 173, 186, 183, 174, 190}), valuesC.toString());
                resolver.update(uri, value, null, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The provider hands the stored value back as the getType result rather than a MIME type. A
     * null result, a match with a decoded marker string, or an empty string all give def.
     */
    public static String getString(String group, String key, String def) {
        if (!isContextReady()) return def;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return def;
        } catch (Throwable e) {
            return def;
        }
        String type;
        try {
            // The type segment here selects how the provider looks up and renders the value.
            type = cr.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{5494, 5, 2, 4, 31, 24, 17}), key, group)));
            if (type == null) return def;
        } catch (Throwable e) {
            return def;
        }
        try {
            if (!type.equals(decrypt_string.decrypt(new int[]{52097, 239, 244, 237, 237})) && !TextUtils.isEmpty(type))
                return type;
            return def;
        } catch (Throwable ignored) {

        }
        return def;
    }

    /**
     * Same lookup as getString, then Integer.parseInt. Text that is not a valid int, such as
     * 3000000000, which is over Integer.MAX_VALUE, throws NumberFormatException, and the exception
     * is caught and yields def.
     */
    public static int getInt(String group, String key, int def) {
        if (!isContextReady()) return def;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return def;
        } catch (Throwable e) {
            return def;
        }
        String type;
        try {
            type = cr.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{32863, 54, 49, 43}), key, group)));
            if (type == null) return def;
        } catch (Throwable e) {
            return def;
        }
        try {
            if (!type.equals(decrypt_string.decrypt(new int[]{27735, 57, 34, 59, 59})) && !TextUtils.isEmpty(type))
                return Integer.parseInt(type);
            return def;
        } catch (Throwable ignored) {

        }
        return def;
    }

    /**
     * Float.parseFloat accepts forms like 1.5 or 1e3; unparsable text throws and the caught
     * exception yields def.
     */
    public static float getFloat(String group, String key, float def) {
        if (!isContextReady()) return def;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return def;
        } catch (Throwable e) {
            return def;
        }
        String type;
        try {
            type = cr.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{38960, 86, 92, 95, 81, 68}), key, group)));
            if (type == null) return def;
        } catch (Throwable e) {
            return def;
        }
        try {
            if (!type.equals(decrypt_string.decrypt(new int[]{8271, 33, 58, 35, 35})) && !TextUtils.isEmpty(type))
                return Float.parseFloat(type);
            return def;
        } catch (Throwable ignored) {

        }
        return def;
    }

    /**
     * Boolean.parseBoolean gives true only for the word true in any letter case. Any other
     * non-empty, non-marker text therefore returns false, not def.
     */
    public static boolean getBoolean(String group, String key, boolean def) {
        if (!isContextReady()) return def;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return def;
        } catch (Throwable e) {
            return def;
        }
        String type;
        try {
            type = cr.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{6124, 142, 131, 131, 128, 137, 141, 130}), key, group)));
            if (type == null) return def;
        } catch (Throwable e) {
            return def;
        }
        try {
            if (!type.equals(decrypt_string.decrypt(new int[]{18578, 252, 231, 254, 254})) && !TextUtils.isEmpty(type))
                return Boolean.parseBoolean(type);
            return def;
        } catch (Throwable ignored) {

        }
        return def;
    }

    /**
     * Long.parseLong rejects decimal text, so a stored 1.0 yields def instead of 1.
     */
    public static long getLong(String group, String key, long def) {
        if (!isContextReady()) return def;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return def;
        } catch (Throwable e) {
            return def;
        }
        String type;
        try {
            type = cr.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{14079, 147, 144, 145, 152}), key, group)));
            if (type == null) return def;
        } catch (Throwable e) {
            return def;
        }
        try {
            if (!type.equals(decrypt_string.decrypt(new int[]{23738, 212, 207, 214, 214})) && !TextUtils.isEmpty(type))
                return Long.parseLong(type);
            return def;
        } catch (Throwable ignored) {

        }
        return def;
    }

    /**
     * Reads a set that was stored as one string. The text must match a decoded pattern, lose one
     * character at each end, and be split on KEY_SEPARATOR; in each piece a decoded escape
     * sequence is then turned back into KEY_SEPARATOR.
     */
    public static Set<String> getStringSet(String group, String key, Set<String> def) {
        String KEY_SEPARATOR = decrypt_string.decrypt(new int[]{45259, 231, 235});
        if (!isContextReady()) return def;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return def;
        } catch (Throwable e) {
            return def;
        }
        Set<String> retS;
        String type;
        try {
            type = cr.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{58180, 55, 48, 54, 45, 42, 35, 27, 55, 33, 48}), key, group)));
            if (type == null) return def;
        } catch (Throwable e) {
            return def;
        }
        try {
            // A match with the decoded marker string, or an empty result, means no stored set, so
            // def is returned.
            if (type.equals(decrypt_string.decrypt(new int[]{10519, 121, 98, 123, 123}))) return def;
            if (TextUtils.isEmpty(type)) return def;
        } catch (Throwable e) {
            return def;
        }

        try {
            // A value that fails the pattern returns def instead of a partial set.
            if (!type.matches(decrypt_string.decrypt(new int[]{36646, 122, 125, 8, 12, 122, 123}))) {
                return def;
            }
            // substring(1, length - 1) drops exactly one character at each end; a value shorter
            // than one character at each end throws here and yields def.
            String[] arr = type.substring(1, type.length() - 1).split(KEY_SEPARATOR);
            // Pieces that become equal after the replacement collapse into one element, so the
            // result can hold fewer elements than the split produced.
            retS = new HashSet<String>();
            for (String s : arr) {
                s = s.replace(decrypt_string.decrypt(new int[]{16312, 231, 231, 251, 247, 245, 245, 249, 231, 231}), KEY_SEPARATOR);
                retS.add(s);
            }
            return retS;
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Deletes one key through a URI whose type segment is a fixed decoded name, not the type the
     * value was written with.
     */
    public static void remove(String group, String key) {
        if (!isContextReady()) return;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return;
        } catch (Throwable e) {
            return;
        }
        try {
            Uri removeUri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{7969, 77, 78, 79, 70}), key, group));
            cr.delete(removeUri, null, null);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Deletes every key in the group with one delete on a group-level URI; no type or key segment
     * is used.
     */
    public static void removeGroup(String group) {
        if (!isContextReady()) return;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return;
        } catch (Throwable e) {
            return;
        }
        try {
            //noinspection ConstantConditions
            Uri removeUri = Uri.parse(baseUri() + decrypt_string.decrypt(new int[]{58015, 252, 243, 250, 254, 241}) + pathSegment(group));
            cr.delete(removeUri, null, null);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Returns null when there is no context or resolver, when the query throws, or when reading
     * rows fails. Returns an empty map when the cursor is null or has no rows.
     */
    public static Map<String, ?> getAll(String group) {
        String KEY_SEPARATOR = decrypt_string.decrypt(new int[]{17715, 31, 19});
        String VALUE_SEPARATOR = decrypt_string.decrypt(new int[]{18298, 37, 37, 57, 53, 55, 55, 59, 37, 37});
        if (!isContextReady()) return null;
        ContentResolver cr;
        try {
            cr = getResolver();
            if (cr == null) return null;
        } catch (Throwable e) {
            return null;
        }
        Cursor cs;
        try {
            //noinspection ConstantConditions
            cs = cr.query(Uri.parse(baseUri() + decrypt_string.decrypt(new int[]{60312, 255, 253, 236, 199, 249, 244, 244}) + pathSegment(group)), null, null, null, null);
        } catch (Throwable e) {
            return null;
        }
        try {
            Map<String, Object> maps = new HashMap<String, Object>();
            if (cs != null && cs.moveToFirst()) {
                // Column indexes are looked up once before the loop and reused for every row.
                final int keyIndex = cs.getColumnIndex(decrypt_string.decrypt(new int[]{23030, 149, 131, 132, 133, 153, 132, 169, 152, 151, 155, 147}));
                final int typeIndex = cs.getColumnIndex(decrypt_string.decrypt(new int[]{28993, 34, 52, 51, 50, 46, 51, 30, 53, 56, 49, 36}));
                final int dataIndex = cs.getColumnIndex(decrypt_string.decrypt(new int[]{18790, 5, 19, 20, 21, 9, 20, 57, 16, 7, 10, 19, 3}));
                do {
                    String key = cs.getString(keyIndex);
                    // A null type throws on equalsIgnoreCase below; the exception is caught and
                    // the whole call returns null.
                    String type = cs.getString(typeIndex);
                    Object value = null;
                    // For this type, a string that contains VALUE_SEPARATOR and matches a decoded
                    // pattern is split into a Set. So an entry stored as a string can come back as
                    // a Set in the map, while the later set-type branch returns its value as raw
                    // text.
                    if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{51372, 223, 216, 222, 197, 194, 203}))) {
                        value = cs.getString(dataIndex);
                        String realValue = (String) value;
                        if (realValue.contains(VALUE_SEPARATOR)) {
                            if (realValue.matches(decrypt_string.decrypt(new int[]{35171, 63, 56, 77, 73, 63, 62}))) {
                                String[] arr = realValue.substring(1, realValue.length() - 1).split(KEY_SEPARATOR);
                                Set<String> retS = new HashSet<String>();
                                for (String s : arr) {
                                    retS.add(s.replace(VALUE_SEPARATOR, KEY_SEPARATOR));
                                }
                                value = retS;
                            }
                        }
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{10011, 121, 116, 116, 119, 126, 122, 117}))) {
                        value = cs.getString(dataIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{56014, 167, 160, 186}))) {
                        value = cs.getInt(dataIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{61631, 211, 208, 209, 216}))) {
                        value = cs.getLong(dataIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{26427, 93, 87, 84, 90, 79}))) {
                        value = cs.getFloat(dataIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{16602, 169, 174, 168, 179, 180, 189, 133, 169, 191, 174}))) {
                        value = cs.getString(dataIndex);
                    }
                    // A row whose type matches no branch is still added, with a null value. A
                    // repeated key keeps the value from the last row.
                    maps.put(key, value);
                } while (cs.moveToNext());
            }
            return maps;
        } catch (Throwable ignored) {

        } finally {
            // Runs on every exit, including the successful return, so the cursor is closed
            // whenever one was obtained.
            if (cs != null && !cs.isClosed()) {
                cs.close();
            }
        }
        // Reached only when reading the rows threw.
        return null;
    }
}
