/*
 * Converts expression values from a layout description into Android-ready values: colors, gradient
 * color sets, four-sided sizes, gravity flags, borders and float pairs. Color text is parsed with
 * Color.parseColor and memoized in one static map that the synchronous and callback-based parsers
 * share; when a loader is given, names not starting with '#' go to ColorLoader instead.
 * parseColorArray starts one parseColorAsync call per color, joins the results in a
 * SparseIntArray, and then buildResult packs the final Object array. Size-like entries are
 * resolved against the container width and height the caller passes in.
 */
package com.qq.e.dl.expr;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.Gravity;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.ActionLoader;
import com.qq.e.dl.ui.ColorLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ValueParser {

    /**
     * Returns 0 for empty text; otherwise returns the cached int for that exact string, or parses
     * and caches it. Both branches below do the same parse-and-store, and the size check only
     * skips the lookup when the cache is empty. Color.parseColor throws IllegalArgumentException
     * for text it cannot read, and this method does not catch it.
     */
    public static int parseColor(ExpressionPart input) {
        Integer value;
        String data = input.toString();
        if (!TextUtils.isEmpty(data)) {
            if (colorCache.size() > 0) {
                value = colorCache.get(data);
                if (value == null) {
                    value = Color.parseColor(data);

                    colorCache.put(data, value);
                }
            } else {
                value = Color.parseColor(data);

                colorCache.put(data, value);
            }
        } else {
            value = null;
        }
        return value == null ? 0 : value;
    }

    /**
     * Every path reports through the callback. Empty text gives 0, a cached value is reported at
     * once, and a '#' color is parsed on this thread; other names get whatever ColorLoader
     * delivers.
     */
    public static void parseColorAsync(final ExpressionPart input, ActionLoader loader, final IntCallback callback) {
        final String data = input.toString();
        if (TextUtils.isEmpty(data)) {
            callback.onValue(0);
            return;
        }

        Integer cached = colorCache.get(data);
        if (cached != null) {
            callback.onValue(cached);
            return;
        }

        // A '#' string that fails to parse is logged, reported as 0 and not cached, so it is
        // parsed again on the next call. For any other Throwable the callback still gets 0 before
        // the error is rethrown.
        if ('#' == data.charAt(0)) {
            try {
                cached = Color.parseColor(data);
            } catch (Exception e) {
                Logger.logMessage(TAG, e.getMessage());
            } catch (Throwable t) {
                callback.onValue(0);
                throw t;
            }
            if (cached != null) {
                colorCache.put(data, cached);
                callback.onValue(cached);
                return;
            }
            callback.onValue(0);
            return;
        } else if (loader == null) {
            callback.onValue(0);
            return;
        } else {
            // Colors not starting with '#' are resolved through the loader
            ColorLoader.load(loader, data, new ColorLoader.ColorCallback() {
                public void onColor(int color) {
                    callback.onValue(color);
                }
            });
            return;
        }
    }

    /**
     * Expects a JSONArray, or a string holding one, shaped as [colors, interval, positions?,
     * cornerRadii?], where colors has at least two entries; any other shape calls back with null.
     * Example: [["#FF0000","#0000FF"], 90, [0, 1]] reaches buildResult with two colors, interval
     * 90 and positions {0f, 1f}.
     */
    public static void parseColorArray(final ExpressionPart input, final ActionLoader loader, final ObjectsCallback callback) {
        Object value = input.asObject();

        if (value instanceof String) {
            try {
                value = new JSONArray(value.toString());
            } catch (Throwable e) {
                Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{59982, 32, 33, 58, 110, 47, 110, 4, 29, 1, 0, 15, 60, 60, 47, 55}));
            }
        }

        if (!(value instanceof JSONArray)) {
            callback.onValues(null);
            return;
        }

        final JSONArray array = (JSONArray) value;
        if (array.length() < 2) {
            callback.onValues(null);
            return;
        }

        JSONArray colorArray = array.optJSONArray(0);
        if (colorArray == null || colorArray.length() < 2) {
            callback.onValues(null);
            return;
        }

        final int count = colorArray.length();
        // Results may arrive in any order, so each is stored under its own index, and the set is
        // complete once its size equals count. Because the keys are 0..count-1, valueAt(i) walks
        // them in ascending order and yields the color for position i. A repeated report for one
        // index does not raise the size.
        final SparseIntArray colors = new SparseIntArray(count);
        for (int i = 0; i < count; i++) {
            final int position = i;
            Object color = colorArray.opt(i);
            // A missing entry calls back with null, but calls already started for earlier entries
            // still finish; their set can never reach count, so buildResult does not run.
            if (color == null) {
                callback.onValues(null);
                return;
            }

            parseColorAsync(ExpressionParser.asLiteral(color), loader, new IntCallback() {
                public void onValue(int color) {
                    colors.put(position, color);
                    if (colors.size() == count) {
                        int[] colorValues = new int[count];
                        for (int i = 0; i < count; i++) {
                            colorValues[i] = colors.valueAt(i);
                        }
                        buildResult(array, colorValues, count, callback);
                    }
                }
            });
        }
    }

    /**
     * Builds {int[] colors, Integer interval, float[] positions, float[] cornerRadii}. interval is
     * 0 when index 1 is missing or not numeric. positions are kept only when their count equals
     * the color count, and are null otherwise. Corner radii are copied at any length, including
     * empty, and are null when index 3 is not an array. Unreadable numbers become NaN through
     * optDouble.
     */
    private static void buildResult(JSONArray input, int[] colorValues, int count, ObjectsCallback callback) {
        int interval = input.optInt(1);
        JSONArray positionsArray = input.optJSONArray(2);
        float[] positions = null;
        int positionCount = positionsArray == null ? 0 : positionsArray.length();

        if (positionCount != 0 && positionCount == count) {
            positions = new float[positionCount];
        }
        if (positions != null) {
            for (int i = 0; i < positionCount; i++) {
                positions[i] = (float) positionsArray.optDouble(i);
            }
        }

        float[] cornerRadii = null;
        JSONArray cornerRadiiArray = input.optJSONArray(3);
        if (cornerRadiiArray != null) {
            int n = cornerRadiiArray.length();
            if (n >= 0) {
                cornerRadii = new float[n];
                for (int i = 0; i < n; i++) {
                    cornerRadii[i] = (float) cornerRadiiArray.optDouble(i);
                }
            }
        }

        callback.onValues(new Object[]{colorValues, interval, positions, cornerRadii});
    }

    /**
     * Returns four ints or null. An array fills up to four slots in order, and entries that
     * resolve to 0 or less stay 0. A single value is copied to all four slots. If no value is
     * positive, the result is null. Example: [0, 8] gives {0, 8, 0, 0}, a lone 4 gives {4, 4, 4,
     * 4}, and a lone 0 gives null.
     */
    public static int[] parseSides(ExpressionPart input, int containerWidth, int containerHeight) {
        boolean allow = false;
        int[] result = new int[4];
        if (input.asObject() instanceof JSONArray) {
            JSONArray array = (JSONArray) input.asObject();
            int n = Math.min(4, array.length());
            for (int i = 0; i < n; i++) {
                int value = ExpressionParser.asLiteral(array.opt(i)).asValue().resolve(containerWidth, containerHeight);
                if (value > 0) {
                    result[i] = value;
                    allow = true;
                }
            }
        } else {
            int value = input.asValue().resolve(containerWidth, containerHeight);
            if (value > 0) {
                result[0] = value;
                result[1] = value;
                result[2] = value;
                result[3] = value;
                allow = true;
            }
        }
        if (allow) {
            return result;
        }
        return null;
    }

    /**
     * The order of this table fixes which input bit maps to which Gravity constant.
     */
    private static final int[] FLAG_MASKS = new int[]{
            Gravity.TOP,
            Gravity.BOTTOM,
            Gravity.LEFT,
            Gravity.RIGHT,
            Gravity.CENTER_VERTICAL,
            Gravity.CENTER_HORIZONTAL
    };
    private static final int FLAG_COUNT = FLAG_MASKS.length;

    /**
     * Reads the low six bits from the least significant upward. Higher bits are ignored, and a
     * zero or negative input gives 0. Example: 5 (binary 101) gives Gravity.TOP | Gravity.LEFT.
     */
    public static int toFlags(ExpressionPart input) {
        int flags = 0;
        int value = input.asInt();
        int i = 0;
        while (value > 0 && i < FLAG_COUNT) {
            if ((value & 1) > 0) {
                flags |= FLAG_MASKS[i];
            }
            value >>= 1;
            i++;
        }
        return flags;
    }

    /**
     * Needs an array of exactly four entries, else returns null. The first three entries are
     * resolved against the container size, and the fourth goes through parseColor, which throws on
     * unreadable color text.
     */
    public static int[] parseBorders(ExpressionPart input, int containerWidth, int containerHeight) {
        int[] result = new int[4];
        Object value = input.asObject();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (array.length() != 4) {
                return null;
            }
            for (int i = 0; i < 3; i++) {
                result[i] = ExpressionParser.asLiteral(array.opt(i)).asValue().resolve(containerWidth, containerHeight);
            }
            result[3] = parseColor(ExpressionParser.asLiteral(array.opt(3)));
            return result;
        } else {
            return null;
        }

    }

    /**
     * An empty array gives null. A non-empty array fills missing or non-numeric entries with 1, so
     * [2] gives (2, 1). Any other value is read as one float and used for both halves.
     */
    public static Pair<Float, Float> parseFloatPair(ExpressionPart expressionPart) {
        Pair<Float, Float> floatPair;
        Object value = expressionPart.asObject();
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            if (arr.length() == 0) {
                floatPair = null;
            } else {
                floatPair = new Pair<>((float) arr.optDouble(0, 1), (float) arr.optDouble(1, 1));
            }
        } else {
            float f = expressionPart.asFloat();
            floatPair = new Pair<>(f, f);
        }
        return floatPair;
    }

    /**
     * Entries are read through asValue().rawValue() and are not resolved against any container
     * size.
     */
    public static Pair<Float, Float> parseDimensionPair(ExpressionPart expressionPart) {
        Pair<Float, Float> dimensionPair;
        Object value = expressionPart.asObject();
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            if (arr.length() == 0) {
                dimensionPair = null;
            } else {
                dimensionPair = new Pair<>((float) ExpressionParser.asLiteral(arr.opt(0)).asValue().rawValue(),
                        (float) ExpressionParser.asLiteral(arr.opt(1)).asValue().rawValue());
            }
        } else {
            Float f = (float) expressionPart.asValue().rawValue();
            dimensionPair = new Pair<>(f, f);
        }
        return dimensionPair;
    }

    private static final String TAG = "n";
    /**
     * Keyed by the exact color text and never cleared in this class.
     */
    private static final Map<String, Integer> colorCache = new HashMap<>();

    public interface IntCallback {
        void onValue(int value);
    }

    /**
     * Receives null when a color array cannot be built; otherwise it receives the four-element
     * array from buildResult.
     */
    public interface ObjectsCallback {
        void onValues(Object[] values);
    }

}
