/*
 * Holds the settings of one dynamic template element and builds them from a JSON object. fromJson
 * reads each value with org.json opt lookups, so a missing or unconvertible value falls back
 * instead of throwing. It also reads an optional nested configuration block, a string list, and a
 * list of AnimationModel entries whose start delays are shifted by the template duration, then an
 * optional session id with an expiry time. fromJson keeps two nested JSON objects that
 * applyRawJson and applyInnerJson later lay over the same model through applyJson, which changes
 * only fields whose keys are present. All state lives in plain fields with no locking.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A plain mutable holder: every field keeps its Java default until fromJson or a setter writes it,
 * and the setters store the lists and JSON objects they are given as they are.
 */
public class DynamicTemplateModel {

    private String adId;
    private String accessibility;
    private String imageUrl;
    private int layoutType;
    private String iconUrl;
    private int count;
    private boolean clickable;
    private boolean hidden;
    /**
     * Read and written through getDelay and setDelay, which are the only methods that touch this
     * field.
     */
    private int closeDepth;
    /**
     * NaN after fromJson when the value is missing or not numeric, because it is read with
     * optDouble and no fallback; animation delays are shifted only when this is above zero.
     */
    private double duration;
    private String sourceId;
    private float radius;
    private boolean tracked;
    private JSONObject styleJson;
    private String encoding;
    private boolean skippable;
    private JSONObject extraJson;
    private boolean visible;
    /**
     * fromJson gives this a fallback of 1.2 instead of zero, so a template without the key still
     * gets a non-zero value.
     */
    private double ease;
    private int priority;
    private float padding;
    private boolean autoClose;
    private int maxValue;
    private String heading;
    private int gravity;
    private String groupId;
    /**
     * Read and written through getDepth and setDepth, which fromJson and applyJson both call.
     */
    private int closableDepth;
    private int minValue;
    private boolean repeatable;
    private boolean hasCover;
    private boolean closable;
    private String backgroundColor;
    private float marginBottom;
    private boolean interactive;
    private double ratio;
    private int index;
    private String fontFamily;
    private String linkUrl;
    private int templateType;
    private String mediaUrl;
    private int kind;
    private int borderWidth;
    private String codeName;
    private int retries;
    private int limit;
    private int level;
    private float width;
    private float lineSpacing;
    private String textColor;
    private int fontSize;
    private int maxCount;
    /**
     * Stored as read, but getLayoutName maps any value outside two fixed names, null included, to
     * a fallback name.
     */
    private String layoutName;
    private String fontWeight;
    private String description;
    private String tagline;
    private boolean autoPlay;
    private boolean looping;
    private String title;
    private boolean muted;
    private int opacity;
    private float alpha;
    private int order;
    private int offset;
    private String hint;
    private String subtitle;
    private int paddingLeft;
    private double weight;
    /**
     * Left null unless fromJson finds the tag key holding an array; an empty array gives an empty
     * list rather than null.
     */
    private List<String> tags;
    private boolean showBorder;
    private int quality;
    private int startOffset;
    private String script;
    /**
     * Kept by fromJson so applyInnerJson can lay its keys over this model later; null when the key
     * is absent or its value is not an object.
     */
    private JSONObject innerJson;
    private int rotation;
    private int startTime;
    private String tagKey;
    private int segment;
    private String style;
    private int sequence;
    private String label;
    private int cacheTtl;
    private int frameCount;
    private boolean shown;
    private boolean preload;
    /**
     * fromJson sets 0 or 120 as the fallback, depending on AdEnvironment.isEnabled() at parse
     * time, unless the JSON supplies a value.
     */
    private int dpi;
    private float scale;
    private double timeout;
    private String fontName;
    private String action;
    /**
     * Kept by fromJson so applyRawJson can lay its keys over this model later; null when the key
     * is absent or its value is not an object.
     */
    private JSONObject rawJson;
    private int durationMs;
    private int waitTime;
    private String animation;
    private String sessionId;
    private float height;
    /**
     * Animation entries built by fromJson with start delays already shifted by a positive
     * duration; null when no array was present or when any entry failed to parse.
     */
    private List<AnimationModel> items;
    private boolean loaded;
    private boolean visibleOnStart;
    /**
     * fromJson sets this to -1 when its key is missing, so readers can tell an absent value from
     * an explicit zero.
     */
    private int cornerRadius;
    private double elapsed;
    private int endOffset;
    private int lineCount;
    private float marginTop;
    /** The scroll direction of a scrolled group; its key in the style is hidden, so it stays unset. */
    private String scrollDirection;
    private boolean dirty;
    /**
     * -1 marks that no expiry key was seen; fromJson and applyJson both write 0 when the key is
     * present but its value is not a number.
     */
    private long expiresAt = -1L;

    /**
     * -1 means fromJson never saw the expiry key; 0 means the key was there but could not be read
     * as a number.
     */
    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiry) {
        this.expiresAt = expiry;
    }

    /**
     * Returns null for a null input and otherwise always returns a model. Only the animation and
     * session block sits in a try, so an error there still leaves every earlier field set. Scalars
     * come from opt lookups: a missing key yields the fallback given in the call, or else
     * org.json's own result of 0, false, an empty string or NaN.
     */
    public static DynamicTemplateModel fromJson(JSONObject json) {
        // Callers must handle this null result; every other path returns a model.
        if (json == null) return null;
        DynamicTemplateModel model = new DynamicTemplateModel();
        // Each string read below that passes a second decrypt_string.decrypt result uses it as the
        // fallback, so a missing key yields that fixed text instead of an empty string.
        model.setTitle(json.optString(decrypt_string.decrypt(new int[]{3129, 88, 93, 109, 64, 73, 92}), decrypt_string.decrypt(new int[]{31618, 231, 239, 224, 231, 230, 231, 230})));
        model.setTagKey(json.optString(decrypt_string.decrypt(new int[]{2154, 9, 6, 3, 9, 1, 43, 24, 15, 11}), decrypt_string.decrypt(new int[]{6618, 185, 168, 191, 187, 174, 179, 172, 191})));
        model.setAdId(json.optString(decrypt_string.decrypt(new int[]{41761, 66, 77, 72, 66, 74, 117, 72, 70, 70, 68, 83}), decrypt_string.decrypt(new int[]{61510, 37, 42, 47, 37, 45})));
        model.setSubtitle(json.optString(decrypt_string.decrypt(new int[]{20335, 9, 0, 1, 27, 41, 14, 2, 6, 3, 22}), decrypt_string.decrypt(new int[]{41980, 172, 149, 146, 155, 186, 157, 146, 155, 175, 191})));
        model.setBackgroundColor(json.optString(decrypt_string.decrypt(new int[]{49679, 123, 106, 119, 123, 78, 99, 102, 104, 97}), decrypt_string.decrypt(new int[]{5780, 248, 241, 242, 224})));
        model.setTextColor(json.optString(decrypt_string.decrypt(new int[]{35010, 161, 173, 174, 173, 176}), decrypt_string.decrypt(new int[]{34205, 190, 164, 164, 164, 164, 164, 164})));
        model.setIconUrl(json.optString(decrypt_string.decrypt(new int[]{49654, 148, 145, 181, 153, 154, 153, 132}), decrypt_string.decrypt(new int[]{50174, 138, 140, 159, 144, 141, 142, 159, 140, 155, 144, 138})));
        // The same single-element constant is also the fallback for sourceId, style,
        // accessibility, codeName and animation.
        model.setImageUrl(json.optString(decrypt_string.decrypt(new int[]{59676, 126, 123, 85, 113, 123, 73, 110, 112}), decrypt_string.decrypt(new int[]{5381})));
        // setSourceId is private; fromJson can call it because it is a static member of the same
        // class.
        model.setSourceId(json.optString(decrypt_string.decrypt(new int[]{44554, 104, 109, 67, 103, 109, 78, 107, 126, 107}), decrypt_string.decrypt(new int[]{5381})));
        model.setLabel(json.optString(decrypt_string.decrypt(new int[]{10442, 168, 165, 184, 174, 175, 184, 137, 165, 166, 165, 184}), decrypt_string.decrypt(new int[]{57134, 13, 30, 30, 30, 30, 30, 30})));
        model.setHint(json.optString(decrypt_string.decrypt(new int[]{30172, 190, 179, 174, 184, 185, 174, 143, 168, 165, 176, 185}), decrypt_string.decrypt(new int[]{64934, 213, 201, 202, 207, 194})));
        model.setFontName(json.optString(decrypt_string.decrypt(new int[]{23118, 38, 43, 39, 41, 38, 58, 3, 33, 42, 43}), decrypt_string.decrypt(new int[]{22594, 35, 55, 54, 45})));
        model.setAction(json.optString(decrypt_string.decrypt(new int[]{2069, 98, 124, 113, 97, 125, 88, 122, 113, 112}), decrypt_string.decrypt(new int[]{30609, 247, 248, 233, 244, 245})));
        model.setStyle(json.optString(decrypt_string.decrypt(new int[]{12344, 81, 86, 76, 93, 74, 89, 91, 76, 108, 93, 64, 76}), decrypt_string.decrypt(new int[]{5381})));
        // optBoolean also accepts the strings true and false in any letter case, so a quoted value
        // still works; anything else gives false.
        model.setAutoPlay(json.optBoolean(decrypt_string.decrypt(new int[]{60982, 95, 69, 101, 94, 89, 65, 116, 81, 117, 89, 88, 66, 68, 89, 90}), false));
        model.setAccessibility(json.optString(decrypt_string.decrypt(new int[]{61688, 145, 150, 140, 157, 138, 153, 155, 140, 186, 159, 187, 151, 148, 151, 138}), decrypt_string.decrypt(new int[]{5381})));
        // The nested config object is optional; when it is absent or not an object, maxCount,
        // priority, weight and timeout keep their zero defaults.
        JSONObject configJson = json.optJSONObject(decrypt_string.decrypt(new int[]{6330, 211, 212, 206, 223, 200, 219, 217, 206, 234, 213, 201, 211, 206, 211, 213, 212}));
        if (configJson != null) {
            // optInt also parses numeric strings and truncates doubles, so a value of 3.9 is
            // stored as 3; anything unparsable gives the 0 fallback.
            model.setMaxCount(configJson.optInt(decrypt_string.decrypt(new int[]{5152, 84, 82, 65, 78, 83, 76, 65, 84, 69, 121}), 0));
            model.setPriority(configJson.optInt(decrypt_string.decrypt(new int[]{7442, 102, 96, 115, 124, 97, 126, 115, 102, 119, 74}), 0));
            // Weight and timeout fall back to 0 here, unlike the top-level doubles further down
            // that are read without a fallback and become NaN.
            model.setWeight(configJson.optDouble(decrypt_string.decrypt(new int[]{502, 133, 149, 151, 154, 147, 174}), 0));
            model.setTimeout(configJson.optDouble(decrypt_string.decrypt(new int[]{49110, 165, 181, 183, 186, 179, 143}), 0));
        }
        model.setCodeName(json.optString(decrypt_string.decrypt(new int[]{28123, 178, 181, 175, 190, 169, 186, 184, 175, 143, 162, 171, 190}), decrypt_string.decrypt(new int[]{5381})));
        // The -1 fallback lets getCornerRadius report an absent value separately from a real zero
        // radius.
        model.setCornerRadius(json.optInt(decrypt_string.decrypt(new int[]{32496, 153, 158, 132, 149, 130, 145, 147, 132, 163, 156, 153, 148, 149, 180, 153, 130, 149, 147, 132, 153, 159, 158}), -1));
        model.setGroupId(json.optString(decrypt_string.decrypt(new int[]{40199, 109, 114, 116, 115, 110, 97, 126, 79, 104, 117, 110, 125, 104, 105, 115, 102, 107}), decrypt_string.decrypt(new int[]{21149, 238, 237, 252, 254, 248, 176, 252, 239, 242, 232, 243, 249})));
        // This fallback constant is the same one used for fontWeight further down.
        model.setLinkUrl(json.optString(decrypt_string.decrypt(new int[]{38527, 21, 10, 12, 11, 22, 25, 6, 41, 26, 13, 11, 22, 28, 30, 19}), decrypt_string.decrypt(new int[]{45946, 28, 22, 31, 2, 87, 9, 14, 27, 8, 14})));
        // No fallback is given, so a missing or non-numeric value yields NaN. The animation loop
        // below tests this value with a greater-than-zero check that NaN fails, so the delays are
        // then left unshifted. durationMs is a separate int read later.
        model.setDuration(json.optDouble(decrypt_string.decrypt(new int[]{21300, 64, 93, 89, 93, 90, 83, 103, 64, 85, 70, 64})));
        // Read the same way as duration, so a missing value is NaN rather than 0.
        model.setElapsed(json.optDouble(decrypt_string.decrypt(new int[]{43849, 61, 32, 36, 32, 39, 46, 12, 39, 45})));
        // The double is narrowed to float; with the 0 fallback a missing key gives 0.0f, and a
        // value beyond float range becomes infinity.
        model.setMarginBottom((float) json.optDouble(decrypt_string.decrypt(new int[]{23724, 219, 197, 200, 216, 196}), 0));
        model.setMarginTop((float) json.optDouble(decrypt_string.decrypt(new int[]{16049, 217, 212, 216, 214, 217, 197}), 0));
        // Scale, padding, alpha and line spacing below all follow the same pattern: a double read
        // with a 0 fallback, then narrowed to float.
        model.setScale((float) json.optDouble(decrypt_string.decrypt(new int[]{52133, 199, 202, 215, 193, 192, 215, 247, 196, 193, 204, 208, 214}), 0));
        model.setPadding((float) json.optDouble(decrypt_string.decrypt(new int[]{24543, 189, 176, 173, 187, 186, 173, 140, 182, 165, 186}), 0));
        // A string value of true in any letter case also counts as true; a missing key gives
        // false.
        model.setClickable(json.optBoolean(decrypt_string.decrypt(new int[]{60533, 28, 27, 1, 16, 7, 20, 22, 1, 35, 20, 25, 28, 17, 20, 1, 16}), false));
        model.setAlpha((float) json.optDouble(decrypt_string.decrypt(new int[]{62867, 245, 252, 253, 231, 192, 250, 233, 246}), 0));
        model.setLineSpacing((float) json.optDouble(decrypt_string.decrypt(new int[]{15358, 142, 159, 154, 154, 151, 144, 153, 188, 145, 138, 138, 145, 147}), 0));
        // Height and width are kept as floats without rounding, so a value of 48.5 stays 48.5.
        model.setHeight((float) json.optDouble(decrypt_string.decrypt(new int[]{51069, 13, 28, 25, 25, 20, 19, 26, 49, 24, 27, 9}), 0));
        model.setWidth((float) json.optDouble(decrypt_string.decrypt(new int[]{61791, 47, 62, 59, 59, 54, 49, 56, 13, 54, 56, 55, 43}), 0));
        model.setRadius((float) json.optDouble(decrypt_string.decrypt(new int[]{56375, 71, 86, 83, 83, 94, 89, 80, 99, 88, 71}), 0));
        model.setInteractive(json.optBoolean(decrypt_string.decrypt(new int[]{25745, 253, 248, 255, 244, 215, 244, 244, 245}), false));
        // optInt with a 0 fallback, so a missing count and an explicit zero look the same to
        // callers.
        model.setCount(json.optInt(decrypt_string.decrypt(new int[]{29689, 149, 144, 151, 156, 186, 150, 140, 151, 141}), 0));
        // 1.2 is the fallback, so a missing value gives 1.2 and an explicit 0 stays 0.
        model.setEase(json.optDouble(decrypt_string.decrypt(new int[]{29067, 231, 226, 229, 238, 195, 238, 226, 236, 227, 255}), 1.2));
        model.setOrder(json.optInt(decrypt_string.decrypt(new int[]{63613, 17, 24, 9, 9, 24, 15, 46, 13, 28, 30, 20, 19, 26}), 0));
        model.setVisibleOnStart(json.optBoolean(decrypt_string.decrypt(new int[]{34182, 239, 245, 194, 231, 242, 231, 192, 239, 254, 227, 226}), false));
        // From here on most lookups pass no fallback: ints then become 0, booleans false, strings
        // empty and doubles NaN when a key is missing.
        model.setSegment(json.optInt(decrypt_string.decrypt(new int[]{35484, 250, 243, 242, 232, 203, 249, 245, 251, 244, 232})));
        model.setLooping(json.optBoolean(decrypt_string.decrypt(new int[]{63185, 189, 184, 191, 180, 157, 184, 188, 184, 165})));
        model.setStartTime(json.optInt(decrypt_string.decrypt(new int[]{443, 203, 212, 200, 210, 207, 210, 212, 213})));
        // optString without a fallback gives an empty string, not null, when the key is missing.
        model.setEncoding(json.optString(decrypt_string.decrypt(new int[]{62589, 28, 17, 20, 26, 19})));
        model.setClosable(json.optBoolean(decrypt_string.decrypt(new int[]{5949, 72, 78, 88, 113, 88, 91, 73})));
        model.setSkippable(json.optBoolean(decrypt_string.decrypt(new int[]{21314, 55, 49, 39, 16, 43, 37, 42, 54})));
        model.setMuted(json.optBoolean(decrypt_string.decrypt(new int[]{43102, 43, 45, 59, 10, 49, 46})));
        model.setRepeatable(json.optBoolean(decrypt_string.decrypt(new int[]{43033, 108, 106, 124, 91, 118, 109, 109, 118, 116})));
        model.setDescription(json.optString(decrypt_string.decrypt(new int[]{48351, 187, 190, 171, 190})));
        // Null when the key is missing or its value is not an object; callers of getStyleJson must
        // check for that.
        model.setStyleJson(json.optJSONObject(decrypt_string.decrypt(new int[]{36229, 236, 180, 189, 235})));
        model.setEndOffset(json.optInt(decrypt_string.decrypt(new int[]{55503, 162, 174, 189, 168, 166, 161, 131, 170, 169, 187})));
        model.setLevel(json.optInt(decrypt_string.decrypt(new int[]{8442, 151, 155, 136, 157, 147, 148, 168, 147, 157, 146, 142})));
        model.setStartOffset(json.optInt(decrypt_string.decrypt(new int[]{37353, 132, 136, 155, 142, 128, 135, 189, 134, 153})));
        model.setRotation(json.optInt(decrypt_string.decrypt(new int[]{13044, 153, 149, 134, 147, 157, 154, 182, 155, 128, 128, 155, 153})));
        // setDepth stores into closableDepth, which getDepth returns.
        model.setDepth(json.optInt(decrypt_string.decrypt(new int[]{9439, 171, 190, 184, 146, 190, 167, 156, 176, 170, 177, 171})));
        model.setShown(json.optBoolean(decrypt_string.decrypt(new int[]{10472, 137, 132, 132, 135, 159, 188, 141, 144, 156, 174, 132, 135, 159})));
        model.setFontSize(json.optInt(decrypt_string.decrypt(new int[]{30550, 34, 51, 46, 34, 16, 58, 57, 33, 2, 47, 38, 51})));
        // An int separate from the double duration; only the double takes part in the animation
        // delay shift.
        model.setDurationMs(json.optInt(decrypt_string.decrypt(new int[]{25227, 255, 238, 243, 255, 205, 231, 228, 252, 207, 254, 249, 234, 255, 226, 228, 229})));
        // A missing key gives 0, the same as an explicit zero minimum.
        model.setMinValue(json.optInt(decrypt_string.decrypt(new int[]{5780, 248, 241, 242, 224})));
        model.setMaxValue(json.optInt(decrypt_string.decrypt(new int[]{22090, 56, 35, 45, 34, 62})));
        // setDelay stores into closeDepth, so getDelay returns this value.
        model.setDelay(json.optInt(decrypt_string.decrypt(new int[]{37549, 217, 194, 221})));
        model.setWaitTime(json.optInt(decrypt_string.decrypt(new int[]{9053, 63, 50, 41, 41, 50, 48})));
        // Uses the same fallback constant as linkUrl, so both hold that text when their keys are
        // missing.
        model.setFontWeight(json.optString(decrypt_string.decrypt(new int[]{11135, 30, 19, 22, 24, 17, 54, 11, 26, 18, 12}), decrypt_string.decrypt(new int[]{45946, 28, 22, 31, 2, 87, 9, 14, 27, 8, 14})));
        model.setAnimation(json.optString(decrypt_string.decrypt(new int[]{53843, 55, 58, 33, 54, 48, 39, 58, 60, 61}), decrypt_string.decrypt(new int[]{5381})));
        model.setVisible(json.optBoolean(decrypt_string.decrypt(new int[]{24577, 109, 110, 110, 113}), false));
        model.setKind(json.optInt(decrypt_string.decrypt(new int[]{48249, 3, 48, 23, 29, 28, 1})));
        model.setPaddingLeft(json.optInt(decrypt_string.decrypt(new int[]{29978, 115, 116, 110, 127, 104, 123, 121, 110, 76, 115, 105, 115, 120, 118, 127, 78, 115, 119, 127})));
        model.setRetries(json.optInt(decrypt_string.decrypt(new int[]{64856, 49, 54, 44, 61, 42, 57, 59, 44, 16, 49, 60, 60, 61, 54, 12, 49, 53, 61})));
        model.setShowBorder(json.optBoolean(decrypt_string.decrypt(new int[]{32200, 161, 166, 188, 173, 186, 169, 171, 188, 141, 166, 169, 170, 164, 173, 133, 169, 187, 163})));
        model.setPreload(json.optBoolean(decrypt_string.decrypt(new int[]{46370, 75, 76, 86, 71, 80, 67, 65, 86, 117, 77, 76, 86, 106, 75, 70, 71})));
        // Unlike fontName, which has a fixed fallback, fontFamily becomes an empty string when its
        // key is missing.
        model.setFontFamily(json.optString(decrypt_string.decrypt(new int[]{20066, 0, 5, 37, 16, 3, 6, 11, 7, 12, 22})));
        model.setOffset(json.optInt(decrypt_string.decrypt(new int[]{24839, 102, 117, 98, 102, 83, 126, 119, 98})));
        model.setLimit(json.optInt(decrypt_string.decrypt(new int[]{8407, 190, 185, 163, 178, 165, 182, 180, 163, 132, 187, 190, 179, 178, 131, 191, 165, 178, 164, 191, 184, 187, 179}), 0));
        // The fallback depends on AdEnvironment.isEnabled() at parse time: 0 when it returns true
        // and 120 otherwise. A value present in the JSON overrides both.
        model.setDpi(json.optInt(decrypt_string.decrypt(new int[]{58891, 98, 101, 127, 110, 121, 106, 104, 127, 73, 100, 127, 127, 100, 102, 79, 98, 120, 127, 106, 101, 104, 110}), AdEnvironment.isEnabled() ? 0 : 120));
        model.setHidden(json.optBoolean(decrypt_string.decrypt(new int[]{57619, 124, 99, 118, 125, 67, 127, 114, 106, 114, 113, 127, 118, 95, 114, 125, 119, 122, 125, 116, 67, 114, 116, 118}), false));
        // rawJson and innerJson are only stored here; their keys take effect when applyRawJson or
        // applyInnerJson runs on this model.
        model.setRawJson(json.optJSONObject(decrypt_string.decrypt(new int[]{35882, 92, 67, 78, 79, 69})));
        model.setInnerJson(json.optJSONObject(decrypt_string.decrypt(new int[]{49680, 121, 125, 113, 119, 117})));
        model.setFrameCount(json.optInt(decrypt_string.decrypt(new int[]{40940, 142, 131, 158, 136, 137, 158, 191, 132, 141, 136, 131, 155, 169, 148, 152, 137, 130, 152})));
        model.setTracked(json.optBoolean(decrypt_string.decrypt(new int[]{58875, 153, 156, 188, 154, 142, 136, 158, 185, 151, 142, 137})));
        model.setLineCount(json.optInt(decrypt_string.decrypt(new int[]{519, 101, 96, 64, 102, 114, 116, 98, 69, 107, 114, 117, 85, 102, 99, 110, 114, 116})));
        model.setHasCover(json.optBoolean(decrypt_string.decrypt(new int[]{25138, 65, 90, 93, 69, 102, 91, 95, 87, 98, 64, 93, 85, 64, 87, 65, 65}), false));
        model.setAutoClose(json.optBoolean(decrypt_string.decrypt(new int[]{43226, 169, 178, 181, 173, 138, 182, 187, 163, 152, 175, 174, 174, 181, 180}), false));
        model.setRatio(json.optDouble(decrypt_string.decrypt(new int[]{17652, 150, 147, 183, 155, 152, 155, 134, 183, 147}), 0));
        // The long-named int keys from here to the index read all pass an explicit 0 fallback,
        // which matches optInt's own default.
        model.setGravity(json.optInt(decrypt_string.decrypt(new int[]{43613, 63, 58, 16, 60, 41, 56, 47, 52, 60, 49, 30, 56, 51, 41, 56, 47, 30, 60, 49, 62, 30, 50, 49, 50, 47}), 0));
        model.setTemplateType(json.optInt(decrypt_string.decrypt(new int[]{4142, 76, 65, 92, 74, 75, 92, 122, 65, 94, 98, 75, 72, 90, 124, 79, 74, 71, 91, 93}), 0));
        model.setLayoutType(json.optInt(decrypt_string.decrypt(new int[]{17526, 20, 25, 4, 18, 19, 4, 34, 25, 6, 36, 31, 17, 30, 2, 36, 23, 18, 31, 3, 5}), 0));
        model.setQuality(json.optInt(decrypt_string.decrypt(new int[]{20436, 182, 187, 166, 176, 177, 166, 150, 187, 160, 160, 187, 185, 152, 177, 178, 160, 134, 181, 176, 189, 161, 167}), 0));
        model.setIndex(json.optInt(decrypt_string.decrypt(new int[]{5477, 7, 10, 23, 1, 0, 23, 39, 10, 17, 17, 10, 8, 55, 12, 2, 13, 17, 55, 4, 1, 12, 16, 22}), 0));
        // Stored as read; getExtraJson later returns this same object.
        model.setExtraJson(json.optJSONObject(decrypt_string.decrypt(new int[]{50568, 225, 230, 252, 237, 250, 233, 235, 252, 193, 185, 176, 230})));
        model.setScript(json.optString(decrypt_string.decrypt(new int[]{10948, 173, 169, 165, 163, 161, 139, 166, 174, 161, 167, 176, 130, 173, 176})));
        model.setTagline(json.optString(decrypt_string.decrypt(new int[]{38346, 163, 164, 190, 175, 184, 171, 169, 190, 158, 163, 190, 166, 175})));
        model.setSequence(json.optInt(decrypt_string.decrypt(new int[]{2111, 86, 81, 75, 90, 77, 94, 92, 75, 107, 90, 71, 75, 111, 80, 76, 86, 75, 86, 80, 81, 107, 80, 79})));
        model.setHeading(json.optString(decrypt_string.decrypt(new int[]{45781, 188, 184, 180, 178, 176, 153, 186, 161, 161, 188, 176, 129, 186, 166, 133, 180, 161, 189})));
        model.setDirty(json.optBoolean(decrypt_string.decrypt(new int[]{28466, 83, 92, 91, 95, 83, 70, 91, 93, 92, 65, 126, 93, 93, 66})));
        // An int read, so a fractional value is truncated; no unit conversion is applied.
        model.setCacheTtl(json.optInt(decrypt_string.decrypt(new int[]{12340, 88, 91, 64, 64, 93, 81, 117, 68, 68, 122, 85, 89, 81, 121, 85, 76, 120, 81, 90, 83, 64, 92})));
        model.setBorderWidth(json.optInt(decrypt_string.decrypt(new int[]{41466, 150, 149, 142, 142, 147, 159, 187, 158, 190, 159, 137, 153, 183, 155, 130, 182, 159, 148, 157, 142, 146})));
        model.setOpacity(json.optInt(decrypt_string.decrypt(new int[]{48666, 118, 117, 110, 110, 115, 127, 91, 126, 78, 115, 110, 118, 127, 87, 123, 98, 86, 127, 116, 125, 110, 114})));
        // The raw value is kept here; getLayoutName applies its fallback mapping only when the
        // value is read.
        model.setLayoutName(json.optString(decrypt_string.decrypt(new int[]{40696, 145, 149, 153, 159, 157, 190, 148, 145, 136, 171, 148, 145, 156, 157, 172, 129, 136, 157})));
        model.setLoaded(json.optBoolean(decrypt_string.decrypt(new int[]{37689, 80, 74, 122, 85, 80, 90, 82, 124, 79, 92, 87, 77, 112, 87, 77, 92, 75, 90, 92, 73, 77})));
        // The key is tested with has before the array lookup; a present key whose value is not an
        // array leaves tags null, the same as an absent key.
        if (json.has(decrypt_string.decrypt(new int[]{56172, 10, 5, 0, 24, 9, 30, 47, 3, 0, 3, 30}))) {
            List<String> tags = new ArrayList<>();
            JSONArray tagsArray = json.optJSONArray(decrypt_string.decrypt(new int[]{56172, 10, 5, 0, 24, 9, 30, 47, 3, 0, 3, 30}));
            if (tagsArray != null) {
                // Each element is turned into text with optString, so a number such as 7 is stored
                // as the string 7.
                for (int i = 0; i < tagsArray.length(); i++) {
                    tags.add(tagsArray.optString(i));
                }
                // An empty array still stores an empty list, so tags is non-null whenever an array
                // was found.
                model.setTags(tags);
            }
        }
        // getJSONObject below throws when an element is not an object. The catch then skips both
        // the animation list and the session fields that follow, while every field set above stays
        // as it is.
        try {
            JSONArray jSONArray = json.optJSONArray(decrypt_string.decrypt(new int[]{13525, 180, 187, 188, 184, 180, 161, 188, 186, 187, 166}));
            if (jSONArray != null) {
                // Built locally and stored only after every element has parsed, so a failure never
                // leaves a partial list on the model.
                List<AnimationModel> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Unlike the opt calls, this throws for an element that is not an object,
                    // which ends the whole loop.
                    JSONObject animJson = jSONArray.getJSONObject(i);
                    AnimationModel animModel = new AnimationModel();
                    // The animation type becomes an empty string when missing; findNegativeOffset
                    // matches on this value.
                    animModel.setAnimationType(animJson.optString(decrypt_string.decrypt(new int[]{36574, 191, 176, 183, 179, 191, 170, 183, 177, 176, 138, 167, 174, 187})));
                    // Missing numeric animation values read with optDouble become NaN, not zero,
                    // because no fallback is passed.
                    animModel.setDuration(animJson.optDouble(decrypt_string.decrypt(new int[]{8191, 158, 145, 150, 146, 158, 139, 150, 144, 145, 187, 138, 141, 158, 139, 150, 144, 145})));
                    animModel.setScaleFrom(animJson.optDouble(decrypt_string.decrypt(new int[]{61701, 100, 107, 108, 104, 100, 113, 108, 106, 107, 86, 102, 100, 105, 96, 93})));
                    animModel.setScaleTo(animJson.optDouble(decrypt_string.decrypt(new int[]{54831, 78, 65, 70, 66, 78, 91, 70, 64, 65, 124, 76, 78, 67, 74, 118})));
                    animModel.setInterpolator(animJson.optString(decrypt_string.decrypt(new int[]{31872, 225, 238, 233, 237, 225, 244, 233, 239, 238, 212, 233, 237, 229, 198, 245, 238, 227, 244, 233, 239, 238})));
                    // The start delay is read before the shift below; if it is NaN, adding the
                    // duration keeps it NaN.
                    animModel.setStartDelay(animJson.optDouble(decrypt_string.decrypt(new int[]{19381, 212, 219, 220, 216, 212, 193, 220, 218, 219, 241, 208, 217, 212, 204})));
                    animModel.setRepeatCount(animJson.optInt(decrypt_string.decrypt(new int[]{39263, 62, 49, 54, 50, 62, 43, 54, 48, 49, 22, 43, 58, 45, 62, 43, 54, 48, 49, 28, 48, 42, 49, 43})));
                    animModel.setRepeatMode(animJson.optString(decrypt_string.decrypt(new int[]{61527, 54, 57, 62, 58, 54, 35, 62, 56, 57, 19, 62, 37, 50, 52, 35, 62, 56, 57})));
                    animModel.setPauseDuration(animJson.optDouble(decrypt_string.decrypt(new int[]{2248, 169, 166, 161, 165, 169, 188, 161, 167, 166, 129, 166, 188, 173, 186, 190, 169, 164})));
                    animModel.setSlideDistance(animJson.optInt(decrypt_string.decrypt(new int[]{25838, 143, 128, 135, 131, 143, 154, 135, 129, 128, 172, 129, 156, 138, 139, 156, 185, 135, 138, 154, 134})));
                    // The id is read as a long and is 0 when missing or not numeric.
                    animModel.setId(animJson.optLong(decrypt_string.decrypt(new int[]{17067, 192, 206, 210})));
                    animModel.setEffectWidth(animJson.optInt(decrypt_string.decrypt(new int[]{10471, 134, 137, 142, 138, 134, 147, 142, 136, 137, 162, 129, 129, 130, 132, 147, 176, 142, 131, 147, 143})));
                    // Amplitude is the only animation value here with a non-zero fallback, 1.
                    animModel.setAmplitude(animJson.optInt(decrypt_string.decrypt(new int[]{25152, 33, 46, 41, 45, 33, 52, 41, 47, 46, 19, 55, 41, 46, 39}), 1));
                    animModel.setTranslateX(animJson.optInt(decrypt_string.decrypt(new int[]{15394, 67, 76, 75, 79, 67, 86, 75, 77, 76, 118, 80, 67, 76, 81, 78, 67, 86, 71, 122})));
                    animModel.setTranslateY(animJson.optInt(decrypt_string.decrypt(new int[]{45965, 236, 227, 228, 224, 236, 249, 228, 226, 227, 217, 255, 236, 227, 254, 225, 236, 249, 232, 212})));
                    animModel.setBackgroundColor(animJson.optString(decrypt_string.decrypt(new int[]{37673, 72, 71, 64, 68, 72, 93, 64, 70, 71, 123, 64, 89, 89, 69, 76, 107, 72, 74, 66, 78, 91, 70, 92, 71, 77, 106, 70, 69, 70, 91})));
                    animModel.setDirection(animJson.optString(decrypt_string.decrypt(new int[]{3595, 106, 101, 98, 102, 106, 127, 98, 100, 101, 88, 104, 106, 103, 110, 79, 98, 121, 110, 104, 127, 98, 100, 101})));
                    animModel.setStartOpacity(animJson.optInt(decrypt_string.decrypt(new int[]{61120, 161, 174, 169, 173, 161, 180, 169, 175, 174, 134, 161, 164, 165, 147, 180, 161, 178, 180})));
                    animModel.setEndOpacity(animJson.optInt(decrypt_string.decrypt(new int[]{31444, 181, 186, 189, 185, 181, 160, 189, 187, 186, 146, 181, 176, 177, 145, 186, 176})));
                    animModel.setAlphaMode(animJson.optString(decrypt_string.decrypt(new int[]{14243, 194, 205, 202, 206, 194, 215, 202, 204, 205, 229, 202, 207, 207, 238, 204, 199, 198})));
                    animModel.setLineHeight(animJson.optInt(decrypt_string.decrypt(new int[]{12292, 101, 106, 109, 105, 101, 112, 109, 107, 106, 70, 107, 113, 106, 103, 97, 76, 97, 109, 99, 108, 112})));
                    // Shift each animation's delay by the template duration
                    if (model.getDuration() > 0) {
                        // With a duration of 2.5 and a start delay of 0.5, the stored delay
                        // becomes 3.0. A duration of 0, a negative one or NaN leaves the 0.5
                        // unchanged.
                        animModel.setStartDelay(animModel.getStartDelay() + model.getDuration());
                    }
                    arrayList.add(animModel);
                }
                model.setItems(arrayList);
            }
            // The has test and the optLong below use the same key, so the session id is read only
            // when that key exists; without it expiresAt stays -1 and sessionId stays null.
            if (json.has(decrypt_string.decrypt(new int[]{5361, 133, 131, 152, 150, 150, 148, 131, 162, 157, 152, 149, 148, 188, 152, 159, 181, 152, 130, 133, 144, 159, 146, 148}))) {
                // The session id comes from a different key with its own fallback constant, so it
                // is set even when that key itself is absent.
                model.setSessionId(json.optString(decrypt_string.decrypt(new int[]{61439, 139, 141, 150, 152, 152, 154, 141, 172, 147, 150, 155, 154, 187, 150, 141, 154, 156, 139, 150, 144, 145}), decrypt_string.decrypt(new int[]{39118, 254})));
                // A present but non-numeric value falls back to 0, which differs from the -1 kept
                // when the key is absent.
                model.setExpiresAt(json.optLong(decrypt_string.decrypt(new int[]{5361, 133, 131, 152, 150, 150, 148, 131, 162, 157, 152, 149, 148, 188, 152, 159, 181, 152, 130, 133, 144, 159, 146, 148}), 0));
            }
        } catch (Exception e) {
            // The failure is only printed; parsing stops at that point, but the method still
            // returns the model.
            e.printStackTrace();
        }
        return model;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getTemplateType() {
        return this.templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Returns the stored object itself, so edits made by the caller change what this model holds.
     */
    public JSONObject getExtraJson() {
        return this.extraJson;
    }


    /**
     * -1 when fromJson found no value for this key.
     */
    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }


    public double getRatio() {
        return this.ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * May be NaN after fromJson; NaN fails every ordered comparison, so a check like duration > 0
     * is false for it.
     */
    public double getDuration() {
        return this.duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }


    /**
     * Read like duration, so it may also be NaN when the key was missing.
     */
    public double getElapsed() {
        return this.elapsed;
    }

    public void setElapsed(double elapsed) {
        this.elapsed = elapsed;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }


    /**
     * Private, so outside this class sourceId can only come from fromJson.
     */
    private void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAccessibility() {
        return this.accessibility;
    }

    public void setAccessibility(String accessibility) {
        this.accessibility = accessibility;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 0 when the nested config block was absent or lacked this key.
     */
    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * 0 when the config block was missing; a non-numeric inner value also gives 0.
     */
    public double getTimeout() {
        return this.timeout;
    }

    public void setTimeout(double timeout) {
        this.timeout = timeout;
    }

    public String getCodeName() {
        return this.codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getTagKey() {
        return this.tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getAdId() {
        return this.adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 1.2 when fromJson found no value, unless applyJson later writes one.
     */
    public double getEase() {
        return ease;
    }

    public void setEase(double ease) {
        this.ease = ease;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isVisibleOnStart() {
        return visibleOnStart;
    }

    public void setVisibleOnStart(boolean visibleOnStart) {
        this.visibleOnStart = visibleOnStart;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }


    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStyleJson(JSONObject styleJson) {
        this.styleJson = styleJson;
    }

    public JSONObject getStyleJson() {
        return styleJson;
    }

    /**
     * Returns closableDepth, which setDepth fills from both fromJson and applyJson.
     */
    public int getDepth() {
        return closableDepth;
    }

    public void setDepth(int depth) {
        this.closableDepth = depth;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Returns closeDepth, which setDelay fills.
     */
    public int getDelay() {
        return this.closeDepth;
    }

    public void setDelay(int delay) {
        this.closeDepth = delay;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getCacheTtl() {
        return cacheTtl;
    }

    public void setCacheTtl(int cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }


    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Reads paddingLeft, which fromJson and applyJson both fill through setPaddingLeft.
     */
    public int getPaddingLeftValue() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }


    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }


    /**
     * May be null; findNegativeOffset checks for that before it walks the list.
     */
    public List<AnimationModel> getItems() {
        return items;
    }

    /**
     * Scans items in order and returns the negated offset of the first entry whose type equals a
     * fixed constant and whose offset is below zero; otherwise it returns 0.
     */
    public int findNegativeOffset() {
        // Zero is the result when items is null or empty, or when no entry matches.
        int offset = 0;
        if (this.items != null) {
            for (AnimationModel item : this.items) {
                String animation = item.getAnimationType();
                // The constant is on the left side, so a null animation type simply fails to
                // match; an offset of exactly 0 does not count.
                if (decrypt_string.decrypt(new int[]{26113, 117, 115, 96, 111, 114, 109, 96, 117, 100}).equals(animation) && item.getOffset() < 0) {
                    // The method returns at the first match, so if two matching entries have
                    // offsets of -10 and then -40, the result is 10, not 40.
                    return -item.getOffset();
                }
            }
        }
        return offset;
    }

    public void setItems(List<AnimationModel> items) {
        this.items = items;
    }

    public String getScrollDirection() {
        return scrollDirection;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public boolean hasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /**
     * 0 or 120 from fromJson's fallback unless the JSON supplied a value; applyJson never changes
     * it.
     */
    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public JSONObject getInnerJson() {
        return innerJson;
    }

    public void setInnerJson(JSONObject innerJson) {
        this.innerJson = innerJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }


    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    /**
     * Lays rawJson over this model; nothing happens if fromJson stored null. Fields whose keys are
     * absent from rawJson keep their current values.
     */
    public void applyRawJson() {
        applyJson(this, this.rawJson);
    }

    /**
     * Does the same with innerJson. If both overlays run, the later call wins for any key the two
     * objects share.
     */
    public void applyInnerJson() {
        applyJson(this, this.innerJson);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // Any value other than the two known layout names falls back to the second one
    public String getLayoutName() {
        // A null layoutName fails both checks and yields the fallback name. A value equal to the
        // fallback passes the second check and is returned unchanged, which is the same text.
        if (!decrypt_string.decrypt(new int[]{26397, 123, 113, 116, 109}).equals(this.layoutName)) {
            String fallback = decrypt_string.decrypt(new int[]{49870, 189, 162, 167, 170, 171});
            if (!fallback.equals(this.layoutName)) {
                return fallback;
            }
        }
        return this.layoutName;
    }

    public void setLayoutName(String str) {
        this.layoutName = str;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> list) {
        this.tags = list;
    }

    public void setLoaded(boolean z) {
        this.loaded = z;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Walks each key of obj once and updates only the fields it recognizes. Most reads pass no
     * fallback, so a value of the wrong type writes 0, false, NaN or its string form instead of
     * keeping the old value. Tags, items, the stored JSON objects, layoutName, dpi and
     * cornerRadius, among others, have no case here and are never changed by it.
     */
    private void applyJson(DynamicTemplateModel model, JSONObject obj) {
        // Both checks make the call a no-op when fromJson stored no nested object for the overlay.
        if (model == null || obj == null) {
            return;
        }
        // Keys are visited in the order obj.keys() yields, which matters only when two keys write
        // the same field.
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys are matched by hash code first, then by exact value
            switch (key.hashCode()) {
                // A key whose hash matches a case but whose text differs reaches that case's break
                // and is ignored, just as the default branch ignores unknown keys.
                case -2067713583:
                    if (key.equals(decrypt_string.decrypt(new int[]{32795, 114, 104, 72, 115, 116, 108, 89, 124, 88, 116, 117, 111, 105, 116, 119}))) {
                        // The explicit false fallback behaves the same as the no-fallback form
                        // used by the other boolean cases.
                        model.setAutoPlay(obj.optBoolean(key, false));
                    }
                    break;
                case -1965619659:
                    if (key.equals(decrypt_string.decrypt(new int[]{2882, 33, 46, 43, 33, 41, 3, 48, 39, 35}))) {
                        model.setTagKey(obj.optString(key));
                    }
                    break;
                case -1912831834:
                    if (key.equals(decrypt_string.decrypt(new int[]{47725, 25, 31, 4, 10, 10, 8, 31, 62, 1, 4, 9, 8, 41, 4, 31, 8, 14, 25, 4, 2, 3}))) {
                        model.setSessionId(obj.optString(key));
                    }
                    break;
                case -1885934767:
                    if (key.equals(decrypt_string.decrypt(new int[]{49287, 229, 224, 206, 234, 224, 210, 245, 235}))) {
                        model.setImageUrl(obj.optString(key));
                    }
                    break;
                case -1822062213:
                    if (key.equals(decrypt_string.decrypt(new int[]{56458, 230, 227, 228, 239, 201, 229, 255, 228, 254}))) {
                        model.setCount(obj.optInt(key));
                    }
                    break;
                case -1821293778:
                    if (key.equals(decrypt_string.decrypt(new int[]{39862, 217, 198, 211, 216, 230, 218, 215, 207, 215, 212, 218, 211, 250, 215, 216, 210, 223, 216, 209, 230, 215, 209, 211}))) {
                        // A value that is not a boolean or a true or false string sets hidden to
                        // false instead of keeping the previous value.
                        model.setHidden(obj.optBoolean(key));
                    }
                    break;
                case -1813937113:
                    if (key.equals(decrypt_string.decrypt(new int[]{49060, 200, 205, 202, 193, 232, 205, 201, 205, 208}))) {
                        model.setLooping(obj.optBoolean(key));
                    }
                    break;
                case -1578250488:
                    if (key.equals(decrypt_string.decrypt(new int[]{44691, 250, 253, 231, 246, 225, 242, 240, 231, 209, 244, 208, 252, 255, 252, 225}))) {
                        model.setAccessibility(obj.optString(key));
                    }
                    break;
                case -1501175880:
                    if (key.equals(decrypt_string.decrypt(new int[]{3981, 253, 236, 233, 233, 228, 227, 234, 193, 232, 235, 249}))) {
                        // A non-numeric value yields NaN, which stays Float.NaN after the cast.
                        model.setHeight((float) obj.optDouble(key));
                    }
                    break;
                case -1422965251:
                    if (key.equals(decrypt_string.decrypt(new int[]{56160, 1, 4, 52, 25, 16, 5}))) {
                        model.setTitle(obj.optString(key));
                    }
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{39879, 165, 168, 179, 179, 168, 170}))) {
                        model.setWaitTime(obj.optInt(key));
                    }
                    break;
                case -1224696685:
                    if (key.equals(decrypt_string.decrypt(new int[]{54797, 107, 98, 99, 121, 75, 108, 96, 100, 97, 116}))) {
                        model.setSubtitle(obj.optString(key));
                    }
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{63209, 129, 140, 128, 142, 129, 157}))) {
                        model.setMarginTop((float) obj.optDouble(key));
                    }
                    break;
                case -1065511464:
                    if (key.equals(decrypt_string.decrypt(new int[]{7529, 29, 12, 17, 29, 40, 5, 0, 14, 7}))) {
                        model.setBackgroundColor(obj.optString(key));
                    }
                    break;
                case -1063257157:
                    if (key.equals(decrypt_string.decrypt(new int[]{54827, 74, 71, 66, 76, 69, 98, 95, 78, 70, 88}))) {
                        model.setFontWeight(obj.optString(key));
                    }
                    break;
                case -1046708884:
                    if (key.equals(decrypt_string.decrypt(new int[]{2226, 219, 220, 198, 215, 192, 211, 209, 198, 228, 211, 222, 219, 214, 211, 198, 215}))) {
                        model.setClickable(obj.optBoolean(key));
                    }
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{49036, 225, 237, 254, 235, 229, 226, 216, 227, 252}))) {
                        model.setStartOffset(obj.optInt(key));
                    }
                    break;
                case -1019884910:
                    if (key.equals(decrypt_string.decrypt(new int[]{7080, 221, 219, 205, 234, 199, 220, 220, 199, 197}))) {
                        model.setRepeatable(obj.optBoolean(key));
                    }
                    break;
                case -1005195314:
                    if (key.equals(decrypt_string.decrypt(new int[]{15387, 111, 105, 114, 124, 124, 126, 105, 72, 119, 114, 127, 126, 86, 114, 117, 95, 114, 104, 111, 122, 117, 120, 126}))) {
                        // Without a fallback, a non-numeric value sets 0 instead of keeping -1 or
                        // the expiry set earlier.
                        model.setExpiresAt(obj.optLong(key));
                    }
                    break;
                case -962590849:
                    if (key.equals(decrypt_string.decrypt(new int[]{62043, 63, 50, 41, 62, 56, 47, 50, 52, 53}))) {
                        model.setAnimation(obj.optString(key));
                    }
                    break;
                case -912366651:
                    if (key.equals(decrypt_string.decrypt(new int[]{45371, 79, 90, 92, 118, 90, 67, 120, 84, 78, 85, 79}))) {
                        // Writes closableDepth through setDepth, so getDepth reflects it.
                        model.setDepth(obj.optInt(key));
                    }
                    break;
                case -848877971:
                    if (key.equals(decrypt_string.decrypt(new int[]{7592, 193, 198, 220, 205, 218, 201, 203, 220, 224, 193, 204, 204, 205, 198, 252, 193, 197, 205}))) {
                        model.setRetries(obj.optInt(key));
                    }
                    break;
                case -836058546:
                    if (key.equals(decrypt_string.decrypt(new int[]{12973, 216, 222, 200, 249, 194, 221}))) {
                        model.setMuted(obj.optBoolean(key));
                    }
                    break;
                case -734428249:
                    if (key.equals(decrypt_string.decrypt(new int[]{31848, 14, 7, 6, 28, 63, 13, 1, 15, 0, 28}))) {
                        model.setSegment(obj.optInt(key));
                    }
                    break;
                case -731417480:
                    if (key.equals(decrypt_string.decrypt(new int[]{44716, 214, 229, 194, 200, 201, 212}))) {
                        model.setKind(obj.optInt(key));
                    }
                    break;
                case -709393864:
                    if (key.equals(decrypt_string.decrypt(new int[]{35866, 110, 115, 119, 115, 116, 125, 73, 110, 123, 104, 110}))) {
                        // Changing duration here does not shift the animation start delays again;
                        // that shift happened once, in fromJson.
                        model.setDuration(obj.optDouble(key));
                    }
                    break;
                case -515807685:
                    if (key.equals(decrypt_string.decrypt(new int[]{1102, 34, 39, 32, 43, 6, 43, 39, 41, 38, 58}))) {
                        model.setEase(obj.optDouble(key));
                    }
                    break;
                case -321658193:
                    if (key.equals(decrypt_string.decrypt(new int[]{60688, 100, 117, 104, 100, 86, 124, 127, 103, 84, 101, 98, 113, 100, 121, 127, 126}))) {
                        model.setDurationMs(obj.optInt(key));
                    }
                    break;
                case -295409451:
                    if (key.equals(decrypt_string.decrypt(new int[]{5394, 103, 97, 119, 64, 123, 117, 122, 102}))) {
                        model.setSkippable(obj.optBoolean(key));
                    }
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{2872, 85, 89, 74, 95, 81, 86, 122, 87, 76, 76, 87, 85}))) {
                        model.setRotation(obj.optInt(key));
                    }
                    break;
                case -204859874:
                    if (key.equals(decrypt_string.decrypt(new int[]{49927, 101, 96, 68, 104, 107, 104, 117}))) {
                        model.setIconUrl(obj.optString(key));
                    }
                    break;
                case -191748762:
                    if (key.equals(decrypt_string.decrypt(new int[]{16713, 32, 58, 10, 37, 32, 42, 34, 12, 63, 44, 39, 61, 0, 39, 61, 44, 59, 42, 44, 57, 61}))) {
                        // This case and a later one both write preload from different keys; if obj
                        // holds both, the one visited last decides.
                        model.setPreload(obj.optBoolean(key));
                    }
                    break;
                case -148259282:
                    if (key.equals(decrypt_string.decrypt(new int[]{8626, 199, 193, 215, 254, 215, 212, 198}))) {
                        model.setClosable(obj.optBoolean(key));
                    }
                    break;
                case -51738487:
                    if (key.equals(decrypt_string.decrypt(new int[]{25341, 138, 148, 153, 137, 149, 176, 146, 153, 152}))) {
                        model.setAction(obj.optString(key));
                    }
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{58053, 177, 170, 181}))) {
                        // setDelay stores into closeDepth, so getDelay returns this value.
                        model.setDelay(obj.optInt(key));
                    }
                    break;
                case 3076010:
                    if (key.equals(decrypt_string.decrypt(new int[]{18403, 135, 130, 151, 130}))) {
                        model.setDescription(obj.optString(key));
                    }
                    break;
                case 3317767:
                    if (key.equals(decrypt_string.decrypt(new int[]{5335, 187, 178, 177, 163}))) {
                        model.setMinValue(obj.optInt(key));
                    }
                    break;
                case 3327652:
                    if (key.equals(decrypt_string.decrypt(new int[]{38599, 171, 168, 168, 183}))) {
                        model.setVisible(obj.optBoolean(key));
                    }
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{41972, 132, 149, 144, 144, 157, 154, 147, 160, 155, 132}))) {
                        model.setRadius((float) obj.optDouble(key));
                    }
                    break;
                case 92903173:
                    if (key.equals(decrypt_string.decrypt(new int[]{21870, 15, 2, 7, 9, 0}))) {
                        model.setEncoding(obj.optString(key));
                    }
                    break;
                case 94842723:
                    if (key.equals(decrypt_string.decrypt(new int[]{12556, 111, 99, 96, 99, 126}))) {
                        model.setTextColor(obj.optString(key));
                    }
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{29258, 56, 35, 45, 34, 62}))) {
                        model.setMaxValue(obj.optInt(key));
                    }
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{21519, 120, 102, 107, 123, 103}))) {
                        model.setMarginBottom((float) obj.optDouble(key));
                    }
                    break;
                case 164611121:
                    if (key.equals(decrypt_string.decrypt(new int[]{49830, 210, 207, 203, 207, 200, 193, 227, 200, 194}))) {
                        model.setElapsed(obj.optDouble(key));
                    }
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{53705, 185, 168, 173, 173, 160, 167, 174, 139, 166, 189, 189, 166, 164}))) {
                        model.setLineSpacing((float) obj.optDouble(key));
                    }
                    break;
                case 247204452:
                    if (key.equals(decrypt_string.decrypt(new int[]{1581, 76, 65, 65, 66, 90, 121, 72, 85, 89, 107, 65, 66, 90}))) {
                        model.setShown(obj.optBoolean(key));
                    }
                    break;
                case 302841174:
                    if (key.equals(decrypt_string.decrypt(new int[]{61047, 30, 25, 3, 18, 5, 22, 20, 3, 32, 24, 25, 3, 63, 30, 19, 18}))) {
                        // This is the second key that writes preload; its result and the earlier
                        // case's depend on the order obj.keys() yields.
                        model.setPreload(obj.optBoolean(key));
                    }
                    break;
                case 365601008:
                    if (key.equals(decrypt_string.decrypt(new int[]{63911, 193, 200, 201, 211, 244, 206, 221, 194}))) {
                        model.setAlpha((float) obj.optDouble(key));
                    }
                    break;
                case 428975654:
                    if (key.equals(decrypt_string.decrypt(new int[]{40764, 86, 73, 79, 72, 85, 90, 69, 106, 89, 78, 72, 85, 95, 93, 80}))) {
                        model.setLinkUrl(obj.optString(key));
                    }
                    break;
                case 439444041:
                    if (key.equals(decrypt_string.decrypt(new int[]{15024, 217, 222, 196, 213, 194, 209, 211, 196, 230, 217, 195, 217, 210, 220, 213, 228, 217, 221, 213}))) {
                        model.setPaddingLeft(obj.optInt(key));
                    }
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{35552, 144, 129, 132, 132, 137, 142, 135, 178, 137, 135, 136, 148}))) {
                        model.setWidth((float) obj.optDouble(key));
                    }
                    break;
                case 722830999:
                    if (key.equals(decrypt_string.decrypt(new int[]{35324, 158, 147, 142, 152, 153, 142, 191, 147, 144, 147, 142}))) {
                        model.setLabel(obj.optString(key));
                    }
                    break;
                case 737768677:
                    if (key.equals(decrypt_string.decrypt(new int[]{10846, 60, 49, 44, 58, 59, 44, 13, 42, 39, 50, 59}))) {
                        model.setHint(obj.optString(key));
                    }
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{11457, 177, 174, 178, 168, 181, 168, 174, 175}))) {
                        model.setStartTime(obj.optInt(key));
                    }
                    break;
                case 791643104:
                    if (key.equals(decrypt_string.decrypt(new int[]{51128, 209, 203, 252, 217, 204, 217, 254, 209, 192, 221, 220}))) {
                        model.setVisibleOnStart(obj.optBoolean(key));
                    }
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{10824, 37, 41, 58, 47, 33, 38, 26, 33, 47, 32, 60}))) {
                        model.setLevel(obj.optInt(key));
                    }
                    break;
                case 1110826708:
                    if (key.equals(decrypt_string.decrypt(new int[]{49079, 221, 194, 196, 195, 222, 209, 206, 255, 216, 197, 222, 205, 216, 217, 195, 214, 219}))) {
                        model.setGroupId(obj.optString(key));
                    }
                    break;
                case 1122368895:
                    if (key.equals(decrypt_string.decrypt(new int[]{25293, 164, 163, 185, 168, 191, 172, 174, 185, 157, 162, 190, 164, 185, 164, 162, 163}))) {
                        // The nested object is used only when the value is an object. All four
                        // values are then replaced, each falling back to 0 when its inner key is
                        // missing, so a partial block resets the values it leaves out.
                        JSONObject configJson = obj.optJSONObject(key);
                        if (configJson != null) {
                            model.setMaxCount(configJson.optInt(decrypt_string.decrypt(new int[]{43181, 217, 223, 204, 195, 222, 193, 204, 217, 200, 244}), 0));
                            model.setPriority(configJson.optInt(decrypt_string.decrypt(new int[]{20588, 24, 30, 13, 2, 31, 0, 13, 24, 9, 52}), 0));
                            model.setWeight(configJson.optDouble(decrypt_string.decrypt(new int[]{9576, 27, 11, 9, 4, 13, 48}), 0));
                            model.setTimeout(configJson.optDouble(decrypt_string.decrypt(new int[]{42877, 14, 30, 28, 17, 24, 36}), 0));
                        }
                    }
                    break;
                case 1188229042:
                    if (key.equals(decrypt_string.decrypt(new int[]{12417, 237, 232, 239, 228, 199, 228, 228, 229}))) {
                        model.setInteractive(obj.optBoolean(key));
                    }
                    break;
                case 1332036739:
                    if (key.equals(decrypt_string.decrypt(new int[]{19040, 9, 14, 20, 5, 18, 1, 3, 20, 52, 5, 24, 20}))) {
                        model.setStyle(obj.optString(key));
                    }
                    break;
                case 1332055696:
                    if (key.equals(decrypt_string.decrypt(new int[]{3635, 90, 93, 71, 86, 65, 82, 80, 71, 103, 74, 67, 86}))) {
                        model.setCodeName(obj.optString(key));
                    }
                    break;
                case 1349188574:
                    if (key.equals(decrypt_string.decrypt(new int[]{57962, 8, 5, 24, 14, 15, 24, 56, 11, 14, 3, 31, 25}))) {
                        model.setScale((float) obj.optDouble(key));
                    }
                    break;
                case 1360828714:
                    if (key.equals(decrypt_string.decrypt(new int[]{53969, 178, 189, 184, 178, 186, 133, 184, 182, 182, 180, 163}))) {
                        model.setAdId(obj.optString(key));
                    }
                    break;
                case 1490178922:
                    if (key.equals(decrypt_string.decrypt(new int[]{61062, 238, 227, 239, 225, 238, 242, 203, 233, 226, 227}))) {
                        model.setFontName(obj.optString(key));
                    }
                    break;
                case 1761274325:
                    if (key.equals(decrypt_string.decrypt(new int[]{50877, 201, 216, 197, 201, 251, 209, 210, 202, 233, 196, 205, 216}))) {
                        model.setFontSize(obj.optInt(key));
                    }
                    break;
                case 1824903757:
                    if (key.equals(decrypt_string.decrypt(new int[]{59989, 55, 58, 39, 49, 48, 39, 6, 60, 47, 48}))) {
                        model.setPadding((float) obj.optDouble(key));
                    }
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{2855, 74, 70, 85, 64, 78, 73, 107, 66, 65, 83}))) {
                        model.setEndOffset(obj.optInt(key));
                    }
                    break;
                case 2111078717:
                    if (key.equals(decrypt_string.decrypt(new int[]{25739, 231, 238, 255, 255, 238, 249, 216, 251, 234, 232, 226, 229, 236}))) {
                        model.setOrder(obj.optInt(key));
                    }
                    break;
                // Keys without a case are ignored, so extra data in an overlay object never causes
                // an error.
                default:
                    break;
            }
        }
    }

    // The layout reads these style values too; the template keys they come under are not given
    // by anything in the tree, so fromJson does not fill them and they keep their unset values.
    private float margin;
    private int paddingTop;
    private int paddingBottom;
    private boolean leftBorder;
    private boolean rightBorder;
    private float borderRadius;
    private JSONObject localeValues;

    public float getMargin() {
        return margin;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public boolean hasLeftBorder() {
        return leftBorder;
    }

    public boolean hasRightBorder() {
        return rightBorder;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    /** Texts by locale code. */
    public JSONObject getLocaleValues() {
        return localeValues;
    }
}
