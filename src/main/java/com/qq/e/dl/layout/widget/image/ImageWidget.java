package com.qq.e.dl.layout.widget.image;

import android.widget.ImageView;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template's image node, over an ImageView. Its source and scale attributes are names the SDK
 * hides, so it applies only the layout attributes and the click actions every node has.
 */
public class ImageWidget extends AnimatableView<ImageView> {

    public ImageWidget(PluginContext2 context) {
        super(context);
    }

    @Override
    protected ImageView createView(PluginContext2 context) {
        return new ImageView(context.getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        bindClickListener();
    }
}
