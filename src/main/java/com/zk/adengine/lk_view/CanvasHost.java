package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * An image element: draws the bitmap of its source file (loaded through the engine's platform)
 * over its width and height. The xfermode attribute names a blend mode for MaskLayer/XfermodeUtils.
 */
public class CanvasHost extends ElementView {
    public AdBitmap adBitmap;
    private String xfermode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF dst = new RectF();

    public CanvasHost(LockScreenEngine engine) {
        super(engine);
    }

    public boolean inflate(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        xfermode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{25489, 233, 247, 244, 227, 252, 254, 245, 244}));
        String src = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{27746, 17, 16, 1}));
        if (src != null) {
            adBitmap = engine.loadBitmap(src, this, 3);
            // Without a size in the page the element takes the bitmap's size.
            if (adBitmap != null && widthExpression.getValue() == 0 && heightExpression.getValue() == 0) {
                setSize(adBitmap.getWidth(), adBitmap.getHeight());
            }
        }
        return parseUntilTag(parser, endTag);
    }

    public Bitmap getBitmap() {
        return adBitmap != null ? adBitmap.getBitmap() : null;
    }

    public String getXfermode() {
        return xfermode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            dst.set(0, 0, widthExpression.getValue(), heightExpression.getValue());
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
