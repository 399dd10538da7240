/*
 * Interprets attributes and view tags as numbers and yes/no answers. Widget attributes map to a
 * numeric tag type. One Integer tag acts as an on/off flag. A shared Pair tag holding a key and a
 * number is split by the number's sign: a value of zero or less can mean expired, while a positive
 * value is a swipe threshold compared against touch movement. Null input or a failed lookup gives
 * 0 or false.
 */
package com.bytedance.sdk.component.adexpress.dynamic.tag;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.WidgetAttributes;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

public class ViewTagUtils {

    public static int resolveTagType(WidgetAttributes attrs) {
        // The result stays 0 for null attributes, an empty event or variant, a different event, or
        // an unrecognised variant; only the one encoded event leads to 1, 2 or 3.
        int resultTagType = 0;
        if (attrs == null) {
            return resultTagType;
        }
        String variantName = attrs.getVariant();
        String eventStr = attrs.getEventType();
        if (!TextUtils.isEmpty(eventStr) && !TextUtils.isEmpty(variantName)) {
            if (eventStr.equals(decrypt_string.decrypt(new int[]{23759, 172, 189, 170, 174, 187, 166, 185, 170}))) {
                if (variantName.equals(decrypt_string.decrypt(new int[]{21201, 162, 185, 176, 186, 180}))) {
                    resultTagType = 2;
                } else if (variantName.equals(decrypt_string.decrypt(new int[]{45663, 43, 40, 54, 44, 43}))) {
                    resultTagType = 3;
                } else if (variantName.equals(decrypt_string.decrypt(new int[]{65368, 43, 52, 49, 60, 61}))) {
                    resultTagType = 1;
                }
            }
        }
        return resultTagType;
    }

    public static boolean isTagEnabled(View root) {
        if (root == null) return false;
        try {
            // The tag must be an Integer equal to 1; any other type fails the cast, is caught, and
            // reads as disabled.
            Object enabledObj = root.getTag(2097610708);
            if (enabledObj == null) return false;
            int enabled = (int) enabledObj;
            return enabled == 1;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isTagExpired(View root) {
        if (root == null) return false;
        try {
            // first = tag key, second = tag value
            Pair<String, Long> tagPair = (Pair<String, Long>) root.getTag(2097610707);
            if (tagPair == null) return false;

            // Expired means the key is empty or equals the encoded value and the number is 0 or
            // less; an empty key with 0 gives true, while the same key with 5 gives false.
            boolean keyMatches = TextUtils.isEmpty(tagPair.first)
                    || TextUtils.equals(decrypt_string.decrypt(new int[]{6797, 189}), tagPair.first);
            boolean zeroValue = tagPair.second <= 0;
            return keyMatches && zeroValue;
        } catch (Exception e) {
            // A tag of another type, or a null number that fails to unbox, is logged and treated
            // as not expired.
            Logger.log(decrypt_string.decrypt(new int[]{58258, 214, 235, 252, 243, 255, 251, 241, 219, 252, 230, 247,
                    224, 243, 241, 230, 218, 247, 254, 226, 247, 224}), e.getMessage());
        }
        return false;
    }

    public static boolean isSwipeBeyondThreshold(View root, float currX, float currY, float downX, float downY) {
        if (root == null) return false;
        try {
            // first = direction key, second = threshold
            Pair<String, Long> trackTagTypePair = (Pair<String, Long>) root.getTag(2097610707);
            if (trackTagTypePair == null) return false;

            // A non-empty key and a positive threshold are required, which is the opposite of the
            // case isTagExpired accepts.
            boolean valid = !TextUtils.isEmpty(trackTagTypePair.first) && trackTagTypePair.second > 0;
            if (!valid) return false;

            final String directionKey = trackTagTypePair.first;
            long dirValue = trackTagTypePair.second;

            if (directionKey.equals(decrypt_string.decrypt(new int[]{21366, 70}))) {
                // This key checks straight-line distance: from (0,0) to (30,40) is 50, which meets
                // a threshold of 50.
                float distance = (float) Math.sqrt(Math.pow(currX - downX, 2D) + Math.pow(currY - downY, 2D));
                return distance >= dirValue;
            }
            if (directionKey.equals(decrypt_string.decrypt(new int[]{61388, 253}))) {
                // The remaining keys each test one axis and sign: y decreasing here, then x
                // increasing, x decreasing and y increasing, each by at least the threshold.
                return currY - downY < 0 && Math.abs(currY - downY) >= dirValue;
            }
            if (directionKey.equals(decrypt_string.decrypt(new int[]{39635, 225}))) {
                return currX - downX > 0 && Math.abs(currX - downX) >= dirValue;
            }
            if (directionKey.equals(decrypt_string.decrypt(new int[]{11059, 0}))) {
                return currX - downX < 0 && Math.abs(currX - downX) >= dirValue;
            }
            if (directionKey.equals(decrypt_string.decrypt(new int[]{45981, 169}))) {
                return currY - downY > 0 && Math.abs(currY - downY) >= dirValue;
            }
        } catch (Exception ignored) {
        }
        // Unmatched keys and any exception end here as false.
        return false;
    }

}
