/*
 * Computes width and height for a tree of DynamicView nodes, where a container holds rows and each
 * row holds sibling nodes. measure is the entry point: it looks up a per-node cache, else
 * layoutNode either sizes a leaf through resolveSize (which can reach TextSizer via
 * measureBounded, measureCached, computeLayout and createLayout) or measures each row through
 * measureGroup and layoutGroup. layoutGroup shares out width with NodeUtils.distribute after
 * shrinkOverflow, then measures children again at the widths they were given. The three cache maps
 * are shared by all of these calls, and a cached zero size counts as a miss. invalidateNode and
 * invalidateGroup drop stale entries before any re-measure at a new size, and clearCaches empties
 * every map.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.dynamic.model.ViewInfo;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutMeasurer {

    /**
     * Measuring never reads the five constructor values except in createLayout, which passes them
     * unchanged to TextSizer.calculateSize.
     */
    private double scale;
    private int displayMode;
    private double density;
    private String templateType;
    private AdModel renderer;
    public LayoutMeasurer(double scale, int displayMode, double density, String templateType, AdModel renderer) {
        this.scale = scale;
        this.displayMode = displayMode;
        this.density = density;
        this.templateType = templateType;
        this.renderer = renderer;
    }

    /**
     * Mutable width/height pair; the no-argument constructor leaves both at 0, and the node and
     * group caches treat that as "not measured yet".
     */
    static class Size {
        float width;
        float height;

        public Size() {
        }

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{38427,78,117,114,111,72,114,97,126,96,108,114,127,111,115,38}) + width +
                    decrypt_string.decrypt(new int[]{41572,72,68,12,1,13,3,12,16,89}) + height + "}";
        }
    }

    /**
     * computeLayout fills this from a node's style: spacing from margin, count from paddingTop,
     * order from paddingBottom, duration from duration and ratio from the available width. toJson
     * then serializes it and TextSizer receives it as a string.
     */
    static class LayoutParams {
        float spacing;
        int count;
        double duration;
        float ratio;
        int order;

        // Stops at the first field that fails and returns what was written so far.
        static JSONObject toJson(LayoutParams params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{47683,37,44,45,55,16,42,57,38}), params.spacing);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }

            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{8211,127,118,103,103,118,97,64,99,114,112,122,125,116}), params.count);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }

            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{40386,174,171,172,167,138,167,171,165,170,182}), params.duration);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }

            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{56676,9,5,28,51,13,0,16,12}), params.ratio);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonObject;
            }

            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{25538,164,173,172,182,149,167,171,165,170,182}), params.order);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }

    /**
     * One entry per row or child handed to NodeUtils.distribute. size is the requested extent,
     * fixed marks entries that keep that size, and offset carries the measured width of a flexible
     * child.
     */
    static class Slot implements Cloneable{
        float size;
        float offset;
        boolean fixed;

        @Override
        public Object clone() {
            Slot clone = null;
            try {
                clone = (Slot) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }
    }

    /**
     * Keyed by nodeKey, which is only the node's type, so two nodes of the same type share one
     * entry; the stored size is reused whatever space a later call offers.
     */
    public Map<String, Size> nodeCache = new HashMap<>();

    /**
     * Keyed by groupKey, which joins the types of the row's nodes; like nodeCache, a hit ignores
     * the available width and height.
     */
    public Map<String, Size> groupCache = new HashMap<>();

    /**
     * Unlike the other two caches, the key here also contains the available width and height, and
     * invalidateNode and invalidateGroup never touch it; only clearCaches empties it.
     */
    public Map<String, Size> measureCache = new HashMap<>();
    private double randomSeed = Math.random();

    /**
     * Sizes a leaf node. Width is chosen by the style's action and height by its font name, each
     * matched against fixed values. The inner text size is measured inside the node's total width
     * and height, which act as insets. A node with an empty name and no description, or of one
     * fixed type, gets 0x0.
     */
    public Size resolveSize(DynamicView node, float availableWidth, float availableHeight) {
        if (TextUtils.isEmpty(node.getViewInfo().getName()) && node.getViewInfo().getStyle().getDescription() == null) {
            return new Size(0, 0);
        }
        if (TextUtils.equals(node.getViewInfo().getType(),
                decrypt_string.decrypt(new int[]{28135,132,149,130,134,147,142,145,130,202,151,139,134,158,134,133,139,130,202,133,134,142,147}))) {
            return new Size(0, 0);
        }

        // The estimate for width comes from getBottom and the estimate for height from getWidth;
        // both serve as the node's declared extents below.
        float estimatedWidth = node.getBottom();
        float estimatedHeight = node.getWidth();
        DynamicTemplateModel style = node.getViewInfo().getStyle();
        String action = style.getAction();
        String fontStyle = style.getFontName();
        float initialTextWidth = node.getMeasuredWidth();
        float initialTextHeight = node.getMeasuredHeight();
        float totalWidth = node.getTotalWidth();
        float totalHeight = node.getTotalHeight();
        float currentWidth = availableWidth;
        float currentHeight = estimatedHeight;

        // For the first action value, the width is clamped to the estimate, and the height is
        // measured only when the font name also matches.
        if (TextUtils.equals(action,
                decrypt_string.decrypt(new int[]{49975,81,94,79,82,83}))) {
            currentWidth = Math.min(estimatedWidth, currentWidth);
            if (TextUtils.equals(fontStyle,
                    decrypt_string.decrypt(new int[]{7569,240,228,229,254}))) {
                // Insets are removed before measuring and added back afterwards. Example:
                // currentWidth 100 with totalWidth 10 measures content in 90, and content height
                // 30 plus totalHeight 8 gives 38.
                currentHeight = measureBounded(node, currentWidth - totalWidth, availableHeight - totalHeight).height + totalHeight;
            }
        } else if (TextUtils.equals(action,
                decrypt_string.decrypt(new int[]{7569,240,228,229,254}))) {
            // Content-sized width: the text is measured in the inner space and the horizontal
            // insets are added back. Example: content 80 wide plus totalWidth 10 gives 90.
            Size boundedSize = measureBounded(node, currentWidth - totalWidth, availableHeight - totalHeight);
            currentWidth = boundedSize.width + totalWidth;
            if (TextUtils.equals(fontStyle,
                    decrypt_string.decrypt(new int[]{7569,240,228,229,254}))) {
                currentHeight = boundedSize.height + totalHeight;
            }
        } else if (!TextUtils.equals(action,
                decrypt_string.decrypt(new int[]{44784,150,156,149,136}))) {
            currentWidth = estimatedWidth;
        } else if (TextUtils.equals(fontStyle,
                decrypt_string.decrypt(new int[]{7569,240,228,229,254}))) {
            currentHeight = measureBounded(node, currentWidth - totalWidth, availableHeight - totalHeight).height + totalHeight;
        }

        // Ratio height: the width minus the inner text width is divided by currentHeight, rounded,
        // and the inner text height is added. Example: width 200, text width 20, currentHeight 3,
        // text height 10 gives round(180/3)+10 = 70. If 70 is over an availableHeight of 50, the
        // width is derived back from it as round((50-10)*3)+20 = 140 and the height stays 50.
        if (TextUtils.equals(fontStyle,
                decrypt_string.decrypt(new int[]{13991,212,196,198,203,194}))) {
            float adjustedHeight = Math.round((currentWidth - initialTextWidth) / currentHeight) + initialTextHeight;
            if (adjustedHeight > availableHeight) {
                currentWidth = Math.round((availableHeight - initialTextHeight) * currentHeight) + initialTextWidth;
            } else {
                availableHeight = adjustedHeight;
            }
        } else if (TextUtils.equals(fontStyle,
                decrypt_string.decrypt(new int[]{49975,81,94,79,82,83}))) {
            availableHeight = Math.min(currentHeight + initialTextHeight, availableHeight);
        } else if (!TextUtils.equals(fontStyle,
                decrypt_string.decrypt(new int[]{44784,150,156,149,136}))) {
            availableHeight = currentHeight;
        }

        Size result = new Size();
        result.width = currentWidth;
        result.height = availableHeight;
        return result;
    }

    /**
     * Wraps measureCached and clamps each axis to the space given. Example: content 120x30 in a
     * 100x50 space gives 100x30. It returns 0x0 when the node has no style.
     */
    public Size measureBounded(DynamicView node, float availableWidth, float availableHeight) {
        Size finalSize = new Size();
        if (node.getViewInfo().getStyle() == null) {
            return finalSize;
        }
        Size baseSize = measureCached(node, availableWidth, availableHeight);
        float width = baseSize.width;
        float height = baseSize.height;
        width = Math.min(width, availableWidth);
        height = Math.min(height, availableHeight);
        finalSize.width = width;
        finalSize.height = height;
        return finalSize;
    }

    private Size measureCached(DynamicView node, float availableWidth, float availableHeight) {
        // Type plus both extents joined by a separator, so the same type measured at a different
        // size is computed separately.
        String cacheKey = node.getType() + decrypt_string.decrypt(new int[]{6992,15}) + availableWidth + decrypt_string.decrypt(new int[]{6992,15}) + availableHeight;
        if (measureCache.containsKey(cacheKey)) {
            return measureCache.get(cacheKey);
        }
        Size result = computeLayout(node, availableWidth, availableHeight);
        measureCache.put(cacheKey, result);
        return result;
    }

    /**
     * Copies the style values TextSizer needs into LayoutParams. Only the available width travels
     * on, as ratio; availableHeight is not forwarded.
     */
    private Size computeLayout(DynamicView node, float availableWidth, float availableHeight) {
        DynamicTemplateModel style = node.getViewInfo().getStyle();

        node.getViewInfo().getName();
        style.getBackgroundColor();
        float margin = style.getMargin();
        int paddingTop = style.getPaddingTop();
        double duration = style.getDuration();
        int paddingBottom = style.getPaddingBottom();
        boolean hasLeftBorder = style.hasLeftBorder();
        boolean hasRightBorder = style.hasRightBorder();
        int cornerRadius = style.getCornerRadius();

        LayoutParams params = new LayoutParams();
        params.spacing = margin;
        params.count = paddingTop;
        params.order = paddingBottom;
        params.duration = duration;
        params.ratio = availableWidth;

        // The two border flags and the corner radius are passed in that order into createLayout's
        // isRtl, isLtr and fallbackHeight parameters.
        return createLayout(node.getViewInfo().getName(), params,
                hasLeftBorder, hasRightBorder, cornerRadius, node);
    }

    /**
     * Turns the params into a JSON string and adds the measurer's constructor values before
     * delegating the actual text sizing to TextSizer.calculateSize.
     */
    private Size createLayout(String elementType, LayoutParams params, boolean isRtl,
                               boolean isLtr, int fallbackHeight, DynamicView node) {
        JSONObject layoutParams = LayoutParams.toJson(params);
        String templateId = node.getViewInfo().getType();
        double widthRatio = scale;
        int skewAngle = displayMode;
        double rotateAngle = density;
        String templateType = this.templateType;
        AdModel renderer = this.renderer;
        return TextSizer.calculateSize(elementType, templateId, layoutParams.toString(), isRtl, isLtr, fallbackHeight, node, widthRatio, skewAngle, rotateAngle, templateType, renderer);
    }

    /**
     * Returns null for a null node. A cache hit is returned without regard to the space offered,
     * so callers that need a size at new dimensions call invalidateNode first. A zero result is
     * stored, but it counts as a miss and is recomputed on the next call.
     */
    public Size measure(DynamicView node, float availableWidth, float availableHeight) {
        if (node == null) {
            return null;
        }
        Size measuredSize;
        Size widthWrapSize = getNodeCache(node);
        if (widthWrapSize == null || (widthWrapSize.width == 0 && widthWrapSize.height == 0)) {
            measuredSize = layoutNode(node, availableWidth, availableHeight);
            putNodeCache(node, measuredSize);
        } else {
            measuredSize = widthWrapSize;
        }
        return measuredSize;
    }

    /**
     * Space of zero or less on either axis gives 0x0 at once, and childless nodes go to
     * resolveSize. For containers, the inner box comes from the style and the node's insets; rows
     * are measured inside it and the result is clamped to the available space.
     */
    public Size layoutNode(DynamicView node, float availableWidth, float availableHeight) {
        Size nodeSize = new Size();
        if (availableHeight <= 0 || availableWidth <= 0) {
            nodeSize.width = 0;
            nodeSize.height = 0;
            return nodeSize;
        }

        if (node.hasNoChildren()) {
            return resolveSize(node, availableWidth, availableHeight);
        }

        float estimatedWidth = node.getBottom();
        float estimatedHeight = node.getWidth();
        float initialWidth = node.getTotalWidth();
        float initialHeight = node.getTotalHeight();
        DynamicTemplateModel style = node.getViewInfo().getStyle();
        String action = style.getAction();
        String fontStyle = style.getFontName();
        float currentWidth = availableWidth;
        float currentHeight = availableHeight;

        // Unless the action is one of the two matched values, the width cannot exceed the estimate
        // from getBottom. Either way, the horizontal inset is then removed.
        if (!TextUtils.equals(action,
                decrypt_string.decrypt(new int[]{22993,183,189,180,169}))
                && !TextUtils.equals(action,
                decrypt_string.decrypt(new int[]{49782,23,3,2,25}))) {
            currentWidth = Math.min(estimatedWidth, currentWidth);
        }
        currentWidth = currentWidth - initialWidth;

        if (TextUtils.equals(fontStyle,
                decrypt_string.decrypt(new int[]{62544,35,51,49,60,53}))) {
            // Ratio height from the inner width. Example: inner width 300, estimatedHeight 2,
            // initialHeight 10 gives round(150)+10 = 160. With availableHeight 120 the height
            // becomes 120 and the inner width is re-derived as round((120-10)*2) = 220.
            float adjustedHeight = Math.round(currentWidth / estimatedHeight) + initialHeight;
            if (adjustedHeight > availableHeight) {
                adjustedHeight = availableHeight;
                currentWidth = Math.round((adjustedHeight - initialHeight) * estimatedHeight);
            }
            currentHeight = adjustedHeight;
        } else if (!TextUtils.equals(fontStyle, decrypt_string.decrypt(new int[]{49782,23,3,2,25}))
                && !TextUtils.equals(fontStyle, decrypt_string.decrypt(new int[]{22993,183,189,180,169}))) {
            currentHeight = Math.min(estimatedHeight, currentHeight);
        }

        currentHeight = currentHeight - initialHeight;
        List<List<DynamicView>> lineSlices = node.getRows();
        float totalLineHeight = 0;
        float maxLineWidth = 0;
        float flexibleRatio = 0;

        // Each row is measured in the inner space. Rows that isFlexible reports are counted
        // instead of widening maxLineWidth, so only rigid rows set the content width.
        for (List<DynamicView> line : lineSlices) {
            Size lineSize = measureGroup(line, currentWidth, currentHeight);
            if (isFlexible(line)) {
                flexibleRatio++;
            } else {
                maxLineWidth = Math.max(maxLineWidth, lineSize.width);
            }
            // For one fixed container type, the line height is replaced on every row by the larger
            // of getWidth and that row's height instead of being summed.
            if (node.getViewInfo().getType().equals(decrypt_string.decrypt(new int[]{48869,134,132,151,138,144,150,128,137}))) {
                totalLineHeight = Math.max(node.getWidth(), lineSize.height);
            } else {
                totalLineHeight += lineSize.height;
            }
        }

        // Shrink-to-content width: if every row is flexible the node takes the whole
        // availableWidth. Otherwise each row is invalidated and measured again at the widest rigid
        // row's width; without the invalidation, measureGroup would return the size cached at the
        // wider space.
        if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{49782,23,3,2,25}))) {
            if (flexibleRatio == lineSlices.size()) {
                currentWidth = availableWidth;
            } else {
                for (List<DynamicView> line : lineSlices) {
                    invalidateGroup(line);
                    measureGroup(line, maxLineWidth, currentHeight);
                }
                currentWidth = maxLineWidth;
            }
        }

        // For this font name, the summed row heights are used when they fit within
        // availableHeight. Otherwise the inner height is shared between rows, and currentHeight
        // stays unchanged.
        if (TextUtils.equals(fontStyle, decrypt_string.decrypt(new int[]{49782,23,3,2,25}))) {
            if (totalLineHeight <= availableHeight) {
                currentHeight = totalLineHeight;
            } else {
                distributeSpace(lineSlices, currentWidth, currentHeight);
            }
        } else if (TextUtils.equals(fontStyle, decrypt_string.decrypt(new int[]{58684,90,85,68,89,88}))
                || TextUtils.equals(fontStyle, decrypt_string.decrypt(new int[]{22993,183,189,180,169}))) {
            if (currentHeight < totalLineHeight) {
                distributeSpace(lineSlices, currentWidth, currentHeight);
            }
        }

        // The insets are added back and each axis is clamped. Example: inner width 90 plus inset
        // 10 is 100, which becomes 95 when availableWidth is 95.
        currentHeight = currentHeight + initialHeight;
        nodeSize.width = Math.min(currentWidth + initialWidth, availableWidth);
        nodeSize.height = Math.min(currentHeight, availableHeight);

        return nodeSize;
    }

    /**
     * Shares availableHeight among rows. Rows judged auto-sized ask for a flexible slot of size 1,
     * and the others ask for their measured height as fixed. Rows whose share differs from their
     * request are invalidated and measured again at the new height. The result list is indexed by
     * row position.
     */
    private void distributeSpace(List<List<DynamicView>> lineSlices, float availableWidth, float availableHeight) {
        if (lineSlices == null || lineSlices.size() <= 0) {
            return;
        }
        boolean hasAutoSized = false;
        // The strict check, with includeAction false, runs first; the broader check is used per
        // row only when no row passed the strict one.
        for (List<DynamicView> line : lineSlices) {
            if (hasAutoSizedChild(line, false)) {
                hasAutoSized = true;
            }
        }
        List<Slot> processedSlots = new ArrayList<>();
        for (List<DynamicView> line : lineSlices) {
            Slot slot = new Slot();
            boolean isAutoSized = hasAutoSizedChild(line, !hasAutoSized);
            Size lineSize = measureGroup(line, availableWidth, availableHeight);
            slot.size = isAutoSized ? 1 : lineSize.height;
            slot.fixed = !isAutoSized;
            processedSlots.add(slot);
        }
        List<Slot> distributedSlots = NodeUtils.distribute(availableHeight, processedSlots);
        for (int i = 0; i < lineSlices.size(); i++) {
            if (processedSlots.get(i).size != distributedSlots.get(i).size) {
                List<DynamicView> line = lineSlices.get(i);
                invalidateGroup(line);
                measureGroup(line, availableWidth, distributedSlots.get(i).size);
            }
        }
    }

    /**
     * A row is flexible if any node has the first matched action. Otherwise each node with the
     * second action must have every one of its rows flexible, checked recursively. The flag is
     * overwritten by each such node that has rows, so the last one decides, and it stays false if
     * there are none.
     */
    private boolean isFlexible(List<DynamicView> group) {
        for (DynamicView node : group) {
            if (TextUtils.equals(node.getViewInfo().getStyle().getAction(), decrypt_string.decrypt(new int[]{1221,163,169,160,189}))) {
                return true;
            }
        }
        boolean allRowsFlexible = false;
        for (DynamicView node : group) {
            if (TextUtils.equals(node.getViewInfo().getStyle().getAction(), decrypt_string.decrypt(new int[]{35466,235,255,254,229}))) {
                List<List<DynamicView>> rows = node.getRows();
                if (rows != null) {
                    int index = 0;
                    for (List<DynamicView> row : rows) {
                        index++;
                        if (!isFlexible(row)) {
                            allRowsFlexible = false;
                            break;
                        }
                        if (index == rows.size()) {
                            allRowsFlexible = true;
                        }
                    }
                }
            }
        }
        return allRowsFlexible;
    }

    /**
     * Cached per row by groupKey, with zero size treated as a miss. A hit ignores the requested
     * space, so distributeSpace and layoutNode call invalidateGroup before measuring a row at a
     * new size.
     */
    private Size measureGroup(List<DynamicView> nodes, float availableWidth, float availableHeight) {
        Size groupSize = getGroupCache(nodes);
        if (groupSize == null || (groupSize.width == 0 && groupSize.height == 0)) {
            groupSize = layoutGroup(nodes, availableWidth, availableHeight);
            putGroupCache(nodes, groupSize);
        }
        return groupSize;
    }

    /**
     * Lays one row out horizontally. Children whose style start time is 1 or 2 are measured but
     * add nothing to the row size, and a row holding only those returns 0x0. The other children
     * first get estimated widths at full space, then share availableWidth through slots, then are
     * measured again at their assigned widths.
     */
    private Size layoutGroup(List<DynamicView> group, float availableWidth, float availableHeight) {
        groupKey(group);

        Size nodeSize = new Size();
        List<DynamicView> flexibleItems = new ArrayList<>();
        List<DynamicView> fixedItems = new ArrayList<>();

        for (DynamicView item : group) {
            DynamicTemplateModel style = item.getViewInfo().getStyle();
            if (style.getStartTime() == 1 || style.getStartTime() == 2) {
                flexibleItems.add(item);
            }
            if (style.getStartTime() != 1 && style.getStartTime() != 2) {
                fixedItems.add(item);
            }
        }
        for (DynamicView item : flexibleItems) {
            measure(item, availableWidth, availableHeight);
        }

        if (fixedItems.size() <= 0) {
            return nodeSize;
        }
        List<Float> estimatedFixedWidths = new ArrayList<>();
        for (DynamicView item : fixedItems) {
            Size size = measure(item, availableWidth, availableHeight);
            estimatedFixedWidths.add(size.width);
        }

        List<Slot> slot = new ArrayList<>();
        for (int i = 0; i < fixedItems.size(); i++) {
            DynamicView item = fixedItems.get(i);
            DynamicTemplateModel style = item.getViewInfo().getStyle();
            String action = style.getAction();
            // A flexible child asks for getBottom as its slot size and keeps its estimated width
            // in offset; a rigid child asks for its estimated width.
            float offset = item.getBottom();
            boolean isFlexible = TextUtils.equals(action,
                    decrypt_string.decrypt(new int[]{25217,231,237,228,249}));

            // A child with this action counts as flexible only when at least one of its rows is
            // flexible.
            if (TextUtils.equals(action,
                    decrypt_string.decrypt(new int[]{58379,106,126,127,100}))) {
                isFlexible = false;
                List<List<DynamicView>> lineSlices = item.getRows();
                if (lineSlices != null && lineSlices.size() > 0) {
                    for (List<DynamicView> line : lineSlices) {
                        if (isFlexible(line)) {
                            isFlexible = true;
                            break;
                        }
                    }
                }
            }

            Slot slotItem = new Slot();
            slotItem.size = isFlexible ? offset : estimatedFixedWidths.get(i);
            slotItem.fixed = !isFlexible;
            slotItem.offset = isFlexible ? estimatedFixedWidths.get(i) : 0;
            slot.add(slotItem);
        }

        // Rigid text widths are trimmed before distribution so the rigid total fits the row.
        shrinkOverflow(slot, availableWidth, fixedItems);
        List<Slot> distributedSlots = NodeUtils.distribute(availableWidth, slot);

        float rowWidth = 0;
        for (int i = 0; i < fixedItems.size(); i++) {
            rowWidth += distributedSlots.get(i).size;
            // A child whose assigned width differs from its estimate loses its cached size,
            // together with its subtree's cached sizes, so the measure call below really
            // recomputes it.
            if (estimatedFixedWidths.get(i) != distributedSlots.get(i).size) {
                DynamicView item = fixedItems.get(i);
                invalidateNode(item);
            }
        }

        int count = 0;
        boolean allExpandable = false;
        // allExpandable ends true only when every remaining child is flexible; the loop stops at
        // the first rigid child. The row then takes the full availableHeight.
        for (DynamicView item : fixedItems) {
            count++;
            if (!isFlexible(item)) {
                break;
            } else if (count == fixedItems.size()) {
                allExpandable = true;
            }
        }
        float rowHeight = 0;
        if (allExpandable) {
            rowHeight = availableHeight;
        }

        List<Size> resultSizes = new ArrayList<>();
        for (int i = 0; i < fixedItems.size(); i++) {
            DynamicView item = fixedItems.get(i);
            Size size = measure(item, distributedSlots.get(i).size, availableHeight);
            // Only rigid children set the row height; flexible ones follow it.
            if (!isFlexible(item)) {
                rowHeight = Math.max(rowHeight, size.height);
            }
            resultSizes.add(size);
        }

        List<Float> resultHeights = new ArrayList<>();
        for (Size size : resultSizes) {
            resultHeights.add(size.height);
        }

        // Stretch flexible items to the tallest fixed item in the group.
        if (!allExpandable) {
            for (int i = 0; i < fixedItems.size(); i++) {
                DynamicView item = fixedItems.get(i);
                // The invalidation is needed because measure would otherwise return the size
                // cached at the old height.
                if (isFlexible(item) && resultHeights.get(i) != rowHeight) {
                    invalidateNode(item);
                    measure(item, distributedSlots.get(i).size, rowHeight);
                }
            }
        }

        nodeSize.width = rowWidth;
        nodeSize.height = rowHeight;
        return nodeSize;
    }

    /**
     * A node is flexible when its font name equals a fixed value or when isAutoSized accepts it;
     * null is never flexible.
     */
    private boolean isFlexible(DynamicView node) {
        if (node == null) {
            return false;
        } else {
            DynamicTemplateModel style = node.getViewInfo().getStyle();
            if (TextUtils.equals(style.getFontName(),
                    decrypt_string.decrypt(new int[]{4688,54,60,53,40}))) {
                return true;
            }
            if (isAutoSized(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only containers with a matching font name qualify. With a single row, every node in it must
     * be flexible, and an empty row passes. With several rows, one row holding an auto-sized child
     * is enough. The recursion with isFlexible and hasAutoSizedChild ends at leaves, which return
     * false.
     */
    private boolean isAutoSized(DynamicView node) {
        if (node.hasNoChildren()) {
            return false;
        }

        DynamicTemplateModel style = node.getViewInfo().getStyle();
        if (!TextUtils.equals(style.getFontName(),
                decrypt_string.decrypt(new int[]{17637,132,144,145,138}))) {
            return false;
        }
        List<List<DynamicView>> lineSlices = node.getRows();
        if (lineSlices != null && lineSlices.size() > 0) {
            if (lineSlices.size() == 1) {
                for (DynamicView line : lineSlices.get(0)) {
                    if (!isFlexible(line)) {
                        return false;
                    }
                }
                return true;
            } else {
                for (List<DynamicView> line : lineSlices) {
                    if (hasAutoSizedChild(line, true)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With includeAction false, a node counts only by its font name. With it true, a node also
     * counts when its action matches, its font name is the other value and its type maps to code 7
     * in ViewInfo.TYPE_CODES. If no node counts directly, any auto-sized container in the row
     * makes the result true.
     */
    private boolean hasAutoSizedChild(List<DynamicView> group, boolean includeAction) {
        boolean hasAutoSized = false;
        for (DynamicView node : group) {
            DynamicTemplateModel style = node.getViewInfo().getStyle();
            if (TextUtils.equals(style.getFontName(),
                    decrypt_string.decrypt(new int[]{47131,125,119,126,99}))
                    || (includeAction
                    && ((TextUtils.equals(style.getAction(),
                    decrypt_string.decrypt(new int[]{47131,125,119,126,99}))
                    && TextUtils.equals(style.getFontName(),
                    decrypt_string.decrypt(new int[]{3806,173,189,191,178,187}))
                    && ViewInfo.TYPE_CODES.get(node.getViewInfo().getType()) == 7)
                    || TextUtils.equals(style.getFontName(),
                    decrypt_string.decrypt(new int[]{47131,125,119,126,99}))))) {
                hasAutoSized = true;
                break;
            }
        }
        if (hasAutoSized) {
            return true;
        }
        for (DynamicView node : group) {
            if (isAutoSized(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slots and group are read at the same index, so they must have equal length and order, as
     * layoutGroup builds them. Only rigid text items are reduced, and nothing happens while the
     * rigid total fits.
     */
    private void shrinkOverflow(List<Slot> slots, float availableWidth, List<DynamicView> group) {
        float fixedSpace = 0;
        for (Slot slot : slots) {
            if (slot.fixed) {
                fixedSpace += slot.size;
            }
        }
        if (fixedSpace > availableWidth) {
            int fixedCount = 0;
            for (int i = 0; i < group.size(); i++) {
                if (slots.get(i).fixed && group.get(i).isTextType()) {
                    fixedCount++;
                }
            }
            if (fixedCount > 0) {
                // Overflow is shared evenly among fixed text items, rounded up to 3 decimals.
                float w = (float) (Math.ceil(((fixedSpace - availableWidth) / fixedCount * 1000)) / 1000);
                for (int i = 0; i < group.size(); i++) {
                    Slot slot = slots.get(i);
                    if (slot.fixed && group.get(i).isTextType()) {
                        slot.size -= w;
                    }
                }
            }
        }
    }

    /**
     * Cache keys hold only types and extents, so entries persist across trees for this measurer's
     * lifetime until this is called.
     */
    public void clearCaches() {
        measureCache.clear();
        nodeCache.clear();
        groupCache.clear();
    }

    public Size getNodeCache(DynamicView node) {
        String key = nodeKey(node);
        return nodeCache.get(key);
    }

    public Size getGroupCache(List<DynamicView> group) {
        String key = groupKey(group);
        return groupCache.get(key);
    }
    /**
     * Drops the node's own size and, through invalidateGroup, every cached row and descendant
     * below it. This forces a full subtree remeasure; measureCache is kept.
     */
    private void invalidateNode(DynamicView node) {
        String key = nodeKey(node);
        nodeCache.remove(key);
        List<List<DynamicView>> lineSlices = node.getRows();
        if (lineSlices != null && lineSlices.size() > 0) {
            for (List<DynamicView> line : lineSlices) {
                invalidateGroup(line);
            }
        }
    }

    /**
     * Null or empty groups are ignored; otherwise the group entry and each member's subtree are
     * dropped.
     */
    private void invalidateGroup(List<DynamicView> group) {
        if (group != null && group.size() > 0) {
            String key = groupKey(group);
            groupCache.remove(key);
            for (DynamicView node : group) {
                invalidateNode(node);
            }
        }
    }

    private String nodeKey(DynamicView node) {
        return node.getType();
    }

    /**
     * Types are joined with a separator between entries but none after the last, so an empty group
     * gives an empty key.
     */
    private String groupKey(List<DynamicView> group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.size(); i++) {
            DynamicView node = group.get(i);
            String nodeKey = node.getType();
            if (i < group.size() - 1) {
                sb.append(nodeKey).append(decrypt_string.decrypt(new int[]{16173,0}));
            } else {
                sb.append(nodeKey);
            }
        }
        return sb.toString();
    }

    /**
     * Overwrites any earlier entry for the same type, including a zero size, which later lookups
     * treat as a miss.
     */
    private void putNodeCache(DynamicView node, Size size) {
        String key = nodeKey(node);
        nodeCache.put(key, size);
    }

    private void putGroupCache(List<DynamicView> group, Size size) {
        String key = groupKey(group);
        groupCache.put(key, size);
    }
}
