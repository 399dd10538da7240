// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/** The flex settings of a container: main axis, justification, cross alignment and padding. */
public class YogaNodeWrapper {
    PositionType flexDirection = PositionType.DEFAULT;
    JustifyContent justifyContent = JustifyContent.DEFAULT;
    AlignItems alignItems = AlignItems.DEFAULT;
    YogaValue widthValue = YogaValue.DEFAULT;
    YogaValue heightValue = YogaValue.DEFAULT;
    final float[] padding = new float[4];

    public void setFlexDirection(PositionType direction) {
        flexDirection = direction;
    }

    public void setJustifyContent(JustifyContent justify) {
        justifyContent = justify;
    }

    public void setAlignItems(AlignItems align) {
        alignItems = align;
    }

    public void setWidthValue(YogaValue value) {
        widthValue = value;
    }

    public void setHeightValue(YogaValue value) {
        heightValue = value;
    }

    public void setPadding(EdgeType edge, float value) {
        padding[edge.ordinal()] = value;
    }
}
