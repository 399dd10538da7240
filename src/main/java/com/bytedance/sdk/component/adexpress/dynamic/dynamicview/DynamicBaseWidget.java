package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.animation.effects.AnimationFactory;
import com.bytedance.sdk.component.adexpress.dynamic.animation.effects.BaseAnimation;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicTemplateModel;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame every widget of a dynamic (native) express view is drawn in. It is placed in its
 * parent at the node's laid-out frame (dp): after the layout, x is the node's right, y its top,
 * the width its bottom and the height its width. It runs the animations its style lists and
 * cancels them when released.
 */
public abstract class DynamicBaseWidget extends FrameLayout implements AnimationHost {
    protected final DynamicRootView rootView;
    protected final DynamicView dynamicView;
    protected boolean canUseSensor;
    private final List<BaseAnimation> animations = new ArrayList<>();

    public DynamicBaseWidget(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context);
        this.rootView = rootView;
        this.dynamicView = dynamicView;
        float density = context.getResources().getDisplayMetrics().density;
        LayoutParams lp = new LayoutParams((int) (dynamicView.getBottom() * density), (int) (dynamicView.getWidth() * density));
        lp.leftMargin = (int) (dynamicView.getRight() * density);
        lp.topMargin = (int) (dynamicView.getTop() * density);
        setLayoutParams(lp);
    }

    public void setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
    }

    /** Adds the widget's content view filling the frame. */
    protected void setContentView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the animations of the node's style on this frame. */
    public void startAnimations() {
        DynamicTemplateModel style = dynamicView.getViewInfo() == null ? null : dynamicView.getViewInfo().getStyle();
        if (style == null || style.getItems() == null) {
            return;
        }
        for (AnimationModel item : style.getItems()) {
            BaseAnimation animation = AnimationFactory.getInstance().createAnimation(this, item);
            if (animation != null) {
                animations.add(animation);
                animation.startAnimators();
            }
        }
    }

    @Override
    public void cancel() {
        for (BaseAnimation animation : animations) {
            animation.cancel();
        }
        animations.clear();
    }
}
