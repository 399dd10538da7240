/*
 * Composites an owner's bitmap with a mask image into an offscreen buffer, using a Paint xfermode.
 * inflate reads the source, mode and align attributes, loads the mask, builds the paint and
 * allocates a buffer of the owner's size. drawMask clears the buffer and draws the owner's bitmap
 * into owner.bounds. It then draws the mask with this element's translation and rotation through
 * the xfermode paint. The result is read through getMaskedBitmap. inflate must succeed before
 * drawMask is called, because drawMask needs maskBuffer and source.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_util.XfermodeUtils;

import org.xmlpull.v1.XmlPullParser;

public class MaskView extends ElementView {

    private Paint paint;

    /**
     * Path handed to engine.loadBitmap, with owner as the second argument.
     */
    private String maskSrc;

    private AdBitmap source;
    /**
     * Supplies the content bitmap, its bounds and size, and the translation used for canvas-origin
     * alignment.
     */
    private CanvasHost owner;

    /** 掩码视图的对齐方式 - 0: 图像原点 (默认) 1: 画布原点 */
    private int maskAlign;

    /** 遮罩缓冲区 */
    private AdBitmap maskBuffer;

    /** 输出画布 */
    private Canvas canvas;

    /** 输出图像 */
    private Bitmap maskedBitmap;

    public MaskView(LockScreenEngine context, CanvasHost owner) {
        super(context);
        this.owner = owner;
    }

    private boolean loadSource() {
        try {
            source = engine.loadBitmap(maskSrc, owner, 3);
            // If either size expression evaluates to 0, the element takes the mask image's own
            // dimensions.
            if (widthExpression.getValue() == 0 || heightExpression.getValue() == 0) {
                setSize(source.getWidth(), source.getHeight());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onValueChanged(String name, float val) {
        super.onValueChanged(name, val);
        // With canvas-origin alignment, any change invalidates the owner, because the mask
        // position depends on the owner's translation. Otherwise only two specific names do.
        if (maskAlign == 1
                || name.equals(decrypt_string.decrypt(new int[]{54122, 29, 3, 14, 30,
                        2})) || name.equals(decrypt_string.decrypt(new int[]{4368,
                        120, 117, 121, 119,
                        120, 100}))) {
            owner.invalidate();
        }
    }

    public boolean inflate(XmlPullParser attrs, String endTag) {
        parseAttributes(attrs);
        maskSrc = attrs.getAttributeValue(null, decrypt_string.decrypt(new int[]{2521, 170, 171,
                186}));
        String mode = attrs.getAttributeValue(null, decrypt_string.decrypt(new int[]{7376, 168, 182,
                181, 162, 189, 191, 180, 181}));
        String align = attrs.getAttributeValue(null, decrypt_string.decrypt(new int[]{65449, 200,
                197, 192, 206,
                199}));
        // Only an exact match of the decrypted value selects alignment 1. A missing or different
        // value keeps 0.
        if (align != null
                && align.equals(decrypt_string.decrypt(new int[]{33835, 74, 73, 88, 68, 71, 94, 95,
                        78}))) {
            maskAlign = 1;
        } else {
            maskAlign = 0;
        }

        if (!loadSource()) {
            return false;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(XfermodeUtils.createXfermode(mode));
        // The buffer size is fixed from the owner's size at inflate time and does not follow later
        // changes.
        maskBuffer = engine.platform.createBitmap((int) owner.widthExpression.getValue(),
                (int) owner.heightExpression.getValue(),
                Bitmap.Config.ARGB_8888);
        return true;
    }

    public int getMaskAlign() {
        return maskAlign;
    }

    public Bitmap getMaskedBitmap() {
        return maskedBitmap;
    }

    public void drawMask() {
        // A null buffer bitmap returns early and leaves the previous maskedBitmap in place.
        Bitmap maskedBitmap = this.maskBuffer.getBitmap();
        if (maskedBitmap == null) {
            return;
        }
        // A new Canvas is created only when the buffer hands back a different Bitmap object.
        if (maskedBitmap != this.maskedBitmap) {
            this.maskedBitmap = maskedBitmap;
            canvas = new Canvas(maskedBitmap);
        }
        // Cleared each call so the previous frame's pixels do not leak into the blend.
        maskedBitmap.eraseColor(Color.TRANSPARENT);
        Bitmap sourceBitmap = owner.getBitmap();
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap, null, owner.bounds, null);
        }

        // save and restore confine the translate and rotate to the mask draw, since the same
        // canvas is reused next call.
        canvas.save();
        if (maskAlign == 1) {
            // Subtracting the owner's translation keeps the mask fixed on screen. With x = 100 and
            // an owner translation of 30, the mask draws at 70 in the buffer.
            canvas.translate(xExpression.getValue() - owner.getTranslationX(),
                    yExpression.getValue() - owner.getTranslationY());
        } else {
            canvas.translate(xExpression.getValue(), yExpression.getValue());
        }
        canvas.rotate(rotationExpression.getValue(), pivotXExpression.getValue(), pivotYExpression.getValue());
        sourceBitmap = source.getBitmap();
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap, null, this.bounds, paint);
        }
        canvas.restore();
    }
}
