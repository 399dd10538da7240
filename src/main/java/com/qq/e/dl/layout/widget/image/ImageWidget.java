package com.qq.e.dl.layout.widget.image;

import android.widget.ImageView;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template's image node, over an ImageView. Its source and scale attributes are names the SDK
 * hides, so it applies only the layout attributes and the click actions every node has.
 */
public class ImageWidget extends AnimatableView<ImageView> {

    public ImageWidget(RenderContext context) {
        super(context);
    }

    @Override
    protected ImageView createView(RenderContext context) {
        return new ImageView(context.getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        bindClickListener();
    }
}
