/*
 * Holds one set of ad play parameters and turns it into a flat JSONObject: size, ratio and
 * duration ranges, scale and offset, a time window, counts, text fields, status values and a
 * SparseArray of track points. Instances are made only through the nested Builder. Each setter
 * stores one value and returns the builder for chaining, and build() hands the builder to the
 * private constructor, which copies every field. toJson is the only code in this class that reads
 * the stored values. It writes each value under a key produced by decrypt_string.decrypt, and
 * skips badly sized ranges and status values still at their -1 default.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlayConfig {
    /**
     * Each range array is read as a pair: index 0 and index 1 go under two separate keys. toJson
     * emits a range only when the array is non-null with exactly two entries, so a one- or
     * three-element array is dropped silently.
     */
    private final int[] widthRange, heightRange;

    private final int[] durationRange;

    private final int[] ratioRange;

    private final float scaleX, scaleY, rate, threshold;

    private final float offsetX, offsetY;

    private final long startTime, endTime;

    private final int count, type, maxCount, minCount, level;

    private final String title, label, url, description;

    /**
     * These three, with message and trackMap, are not final. Their initial -1 values are
     * overwritten in the constructor by the builder's, whose defaults are also -1. toJson treats
     * -1 as unset and leaves the matching key out.
     */
    private int state = -1, order = -1, code = -1;
    private String message;

    /**
     * Stored as the same instance that was passed to Builder.setTrackMap. Entries the caller adds
     * or removes afterwards change what toJson writes.
     */
    private SparseArray<com.bytedance.sdk.openadsdk.core.interaction.AdViewBase.TrackPoint> trackMap;

    /**
     * Copies field by field, and the arrays and trackMap are shared by reference, not cloned.
     * Anything not set on the builder keeps the builder default, for example offsetX -1, minCount
     * -1024 and rate 0.
     */
    private AdPlayConfig(Builder builder) {
        this.widthRange = builder.widthRange;
        this.heightRange = builder.heightRange;
        this.durationRange = builder.durationRange;
        this.ratioRange = builder.ratioRange;

        this.scaleX = builder.scaleX;
        this.scaleY = builder.scaleY;

        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;

        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.type = builder.type;
        this.maxCount = builder.maxCount;
        this.minCount = builder.minCount;
        this.rate = builder.rate;
        this.title = builder.title;
        this.label = builder.label;
        this.url = builder.url;
        this.description = builder.description;
        this.level = builder.level;
        this.threshold = builder.threshold;
        this.count = builder.count;

        this.trackMap = builder.trackMap;

        this.state = builder.state;
        this.order = builder.order;

        this.message = builder.message;
        this.code = builder.code;
    }

    /**
     * Mutable and reusable: build() may be called more than once. Each result shares the array and
     * trackMap instances the builder holds at that moment.
     */
    public static class Builder {
        private int[] widthRange;
        private int[] heightRange;
        private int[] ratioRange;
        private int[] durationRange;

        /**
         * -1 is the default for the times, offsets and scales. toJson writes these
         * unconditionally, so an unset scaleX appears in the output as the string "-1.0".
         */
        private long endTime = -1, startTime = -1;
        private float offsetY = -1, offsetX = -1, scaleY = -1, scaleX = -1;
        float rate;
        /**
         * minCount defaults to -1024 rather than -1, and count, level, rate and threshold fall
         * back to Java's zero, so the default differs per field. toJson writes all of them no
         * matter what they hold.
         */
        private int type = -1, maxCount = -1, minCount = -1024, count;
        int level;
        private String title, label, description, url;
        float threshold;
        /**
         * state, order and code keep -1 as the not-set marker that toJson tests before writing
         * them.
         */
        private int state = -1, order = -1;

        private int code = -1;
        private String message;

        private SparseArray<com.bytedance.sdk.openadsdk.core.interaction.AdViewBase.TrackPoint> trackMap;


        public Builder setRate(float rate) {
            this.rate = rate;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setTrackMap(SparseArray<com.bytedance.sdk.openadsdk.core.interaction.AdViewBase.TrackPoint> trackMap) {
            this.trackMap = trackMap;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setOffsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder setRatioRange(int[] ratioRange) {
            this.ratioRange = ratioRange;
            return this;
        }

        public Builder setWidthRange(int[] widthRange) {
            this.widthRange = widthRange;
            return this;
        }

        public Builder setHeightRange(int[] heightRange) {
            this.heightRange = heightRange;
            return this;
        }

        public Builder setDurationRange(int[] durationRange) {
            this.durationRange = durationRange;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setMinCount(int minCount) {
            this.minCount = minCount;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public AdPlayConfig build() {
            return new AdPlayConfig(this);
        }
    }

    /**
     * Builds a new object on each call. JSONObject.putOpt ignores a null value, so an unset title,
     * label, url, description or message is simply absent rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Example: widthRange {320, 480} puts 320 and 480 under two keys, while widthRange
            // {320} writes neither.
            if (widthRange != null && widthRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{816, 81, 84, 111, 72}), widthRange[0]).putOpt(decrypt_string.decrypt(new int[]{35060, 149, 144, 171, 141}), widthRange[1]);
            }
            if (heightRange != null && heightRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{28137, 158, 128, 141, 157, 129}), heightRange[0]).putOpt(decrypt_string.decrypt(new int[]{16419, 75, 70, 74, 68, 75, 87}), heightRange[1]);
            }
            if (ratioRange != null && ratioRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{41908, 214, 193, 192, 192, 219, 218, 235, 204}), ratioRange[0]).putOpt(decrypt_string.decrypt(new int[]{57198, 12, 27, 26, 26, 1, 0, 49, 23}), ratioRange[1]);
            }
            if (durationRange != null && durationRange.length == 2) {
                json.putOpt(decrypt_string.decrypt(new int[]{41013, 87, 64, 65, 65, 90, 91, 106, 66, 92, 81, 65, 93}), durationRange[0]).putOpt(decrypt_string.decrypt(new int[]{6555, 249, 238, 239, 239, 244, 245, 196, 243, 254, 242, 252, 243, 239}), durationRange[1]);
            }

            // The count and the track points are nested in a separate object. That object is
            // always added, so with a null trackMap it still holds count plus an empty array.
            JSONObject rateJson = new JSONObject();
            JSONArray arrayTrack = new JSONArray();
            if (trackMap != null) {
                // The SparseArray is walked by index with valueAt, which gives values in ascending
                // key order. A null value is skipped, so three entries with one null yield a
                // two-element array.
                for (int i = 0; i < trackMap.size(); i++) {
                    com.bytedance.sdk.openadsdk.core.interaction.AdViewBase.TrackPoint track = trackMap.valueAt(i);
                    if (track == null) continue;
                    arrayTrack.put(new JSONObject()
                            .putOpt(decrypt_string.decrypt(new int[]{13847, 113, 120, 101, 116, 114}), track.strength)
                            .putOpt(decrypt_string.decrypt(new int[]{5694, 83, 76}), track.extent)
                            .putOpt(decrypt_string.decrypt(new int[]{19728, 96, 120, 113, 99, 117}), track.intensity)
                            .putOpt(decrypt_string.decrypt(new int[]{24879, 91, 92}), track.timestamp)
                    );
                }
            }
            rateJson.putOpt(decrypt_string.decrypt(new int[]{50474, 76, 94, 73}), count).putOpt(decrypt_string.decrypt(new int[]{26805, 220, 219, 211, 218}), arrayTrack);

            // Scales and offsets are written as strings via Float.toString, while rate and
            // threshold go in as numbers. org.json rejects a NaN or infinite number with an
            // exception, which lands in the catch below. All keys after the failing one are then
            // missing from the result.
            json.putOpt(decrypt_string.decrypt(new int[]{19405, 169, 162, 186, 163, 146, 181}), Float.toString(scaleX)).putOpt(decrypt_string.decrypt(new int[]{47805, 217, 210, 202, 211, 226, 196}), Float.toString(scaleY))
                    .putOpt(decrypt_string.decrypt(new int[]{26075, 174, 171, 132, 163}), Float.toString(offsetX)).putOpt(decrypt_string.decrypt(new int[]{36602, 143, 138, 165, 131}), Float.toString(offsetY))
                    .putOpt(decrypt_string.decrypt(new int[]{34888, 44, 39, 63, 38, 23, 60, 33, 37, 45}), startTime).putOpt(decrypt_string.decrypt(new int[]{41939, 166, 163, 140, 167, 186, 190, 182}), endTime)
                    .putOpt(decrypt_string.decrypt(new int[]{25894, 82, 73, 73, 74, 114, 95, 86, 67}), type).putOpt(decrypt_string.decrypt(new int[]{33254, 130, 131, 144, 143, 133, 131, 175, 130}), maxCount)
                    .putOpt(decrypt_string.decrypt(new int[]{19495, 84, 72, 82, 85, 68, 66}), minCount).putOpt(decrypt_string.decrypt(new int[]{13235, 215, 214, 221, 192, 218, 199, 202}), rate)
                    .putOpt(decrypt_string.decrypt(new int[]{5031, 195, 194, 201, 212, 206, 211, 222, 227, 215, 206}), level).putOpt(decrypt_string.decrypt(new int[]{14770, 193, 209, 211, 222, 215, 246, 215, 220, 193, 219, 198, 203}), threshold)
                    .putOpt(decrypt_string.decrypt(new int[]{47844, 130, 144}), rateJson)
                    .putOpt(decrypt_string.decrypt(new int[]{13164, 15, 0, 5, 15, 7, 51, 13, 30, 9, 13, 51, 24, 21, 28, 9}), title)
                    .putOpt(decrypt_string.decrypt(new int[]{31619, 226, 241, 230, 226, 215, 250, 243, 230}), label)
                    .putOpt(decrypt_string.decrypt(new int[]{59009, 243, 228, 226, 245, 200, 239, 231, 238}), url)
                    .putOpt(decrypt_string.decrypt(new int[]{10528, 67, 76, 73, 67, 75, 127, 65, 82, 69, 65, 127, 73, 68}), description);

            // Each of these values is written only when it differs from -1, so a genuine value of
            // -1 can never appear in the output.
            if (state != -1) {
                json.putOpt(decrypt_string.decrypt(new int[]{39352, 209, 222, 231, 203, 208, 217, 211, 221}), state);
            }
            if (order != -1) {
                json.putOpt(decrypt_string.decrypt(new int[]{7834, 243, 252, 197, 238, 237, 243, 233, 238}), order);
            }

            // message is tied to code: it is written only when code is set, and then only if it is
            // non-null.
            if (code != -1) {
                json.putOpt(decrypt_string.decrypt(new int[]{56134, 34, 54, 39, 25, 54, 41, 53, 47, 50, 47, 41, 40}), code)
                        .putOpt(decrypt_string.decrypt(new int[]{6418, 118, 98, 115, 77, 98, 123, 118}), message);
            }

        } catch (Exception p) {
            // on failure the entries written so far are returned
        }
        return json;
    }
}
