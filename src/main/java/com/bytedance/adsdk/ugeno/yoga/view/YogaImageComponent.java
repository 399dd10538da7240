/*
 * Container widget whose content view is a YogaLayout, with an optional background image drawn
 * beneath its children. createYogaLayout builds the layout and keeps its node wrapper in yogaNode,
 * which render and applyPadding then write to, so the view must be created before either runs.
 * setAttribute stores container-level alignment, justification, direction and size values, and
 * render pushes them onto the node after the base class has rendered. Child attributes are parsed
 * by ImageYogaAttrs, which records which optional values were given and turns them into
 * YogaLayout.LayoutParams.
 */
package com.bytedance.adsdk.ugeno.yoga.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.EngineHolder;
import com.bytedance.adsdk.ugeno.ImageCallback.BitmapCallback;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.ContainerWidget;
import com.bytedance.adsdk.ugeno.yoga.AlignItems;
import com.bytedance.adsdk.ugeno.yoga.AlignSelf;
import com.bytedance.adsdk.ugeno.yoga.EdgeType;
import com.bytedance.adsdk.ugeno.yoga.JustifyContent;
import com.bytedance.adsdk.ugeno.yoga.PositionType;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaNodeWrapper;
import com.bytedance.adsdk.ugeno.yoga.YogaValue;
import com.common.decrypt_string;

/**
 * 基于YogaLayout的容器组件，可带背景图片
 */
public class YogaImageComponent extends ContainerWidget<YogaLayout> {

    // 同步属性到YogaLayout内部
    private YogaNodeWrapper yogaNode;
    /**
     * These defaults stay in effect until setAttribute replaces them; each render applies whatever
     * values are current, so later attribute calls take effect on the next render.
     */
    private AlignItems alignItemsValue = AlignItems.DEFAULT;
    private JustifyContent justifyValue = JustifyContent.DEFAULT;
    private PositionType flexDirectionValue = PositionType.DEFAULT;
    private YogaValue widthValue = YogaValue.DEFAULT;
    private YogaValue heightValue = YogaValue.DEFAULT;

    @Override
    public ContainerWidget.LayoutAttributes createLayoutAttributes() {
        // Children of this container parse their attributes through ImageYogaAttrs, which yields
        // YogaLayout.LayoutParams.
        return createImageYogaAttrs();
    }

    @Override
    public View createView() {
        return createYogaLayout();
    }

    public YogaImageComponent(Context context) {
        super(context);
    }

    /**
     * Besides returning the layout, this assigns yogaNode as a side effect; render and
     * applyPadding dereference it and would throw if called before this.
     */
    public YogaLayout createYogaLayout() {
        YogaLayout layout = new YogaLayout(context);
        layout.setWidget(this);

        // 获取YogaNodeWrapper
        yogaNode = layout.getYogaNode();
        return layout;
    }

    @Override
    protected void loadImageAsync() {
        // With roundedCorners set, the bitmap is fetched through a callback, blurred with
        // blurRadius truncated to int, and shown via setBackground; otherwise the loader fills a
        // new ImageView directly.
        if (roundedCorners) {
            EngineHolder.getInstance().getImageLoader().loadImage(dataSource, imageSource,
                    new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        // A null bitmap or a null blur result leaves the background unchanged.
                        Bitmap scaledBitmap = DimensionParser.blurBitmap(context, bitmap, (int) blurRadius);
                        if (scaledBitmap != null) {
                            // setBackground adds a view to the hierarchy, so it is posted through
                            // runOnMain rather than run on whatever thread delivers the callback.
                            DimensionParser.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setBackground(new BitmapDrawable(scaledBitmap));
                                }
                            });
                        }
                    }
                }
            });
        }else {
            // This path passes contentView's current width and height as the target size; before
            // the first layout pass both are 0.
            ImageView imageView = new ImageView(context);

            // 按容器宽高加载图片
            EngineHolder.getInstance().getImageLoader().loadImage(dataSource, imageSource, imageView, contentView.getWidth(), contentView.getHeight());

            // FIT_XY is used unless a scale type was set and differs from it, so an explicit
            // FIT_XY and no setting behave the same.
            if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(scaleType);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // MATCH_PARENT with absolute positioning lets the image cover the whole container
            // without taking a slot in the flex flow.
            YogaLayout.LayoutParams layoutParams = new  YogaLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setPositionType(AlignSelf.ABSOLUTE.value());
            // Index 0 puts the image before every child, so it draws underneath them; if
            // contentView is not a YogaLayout the image view is dropped.
            if (contentView instanceof YogaLayout) {
                ((YogaLayout) contentView).addView(imageView, 0, layoutParams);
            }
        }
    }

    @Override
    protected void setBackground(Drawable drawable) {
        // Each call inserts a new ImageView at index 0; images from earlier calls are not removed
        // here, and the newest one draws beneath them.
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);

        // Same scale-type rule and full-size absolute layout as the non-blurred path in
        // loadImageAsync.
        if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(scaleType);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        YogaLayout.LayoutParams layoutParams = new  YogaLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setPositionType(AlignSelf.ABSOLUTE.value());
        if (contentView instanceof YogaLayout) {
            ((YogaLayout) contentView).addView(imageView, 0, layoutParams);
        }
    }

    @Override
    public void render() {
        // The base render runs first, then the stored container values are written to the node, so
        // they are the last values set on it.
        super.render();

        // 更新Yoga布局属性
        yogaNode.setAlignItems(alignItemsValue);
        yogaNode.setJustifyContent(justifyValue);
        yogaNode.setFlexDirection(flexDirectionValue);
        yogaNode.setWidthValue(widthValue);
        yogaNode.setHeightValue(heightValue);
    }

    @Override
    protected void applyPadding() {
        // Each side uses its own padding when its flag is set and basePadding otherwise: with
        // basePadding 8 and only paddingLeft 4 set, the node gets left 4 and right, top and bottom
        // 8.
        float left = hasPaddingLeft ? paddingLeft : basePadding;
        float right = hasPaddingRight ? paddingRight : basePadding;
        float top = hasPaddingTop ? paddingTop : basePadding;
        float bottom = hasPaddingBottom ? paddingBottom : basePadding;
        yogaNode.setPadding(EdgeType.LEFT, left);
        yogaNode.setPadding(EdgeType.RIGHT, right);
        yogaNode.setPadding(EdgeType.TOP, top);
        yogaNode.setPadding(EdgeType.BOTTOM, bottom);
    }

    @Override
    public void addChild(BaseWidget child) {
        super.addChild(child);
    }

    @Override
    public void addChild(BaseWidget child, ViewGroup.LayoutParams layoutParams) {
        // A null child is ignored; a child whose content view is null is still recorded in
        // children but adds no view.
        if (child == null) {
            return;
        }

        children.add(child);
        View childView = child.getContentView();
        // The view is added with the caller's layoutParams at the end of the child list, above any
        // background image at index 0.
        if (childView != null) {
            ((YogaLayout) contentView).addView(childView, layoutParams);
        }
    }

    public ImageYogaAttrs createImageYogaAttrs() {
        return new ImageYogaAttrs();
    }

    @Override
    public void setAttribute(String name, String stringValue) {
        // Every attribute goes to the base class first; the names below are also captured here and
        // only reach the node at render time. A later call with the same name overwrites the
        // earlier value.
        super.setAttribute(name, stringValue);
        if (name.equals(decrypt_string.decrypt(new int[]{63063,54,59,62,48,57,30,35,50,58,36}))) {
            widthValue = YogaValue.parse(stringValue);
        } else if (name.equals(decrypt_string.decrypt(new int[]{37818,220,214,223,194,254,211,200,223,217,206,211,213,212}))) {
            alignItemsValue = AlignItems.parse(stringValue);
        } else if (name.equals(decrypt_string.decrypt(new int[]{8024,57,52,49,63,54,27,55,54,44,61,54,44}))) {
            heightValue = YogaValue.parse(stringValue);
        } else if (name.equals(decrypt_string.decrypt(new int[]{15154,84,94,87,74,101,64,83,66}))) {
            justifyValue = JustifyContent.parse(stringValue);
        } else if (name.equals(decrypt_string.decrypt(new int[]{8431,133,154,156,155,134,137,150,172,128,129,155,138,129,155}))) {
            flexDirectionValue = PositionType.parse(stringValue);
        }
    }

    /**
     * 子控件在Yoga布局中的属性解析与布局参数转换
     */
    public static class ImageYogaAttrs extends ContainerWidget.LayoutAttributes {
        /**
         * The private *Set flags record whether an attribute was given, so buildLayoutParams
         * applies those values only when set; unflagged fields such as flexShrink, flexGrow,
         * alignSelf and positionType always apply, starting from their defaults.
         */
        public float aspectRatio;
        private boolean paddingTopSet;
        private boolean maxWidthSet;
        private boolean paddingLeftSet;
        private boolean marginSet;
        public int paddingTop;
        public int marginTop;
        private boolean paddingBottomSet;
        private boolean aspectRatioSet;
        public int paddingBottom;
        public int paddingLeft;

        public int flexShrink = 1;
        public float flexGrow = 0.0f;
        public float flexBasisPercent = 1.0f;
        public int alignSelf = YogaValue.AUTO.value();
        public float maxWidth = -1.0f;
        public int positionType = AlignSelf.DEFAULT.value();

        @Override
        public ViewGroup.LayoutParams toLayoutParams() {
            return buildLayoutParams();
        }

        @Override
        public void parseAttribute(Context context, String name, String stringValue) {
            // An empty or null name returns before the base class sees it.
            if(TextUtils.isEmpty(name)) {
                return;
            }

            // The base class parses shared attributes first; names not matched below are left to
            // it alone.
            super.parseAttribute(context, name, stringValue);
            if (name.equals(decrypt_string.decrypt(new int[]{10658,195,206,203,197,204,241,199,206,196}))) {
                alignSelf = YogaValue.parse(stringValue).value();
            } else if (name.equals(decrypt_string.decrypt(new int[]{3813,131,137,128,157,162,151,138,146}))) {
                // The NumberParser fallbacks passed here equal the field defaults, so an
                // unparsable value restores 0 for grow, 1 for shrink and 1 for basis.
                flexGrow = NumberParser.parseFloat(stringValue, 0f);
            } else if (name.equals(decrypt_string.decrypt(new int[]{4928,47,50,36,37,50}))) {
                flexShrink = NumberParser.parseInt(stringValue, 1);
            } else if (name.equals(decrypt_string.decrypt(new int[]{52217,159,149,156,129,170,145,139,144,151,146}))) {
                flexBasisPercent = NumberParser.parseFloat(stringValue, 1f);
            } else if (name.equals(decrypt_string.decrypt(new int[]{22324,82,88,81,76,118,85,71,93,71}))) {
                // The flag is set before parsing, so an unparsable value still applies -1 through
                // setMaxWidth.
                maxWidthSet = true;
                maxWidth = NumberParser.parseFloat(stringValue, -1f);
            } else if (name.equals(decrypt_string.decrypt(new int[]{22904,8,23,11,17,12,17,23,22}))) {
                positionType = AlignSelf.parse(stringValue).value();
            } else if (name.equals(decrypt_string.decrypt(new int[]{26117,113,106,117}))) {
                marginSet = true;
                // Margin and padding values are parsed as integers, converted by
                // DimensionParser.dipToPx, then truncated to int pixels.
                marginTop = (int) DimensionParser.dipToPx(context, NumberParser.parseInt(stringValue, 0));
            } else if (name.equals(decrypt_string.decrypt(new int[]{18725,71,74,81,81,74,72}))) {
                paddingLeftSet = true;
                paddingLeft = (int) DimensionParser.dipToPx(context, NumberParser.parseInt(stringValue, 0));
            } else if (name.equals(decrypt_string.decrypt(new int[]{59513,11,16,30,17,13}))) {
                paddingBottomSet = true;
                paddingBottom = (int) DimensionParser.dipToPx(context, NumberParser.parseInt(stringValue, 0));
            } else if (name.equals(decrypt_string.decrypt(new int[]{61193,101,108,111,125}))) {
                paddingTopSet = true;
                paddingTop = (int) DimensionParser.dipToPx(context, NumberParser.parseInt(stringValue, 0));
            } else if (name.equals(decrypt_string.decrypt(new int[]{15011,209,194,215,202,204}))) {
                aspectRatioSet = true;
                // A value that is 0 or negative after parsing, including the 0 fallback, is later
                // skipped by buildLayoutParams.
                aspectRatio = NumberParser.parseFloat(stringValue, 0f);
            }
        }

        /**
         * 构造具体的布局参数
         */
        public YogaLayout.LayoutParams buildLayoutParams() {
            // width and height come from the base attributes and are truncated to int, so
            // MATCH_PARENT and WRAP_CONTENT pass through as their constants.
            YogaLayout.LayoutParams params = new  YogaLayout.LayoutParams((int) width, (int) height);
            // Each side uses its explicit margin when that side was set, else defaultMargin.
            params.setLeftMargin((int) (leftMarginSet ? leftMargin : defaultMargin));
            params.setRightMargin((int) (rightMarginSet ? rightMargin : defaultMargin));
            params.setTopMargin((int) (topMarginSet ? topMargin : defaultMargin));
            params.setBottomMargin((int) (bottomMarginSet ? bottomMargin : defaultMargin));

            params.setFlexShrink(flexShrink);
            params.setAlignSelf(alignSelf);
            params.setFlexGrow(flexGrow);
            // flexBasisPercent applies only when width is MATCH_PARENT; for any other width both
            // the default 1.0 and any parsed value are ignored.
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                // 占父节点的比例
                params.setFlexBasisPercent(flexBasisPercent);
            }

            // 最大宽度
            if (maxWidthSet) {
                params.setMaxWidth(maxWidth);
            }
            params.setPositionType(positionType);
            // The optional values below are applied only when their attributes were parsed,
            // leaving the YogaLayout.LayoutParams defaults otherwise.
            if (marginSet) {
                params.setMarginTop(marginTop);
            }
            if (paddingLeftSet) {
                params.setPaddingLeft(paddingLeft);
            }
            if (paddingTopSet) {
                params.setPaddingTop(paddingTop);
            }
            if (paddingBottomSet) {
                params.setPaddingBottom(paddingBottom);
            }

            // 宽高比仅在有自适应尺寸时生效
            if (aspectRatioSet && hasWrapContentSize()) {
                if (aspectRatio > 0f) {
                    params.setAspectRatio(aspectRatio);
                }
            }
            return params;
        }

        public boolean hasWrapContentSize() {
            // True when at least one side is WRAP_CONTENT: width MATCH_PARENT with height
            // WRAP_CONTENT is true, while two fixed sizes or two MATCH_PARENT sides are false.
            if (width == ViewGroup.LayoutParams.MATCH_PARENT
                    && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return false;
            }
            return width == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public String toString() {
            // Lists the flex, alignment, position, max width, top margin and padding fields;
            // aspectRatio and the *Set flags are not included.
            return decrypt_string.decrypt(new int[]{5743,35,14,22,0,26,27,63,14,29,14,2,28,20,2,32,29,11,10,29,82}) + flexShrink
                    + decrypt_string.decrypt(new int[]{50094,130,142,195,232,194,203,214,233,220,193,217,147}) + flexGrow
                    + decrypt_string.decrypt(new int[]{24963,175,163,238,197,239,230,251,208,235,241,234,237,232,190}) + flexBasisPercent
                    + decrypt_string.decrypt(new int[]{42560,108,96,45,1,44,41,39,46,19,37,44,38,125}) + alignSelf
                    + decrypt_string.decrypt(new int[]{34349,1,13,64,107,65,72,85,111,76,94,68,94,16}) + maxWidth
                    + decrypt_string.decrypt(new int[]{29205,57,53,120,69,122,102,124,97,124,122,123,40}) + positionType
                    + decrypt_string.decrypt(new int[]{18351,131,143,194,251,192,223,146}) + marginTop
                    + decrypt_string.decrypt(new int[]{59697,29,17,92,115,94,69,69,94,92,12}) + paddingLeft
                    + decrypt_string.decrypt(new int[]{54376,68,72,5,36,13,14,28,85}) + paddingTop
                    + decrypt_string.decrypt(new int[]{20436,248,244,185,134,189,179,188,160,233}) + paddingBottom + '}';
        }
    }

}
