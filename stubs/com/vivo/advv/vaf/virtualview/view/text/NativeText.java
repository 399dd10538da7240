// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): a text view drawn by a native TextView.
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.view.View;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends ViewBase {

    /** Text whose lines are all the given height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence text, float lineHeight) {
            clear();
            clearSpans();
            append(text);
            if (Math.round(lineHeight) > 0) {
                setSpan(new LineHeightSpan.Standard(Math.round(lineHeight)), 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }
    protected TextView mNative;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new TextView(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    public void setText(String text) {
        mNative.setText(text);
    }
}
