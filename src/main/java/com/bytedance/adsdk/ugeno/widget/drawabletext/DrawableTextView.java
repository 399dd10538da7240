/*
 * A text widget that adds an image beside its text and separate colours and background for the
 * pressed state. setAttribute stores each value, and render calls the text rendering and then
 * loadImage. loadImage gets the image either from app resources or through the engine's image
 * loader, and places it on the side chosen by drawableGravity. onPress applies the pressed text
 * colour and background, and onRelease puts back the normal ones kept in TextWidget's fontColor
 * and background fields.
 */
package com.bytedance.adsdk.ugeno.widget.drawabletext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.EngineHolder;
import com.bytedance.adsdk.ugeno.ImageCallback;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.utils.ResourceUtil;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.common.decrypt_string;

public class DrawableTextView extends TextWidget {
    private boolean hasTextColor;
    private int textColor;
    private boolean hasDrawable;
    private String imageUrl;
    private String contentUrl;
    private String extraValue;
    /**
     * This decoded default applies until the gravity attribute is set. Any gravity that matches
     * none of the three constants in applyCompoundDrawable uses the left slot.
     */
    private String drawableGravity = decrypt_string.decrypt(new int[]{4923, 73, 84, 76});

    private int drawableRes;
    private GradientParser.GradientInfo drawableValue;
    private boolean drawableUseGradient;

    public DrawableTextView(Context context) {
        super(context);
    }

    @Override
    public void render() {
        super.render();
        loadImage();
    }

    @Override
    protected void onPress() {
        // Pressed values are applied only if their attribute was set. The pressed background keeps
        // its own gradient/solid mode, separate from the normal background.
        super.onPress();
        if (hasTextColor) {
            contentView.setTextColor(textColor);
        }
        if (hasDrawable) {
            if (drawableUseGradient) {
                applyGradient(drawableValue);
            } else {
                applySolidColor(drawableRes);
            }
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        if (hasTextColor) {
            // The colour restored here is TextWidget's fontColor, not a copy of whatever colour
            // was showing before the press.
            contentView.setTextColor(fontColor);
        }
        // The normal background is only re-applied when a pressed background was set, because
        // otherwise onPress never replaced it.
        if (hasDrawable) {
            if (useGradientBackground) {
                applyGradient(gradientInfo);
            } else {
                applySolidColor(backgroundColor);
            }
        }
    }

    private void applyCompoundDrawable(Drawable drawable) {
        // A null drawable leaves the current compound drawables as they are.
        if (drawable == null) return;

        if (drawableGravity.equals(decrypt_string.decrypt(new int[]{32122, 8, 21, 13, 37, 8, 31, 12, 31, 8, 9, 31}))) {
            // The four arguments are left, top, right and bottom, so this branch uses the right
            // slot, the next one bottom and the next one top.
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (drawableGravity.equals(decrypt_string.decrypt(new int[]{45054, 157, 145, 146, 139, 147, 144, 161, 140, 155, 136, 155, 140, 141, 155}))) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else if (drawableGravity.equals(decrypt_string.decrypt(new int[]{64633, 26, 22, 21, 12, 20, 23}))) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            contentView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private void loadImage() {
        // With no image attribute, render leaves any existing compound drawables in place.
        if (TextUtils.isEmpty(imageUrl)) return;
        // All four drawables are cleared first so an earlier image does not stay. For a remote
        // load, the text shows without an image until the bitmap arrives.
        contentView.setCompoundDrawables(null, null, null, null);
        if (imageUrl.startsWith(decrypt_string.decrypt(new int[]{23649, 13, 14, 2, 0, 13, 91, 78, 78}))) {
            // sources with this prefix are resolved from the app's resources
            try {
                // replace removes every occurrence of the prefix, not only the leading one, before
                // the name is turned into a resource id. Any exception is swallowed, leaving the
                // text with no drawable.
                int resId = ResourceUtil.getResId(context, imageUrl.replace(decrypt_string.decrypt(new int[]{23649, 13, 14, 2, 0, 13, 91, 78, 78}), decrypt_string.decrypt(new int[]{53062})));
                applyCompoundDrawable(DimensionParser.loadDrawable(context, resId));
            } catch (Throwable throwable) {
                // ignore
            }
        } else {
            // The load is asynchronous and the callback thread is not fixed here, so the view is
            // only changed inside runOnMain. A null bitmap is dropped.
            EngineHolder.getInstance().getImageLoader().loadImage(dataSource, imageUrl, new ImageCallback.BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    if (bitmap == null) return;
                    DimensionParser.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Passing the Resources lets BitmapDrawable size the bitmap for the
                            // screen density.
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            applyCompoundDrawable(drawable);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        // Both text-colour keys set the same field, and hasTextColor never resets once set. A
        // background value that passes hasPrefix is parsed as a gradient; otherwise it is parsed
        // as a solid colour.
        super.setAttribute(key, value);
        if (key.equals(decrypt_string.decrypt(new int[]{34356, 92, 93, 83, 92, 88, 93, 83, 92, 64, 96, 81, 76, 64, 119, 91, 88, 91, 70}))
                || key.equals(decrypt_string.decrypt(new int[]{13766, 174, 175, 161, 174, 170, 175, 161, 174, 178, 163, 162, 146, 163, 190, 178, 133, 169, 170, 169, 180}))) {
            textColor = GradientParser.parseColor(value);
            hasTextColor = true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{42683, 211, 210, 220, 211, 215, 210, 220, 211, 207, 249, 218, 216, 208, 220, 201, 212, 206, 213, 223, 248, 212, 215, 212, 201}))) {
            // For example, a value that passes hasPrefix sets drawableUseGradient to true and
            // fills drawableValue, and onPress then calls applyGradient instead of
            // applySolidColor.
            if (GradientParser.hasPrefix(value)) {
                drawableUseGradient = true;
                drawableValue = GradientParser.parseGradient(value);
            } else {
                drawableRes = GradientParser.parseColor(value);
                drawableUseGradient = false;
            }
            hasDrawable = true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{2530, 134, 139, 144, 135, 129, 150, 139, 141, 140}))) {
            // The raw string is stored and only compared when the drawable is applied, so any
            // unmatched value falls back to the left slot.
            drawableGravity = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{16625, 152, 156, 144, 150, 148}))) {
            // The image source is read only during render, so it has to be set before render to
            // show.
            imageUrl = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{55084, 68, 69, 75, 68, 64, 69, 75, 68, 88, 101, 65, 77, 75, 73}))) {
            contentUrl = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{38223, 39, 38, 40, 39, 35, 38, 40, 39, 59, 13, 46, 44, 36, 40, 61, 32, 58, 33, 43, 6, 34, 46, 40, 42}))) {
            extraValue = value;
        }
    }
}
