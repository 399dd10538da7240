/*
 * Positions a tree of DynamicView nodes in flex-like rows and records the result as a tree of
 * Frame objects. bind measures the root through LayoutMeasurer, builds the root frame and lets
 * layoutNode recurse; layoutNode reads the measurer's caches for every node and row. renderTree
 * then logs the finished tree. Rows are spaced vertically, and items within each row horizontally,
 * from keyword strings in the parent's style. Children with start time 1 or 2 are taken out of the
 * row flow and placed by alignChild or computeOffset. Each computed frame is also written back
 * into its node.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.dynamic.model.Frame;
import com.bytedance.sdk.component.adexpress.dynamic.model.Point;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class LayoutRenderer {

    /**
     * Holds the size caches filled by measure. layoutNode depends on them, so the current root
     * must be measured before layout.
     */
    protected LayoutMeasurer layoutCalc;
    /**
     * Optional limits for computeOffset. They must be set through setListener before a
     * start-time-2 child takes the right or bottom branch, because that branch reads these fields.
     */
    private Spacing metrics;
    /**
     * Kept across calls, so bind with a null node lays out the previous root again; computeOffset
     * also measures against it.
     */
    private DynamicView currentNode;
    public Frame currentFrame;

    public LayoutRenderer(double maxWidth, int orientation, double displayHeight, String gridStyle, AdModel adNode) {
        this.layoutCalc = new LayoutMeasurer(maxWidth, orientation, displayHeight, gridStyle, adNode);
    }

    public void setListener(Spacing metrics) {
        this.metrics = metrics;
    }

    /**
     * Lays out the whole tree starting at (startX, startY). The node's getBottom value serves as
     * the starting width and its getWidth value as the starting height. The measured root size
     * replaces these when the cache has an entry.
     */
    public void bind(DynamicView node, float startX, float startY) {
        float maxWidth;
        if (node != null) {
            this.currentNode = node;
        }
        DynamicView nodeView = this.currentNode;
        float startWidth = nodeView.getBottom();
        float startHeight = nodeView.getWidth();
        // For one font name the measuring limit is the starting height; otherwise it is
        // effectively unbounded at 65536.
        if (TextUtils.equals(nodeView.getViewInfo().getStyle().getFontName(), decrypt_string.decrypt(new int[]{43859, 53, 58, 43, 54, 55}))) {
            maxWidth = startHeight;
        } else {
            maxWidth = 65536.0f;
        }
        // Clearing first keeps sizes from a previous bind out of this measurement.
        this.layoutCalc.clearCaches();
        this.layoutCalc.measure(nodeView, startWidth, maxWidth);
        LayoutMeasurer.Size rootSize = this.layoutCalc.getNodeCache(nodeView);
        Frame rootFrame = new Frame();
        rootFrame.x = startX;
        rootFrame.y = startY;
        float finalWidth = startWidth;
        if (rootSize != null) {
            finalWidth = rootSize.width;
        }
        rootFrame.width = finalWidth;
        float finalHeight = startHeight;
        if (rootSize != null) {
            finalHeight = rootSize.height;
        }
        rootFrame.height = finalHeight;
        rootFrame.id = decrypt_string.decrypt(new int[]{41490, 96, 125, 125, 102});
        // The root has no row siblings, so its remaining space is the fixed value 1280 rather than
        // a row's leftover width.
        rootFrame.remaining = 1280.0f;
        rootFrame.node = nodeView;
        // Writes the frame back with x to setRight, y to setTop, width to setBottom and height to
        // setWidth; layoutNode uses the same mapping for children.
        rootFrame.node.setRight(rootFrame.x);
        rootFrame.node.setTop(rootFrame.y);
        rootFrame.node.setBottom(rootFrame.width);
        rootFrame.node.setWidth(rootFrame.height);
        Frame renderRoot = this.layoutNode(rootFrame, 0.0f);
        this.currentFrame = renderRoot;

        this.renderTree(renderRoot);
    }

    /**
     * Logs each frame before its children, depth first and in row order. A null frame, null rows
     * and empty rows are skipped.
     */
    public void renderTree(Frame frame) {
        if (frame == null) {
            return;
        }
        String log = decrypt_string.decrypt(new int[]{55850, 68, 75, 94, 67, 92, 79, 10, 90, 75, 88, 89, 79, 88, 16, 10, 94, 83, 90, 79, 10, 23, 10})
                + frame.node.getViewInfo().getType() + decrypt_string.decrypt(new int[]{18680, 195, 216, 143, 145, 156, 140, 144, 216, 197, 216})
                + frame.width + decrypt_string.decrypt(new int[]{13965, 182, 173, 229, 232, 228, 234, 229, 249, 173, 176, 173})
                + frame.height + decrypt_string.decrypt(new int[]{10812, 7, 28, 68, 28, 1, 28})
                + frame.x + decrypt_string.decrypt(new int[]{13665, 90, 65, 24, 65, 92, 65})
                + frame.y;
        Logger.info(decrypt_string.decrypt(new int[]{13282, 166, 155, 140, 131, 143, 139, 129, 161, 131, 140, 148, 131, 145}), log);
        List<List<Frame>> list = frame.children;
        if (list != null && list.size() > 0) {
            for (List<Frame> childLayers : list) {
                if (childLayers != null && childLayers.size() > 0) {
                    for (Frame child : childLayers) {
                        renderTree(child);
                    }
                }
            }
        }
    }

    /**
     * Places the children of frame.node row by row and recurses into each child, then returns the
     * same frame with frame.children filled. A node with no rows after removeEmptyRows is returned
     * unchanged. paragraphHeight is only passed down the recursion, and for one node type it is
     * replaced by the row index.
     */
    public Frame layoutNode(Frame frame, float paragraphHeight) {
        DynamicView view = frame.node;
        if (view == null) {
            return frame;
        }
        view.removeEmptyRows();
        List<List<DynamicView>> rows = view.getRows();
        if (rows != null && rows.size() > 0) {
            DynamicTemplateModel templateModel = view.getViewInfo().getStyle();

            float radius = templateModel.getRadius();
            float width = templateModel.getWidth();
            float lineSpacing = templateModel.getLineSpacing();
            float height = templateModel.getHeight();
            float padding = templateModel.getPadding();

            String justifyContent = templateModel.getGroupId();
            String alignItems = templateModel.getLinkUrl();

            // The style's height and radius act as left and top insets, and its width and
            // lineSpacing as right and bottom ones, each plus padding. For example, frame x 0,
            // width 300, height inset 10, width inset 20 and padding 5 give contentLeft 15 and
            // availWidth 300 - 10 - 20 - 10 = 260.
            float contentLeft = frame.x + height + padding;
            float contentRight = frame.y + radius + padding;
            float doublePadding = padding * 2.0f;
            float availWidth = frame.width - height - width - doublePadding;
            float availHeight = frame.height - radius - lineSpacing - doublePadding;

            // Moving origin for in-flow children: x advances along a row and y advances per row.
            Point parentContentOriginPoint = new Point(contentLeft, contentRight);

            if (frame.children == null) {
                frame.children = new ArrayList<>();
            }

            // Rows without a cached group size add nothing.
            float totalRowsHeight = 0.0f;
            for (List<DynamicView> row : rows) {
                LayoutMeasurer.Size size = this.layoutCalc.getGroupCache(row);
                if (size != null) {
                    totalRowsHeight += size.height;
                }
            }

            String distributeBetween = decrypt_string.decrypt(new int[]{29729, 82, 81, 64, 66, 68, 12, 67, 68, 85, 86, 68, 68, 79});
            String distributeAround = decrypt_string.decrypt(new int[]{44561, 98, 97, 112, 114, 116, 60, 112, 99, 126, 100, 127, 117});
            String alignEnd = decrypt_string.decrypt(new int[]{49373, 187, 177, 184, 165, 240, 184, 179, 185});
            String alignCenter = decrypt_string.decrypt(new int[]{60203, 72, 78, 69, 95, 78, 89});

            float rowsOffset;
            float rowGap;
            // Free space is shared out only when the rows fit; otherwise rows stack from the top
            // with no gaps. With availHeight 200 and two rows totalling 140, center offsets by 30
            // and end by 60. The around mode offsets and gaps by 60 / 3 = 20, and the between mode
            // keeps offset 0 with gap 60.
            if (totalRowsHeight < availHeight) {
                if (TextUtils.equals(alignItems, alignCenter)) {
                    rowsOffset = (availHeight - totalRowsHeight) / 2.0f;
                    rowGap = 0.0f;
                } else if (TextUtils.equals(alignItems, alignEnd)) {
                    rowsOffset = availHeight - totalRowsHeight;
                    rowGap = 0.0f;
                } else if (TextUtils.equals(alignItems, distributeAround)) {
                    rowsOffset = NodeUtils.round((availHeight - totalRowsHeight) / (rows.size() + 1));
                    rowGap = rowsOffset;
                } else if (TextUtils.equals(alignItems, distributeBetween) && rows.size() > 1) {
                    rowGap = NodeUtils.round((availHeight - totalRowsHeight) / (rows.size() - 1));
                    rowsOffset = 0.0f;
                } else {
                    rowsOffset = 0.0f;
                    rowGap = 0.0f;
                }
            } else {
                rowsOffset = 0.0f;
                rowGap = 0.0f;
            }

            parentContentOriginPoint.y += rowsOffset;
            int rowIndex = 0;
            while (rowIndex < rows.size()) {
                List<DynamicView> row = rows.get(rowIndex);
                rowIndex++;
                // Child frame lists are indexed from 1
                if (rowIndex >= frame.children.size()) {
                    // With no child lists and rowIndex 1, this adds 2 lists, giving indexes 0 and
                    // 1. The next row, at index 2, adds 1 more.
                    int extraNeeded = rowIndex - frame.children.size() + 1;

                    for (int addIdx = 0; addIdx < extraNeeded; addIdx++) {
                        frame.children.add(new ArrayList<>());
                    }
                }

                // Sums the widths of in-flow items, skipping those whose action matches one
                // keyword. The leftover, floored at 0, becomes each child's remaining.
                float innerGapX = 0.0f;
                for (DynamicView item : row) {
                    DynamicTemplateModel modItemView = item.getViewInfo().getStyle();
                    String action = modItemView.getAction();
                    int startTime = modItemView.getStartTime();
                    if (!TextUtils.equals(action, decrypt_string.decrypt(new int[]{63294, 88, 82, 91, 70})) && startTime != 1 && startTime != 2) {
                        LayoutMeasurer.Size size = this.layoutCalc.getNodeCache(item);
                        if (size != null) {
                            innerGapX += size.width;
                        }
                    }
                }

                float rowFillerTotal = Math.max(availWidth - innerGapX, 0.0f);

                // In-flow width of the row. Items with start time 1 or 2 are positioned separately
                // and take no row space.
                float rowWidth = 0.0f;
                for (DynamicView item : row) {
                    DynamicTemplateModel modItemView = item.getViewInfo().getStyle();
                    if (modItemView.getStartTime() != 1 && modItemView.getStartTime() != 2) {
                        LayoutMeasurer.Size size = this.layoutCalc.getNodeCache(item);
                        if (size != null) {
                            rowWidth += size.width;
                        }
                    }
                }

                float itemsOffset;
                float itemGap;
                // Same distribution as for rows, but keyed by the group id and the row's item
                // count; the between mode divides by a float.
                if (rowWidth < availWidth) {
                    if (TextUtils.equals(justifyContent, alignCenter)) {
                        itemsOffset = (availWidth - rowWidth) / 2.0f;
                        itemGap = 0.0f;
                    } else if (TextUtils.equals(justifyContent, alignEnd)) {
                        itemsOffset = availWidth - rowWidth;
                        itemGap = 0.0f;
                    } else if (TextUtils.equals(justifyContent, distributeAround)) {
                        itemsOffset = NodeUtils.round((availWidth - rowWidth) / (row.size() + 1));
                        itemGap = itemsOffset;
                    } else if (TextUtils.equals(justifyContent, distributeBetween) && row.size() > 1) {
                        itemGap = NodeUtils.round((availWidth - rowWidth) / (row.size() - 1.0f));
                        itemsOffset = 0.0f;
                    } else {
                        itemsOffset = 0.0f;
                        itemGap = 0.0f;
                    }
                } else {
                    itemsOffset = 0.0f;
                    itemGap = 0.0f;
                }

                parentContentOriginPoint.x += itemsOffset;

                // Row height is the tallest in-flow item; out-of-flow items count as 0.
                float rowHeight = 0.0f;
                for (DynamicView item : row) {
                    float itemHeight = this.layoutCalc.getNodeCache(item) != null ? this.layoutCalc.getNodeCache(item).height : 0.0f;
                    DynamicTemplateModel modItemView = item.getViewInfo().getStyle();
                    rowHeight = Math.max(rowHeight, modItemView.getStartTime() != 1 && modItemView.getStartTime() != 2 ? itemHeight : 0.0f);
                }

                for (DynamicView item : row) {
                    LayoutMeasurer.Size modItemSize = this.layoutCalc.getNodeCache(item);
                    DynamicTemplateModel modItemView = item.getViewInfo().getStyle();
                    // getEndOffset is added to x and getStartOffset to y. getLevel and
                    // getEndOffset shrink the width, and getStartOffset and getRotation shrink the
                    // height, so cached sizes include these margins.
                    float modMarginEnd = modItemView.getStartOffset();
                    float modMarginStart = modItemView.getLevel();
                    float modMarginBottom = modItemView.getRotation();
                    float modMarginTop = modItemView.getEndOffset();
                    float itemWidth = modItemSize == null ? 0.0f : modItemSize.width;
                    float itemHeight = modItemSize == null ? 0.0f : modItemSize.height;
                    if (TextUtils.equals(view.getType(), decrypt_string.decrypt(new int[]{35534, 188, 161, 161, 186}))) {
                        paragraphHeight = rowIndex;
                    }

                    // This is the shared point, not a copy, so in-flow items read it before it is
                    // advanced below.
                    Point frameOffset = parentContentOriginPoint;

                    // Start time 1 places the item relative to this parent frame. Start time 2
                    // places it from the root's cached size, without adding the parent's position.
                    if (modItemView.getStartTime() == 1) {
                        frameOffset = alignChild(frame, modItemView, itemWidth - modMarginStart - modMarginTop, itemHeight - modMarginEnd - modMarginBottom);
                    }

                    if (modItemView.getStartTime() == 2) {
                        frameOffset = computeOffset(modItemView, this.layoutCalc.getNodeCache(this.currentNode), new LayoutMeasurer.Size(itemWidth - modMarginStart - modMarginTop, itemHeight - modMarginEnd - modMarginBottom));
                    }

                    // Cross-axis alignment comes from the parent's style, not the item's, and
                    // applies only when the item is shorter than the row. With row 50 and item 30,
                    // center gives 10 and end gives 20.
                    String childJustifyContent = templateModel.getFontWeight();
                    float alignOffsetY;
                    if (rowHeight > itemHeight && !TextUtils.equals(childJustifyContent, decrypt_string.decrypt(new int[]{3667, 53, 63, 54, 43, 126, 32, 39, 50, 33, 39}))) {
                        if (childJustifyContent.equals(alignCenter)) {
                            alignOffsetY = (rowHeight - itemHeight) / 2.0f;
                        } else if (childJustifyContent.equals(alignEnd)) {
                            alignOffsetY = rowHeight - itemHeight;
                        } else {
                            alignOffsetY = 0.0f;
                        }
                    } else {
                        alignOffsetY = 0.0f;
                    }

                    Frame renderChildFrame = new Frame();
                    renderChildFrame.x = frameOffset.x + modMarginTop;
                    renderChildFrame.y = frameOffset.y + modMarginEnd + alignOffsetY;
                    renderChildFrame.width = itemWidth - modMarginStart - modMarginTop;
                    renderChildFrame.height = itemHeight - modMarginEnd - modMarginBottom;
                    // Child ids are the parent id plus a separator and the item type, so they
                    // encode the path from the root.
                    renderChildFrame.id = frame.id + decrypt_string.decrypt(new int[]{31360, 174}) + item.getType();
                    renderChildFrame.parent = frame;
                    renderChildFrame.node = item;
                    renderChildFrame.remaining = rowFillerTotal;
                    renderChildFrame.siblings = row;
                    renderChildFrame.node.setRight(renderChildFrame.x);
                    renderChildFrame.node.setTop(renderChildFrame.y);
                    renderChildFrame.node.setBottom(renderChildFrame.width);
                    renderChildFrame.node.setWidth(renderChildFrame.height);
                    // The recursion lays out this child's whole subtree before the next sibling is
                    // placed.
                    Frame childElement = this.layoutNode(renderChildFrame, paragraphHeight);
                    frame.children.get(rowIndex).add(childElement);
                    if (modItemView.getStartTime() != 1 && modItemView.getStartTime() != 2) {
                        parentContentOriginPoint.x += itemWidth + itemGap;
                    }
                }

                // The next row starts at the left content edge, below this row plus the row gap.
                parentContentOriginPoint.x = contentLeft;
                parentContentOriginPoint.y += rowHeight + rowGap;
            }

            return frame;
        } else {
            return frame;
        }
    }

    /**
     * Places a start-time-2 child. x is the left offset when isClosable, else the parent width
     * minus the right offset and the child width when isSkippable, else 0. y works the same way
     * with isMuted and isRepeatable. With parent width 300, metrics.horizontal 250, right offset
     * 10 and child width 40, x = 250 - 10 - 40 = 200.
     */
    private Point computeOffset(DynamicTemplateModel view, LayoutMeasurer.Size parentLayout, LayoutMeasurer.Size childMeasure) {
        float leftOffset = view.getMinValue();
        float topOffset = view.getDelay();
        float verticalOffset = view.getMaxValue();
        float horizontalOffset = view.getWaitTime();
        boolean xAligned = view.isClosable();
        boolean yAligned = view.isSkippable();
        boolean xBottom = view.isMuted();
        boolean yBottom = view.isRepeatable();
        float x = 0;
        float y = 0;
        if (xAligned) {
            x = leftOffset;
        } else if (yAligned) {
            float width = parentLayout.width;
            // A zero limit means no limit; horizontally the smaller of the two widths wins.
            if (this.metrics.horizontal != 0.0f) {
                width = Math.min(this.metrics.horizontal, parentLayout.width);
            }
            x = width - verticalOffset - childMeasure.width;
        }
        if (xBottom) {
            y = topOffset;
        } else if (yBottom) {
            float height = parentLayout.height;
            // Vertically a non-zero value replaces the parent height outright instead of capping
            // it.
            if (this.metrics.vertical != 0.0f) {
                height = this.metrics.vertical;
            }
            y = height - horizontalOffset - childMeasure.height;
        }
        return new Point(x, y);
    }

    /**
     * Places a start-time-1 child inside the parent frame. One of four alignment codes picks which
     * axes are centred and which follow the edge flags and offsets. An axis with no matching flag,
     * or any other code, keeps the parent's x or y. With parent x 0, width 300 and child width
     * 100, centring gives x 100.
     */
    private Point alignChild(Frame frame, DynamicTemplateModel view, float childWidth, float childHeight) {
        float x = frame.x;
        float y = frame.y;
        float leftOffset = view.getMinValue();
        float topOffset = view.getDelay();
        float verticalOffset = view.getMaxValue();
        float horizontalOffset = view.getWaitTime();
        boolean xAligned = view.isClosable();
        boolean yAligned = view.isSkippable();
        boolean xBottom = view.isMuted();
        boolean yBottom = view.isRepeatable();

        String alignment = view.getEncoding();
        float frameWidth = frame.width;
        float frameHeight = frame.height;

        if (TextUtils.equals(alignment, decrypt_string.decrypt(new int[]{41050, 106}))) {
            if (xAligned) {
                x = frame.x + leftOffset;
            } else if (yAligned) {
                x = frame.x + frameWidth - verticalOffset - childWidth;
            }
            if (xBottom) {
                y = frame.y + topOffset;
            } else if (yBottom) {
                y = frame.y + frameHeight - horizontalOffset - childHeight;
            }
        } else if (TextUtils.equals(alignment, decrypt_string.decrypt(new int[]{37534, 175}))) {
            x = frame.x + (frameWidth - childWidth) / 2;
            if (xBottom) {
                y = frame.y + topOffset;
            } else if (yBottom) {
                y = frame.y + frameHeight - horizontalOffset - childHeight;
            }
        } else if (TextUtils.equals(alignment, decrypt_string.decrypt(new int[]{63152, 130}))) {
            y = frame.y + (frameHeight - childHeight) / 2;
            if (xAligned) {
                x = frame.x + leftOffset;
            } else if (yAligned) {
                x = frame.x + frameWidth - verticalOffset - childWidth;
            }
        } else if (TextUtils.equals(alignment, decrypt_string.decrypt(new int[]{4564, 231}))) {
            x = frame.x + (frameWidth - childWidth) / 2;
            y = frame.y + (frameHeight - childHeight) / 2;
        }

        return new Point(x, y);
    }

    /**
     * Drops the measurer's cached sizes; bind also clears them itself before measuring.
     */
    public void reset() {
        this.layoutCalc.clearCaches();
    }

    /**
     * Limits read by computeOffset; a zero field leaves the parent's measured size in effect.
     */
    static class Spacing {
        float horizontal;
        float vertical;
        float extent;
    }

}
