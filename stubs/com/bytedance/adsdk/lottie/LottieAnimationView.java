// Stand-in for the Lottie animation renderer that the template engine's lottie widgets drive.
package com.bytedance.adsdk.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what an animation is given (its file or URL, image folder, speed, progress, loop, image
 * asset bitmaps, text delegate and listeners) and whether it plays. It renders no frames.
 */
public class LottieAnimationView extends ImageView {
    private String animation;
    private String animationUrl;
    private String imageAssetsFolder;
    private float speed = 1f;
    private float progress;
    private boolean loop;
    private boolean animating;
    private Object owner;
    private ImageAssetDelegate imageAssetDelegate;
    private uy textDelegate;
    private f clickListener;
    private u animListener;
    private final Map<String, Bitmap> images = new HashMap<>();

    public LottieAnimationView(Context context) {
        super(context);
    }

    /** Binds the widget that owns this view. */
    public void u(Object owner) {
        this.owner = owner;
    }

    public void setAnimation(String assetName) {
        this.animation = assetName;
    }


    public void setAnimationFromUrl(String url) {
        this.animationUrl = url;
    }


    public void setImageAssetsFolder(String folder) {
        this.imageAssetsFolder = folder;
    }


    public void setImageAssetDelegate(ImageAssetDelegate delegate) {
        this.imageAssetDelegate = delegate;
    }


    /** Puts the bitmap of the image asset with this id. */
    public void u(String assetId, Bitmap bitmap) {
        images.put(assetId, bitmap);
    }


    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public float getProgress() {
        return progress;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /** Whether the animation repeats. */
    public void u(boolean loop) {
        this.loop = loop;
    }


    /** Starts playing. */
    public void u() {
        animating = true;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setTextDelegate(uy delegate) {
        this.textDelegate = delegate;
    }


    public void setLottieClicklistener(f listener) {
        this.clickListener = listener;
    }

    public void setLottieAnimListener(u listener) {
        this.animListener = listener;
    }

    /** Told the name of a clickable layer that was tapped. */
    public interface f {
        void u(String clickName);
    }

    /** Told of the animation's events with their data: u for one kind, f for the other. */
    public interface u {
        void u(Map<String, Object> map);

        void f(Map<String, Object> map);
    }
}
