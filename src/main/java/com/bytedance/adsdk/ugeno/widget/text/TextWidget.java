/*
 * Collects text attributes into fields as setAttribute is called, then applies them all to the
 * TextView in render. Attribute changes therefore show only after the next render. setText is the
 * exception and updates the view at once. Every attribute is handed to the base widget before this
 * class reads it.
 */
package com.bytedance.adsdk.ugeno.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * A text of a template: "text", "textColor", "textSize" (sp), "lines" (at most that many, cut with
 * an ellipsis), "fontWeight" ("bold") and "textAlign" ("left", "center", "right").
 */
public class TextWidget extends BaseWidget<TextView> {
    protected String text;
    protected int fontColor = 0xFF000000;
    protected float textSize = 14f;
    protected int lines;
    protected boolean bold;
    protected int textGravity = Gravity.START | Gravity.CENTER_VERTICAL;

    public TextWidget(Context context) {
        super(context);
    }

    @Override
    public TextView createView() {
        return new TextView(context);
    }

    public void setText(String text) {
        this.text = text;
        contentView.setText(text);
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        if ("text".equals(key)) {
            text = value;
        } else if ("textColor".equals(key)) {
            fontColor = GradientParser.parseColorOrDefault(value, fontColor);
        } else if ("textSize".equals(key)) {
            // Malformed size text keeps the current size, which is 14 sp at first.
            textSize = NumberParser.parseFloat(value, textSize);
        } else if ("lines".equals(key)) {
            // Malformed lines text gives 0, which render treats as no line limit.
            lines = NumberParser.parseInt(value, 0);
        } else if ("fontWeight".equals(key)) {
            // Any value other than "bold" in some case, such as "700", clears bold.
            bold = "bold".equalsIgnoreCase(value);
        } else if ("textAlign".equals(key)) {
            if ("center".equalsIgnoreCase(value)) {
                textGravity = Gravity.CENTER;
            } else if ("right".equalsIgnoreCase(value)) {
                textGravity = Gravity.END | Gravity.CENTER_VERTICAL;
            } else {
                // "left", unknown values and null all fall back to start alignment, centered
                // vertically.
                textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
            }
        }
    }

    @Override
    public void render() {
        super.render();
        contentView.setText(text);
        contentView.setTextColor(fontColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentView.setGravity(textGravity);
        // Fake bold is drawn by the paint, so no bold typeface is needed.
        contentView.getPaint().setFakeBoldText(bold);
        // With lines at 0 or below, max lines and ellipsize are left untouched, so a limit set by
        // an earlier render stays in place.
        if (lines > 0) {
            contentView.setMaxLines(lines);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
