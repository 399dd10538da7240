/*
 * Estimates the width and height in dp that a dynamic ad widget needs, choosing a strategy from
 * the widget type string, the native model and whether AdEnvironment is enabled. calculateSize is
 * the entry point. For most text-like types it picks a sample, resource or content string and
 * passes it to parseSize. parseSize measures the string in computeSize with a throwaway TextView,
 * at the font size read by parseRatio, and converts pixels to dp. The remaining types go to
 * resolveSizeForOtherTypes, which estimates size from font size, spacing, line scale and line
 * width in the style JSON. The static fallbackConfig is shared state that only the countdown
 * branch reads.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.StringChecks;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.common.decrypt_string;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the two static fields, so every method can be called directly without an
 * instance.
 */
public class TextSizer {
    /**
     * Widget types in this set skip the whole text branch of calculateSize and fall through to the
     * shape or 10x10 default sizing at the end. The set is unmodifiable, so it cannot change at
     * runtime.
     */
    private static final Set<String> excludedTypes = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            decrypt_string.decrypt(new int[]{3741, 249, 244, 238, 241, 244, 246, 248}),
                            decrypt_string.decrypt(new int[]{44228, 167, 168, 171, 183, 161}),
                            decrypt_string.decrypt(new int[]{11123, 16, 31, 28, 0, 22, 94, 21, 26, 31,
                                    31}),
                            decrypt_string.decrypt(new int[]{54979, 180, 166, 161, 181, 170, 166, 180,
                                    238, 160, 175, 172, 176, 166})
                    )
            )
    );

    /**
     * When non-empty, the countdown branch of calculateSize measures this text instead of the
     * built-in default text.
     */
    private static String fallbackConfig;

    /**
     * Returns a size in dp. Each widget type leaves through exactly one return, and each early
     * return stops all later type checks. dynamicView is read for only one type, maxWidth and
     * nativeModel's offset only in the active-model section, and score only through the 0 to 5
     * range checks.
     */
    public static LayoutMeasurer.Size calculateSize(String content, String widgetType,
                                                     String styleJson, boolean isSlideDimension,
                                                     boolean limitLines, int maxLines,
                                                     DynamicView dynamicView, double maxWidth,
                                                     int layoutMode, double score, String extra,
                                                     AdModel nativeModel) {
        // originalStr starts as the content and may gain a resource prefix, be parsed as an
        // integer or be replaced by a locale value before it is measured.
        String originalStr = content;
        String type = nativeModel.getDisplayType();
        // The offset is later subtracted from the rounded maxWidth to decide which sample string
        // fits.
        int margin = nativeModel.getOffset();

        // Captured once here for the early exit. Later branches call AdEnvironment.isEnabled()
        // again at each check.
        boolean debugMode = AdEnvironment.isEnabled();
        String decimalSystem = decrypt_string.decrypt(new int[]{49901, 158, 142, 130, 159, 136, 192,
                142, 130, 152, 131, 153, 192, 153, 148, 157, 136, 192, 223});
        String hexadecimal = decrypt_string.decrypt(new int[]{57029, 182, 166, 170, 183, 160, 232,
                166, 170, 176, 171, 177});
        String octal = decrypt_string.decrypt(new int[]{49154, 118, 103, 122, 118, 93, 113, 118, 99,
                112});

        // Four types that collapse to a zero size in enabled mode unless layoutMode is 4.
        boolean isLanguageOrOcrType = TextUtils.equals(widgetType, octal)
                || TextUtils.equals(widgetType, hexadecimal)
                || TextUtils.equals(widgetType, decrypt_string.decrypt(new int[]{45582, 125, 109, 97, 124,
                107, 35, 109, 97, 123, 96, 122, 35, 122, 119, 126, 107, 35, 63}))
                || TextUtils.equals(widgetType, decimalSystem);
        // For example, with the environment enabled, layoutMode 3 and widgetType equal to octal,
        // this returns Size(0, 0) before any measurement.
        if (debugMode && layoutMode != 4 && isLanguageOrOcrType) {
            return new LayoutMeasurer.Size(0.0F, 0.0F);
        }

        LayoutMeasurer.Size size = new LayoutMeasurer.Size();
        String lan = decrypt_string.decrypt(new int[]{52169, 245, 186, 191, 174});
        String valueKey = decrypt_string.decrypt(new int[]{57901, 75, 66, 67, 89, 126, 68, 87, 72});
        // Content that starts with the lan marker, or an excluded type, skips all text sizing and
        // reaches the shape/default section below.
        if (!content.startsWith(lan) && !excludedTypes.contains(widgetType)) {
            String countdown = decrypt_string.decrypt(new int[]{35106, 78, 77, 69, 77});
            String text = decrypt_string.decrypt(new int[]{20680});
            // The countdown type either measures text in the non-enabled path or uses fixed
            // placeholder numbers.
            if (countdown.equals(widgetType)) {
                // Because && binds tighter than ||, this reads as: not enabled, and either the
                // content is non-empty and holds the marker or a fallback config exists.
                if (!AdEnvironment.isEnabled() && (!TextUtils.isEmpty(content)
                        && content.contains(decrypt_string.decrypt(new int[]{19028, 53, 48, 44, 110}))
                        || hasFallbackConfig())) {
                    // The fallback config wins over the default text, so a set fallbackConfig
                    // alone is enough to enter this branch.
                    if (hasFallbackConfig()) {
                        return resolveSize(size, content, styleJson, fallbackConfig);
                    }
                    return resolveSize(size, content, styleJson, text);
                }
                // Fixed placeholder: width is 10 when the content exactly equals the compared
                // string, otherwise 20, and height is 10.
                size.width = decrypt_string.decrypt(new int[]{30876, 233, 242, 245, 243,
                        242}).equals(content) ? 10.0F : 20.0F;
                size.height = 10.0F;
                // In enabled mode the height is replaced by the style's ratio, which is 0 when
                // parseRatio fails, unless the type plus content holds the marker. In that case a
                // resource string is measured instead and the 10/20 width is discarded.
                if (AdEnvironment.isEnabled()) {
                    String combined = widgetType + content;
                    float ratio = (float) parseRatio(styleJson);
                    if (combined.contains(decrypt_string.decrypt(new int[]{29831, 235, 232, 224, 232, 230, 227}))) {
                        return parseSize(ResourceUtils.getString(AdEnvironment.getContext(),
                                decrypt_string.decrypt(new int[]{9478, 114, 114, 89, 106, 105, 97, 105, 89,
                                        99, 104})), styleJson);
                    }
                    size.height = ratio;
                }
                return size;
            }

            String firstPrefixType = decrypt_string.decrypt(new int[]{57021, 217, 216, 203, 216, 209, 210,
                    205, 208, 216, 211, 201, 144, 211, 220, 208, 216});
            // This type measures a resource string followed by the content rather than the bare
            // content.
            if (firstPrefixType.equals(widgetType)) {
                originalStr = ResourceUtils.getString(AdEnvironment.getContext(),
                        decrypt_string.decrypt(new int[]{6149, 113, 113, 90, 113, 96, 125, 113, 90,
                                117, 119, 108, 115, 100, 102, 124, 90, 97, 96, 115, 96, 105, 106, 117,
                                104, 96, 107, 113})) + content;
            }

            String secondPrefixType = decrypt_string.decrypt(new int[]{5729, 0, 17, 17, 76, 23, 4, 19, 18,
                    8, 14, 15});
            // Prepends to originalStr rather than content, so any earlier prefix would be kept
            // behind this one.
            if (secondPrefixType.equals(widgetType)) {
                originalStr = ResourceUtils.getString(AdEnvironment.getContext(),
                        decrypt_string.decrypt(new int[]{57300, 160, 160, 139, 160, 177, 172, 160,
                                139, 164, 166, 189, 162, 181, 183, 173, 139, 181, 164, 164, 139, 162,
                                177, 166, 167, 189, 187, 186})) + originalStr;
            }

            String suffix = decrypt_string.decrypt(new int[]{11763, 218});
            String prefix = decrypt_string.decrypt(new int[]{45463, 191});
            // Non-numeric text leaves number at 0, so "abc" is formatted as 0. A negative value in
            // enabled mode yields a zero size. Otherwise the resource format is filled with the
            // number and wrapped in prefix and suffix before measuring.
            if (hexadecimal.equals(widgetType)) {
                int number = 0;
                try {
                    number = Integer.parseInt(originalStr);
                } catch (NumberFormatException ignored) {
                }

                if (AdEnvironment.isEnabled() && number < 0) {
                    return new LayoutMeasurer.Size(0.0F, 0.0F);
                }

                return parseSize(prefix
                        + String.format(ResourceUtils.getString(AdEnvironment.getContext(),
                        decrypt_string.decrypt(new int[]{17889, 149, 149, 190, 130, 142, 140, 140,
                                132, 143, 149, 190, 143, 148, 140})), number)
                        + suffix, styleJson);
            }
            // Same parsing and negative check as the branch above, but the number is formatted
            // with a DecimalFormat pattern. The result is then used as the String.format format
            // with the number as argument.
            if (decimalSystem.equals(widgetType)) {
                int number = 0;
                try {
                    number = Integer.parseInt(originalStr);
                } catch (NumberFormatException ignored) {
                }

                if (AdEnvironment.isEnabled() && number < 0) {
                    return new LayoutMeasurer.Size(0.0F, 0.0F);
                }

                return parseSize(prefix
                        + String.format(
                        new DecimalFormat(decrypt_string.decrypt(new int[]{5399, 52, 52, 52, 59,
                                52, 52, 52, 59, 52, 52, 52})).format(number),
                        number)
                        + suffix, styleJson);
            }

            // In enabled mode this type is a square whose side is the style's ratio, 0 if
            // unparsable. Otherwise a localized resource string is measured.
            if (decrypt_string.decrypt(new int[]{40081, 247, 244, 244, 245, 243, 240, 242,
                    250, 188, 245, 248, 226, 253, 248, 250, 244}).equals(widgetType)) {
                if (AdEnvironment.isEnabled()) {
                    LayoutMeasurer.Size ratioSize = new LayoutMeasurer.Size();
                    float ratio = (float) parseRatio(styleJson);
                    ratioSize.width = ratio;
                    ratioSize.height = ratio;
                    return ratioSize;
                }
                // 获取本地化文本
                String localizedText = ResourceUtils.getString(AdEnvironment.getContext(),
                        decrypt_string.decrypt(new int[]{19654, 178, 178, 153, 180, 163,
                                177, 167, 180, 162, 153, 160, 163, 163, 162, 164, 167, 165, 173}));
                return parseSize(localizedText, styleJson);
            }

            // isSkipType and the other type compared here bypass the block below and go to the
            // active-model / maxWidth section.
            boolean isSkipType = decrypt_string.decrypt(new int[]{20258, 81, 73, 75, 82, 15, 85, 75, 86,
                    74, 15, 86, 75, 79, 71, 15, 65, 77, 87, 76, 86, 70, 77, 85, 76}).equals(widgetType);
            String formatArgument = decrypt_string.decrypt(new int[]{10639, 191, 191});
            if (!isSkipType && !TextUtils.equals(
                    decrypt_string.decrypt(new int[]{4808, 187, 163, 161, 184,
                            229, 191, 161, 188, 160, 229, 171, 167, 189, 166,
                            188, 172, 167, 191, 166, 187, 229, 190, 161, 172,
                            173, 167, 229, 171, 167, 189, 166, 188, 172, 167,
                            191, 166}), widgetType)) {
                String resourceKey = decrypt_string.decrypt(new int[]{4941, 57, 57, 18, 63, 40, 58,
                        44, 63, 41, 18, 62, 46, 63, 40, 40, 35, 18, 62, 38, 36, 61, 18,
                        57, 53});
                String prefixText = decrypt_string.decrypt(new int[]{16743, 27, 71});
                // Measures a fixed short prefix followed by a resource string.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{13011, 160, 184,
                        186, 163, 254, 164, 186, 167, 187, 254, 176, 188, 166, 189, 167, 183,
                        188, 164, 189, 160, 254, 160, 184, 186, 163, 254, 177, 167, 189}), widgetType)) {
                    return parseSize(prefixText + ResourceUtils.getString(AdEnvironment.getContext(), resourceKey),
                            styleJson);
                }
                // Same prefix, but the measured text comes from a format resource filled with
                // formatArgument.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{1629, 46, 54, 52,
                        45, 112, 42, 52, 41, 53, 112, 62, 50, 40, 51, 41, 57, 50, 42, 51, 46,
                        112, 46, 54, 52, 45, 112, 62, 50, 40, 51, 41, 57, 50, 42, 51}), widgetType)) {
                    String format = String.format(ResourceUtils.getString(AdEnvironment.getContext(),
                            decrypt_string.decrypt(new int[]{2502, 178, 178, 153, 180, 163,
                                    177, 167, 180, 162, 153, 160, 179, 170, 170, 153, 181, 173, 175,
                                    182, 153, 165, 169, 179, 168, 178, 153, 162, 169, 177, 168})),
                            formatArgument);
                    return parseSize(prefixText + format, styleJson);
                }

                // The scaled type measures prefix plus resource. In enabled mode the height
                // becomes height × scale / 1.2 and the width is set equal to it, so the result is
                // square. For example, a measured height of 20 with a scale of 1.5 gives 20 × 1.5
                // / 1.2 = 25 for both sides. A JSON error leaves the measured height and still
                // squares it.
                boolean isScaledType = decrypt_string.decrypt(new int[]{57033, 186, 162, 160, 185, 228,
                        190, 160, 189, 161, 228, 189, 160, 164, 172, 228, 186, 162, 160,
                        185, 228, 171, 189, 167}).equals(widgetType);
                String scaleKey = decrypt_string.decrypt(new int[]{13871, 67, 70, 65, 74, 103,
                        74, 70, 72, 71, 91});
                if (isScaledType) {
                    LayoutMeasurer.Size scaledSize = parseSize(prefixText
                            + ResourceUtils.getString(AdEnvironment.getContext(), resourceKey), styleJson);
                    if (AdEnvironment.isEnabled()) {
                        try {
                            double ratio = new JSONObject(styleJson)
                                    .optDouble(scaleKey);
                            scaledSize.height = (float) (scaledSize.height * ratio / 1.2);
                        } catch (Throwable ignored) {
                        }
                        scaledSize.width = scaledSize.height;
                    }
                    return scaledSize;
                }

                // Measures the resource string without the prefix.
                if (decrypt_string.decrypt(new int[]{18144, 147, 139, 137, 144}).equals(widgetType)) {
                    return parseSize(ResourceUtils.getString(AdEnvironment.getContext(), resourceKey), styleJson);
                }

                // This type always measures the fixed placeholder text, whatever the content.
                boolean isPlaceholderType = decrypt_string.decrypt(new int[]{23364, 48, 45, 41, 33, 32, 43, 51,
                        42}).equals(widgetType);
                String placeholderText = decrypt_string.decrypt(new int[]{32607, 111, 113, 111});
                if (isPlaceholderType) {
                    return parseSize(placeholderText, styleJson);
                }

                // For octal, a score outside [0, 5] in enabled mode gives a zero size. Otherwise
                // it measures the same placeholder text.
                if (octal.equals(widgetType)) {
                    if (AdEnvironment.isEnabled() && (score < 0.0 || score > 5.0)) {
                        return new LayoutMeasurer.Size(0.0F, 0.0F);
                    }
                    return parseSize(placeholderText, styleJson);
                }

                // These two types measure fixed literal sample strings rather than the content.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{37968, 32, 34, 57, 38, 49, 51,
                        41, 125, 52, 53, 36, 49, 57, 60}), widgetType)) {
                    return parseSize(decrypt_string.decrypt(new int[]{46820, 124027, 79385, 196, 152, 196,
                            119207, 73908, 196, 152, 196, 73844, 118565}), styleJson);
                }

                if (decrypt_string.decrypt(new int[]{35749, 196, 215, 215, 202,
                        210, 231, 208, 209, 209, 202, 203}).equals(widgetType)) {
                    return parseSize(decrypt_string.decrypt(new int[]{55769, 157,
                            182, 174, 183, 181, 182, 184, 189}), styleJson);
                }

                // Only in enabled mode and only when the text is empty, this type takes its text
                // from the style's per-locale values, keyed by the device locale code. It uses the
                // default text when no locale values exist. With no style model, originalStr stays
                // empty.
                if (decrypt_string.decrypt(new int[]{11516, 136, 153, 132, 136}).equals(widgetType)
                        && AdEnvironment.isEnabled() && TextUtils.isEmpty(originalStr)) {
                    DynamicTemplateModel templateModel = dynamicView.getViewInfo().getStyle();
                    if (templateModel != null) {
                        if (templateModel.getLocaleValues() != null) {
                            originalStr = dynamicView.getViewInfo().getStyle().getLocaleValues()
                                    .optString(DisplayUtils.getLocaleCode(AdEnvironment.getContext()));
                        } else {
                            originalStr = text;
                        }
                    }
                }

                // Every type not listed here goes to resolveSizeForOtherTypes. The one type tested
                // with || is let through only when the environment is enabled and the display type
                // matches. The two prefix types are forced to the plain parseSize below so that
                // their prefixed text is measured.
                if (!decrypt_string.decrypt(new int[]{13279, 185, 182, 179, 179, 157, 170, 171, 171, 176, 177})
                        .equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{58880, 116, 101, 120, 116}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{7479, 85, 66, 67, 67, 88, 89}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{38615, 179,
                        184, 160, 185, 187, 184, 182, 179, 128, 190, 163, 191, 158,
                        180, 184, 185}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{29816, 28,
                        23, 15, 22, 20, 23, 25, 28, 58, 13, 12, 12, 23, 22}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{32601, 53, 56, 58, 60, 27,
                        44, 45, 45, 54, 55}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{6740, 55,
                        53, 38, 48, 22, 33, 32, 32, 59, 58}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{15197, 62, 50, 49, 50, 40,
                        47, 16, 52, 37, 41, 40, 47, 56, 31, 40, 41, 41, 50, 51}).equals(widgetType)
                        && !decrypt_string.decrypt(new int[]{7175, 102,
                        117, 117, 104, 112, 69, 114, 115, 115, 104, 105}).equals(widgetType)
                        && (!decrypt_string.decrypt(new int[]{4115, 96, 124, 102, 97, 112,
                        118}).equals(widgetType)
                        || AdEnvironment.isEnabled()
                        && decrypt_string.decrypt(new int[]{30916, 171, 180,
                        161, 170, 155, 165, 160}).equals(type))
                        && !TextUtils.equals(secondPrefixType, widgetType)
                        && !TextUtils.equals(firstPrefixType, widgetType)) {
                    // originType receives the native model's display type, which
                    // resolveSizeForOtherTypes uses for one of its measured-text cases.
                    return resolveSizeForOtherTypes(size,
                            widgetType,
                            originalStr,
                            styleJson,
                            valueKey,
                            scaleKey,
                            isSlideDimension,
                            limitLines,
                            maxLines,
                            score,
                            layoutMode,
                            type);
                }
                // Measures the possibly prefixed or localized text as multi-line TextView text.
                return parseSize(originalStr, styleJson);
            }

            // The width check rounds maxWidth to the nearest int and subtracts the offset. For
            // example, maxWidth 12.4 and offset 3 give 12 − 3 = 9, which is below 10, so the
            // shorter sample is used.
            if (nativeModel.isActive() && StringChecks.matches(type)) {
                String countKey = decrypt_string.decrypt(new int[]{13638, 50, 50, 25, 52, 35, 49, 39, 52, 34,
                        25, 32, 51, 42, 42, 25, 53, 45, 47, 54});
                if ((int) (maxWidth + 0.5) - margin < 10) {
                    // Enabled mode measures literal samples, while the other path fills the count
                    // format resource with a single-character or formatArgument value.
                    if (AdEnvironment.isEnabled()) {
                        return parseSize(decrypt_string.decrypt(new int[]{26392, 40, 107}), styleJson);
                    }
                    return parseSize(String.format(ResourceUtils.getString(AdEnvironment.getContext(), countKey),
                            decrypt_string.decrypt(new int[]{47314, 226})), styleJson);
                }
                if (AdEnvironment.isEnabled()) {
                    return parseSize(decrypt_string.decrypt(new int[]{53667, 147, 147, 208}), styleJson);
                }
                return parseSize(String.format(ResourceUtils.getString(AdEnvironment.getContext(), countKey),
                        formatArgument), styleJson);
            }
            // Without an active matching model, the same short/long choice is made on the raw
            // maxWidth, with no offset and no rounding.
            if (maxWidth < 10.0) {
                return parseSize(decrypt_string.decrypt(new int[]{28999, 119, 20}), styleJson);
            }
            return parseSize(decrypt_string.decrypt(new int[]{1390, 94, 94, 61}), styleJson);
        }

        // Shape types, plus one more type in enabled mode, are squares whose side is the valueKey
        // number in the style. Invalid JSON falls through to 10x10.
        String shapeType = decrypt_string.decrypt(new int[]{50697, 106, 101, 102, 122, 108});
        if (shapeType.equals(widgetType)
                || AdEnvironment.isEnabled()
                && decrypt_string.decrypt(new int[]{27271, 228, 235, 232, 244, 226, 170, 225,
                238, 235, 235}).equals(widgetType)) {
            try {
                JSONObject jsonObject = new JSONObject(styleJson);
                float optDouble = (float) jsonObject.optDouble(valueKey);
                size.width = optDouble;
                size.height = optDouble;
                return size;
            } catch (Exception ignored) {
            }
        }
        // Default for excluded types, lan-prefixed content and failed shape parsing.
        size.width = 10.0F;
        size.height = 10.0F;
        return size;
    }

    /**
     * Works mainly from style numbers, not from a TextView. optDouble yields NaN for missing keys,
     * and NaN flows through the arithmetic unchanged. Invalid style JSON returns the passed-in
     * size untouched.
     */
    private static LayoutMeasurer.Size resolveSizeForOtherTypes(LayoutMeasurer.Size size, String widgetType,
                                                                 String originalStr, String styleJson,
                                                                 String valueKey, String scaleKey,
                                                                 boolean isSlideDimension, boolean limitLines,
                                                                 int maxLines, double score, int layoutMode,
                                                                 String originType) {
        try {
            JSONObject jSONObject = new JSONObject(styleJson);
            int strLen = originalStr.length();

            float fontSize = (float) jSONObject.optDouble(valueKey);
            float spacing = (float) jSONObject.optDouble(decrypt_string.decrypt(new int[]{19882, 198, 207, 222,
                    222, 207, 216, 249, 218, 203, 201, 195, 196, 205}));
            float lineScale = (float) jSONObject.optDouble(scaleKey);
            float maxLineWidth = (float) jSONObject.optDouble(decrypt_string.decrypt(new int[]{41470, 147, 159,
                    134, 169, 151, 154, 138, 150}));

            // Estimates width as n glyphs of fontSize each, separated by spacing, with no trailing
            // gap. For example, 5 chars at font 14 and spacing 2 give 5 × 16 − 2 = 78. Empty text
            // gives −spacing.
            float textWidth = strLen * (fontSize + spacing) - spacing;

            // Logs the four style-derived values for debugging. It has no effect on the result.
            Logger.log(decrypt_string.decrypt(new int[]{12697, 221, 224, 247, 248, 244, 240, 250, 219,
                    248, 234, 252, 206, 240, 253, 254, 252, 237}), new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{59445, 82, 80, 65, 113, 90, 88, 102, 92, 79, 80,
                            115, 71, 90, 88, 123, 84, 65, 92, 67, 80, 21, 89, 80, 65, 65, 80, 71, 102,
                            69, 84, 86, 92, 91, 82, 8, 8}))
                    .append(spacing)
                    .append(decrypt_string.decrypt(new int[]{585, 101, 37, 32, 39, 44, 1, 44, 32, 46, 33, 61,
                            116, 116}))
                    .append(lineScale)
                    .append(decrypt_string.decrypt(new int[]{61554, 94, 31, 19, 10, 37, 27, 22, 6, 26, 82, 79,
                            79}))
                    .append(maxLineWidth)
                    .append(decrypt_string.decrypt(new int[]{29780, 120, 32, 59, 32, 53, 56, 7, 32, 38, 24, 49,
                            58, 51, 32, 60}))
                    .append(textWidth).toString());
            // This type is a square of the font size.
            if (decrypt_string.decrypt(new int[]{42136, 245, 237, 236, 253, 252}).equals(widgetType)) {
                size.width = fontSize;
                size.height = fontSize;
                return size;
            }

            String v12 = decrypt_string.decrypt(new int[]{55432, 251, 252, 233, 250});
            // In enabled mode this type needs a score in [0, 5] and layoutMode 4, or it gets a
            // zero size. Its height comes from measuring a short sample and its width is five font
            // sizes, so font 12 gives width 60.
            if (v12.equals(widgetType)) {
                if (AdEnvironment.isEnabled() && (score < 0.0 || score > 5.0 || layoutMode != 4)) {
                    return new LayoutMeasurer.Size(0.0F, 0.0F);
                }
                LayoutMeasurer.Size starSize = parseSize(decrypt_string.decrypt(new int[]{48497, 2, 5, 3}),
                        styleJson);
                starSize.width = fontSize * 5.0F;
                return starSize;
            }

            String v14 = decrypt_string.decrypt(new int[]{57816, 177, 187, 183, 182});
            float measuredHeight;
            float measuredWidth;
            // This type is also a square of the font size.
            if (v14.equals(widgetType)) {
                size.width = fontSize;
                size.height = fontSize;
                return size;
            } else {
                // Wrapping estimate: lines = floor(textWidth / maxLineWidth) + 1, height =
                // lineScale × fontSize × lines × 1.2, and width is the full line width. For
                // example, textWidth 78 and line width 30 give 3 lines, so lineScale 1 and font 14
                // give 50.4. With limitLines and maxLines 2 it gives 33.6.
                if (isSlideDimension) {
                    int lines = (int) (textWidth / maxLineWidth) + 1;
                    measuredHeight = (float) (lineScale * fontSize
                            * (limitLines && lines >= maxLines ? maxLines : lines) * 1.2);
                    measuredWidth = maxLineWidth;
                } else {
                    // Single line: the height is one line. The width is the estimate capped at
                    // maxLineWidth, and because the test is written as !(a > b), a NaN comparison
                    // keeps textWidth.
                    measuredHeight = (float) (lineScale * fontSize * 1.2);
                    if (!(textWidth > maxLineWidth)) {
                        measuredWidth = textWidth;
                    } else {
                        measuredWidth = maxLineWidth;
                    }
                }
            }

            String v25 = decrypt_string.decrypt(new int[]{26267, 239, 242, 239, 247, 254});
            // For one type, or another type in enabled mode with a matching display type, the real
            // TextView measurement replaces the arithmetic. Newlines become spaces so one line
            // height is measured. Any exception falls back to the arithmetic size.
            if (v25.equals(widgetType)
                    || AdEnvironment.isEnabled()
                    && decrypt_string.decrypt(new int[]{30193, 158, 129, 148, 159, 174, 144, 149})
                    .equals(originType)
                    && decrypt_string.decrypt(new int[]{51541, 38, 58, 32, 39, 54, 48})
                    .equals(widgetType)) {
                try {
                    LayoutMeasurer.Size textSize = computeSize(originalStr.replace('\n', ' '), styleJson, false);
                    if (isSlideDimension) {
                        int lines = (int) (textWidth / maxLineWidth) + 1;
                        // Same cap as above: the line count is taken at most maxLines only when
                        // limitLines is set.
                        int lineCount = !limitLines || lines < maxLines ? lines : maxLines;
                        // Multiplies the single measured line height by the estimated line count.
                        // The measured width is kept as is.
                        textSize.height *= (float) lineCount;
                    }
                    return textSize;
                } catch (Exception ignored) {
                }
            }

            size.width = measuredWidth;
            size.height = measuredHeight;
            return size;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return size;
        }
    }

    /**
     * Returns the second field after splitting on the separator, which String.split treats as a
     * regular expression. Empty input, or input with fewer than two fields, returns the default.
     * For example, "a<sep>b<sep>c" yields "b".
     */
    public static String extractValue(String str) {
        String def = decrypt_string.decrypt(new int[]{64475});
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        String[] split = str.split(decrypt_string.decrypt(new int[]{59371, 138, 143, 147, 209}));
        return (split == null || split.length < 2) ? def : split[1];
    }

    /**
     * Content containing depLan measures as zero. Otherwise it measures fallbackText, or the value
     * extracted from the content when fallbackText is empty, and gives zero when both are empty.
     */
    private static LayoutMeasurer.Size resolveSize(LayoutMeasurer.Size size, String content, String styleJson,
                                                    String fallbackText) {
        String depLan = decrypt_string.decrypt(new int[]{5269, 224, 251, 252, 250, 251});
        if (content.contains(depLan)) {
            size.width = 0.0F;
            size.height = 0.0F;
        } else {
            if (TextUtils.isEmpty(fallbackText)) {
                fallbackText = extractValue(content);
            }
            if (!TextUtils.isEmpty(fallbackText)) {
                return parseSize(fallbackText, styleJson);
            }
            size.width = 0.0F;
            size.height = 0.0F;
        }
        return size;
    }

    /**
     * 动态文本尺寸，计算结果是dp
     *
     * @param text    文本内容
     * @param jsonStr 样式配置
     */
    public static LayoutMeasurer.Size parseSize(String text, String jsonStr) {
        // Always measures multi-line, with no single-line limit.
        return computeSize(text, jsonStr, false);
    }

    /**
     * 显示样式的宽度和高度
     *
     * @param text       文本内容
     * @param jsonStr    样式配置
     * @param singleLine 是否单行
     */
    public static LayoutMeasurer.Size computeSize(String text, String jsonStr, boolean singleLine) {
        // The JSON is parsed before measuring, so an invalid style skips measurement and returns a
        // fresh size after printing the trace.
        LayoutMeasurer.Size size = new LayoutMeasurer.Size();
        try {
            JSONObject jSONObject = new JSONObject(jsonStr);
            int[] measured = measureTextSize(text, (float) parseRatio(jsonStr), singleLine);
            size.width = measured[0];
            size.height = measured[1];
            String type = decrypt_string.decrypt(new int[]{37280, 204, 201, 206, 197, 232, 197, 201, 199, 200, 212});
            // A missing key defaults to 1.0, so only an explicit 0 in the style forces the height
            // to zero while keeping the width.
            if (jSONObject.optDouble(type, 1.0) == 0.0) {
                size.height = 0.0F;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return size;
    }

    /**
     * @param jsonStr 样式配置
     * @return 解析失败时返回 0.0
     */
    public static double parseRatio(String jsonStr) {
        double result = 0.00;
        try {
            JSONObject jSONObject = new JSONObject(jsonStr);
            String key = decrypt_string.decrypt(new int[]{3387, 93, 84, 85, 79, 104, 82, 65, 94});
            // optString returns "" for a missing key, and parsing "" throws, so a missing font
            // size also ends at 0.0. A numeric JSON value is read through its string form and
            // parses normally.
            String optString = jSONObject.optString(key);
            result = Double.parseDouble(optString);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 计算文本尺寸
     *
     * @param text   文本内容
     * @param txtSp  文本字号单位sp
     * @param single true：计算单行；false：不限定行数
     * @return [0]=文本宽度；[1]=文本高度（dp）
     */
    public static int[] measureTextSize(String text, float txtSp, boolean single) {
        // Each pixel dimension from measureText is converted to dp separately with the current
        // context.
        int[] intArray = measureText(text, txtSp, single);
        return new int[]{
                DisplayUtils.pxToDp(AdEnvironment.getContext(), intArray[0]),
                DisplayUtils.pxToDp(AdEnvironment.getContext(), intArray[1])
        };
    }

    /**
     * 测量文本尺寸
     *
     * @param text       文本内容
     * @param textSizeSp 字号大小（单位sp）
     * @param isSingle   是否单行
     * @return int数组，包含：
     * [0]: 文本宽度（px）
     * [1]: 文本高度（px）
     */
    public static int[] measureText(String text, float textSizeSp, boolean isSingle) {
        // Builds a new TextView on every call, so nothing is cached between measurements, and a
        // context is needed each time.
        try {
            // 获取上下文对象
            Context context = AdEnvironment.getContext();

            // 创建临时TextView用于测量
            TextView textView = new TextView(context);
            // TextView.setTextSize(float) interprets the value in sp, matching the parameter's
            // unit.
            textView.setTextSize(textSizeSp);
            textView.setText(text);
            textView.setIncludeFontPadding(false); // 禁用字体内边距

            // 设置单行模式
            if (isSingle) {
                // Single-line mode keeps the text on one line, so the measured height covers one
                // line only.
                textView.setSingleLine();
            }

            // 测量文本尺寸（使用自适应测量规格）
            textView.measure(-2, -2);

            // 返回测量结果（加2像素校正）
            return new int[]{
                    textView.getMeasuredWidth() + 2,
                    textView.getMeasuredHeight() + 2
            };
        } catch (Exception e) {
            // 异常时返回零尺寸
            return new int[]{0, 0};
        }
    }

    /**
     * Exposes the shared text that the countdown branch of calculateSize reads.
     */
    public static String getFallbackConfig() {
        return fallbackConfig;
    }

    /**
     * True only for a non-null, non-empty config. This is the same test the countdown branch uses
     * to choose the fallback text.
     */
    public static boolean hasFallbackConfig() {
        return !TextUtils.isEmpty(fallbackConfig);
    }
}
