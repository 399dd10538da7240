package com.bytedance.adsdk.ugeno.widget.image;

import android.content.Context;

import com.bytedance.adsdk.ugeno.EngineHolder;
import com.bytedance.adsdk.ugeno.ImageCallback;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * An image of a template. Its image source is the picture itself: a network image is loaded into
 * the view by the host's image loader at the view's size; corners are rounded by the radius.
 */
public class ImageWidget extends BaseWidget<RoundImageView> {
    public ImageWidget(Context context) {
        super(context);
    }

    @Override
    public RoundImageView createView() {
        return new RoundImageView(context);
    }

    @Override
    public void render() {
        super.render();
        if (hasScaleType) {
            contentView.setScaleType(scaleType);
        }
        contentView.setRadius(defaultRadius);
    }

    /** Sets the image source the next render loads (the ugeno render's sound button swaps it). */
    public void setSrc(String src) {
        this.imageSource = src;
    }

    /** Shows the drawable resource (the ugeno ad loader's mute button swaps its icon so). */
    public void setSrc(int resId) {
        contentView.setImageResource(resId);
    }

    @Override
    protected void loadImageAsync() {
        ImageCallback loader = EngineHolder.getInstance().getImageLoader();
        if (loader != null) {
            loader.loadImage(dataSource, imageSource, contentView, contentView.getWidth(), contentView.getHeight());
        }
    }
}
