package com.bytedance.sdk.component.adexpress.dynamic.layout;

import java.util.ArrayList;
import java.util.List;

/** Space sharing for the dynamic layout's rows and lines. */
public class NodeUtils {

    /** Rounds a layout length to a whole unit. */
    public static float round(float value) {
        return Math.round(value);
    }

    /**
     * Shares total among the slots and answers copies (the given slots are left as they are):
     * fixed slots keep their size; the other slots split what the fixed ones leave (never less
     * than 0) in proportion to their sizes, taken as weights.
     */
    static List<LayoutMeasurer.Slot> distribute(float total, List<LayoutMeasurer.Slot> slots) {
        List<LayoutMeasurer.Slot> result = new ArrayList<>();
        float fixedSize = 0;
        float weights = 0;
        for (LayoutMeasurer.Slot slot : slots) {
            if (slot.fixed) {
                fixedSize += slot.size;
            } else {
                weights += slot.size;
            }
        }
        float free = Math.max(0f, total - fixedSize);
        for (LayoutMeasurer.Slot slot : slots) {
            LayoutMeasurer.Slot copy = (LayoutMeasurer.Slot) slot.clone();
            if (!slot.fixed) {
                copy.size = weights > 0 ? free * slot.size / weights : 0f;
            }
            result.add(copy);
        }
        return result;
    }
}
