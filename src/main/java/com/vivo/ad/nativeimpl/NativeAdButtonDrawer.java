/*
 * Sizes and paints a NativeAdButton as a filled rounded rectangle with one centered line of text.
 * onMeasure derives width and height from text size, padding and dp limits, and stores them for
 * getWidthMeasureSpec and getHeightMeasureSpec. onSizeChanged rebuilds the rounded path that draw
 * fills. The color setters raise alpha to at least 77 and reject a color closer than 30
 * (CIEDE2000) to the other color. setTextSizeRaw clamps the size before requesting a new layout.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.nativead.NativeAdButton;
import com.vivo.mobilead.unified.base.view.ComplianceButtonInterface;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.utils.ColorUtils;

public class NativeAdButtonDrawer extends FixedTextBase implements ComplianceButtonInterface {

    private final TextPaint textPaint;
    private final Paint bgPaint;
    private final NativeAdButton button;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * Values are in dp and are converted to px with DensityUtils.dip2px each time they are used.
     */
    float minWidthDp = 36.67f;
    float minHeightDp = 10.0f;
    float maxHeightDp = 66.67f;
    float defaultWidthDp = 103.33f;
    float defaultHeightDp = 33.33f;
    float cornerRadiusDp = 16.67f;
    float maxTextSizeDp = 46.67f;
    float minTextSizeDp = 6.67f;

    private int widthSpec;
    private int heightSpec;
    private final Path clipPath = new Path();
    private String text;
    private String overrideText;

    public NativeAdButtonDrawer(NativeAdButton button, Context context) {
        super(button);
        this.button = button;
        this.text = decrypt_string.decrypt(new int[]{14517, 82558, 93126, 95934, 112584});

        this.textPaint = new TextPaint();
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Height of one line from the current font metrics (bottom minus top, rounded) plus the top
     * and bottom padding. The call also refreshes fontMetrics, which onDraw then reads for the
     * baseline.
     */
    private int getTextHeight() {
        int verticalPadding = 0;
        if (button != null) {
            verticalPadding = button.getPaddingTop() + button.getPaddingBottom();
        }
        textPaint.getFontMetrics(fontMetrics);
        return verticalPadding + Math.round(fontMetrics.bottom - fontMetrics.top);
    }

    private int getTextWidth() {
        // A null text becomes a fixed decoded string first, so measureText never gets null.
        if (text == null) {
            text = decrypt_string.decrypt(new int[]{8293});
        }
        int horizontalPadding = 0;
        if (button != null) {
            horizontalPadding = button.getPaddingLeft() + button.getPaddingRight();
        }
        return horizontalPadding + Math.round(textPaint.measureText(text, 0, text.length()));
    }

    public Context getButtonContext() {
        return button.getContext();
    }

    @Override
    public void draw(Canvas canvas) {
        // If the button has a background, this pass only clears it and draws nothing; a later pass
        // fills the path.
        if (button != null && button.getBackground() != null) {
            button.setBackground(null);
        } else if (button != null) {
            int offsetX = button.getScrollX();
            int offsetY = button.getScrollY();

            // With nonzero scroll, the canvas is shifted by the scroll amounts for the fill, then
            // shifted back so later drawing is not moved.
            if ((offsetX | offsetY) == 0) {
                canvas.drawPath(clipPath, bgPaint);
            } else {
                canvas.translate(offsetX, offsetY);
                canvas.drawPath(clipPath, bgPaint);
                canvas.translate(-offsetX, -offsetY);
            }
        }
    }

    @Override
    public int getBgColor() {
        return bgPaint.getColor();
    }

    @Override
    public int getHeightMeasureSpec() {
        return heightSpec;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextColor() {
        return textPaint.getColor();
    }

    @Override
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    @Override
    public int getWidthMeasureSpec() {
        return widthSpec;
    }

    @Override
    public void onDraw(Canvas canvas, String text) {
        // A non-empty overrideText takes precedence over the passed text.
        String textToDraw = overrideText;
        if(TextUtils.isEmpty(textToDraw)){
            textToDraw = text;
        }

        float offsetTx = 0;
        float offsetTy = 0;

        if (button != null) {
            offsetTx = button.getWidth() / 2.0f;
            offsetTy = button.getHeight();
        }

        // Vertically centers the measured line: with height 100, text height 40 and
        // fontMetrics.top -30, y = (100 - 40) / 2 + 30 = 60. x is the horizontal midpoint, which
        // suits the CENTER alignment.
        canvas.drawText(textToDraw, offsetTx, (offsetTy - getTextHeight()) / 2.0f + Math.abs(fontMetrics.top), textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //unit: px
        int minWidth = DensityUtils.dip2px(getButtonContext(), minWidthDp);
        int maxHeight = DensityUtils.dip2px(getButtonContext(), maxHeightDp);
        int minHeight = DensityUtils.dip2px(getButtonContext(), minHeightDp);
        int defaultWidth = DensityUtils.dip2px(getButtonContext(), defaultWidthDp);
        int defaultHeight = DensityUtils.dip2px(getButtonContext(), defaultHeightDp);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int givenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int givenHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int textWidth = getTextWidth();

        // An exact width can grow past the given size to fit the text: given 50 with text 120
        // gives 120.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            widthSpec = Math.max(minWidth, Math.max(textWidth, givenWidth));
        } else {
            // Otherwise the width is the larger of the text width and the default, then capped
            // under AT_MOST: text 120, default 310, limit 200 gives 200.
            widthSpec = Math.max(textWidth, defaultWidth);
            if (widthMode == View.MeasureSpec.AT_MOST) {
                widthSpec = Math.min(givenWidth, widthSpec);
            }
        }

        int textHeight = getTextHeight();

        if (heightMode == View.MeasureSpec.EXACTLY) {
            // An exact height first takes the larger of text height and given height, then is
            // clamped to the range minHeight to maxHeight, so an oversized given height is cut to
            // maxHeight.
            heightSpec = Math.min(maxHeight, Math.max(minHeight, Math.max(textHeight, givenHeight)));
        } else {
            // Like the width: the larger of text height and default, capped by an AT_MOST limit;
            // minHeight and maxHeight are not applied here.
            heightSpec = Math.max(textHeight, defaultHeight);
            if (heightMode == View.MeasureSpec.AT_MOST) {
                heightSpec = Math.min(givenHeight, heightSpec);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Rebuilds the path for the new size with the same radius on all four corners, as eight x
        // and y values.
        float rx = width;
        float ry = height;
        float radius = DensityUtils.dip2px(getButtonContext(), cornerRadiusDp);
        clipPath.reset();
        Path path = clipPath;
        float[] fR = new float[8];
        fR[0] = radius;
        fR[1] = radius;
        fR[2] = radius;
        fR[3] = radius;
        fR[4] = radius;
        fR[5] = radius;
        fR[6] = radius;
        fR[7] = radius;
        path.addRoundRect(0, 0, rx, ry, fR, Path.Direction.CW);
    }

    @Override
    public boolean onTouchEventFixedText(MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        // Alpha below 77 is raised to 77 with RGB kept, so even a transparent color stays visible.
        if(Color.alpha(bgColor) < 77) {
            bgColor = Color.argb(77, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }

        double difference = ColorUtils.colorDifferenceCIEDE2000(bgColor, getTextColor());
        // A color closer than 30 to the current text color is dropped, and the previous background
        // stays.
        if (difference >= 30.0) {
            bgPaint.setColor(bgColor);
        }
    }

    @Override
    public void setTextColorRaw(int textColor) {
        if(Color.alpha(textColor) < 77) {
            textColor = Color.argb(77, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        }

        double difference = ColorUtils.colorDifferenceCIEDE2000(textColor, getBgColor());
        // A text color within 30 of the background is ignored, and no redraw is requested.
        if (difference < 30.0) {
            return;
        }

        textPaint.setColor(textColor);

        if(button != null) {
            button.invalidate();
        }
    }

    @Override
    public void setTextSizeRaw(float textSize) {
        int minTextSize = DensityUtils.dip2px(getButtonContext(), minTextSizeDp);
        int maxTextSize = DensityUtils.dip2px(getButtonContext(), maxTextSizeDp);
        // The size is clamped to the px range of minTextSizeDp to maxTextSizeDp. A relayout
        // follows because the measured text width and height depend on it.
        textPaint.setTextSize(Math.min(maxTextSize, Math.max(minTextSize, textSize)));
        if (button != null) {
            button.requestLayout();
            button.invalidate();
        }
    }

    @Override
    public void setTextSize(float textSize) {

    }

    /**
     * Null or empty makes onDraw use its text argument again.
     */
    public void setOverrideText(String overrideText) {
        this.overrideText = overrideText;
    }

    @Override
    public CharSequence ellipsize(CharSequence text, float width) {
        return decrypt_string.decrypt(new int[]{64290});
    }
}
