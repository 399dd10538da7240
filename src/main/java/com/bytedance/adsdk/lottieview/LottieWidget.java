/*
 * Builds a LottieAnimationView for a template widget. setAttribute stores parsed attribute values
 * in fields, and render later pushes them onto the view. render sets progress and speed, loads the
 * animation either by a derived asset name or from a URL, and installs an image delegate. It then
 * applies scale type and loop and calls setupHandlers last. The delegate resolves each image's
 * keys against dataJson with ExpressionEvaluator and serves repeats from bitmapCache; otherwise it
 * loads the image asynchronously, scales it to the asset size, caches it and hands it to the view.
 * Attributes must be set before render, which calls startsWith on animationSrc.
 */
package com.bytedance.adsdk.lottieview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.adsdk.lottie.ImageAssetDelegate;
import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.adsdk.lottie.LottieImageAsset;
import com.bytedance.adsdk.ugeno.EngineHolder;
import com.bytedance.adsdk.ugeno.ImageCallback;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.HashMap;

public class LottieWidget extends BaseWidget {
    private String animationSrc;
    /**
     * Default asset folder, used only on the local-asset branch of render; the attribute mapped to
     * index 2 in setAttribute replaces it with the raw value.
     */
    private String imageFolder = decrypt_string.decrypt(new int[]{42655, 246, 242, 254, 248, 250, 236});
    private boolean loop;
    /** A widget without the autoplay attribute plays, as it always did. */
    private boolean autoPlay = true;
    private boolean cacheEnabled;
    /**
     * Stored as parsed; render replaces any value at or below zero with 1.0, so a speed of 0 or -2
     * plays at normal rate and the field keeps 1.0 afterwards.
     */
    private float speed = 1.0f;
    /**
     * Passed to the view before the animation source is set; it is 0 when the attribute is missing
     * or fails to parse.
     */
    private float progress;
    /**
     * Scaled bitmaps keyed by the resolved image URL, filled from the loader callback and read by
     * fetchBitmap so a repeated URL is not loaded again.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Starts as FIT_CENTER, but once the scale attribute is set, a value parseNoClip does not
     * recognise yields FIT_XY instead.
     */
    protected ImageView.ScaleType lottieScaleType = ImageView.ScaleType.FIT_CENTER;

    @Override
    public View createView() {
        return applyTransforms();
    }

    public LottieWidget(Context context) {
        super(context);
    }

    /**
     * Creates a new view on every call and passes this widget to it through u before returning it;
     * createView returns exactly this view.
     */
    public LottieAnimationView applyTransforms() {
        LottieAnimationView adView = new LottieAnimationView(context);
        adView.u(this);
        return adView;
    }

    /**
     * Runs super.render first and then configures contentView, which must already be a
     * LottieAnimationView because every step casts it. Progress and speed are applied before the
     * animation source, and setupHandlers runs last, after loop and scale type are set.
     */
    @Override
    public void render() {
        super.render();

        ((LottieAnimationView)contentView).setProgress(progress);
        if (speed <= 0) {
            speed = 1.0f;
        }
        ((LottieAnimationView)contentView).setSpeed(speed);
        // A source with this prefix is treated as a bundled asset: parseScaleType turns it into an
        // animation name and the image folder is applied. Any other value is passed on as a URL.
        if (animationSrc.startsWith(decrypt_string.decrypt(new int[]{42912, 204, 207, 195, 193, 204}))) {
            String fileName = parseScaleType(animationSrc);
            ((LottieAnimationView)contentView).setAnimation(fileName);
            ((LottieAnimationView)contentView).setImageAssetsFolder(imageFolder);
        } else {

            ((LottieAnimationView)contentView).setAnimationFromUrl(animationSrc);
        }
        ((LottieAnimationView)contentView).setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset imageInfo) {
                if (imageInfo == null) {
                    return null;
                }
                String imageUrl = null;
                String currentImageKey = imageInfo.dr();
                String fallbackImageKey = imageInfo.lb();
                // Both key strings may contribute. If only the first is non-empty, its evaluated
                // value is used; if only the second, its value. If both are non-empty, the two
                // evaluated results are joined in that order. If both are empty, imageUrl stays
                // null.
                if (!TextUtils.isEmpty(currentImageKey) && TextUtils.isEmpty(fallbackImageKey)) {
                    imageUrl = ExpressionEvaluator.evaluate(currentImageKey, dataJson);

                } else if (!TextUtils.isEmpty(fallbackImageKey) && TextUtils.isEmpty(currentImageKey)) {
                    imageUrl = ExpressionEvaluator.evaluate(fallbackImageKey, dataJson);

                } else if (!TextUtils.isEmpty(fallbackImageKey) && !TextUtils.isEmpty(currentImageKey)) {
                    imageUrl = ExpressionEvaluator.evaluate(currentImageKey, dataJson) + ExpressionEvaluator.evaluate(fallbackImageKey, dataJson);

                }
                if (TextUtils.isEmpty(imageUrl)) {
                    return null;
                }
                Bitmap cachedBitmap = bitmapCache.get(imageUrl);
                if (cachedBitmap != null) {
                    return cachedBitmap;
                }
                // imageUrl is reassigned above, so it cannot be captured by the anonymous
                // callback; this unchanged copy can.
                String key = imageUrl;
                // The callback may run after this method has returned, and a null bitmap is
                // ignored.
                EngineHolder.getInstance().getImageLoader().loadImage(dataSource, imageUrl, new ImageCallback.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            // Scaled to the asset's declared width and height without filtering,
                            // so cached images already match the size the animation expects.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageInfo.getWidth(), imageInfo.getHeight(), false);
                            // Cache the image
                            bitmapCache.put(key, scaledBitmap);
                            // The view update is handed to DimensionParser.runOnMain rather than
                            // made directly inside the loader callback.
                            DimensionParser.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ((LottieAnimationView)contentView).u(imageInfo.x(), scaledBitmap);
                                }
                            });
                        }
                    }
                });
                // Looked up again so that a loader which calls back before loadImage returns
                // yields the scaled bitmap now; otherwise this is null.
                return bitmapCache.get(imageUrl);
            }
        });
        ((LottieAnimationView)contentView).setScaleType(lottieScaleType);
        ((LottieAnimationView)contentView).u(loop);
        setupHandlers();
    }

    /**
     * Overridable hook run at the end of render; when autoPlay is false the view's u() is not
     * called.
     */
    protected void setupHandlers() {
        if (autoPlay) {
            ((LottieAnimationView)contentView).u();
        }
    }

    /**
     * Empty keys are dropped before super.setAttribute sees them, and every other key is forwarded
     * to the base class whether or not it is recognised here. Unrecognised keys leave index at -1
     * and change nothing in this class.
     */
    @Override
    public void setAttribute(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        super.setAttribute(key, value);
        // Map the attribute name to an index, then apply the value
        int index = -1;
        switch (key.hashCode()) {
            case -1877911644:
                // The equals check after each hash match rejects other strings that share the same
                // hash code.
                if (!key.equals(decrypt_string.decrypt(new int[]{51893, 198, 214, 212, 217, 208, 225, 204, 197, 208}))) {
                    break;
                }
                index = 0;
                break;
            case -1001078227:
                if (!key.equals(decrypt_string.decrypt(new int[]{41729, 113, 115, 110, 102, 115, 100, 114, 114}))) {
                    break;
                }
                index = 1;
                break;
            case -878289888:
                if (!key.equals(decrypt_string.decrypt(new int[]{23704, 241, 245, 249, 255, 253, 200, 249, 236, 240}))) {
                    break;
                }
                index = 2;
                break;
            case -291235277:
                if (!key.equals(decrypt_string.decrypt(new int[]{48068, 165, 177, 176, 171, 150, 161, 178, 161, 182, 183,
                        161}))) {
                    break;
                }
                index = 3;
                break;
            case 114148:
                if (!key.equals(decrypt_string.decrypt(new int[]{63413, 198, 199, 214}))) {
                    break;
                }
                index = 4;
                break;
            case 3327652:
                if (!key.equals(decrypt_string.decrypt(new int[]{33223, 171, 168, 168, 183}))) {
                    break;
                }
                index = 5;
                break;
            case 109641799:
                if (!key.equals(decrypt_string.decrypt(new int[]{4257, 210, 209, 196, 196, 197}))) {
                    break;
                }
                index = 6;
                break;
            case 1438608771:
                if (!key.equals(decrypt_string.decrypt(new int[]{62923, 170, 190, 191, 164, 155, 167, 170, 178}))) {
                    break;
                }
                index = 7;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                // value must be non-null here, since parseNoClip calls hashCode on it.
                lottieScaleType = parseNoClip(value);
                break;
            case 1:
                progress = NumberParser.parseFloat(value, 0.0f);
                break;
            case 2:
                this.imageFolder = value;
                break;
            case 3:
                // Indices 3 and 5 are different attribute names that both set loop; an unparseable
                // value gives false.
                this.loop = NumberParser.parseBoolean(value, false);
                break;
            case 4:
                this.animationSrc = value;
                break;
            case 5:
                this.loop = NumberParser.parseBoolean(value, false);
                break;
            case 6:
                // A parsed 0 or negative value is kept here and only replaced with 1.0 in render.
                this.speed = NumberParser.parseFloat(value, 1f);
                break;
            case 7:
                // Unlike the field's default of true, a value that fails to parse turns autoplay
                // off.
                this.autoPlay = NumberParser.parseBoolean(value, false);
                break;
            default:
                break;
        }
    }

    /**
     * Maps an animation source to one of three fixed asset names. Empty input gets a default. A
     * source containing the first substring gets one of two specific names, depending on which
     * further substring it contains. The first of those checks wins if both match.
     */
    private String parseScaleType(String scaleTypeValue) {
        if (TextUtils.isEmpty(scaleTypeValue)) {
            return decrypt_string.decrypt(new int[]{ 59939 });
        }
        if (scaleTypeValue.contains(decrypt_string.decrypt(new int[]{ 8250 ,86 ,85 ,89 ,91 ,86 }))) {
            if (scaleTypeValue.contains(decrypt_string.decrypt(new int[]{45455, 252, 231, 238, 228, 234, 208, 255, 231, 224, 225, 234}))) {
                return decrypt_string.decrypt(new int[]{49361, 189, 190, 165, 165, 184, 180, 142, 187, 162, 190, 191, 254,
                        162, 185, 176, 186, 180, 142, 161, 185, 190, 191, 180, 255, 187, 162, 190, 191});
            } else if (scaleTypeValue.contains(decrypt_string.decrypt(new int[]{1258, 153, 157, 131, 154, 143, 181, 152, 131, 141, 130, 158}))) {
                return decrypt_string.decrypt(new int[]{13172, 24, 27, 0, 0, 29, 17, 43, 30, 7, 27, 26, 91, 7, 3, 29, 4, 17,
                        43, 6, 29, 19, 28, 0, 90, 30, 7, 27, 26});
            }
        }
        // Same default as the empty case, returned when the first substring is absent or neither
        // further substring matches.
        return decrypt_string.decrypt(new int[] { 59939 });
    }

    /**
     * Starts from FIT_XY, so unrecognised names fall back to it; seven exact names each select one
     * scale type. A null argument throws at hashCode.
     */
    private ImageView.ScaleType parseNoClip(String scaleType) {
        ImageView.ScaleType result = ImageView.ScaleType.FIT_XY;
        // Map the scale type name to an index, then pick the matching type
        int index = -1;
        switch (scaleType.hashCode()) {
            case -1364013995:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{13854, 125, 123, 112, 106, 123, 108}))) {
                    break;
                }
                index = 0;
                break;
            case -1274298614:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{32727, 177, 190, 163, 146, 185, 179}))) {
                    break;
                }
                index = 1;
                break;
            case -522179887:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{35689, 15, 0, 29, 58, 29, 8, 27, 29}))) {
                    break;
                }
                index = 2;
                break;
            case -340708175:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{8519, 36, 34, 41, 51, 34, 53, 14, 41, 52, 46, 35, 34}))) {
                    break;
                }
                index = 3;
                break;
            case 97441490:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{52354, 228, 235, 246, 218, 219}))) {
                    break;
                }
                index = 4;
                break;
            case 520762310:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{3275, 173, 162, 191, 136, 174, 165, 191, 174, 185}))) {
                    break;
                }
                index = 5;
                break;
            case 1161480325:
                if (!scaleType.equals(decrypt_string.decrypt(new int[]{26148, 71, 65, 74, 80, 65, 86, 103, 86, 75, 84}))) {
                    break;
                }
                index = 6;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                result = ImageView.ScaleType.CENTER;
                break;
            case 1:
                result = ImageView.ScaleType.FIT_END;
                break;
            case 2:
                result = ImageView.ScaleType.FIT_START;
                break;
            case 3:
                result = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 4:
                result = ImageView.ScaleType.FIT_XY;
                break;
            case 5:
                result = ImageView.ScaleType.FIT_CENTER;
                break;
            case 6:
                result = ImageView.ScaleType.CENTER_CROP;
                break;
            default:
                break;
        }
        return result;
    }
}
