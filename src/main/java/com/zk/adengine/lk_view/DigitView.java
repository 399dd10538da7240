/*
 * Draws an integer as a row of per-digit bitmaps placed left to right. inflate splits a file-name
 * attribute at its last dot, builds the number expression, loads one bitmap per digit 0–9 and then
 * registers this view as the expression's listener. On a change under one particular name,
 * measureDigits resizes the element to fit the digits. draw walks the same digit string and places
 * each bitmap after the previous one. onSetAlpha moves alpha into a shared Paint above API 19.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class DigitView extends ElementView {
    /**
     * Slot i holds the bitmap whose name is prefix + decrypted infix + i + suffix, so a digit
     * character minus '0' is its index.
     */
    private AdBitmap[] digitBitmaps;
    private Expression numberExpr;
    private Paint paint = null;
    private String namePrefix;
    private String nameSuffix;

    public DigitView(LockScreenEngine context) {
        super(context);
        this.digitBitmaps = new AdBitmap[10];
    }

    private void measureDigits() {
        try {
            // The cast truncates toward zero, so 12.9 yields "12". Every character of the text is
            // used as an index after subtracting '0'. An out-of-range index throws, the catch
            // swallows it, and the size stays unchanged.
            String text = decrypt_string.decrypt(new int[]{17782}) + (int) this.numberExpr.getValue();
            int width = 0;
            int height = 0;
            // Width is the sum and height is the maximum. Digits 40 and 42 px wide and 60 and 64
            // px tall give a size of 82 x 64.
            for (int i = 0; i < text.length(); i++) {
                AdBitmap digit = this.digitBitmaps[text.charAt(i) - '0'];
                width += digit.getWidth();
                if (height < digit.getHeight()) {
                    height = digit.getHeight();
                }
            }
            setSize(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        // Only this one name triggers a re-measure; every other name falls through to
        // ElementView's handling.
        if (name.equals(decrypt_string.decrypt(new int[]{54444, 194, 217, 193, 206, 201,
                222}))) {
            measureDigits();
        } else {
            super.onValueChanged(name, value);
        }
    }

    public boolean inflate(XmlPullParser attrs, String endTag) {
        parseAttributes(attrs);
        String fileName = decrypt_string.decrypt(new int[]{27746, 17, 16, 1});
        try {
            fileName = attrs.getAttributeValue(null, fileName);
            // "a.b.png" splits into "a.b" and ".png". With no dot the index is -1, substring
            // throws, and the outer catch leaves both the expression and the bitmaps unset.
            int dotIndex = fileName.lastIndexOf('.');
            this.namePrefix = fileName.substring(0, dotIndex);
            this.nameSuffix = fileName.substring(dotIndex);
            this.numberExpr = new Expression(this.engine, decrypt_string.decrypt(new int[]{56727, 249,
                    226, 250, 245, 242,
                    229}), attrs.getAttributeValue(null,
                    decrypt_string.decrypt(new int[]{28791, 25, 2, 26, 21, 18, 5})), 0.0f, null, false);
            // 某个数字图片加载失败时，不再加载后续图片
            try {
                // A failing load exits the loop, so every later slot stays null.
                for (int i = 0; i < 10; i++) {
                    this.digitBitmaps[i] = this.engine.loadBitmap(this.namePrefix + decrypt_string.decrypt(new int[]{10761, 86}) + i
                            + this.nameSuffix, this, 3);
                }
            } catch (Exception ignored) {
            }
            // The listener is attached only after loading, so measureDigits sees the bitmaps.
            this.numberExpr.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseUntilTag(attrs, endTag);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            String text = decrypt_string.decrypt(new int[]{36211}) + (int) this.numberExpr.getValue();
            int offsetX = 0;
            for (int i = 0; i < text.length(); i++) {
                // A null slot throws and ends drawing at that digit. A bitmap that is not yet
                // available is skipped without advancing offsetX.
                Bitmap bitmap = this.digitBitmaps[text.charAt(i) - '0'].getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, (float) offsetX, 0.0f, this.paint);
                    offsetX += bitmap.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API 19 以上由画笔自行处理透明度
     */
    @Override
    protected boolean onSetAlpha(int alpha) {
        // At KITKAT (19) and below, returning false leaves alpha to View itself.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
        }
        // Alpha is clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        this.paint.setAlpha(alpha);
        return true;
    }
}
