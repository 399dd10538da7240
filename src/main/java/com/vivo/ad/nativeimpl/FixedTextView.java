/*
 * Draws text through a TextPaint and a StaticLayout whose width is the text's own unwrapped width,
 * for a host view passed in as a FixedText. The text, size and colour setters change the paint or
 * text, rebuild the layout, then ask the host to re-measure and redraw. onMeasure only records
 * padding plus text width and font height, and the getters hand these back. On ACTION_UP a touch
 * is mapped to a character offset, and the clickable span covering that offset is fired.
 * buildInfoText joins ellipsized info fields with separators that each carry a fixed-width span.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.nativead.FixedText;
import com.vivo.mobilead.unified.base.view.ComplianceViewInterface;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.utils.BlankReplacementSpan;

public class FixedTextView extends FixedTextBase implements ComplianceViewInterface {
    private Context context;

    /**
     * Reused by every onMeasure call, which has getFontMetrics fill it in place.
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Opaque grey by default; textSize is in dp and is converted with dip2px in the constructor.
     */
    int textColor = 0xff999999;
    float textSize = 12.0F;
    protected TextPaint paint;
    private CharSequence text = decrypt_string.decrypt(new int[]{62145});
    /**
     * Stays null until setText or a real size change builds it, and draw and touch handling do
     * nothing while it is null.
     */
    private StaticLayout layout;
    private View view;
    /**
     * Unlike real MeasureSpecs, these hold plain pixel sums written by onMeasure.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    public FixedTextView(FixedText fixedText, Context context) {
        super(fixedText);
        view = fixedText;
        this.context = context;

        paint = new TextPaint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DensityUtils.dip2px(context, textSize));
        paint.setColor(textColor);
        // Shadow with a 1dp blur radius, offset 1dp down and not sideways.
        paint.setShadowLayer(DensityUtils.dp2px(getContext(), 1.0F),
                0.0F,
                DensityUtils.dp2px(getContext(), 1.0F),
                Color.parseColor(decrypt_string.decrypt(new int[]{54157, 174, 207, 190,
                        180, 180, 180, 180, 180, 180})));
        paint.setUnderlineText(true);
        fixedText.setClickable(true);
        fixedText.setLongClickable(true);

        // A size of 0 or less, or a colour of 0, keeps the defaults, so a fully transparent colour
        // cannot be passed this way.
        if (fixedText.size > 0) {
            setTextSize(fixedText.size);
        }

        if (fixedText.color != 0) {
            // Goes through setTextColorRaw so the minimum alpha is applied to the configured
            // colour too.
            setTextColorRaw(fixedText.color);
        }
    }

    private void buildLayout() {
        // The layout width is the rounded desired width of the whole text, so it always matches
        // what onMeasure reports.
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.round(Layout.getDesiredWidth(text, paint)))
                .build();
    }

    private Context getContext() {
        return context;
    }

    public void setText(CharSequence text) {
        // Null is replaced by a fixed string, so text is never null after this call.
        this.text = text == null ? decrypt_string.decrypt(new int[]{30742}) : text;
        updateLayout();

        // requestLayout is needed because the text width changes; invalidate repaints with the new
        // layout.
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas, final String text) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout != null) {
            // Draws at the canvas's current origin.
            layout.draw(canvas);
        }
    }

    @Override
    public CharSequence ellipsize(CharSequence str, float width) {
        // Measures with the current paint, so any size change has to happen before ellipsizing;
        // the kept text is the start, with an ellipsis at the end.
        return TextUtils.ellipsize(str, paint, width, TextUtils.TruncateAt.END);
    }

    @Override
    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    @Override
    public String getText() {
        return (text != null) ? (text.toString()) : (decrypt_string.decrypt(new int[]{16557}));
    }

    @Override
    public int getTextColor() {
        return paint.getColor();
    }

    @Override
    public float getTextSize() {
        return paint.getTextSize();
    }

    @Override
    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    @Override
    public void onMeasure(int measureWidth, int measureHeight) {
        int width = 0;
        int height = 0;

        if (view != null) {
            width += view.getPaddingLeft() + view.getPaddingRight();
            height += view.getPaddingTop() + view.getPaddingBottom();
        }

        // Example: padding 4 + 4 and a desired width of 50.4px give a width of 8 + 50 = 58.
        width += Math.round(Layout.getDesiredWidth(text, paint));
        paint.getFontMetrics(fontMetrics);
        // bottom minus top spans the font's full extent, including descenders, not just one
        // glyph's bounds.
        height += Math.round(fontMetrics.bottom - fontMetrics.top);

        widthMeasureSpec = width;
        heightMeasureSpec = height;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

    }

    @Override
    public boolean onTouchEventFixedText(MotionEvent event) {
        // Only finger-up can fire a span; down and move events return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (layout != null) {
                if (text instanceof Spannable) {
                    Spannable spannable = (Spannable) text;
                    FixedText.CustomClickableSpan[] spans = spannable.getSpans(0, text.length(), FixedText.CustomClickableSpan.class);
                    for (FixedText.CustomClickableSpan span : spans) {
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        // Event coordinates are used directly as layout coordinates.
                        int line = layout.getLineForVertical((int) event.getY());
                        int offset = layout.getOffsetForHorizontal(line, event.getX());
                        // Both ends are inclusive, so the offset just past a span still counts,
                        // and the first matching span wins.
                        if (offset >= start && offset <= end) {
                            span.onClick(view);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void setTextColorRaw(int hex) {
        // enforce a minimum alpha so the text stays visible
        int alpha = Color.alpha(hex);
        // 77 of 255 is about 30% opacity; for example, alpha 32 is raised to 77 while red, green
        // and blue are kept.
        if (alpha < 77) {
            hex = Color.argb(77, Color.red(hex), (Color.green(hex)), (Color.blue(hex)));
        }
        paint.setColor(hex);

        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setTextSize(float pixel) {
        // The argument is clamped to 9..12 and used as dp; for example, 15 becomes 12dp, which is
        // 36px at density 3.
        final float maximum = 12.0F;
        final float minimum = Math.min(maximum, Math.max(9.0F, pixel));
        final Context c = getContext();
        // With no context, the system display metrics are used.
        final Resources r = c == null ? Resources.getSystem() : c.getResources();
        final float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minimum, r.getDisplayMetrics());

        setTextSizeRaw(sp);
    }

    @Override
    public void setTextSizeRaw(float hex) {
        // An unchanged size returns early, with no layout rebuild and no host relayout.
        if (hex == paint.getTextSize()) {
            return;
        }

        final int maximum = DensityUtils.dip2px(getContext(), 12.0F);
        final int minimum = DensityUtils.dip2px(getContext(), 9.0F);

        // Raw sizes are also clamped, to the pixel range of 9dp..12dp, which is 18..24px at
        // density 2.
        final float s = Math.min(maximum, Math.max(minimum, hex));
        paint.setTextSize(s);

        updateLayout();

        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    /**
     * Each field is ellipsized to its own dp width. The size is shifted right by 20 above
     * 1,048,576 bytes and by 10 otherwise, so 5,242,880 gives 5 and 500,000 gives 488, and the
     * same test picks the unit suffix.
     */
    public CharSequence buildInfoText(String version, long apkSize, String developer, String permissionContent) {
        final int imageWidth = DensityUtils.dip2px(getContext(), 6.67f);

        CharSequence txtVersion = ellipsize(version, DensityUtils.dip2px(getContext(), 67.0F));
        CharSequence txtApk = ellipsize(String.valueOf(apkSize >> (apkSize > (1 << 20) ? 20 : 10)), DensityUtils.dip2px(getContext(), 45.0F));
        CharSequence txtDeveloper = ellipsize(developer, DensityUtils.dip2px(getContext(), 60.0F));
        CharSequence permission = ellipsize(permissionContent, DensityUtils.dip2px(getContext(), 125.0F));

        SpannableStringBuilder spannable = new SpannableStringBuilder(txtVersion);

        BlankReplacementSpan span = new BlankReplacementSpan(imageWidth);
        // A new span object is needed for each separator, because setting an already attached span
        // on a Spannable moves it; EXCLUSIVE_EXCLUSIVE stops later appends from extending it.
        spannable.append(decrypt_string.decrypt(new int[]{46299, 251}), span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(txtApk);


        spannable.append(apkSize > (1 << 20) ? decrypt_string.decrypt(new int[]{37980, 27, 30})
                : decrypt_string.decrypt(new int[]{21944, 245, 250}));

        BlankReplacementSpan span2 = new BlankReplacementSpan(imageWidth);
        spannable.append(decrypt_string.decrypt(new int[]{46299, 251}), span2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(decrypt_string.decrypt(new int[]{19477, 99}));
        spannable.append(txtDeveloper);
        BlankReplacementSpan span3 = new BlankReplacementSpan(imageWidth);
        spannable.append(decrypt_string.decrypt(new int[]{46299, 251}), span3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(permission);
        return spannable;
    }

    private void updateLayout() {
        // API 23 and above use the builder; older versions use the constructor with the same
        // width, normal alignment, no extra spacing and font padding included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buildLayout();
        } else {
            /* fallback for old SDK */
            layout = new StaticLayout(text, paint, Math.round(Layout.getDesiredWidth(text, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        }
    }

}
