/*
 * Renders ad information as styled text in a vertical LinearLayout that holds a single TextView.
 * applyAttribute stores colour, size, line limit, style, gravity and orientation on the view. For
 * the AdData attribute it calls bindData at once, which builds the text from AdInfo, appends three
 * link labels, adds the TextView and makes the layout visible. bindData reads colour, size, style
 * and line limit at the moment it runs, so those attributes only take effect if applied before the
 * AdData attribute. Clicks do not go through the layout. A touch listener on the TextView claims
 * presses that land on the link labels, and on release it calls the listener stored by the
 * overridden setOnClickListener, which bindClickListener supplies.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdInfo;
import com.qq.ads.comm.plugin.util.StringUtil;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.draw.CanvasDecorator;
import com.qq.e.dl.layout.swipe.SwipeAction;
import com.qq.e.dl.ui.ScreenUtil;

import java.util.List;

import org.json.JSONObject;

class TextComponent extends AnimatableView<TextComponent.TextComponentView> {

    TextComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // When the background decorator needs drawing, the root view's will-not-draw flag is
        // cleared so Android calls its draw pass.
        if (background != null && background.needsDraw() && getRootView() != null) {
            getRootView().setWillNotDraw(false);
        }
    }

    @Override
    protected boolean applyAttribute(String key, ExpressionPart value) {
        if (key.equals(decrypt_string.decrypt(new int[]{36622, 111, 106, 67, 97, 106, 107, 98}))) {
            // The text is built right away using whatever colour, size, style and line limit have
            // been applied so far.
            view.bindData((AdData) value.asObject());
        } else if (key.equals(decrypt_string.decrypt(new int[]{14871, 38, 35}))) {
            view.setGravity(ValueParser.toFlags(value));
        } else if (key.equals(decrypt_string.decrypt(new int[]{26612, 195, 199}))) {
            view.setTextColorValue(ValueParser.parseColor(value));
        } else if (key.equals(decrypt_string.decrypt(new int[]{46884, 19, 22}))) {
            view.setTextSizeValue(value.getSize(new JSONObject[0]));
        } else if (key.equals(decrypt_string.decrypt(new int[]{42746, 207, 203}))) {
            view.setOrientation(value.asInt());
        } else if (key.equals(decrypt_string.decrypt(new int[]{34085, 18, 16}))) {
            view.setMaxLineCount(value.asInt());
        } else if (key.equals(decrypt_string.decrypt(new int[]{25995, 255, 242, 251, 238}))) {
            view.setStyle(value.asInt());
        } else {
            return super.applyAttribute(key, value);
        }

        return true;
    }

    @Override
    protected TextComponentView createView(RenderContext context) {
        TextComponentView view = new TextComponentView(context.getContext());
        // The view starts GONE and becomes visible only after bindData completes.
        view.setVisibility(View.GONE);
        return view;
    }

    public void setShadowValues(int[] values) {
        view.setShadow(values);
    }

    @Override
    protected void bindClickListener() {
        // No listener is installed without an action handler or when the component is not
        // clickable.
        if (actionHandler == null) {
            return;
        }
        if (!isClickable()) {
            return;
        }
        List<SwipeAction> actions = getActions();
        // The first configured action is used; with an empty list, a default type-1 action is
        // created instead.
        final SwipeAction action = actions.size() > 0 ? actions.get(0) : new SwipeAction(1,
                decrypt_string.decrypt(new int[]{33204, 217, 221, 221, 192, 245, 215, 192, 221, 194, 221, 192, 205}));
        // The overridden setOnClickListener below stores this listener rather than registering it
        // on the layout; the TextView touch listener calls it on ACTION_UP.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.onAction(TextComponent.this, action);
            }
        });
    }

    static class TextComponentView extends LinearLayout implements DynamicView<TextComponent> {
        /**
         * Shared by all instances and computed once, on first construction, from dp values; 0
         * means not yet computed.
         */
        private static int defaultTitleSize = 0;
        private static int defaultTextSize = 0;
        private TextView textView;

        private View.OnClickListener clickListener;
        private TextComponent host;
        private int textColor;
        private int textSizeValue;
        private int maxLineCount;
        /**
         * Selects the templates: 1, 2 and 3 each pick their own content template, and any other
         * value uses the default one. The link labels differ only between 0 and every other value.
         */
        private int style = 0;

        public TextComponentView(Context context) {
            super(context);

            this.textView = new TextView(getContext());

            if (defaultTextSize == 0) {
                defaultTextSize = ScreenUtil.dp2px(9);
            }

            if (defaultTitleSize == 0) {
                defaultTitleSize = ScreenUtil.dp2px(12);
            }

            textColor = Color.WHITE;
            textSizeValue = defaultTextSize;
            setOrientation(LinearLayout.VERTICAL);
        }

        private void appendTitleSpans(SpannableStringBuilder spb) {
            String firstLink, secondLink, thirdLink;
            if (style == 0) {
                firstLink = decrypt_string.decrypt(new int[]{23151, 81196, 117823, 119177, 80554});
                secondLink = decrypt_string.decrypt(new int[]{54944, 81968, 110433, 99823, 89358});
                thirdLink = decrypt_string.decrypt(new int[]{53901, 98322, 86640, 105542, 109632});
            } else {
                firstLink = decrypt_string.decrypt(new int[]{46694, 119077, 73782});
                secondLink = decrypt_string.decrypt(new int[]{30801, 126657, 65936});
                thirdLink = decrypt_string.decrypt(new int[]{52184, 104775, 84773});
            }
            // SpannableStringBuilder.append with a span object and flags exists only from API 21.
            // Older versions get the three labels joined into one plain formatted string without
            // underlines.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                spb.append(firstLink, new UnderlineSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String separator = decrypt_string.decrypt(new int[]{56592, 48, 108, 48});
                spb.append(separator);
                spb.append(secondLink, new UnderlineSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spb.append(separator);
                spb.append(thirdLink, new UnderlineSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spb.append(String.format(decrypt_string.decrypt(new int[]{5571, 230, 176, 227, 253, 227, 191, 227, 230, 176, 227, 253, 227, 191, 227, 230, 176, 227, 253}), firstLink, secondLink, thirdLink));
            }
        }

        private void appendContentSpan(SpannableStringBuilder spb, AdInfo adInfo) {
            String template;
            // Styles 1, 2 and 3 have dedicated templates; any other value, including 0, falls to
            // the last template.
            if (style == 1) {
                template = decrypt_string.decrypt(new int[]{48772, 161, 247, 164, 248, 164, 161, 247, 164, 248, 164, 161, 247, 164, 248, 164, 161, 247, 164, 248, 164, 77446, 73984, 161, 247, 164, 248, 164});
            } else if (style == 2) {
                template = decrypt_string.decrypt(new int[]{22414, 171, 253, 174, 242, 174, 171, 253, 174, 242, 174, 171, 253, 174, 242, 174, 116620, 116746, 171, 253, 174, 242, 174});
            } else if (style == 3) {
                template = decrypt_string.decrypt(new int[]{17715, 72243, 71394, 116022, 113193, 22, 64, 19, 79, 19, 72615, 77851, 79739, 74271, 113193, 22, 64, 19, 79, 19, 72756, 77179, 71364, 113193, 22, 64, 19, 79, 19, 120113, 121527, 22, 64, 19, 79, 19});
            } else {
                template = decrypt_string.decrypt(new int[]{20900, 69424, 74892, 66985, 75860, 110270, 129, 215, 132, 216, 132, 69284, 66165, 119201, 110270, 129, 215, 132, 216, 132, 69424, 74892, 74732, 79496, 110270, 129, 215, 132, 216, 132, 67747, 80364, 66131, 110270, 129, 215, 132, 216, 132, 115110, 74892, 69584, 118304, 110270, 129, 215, 132, 216, 132});
            }

            String appendText;
            String videoUrl = adInfo.getVideoUrl();
            // A null or empty video URL is replaced by a fallback label so the format call always
            // gets a string.
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = decrypt_string.decrypt(new int[]{62502, 103180, 109857, 105582});
            }
            // Styles 2 and 3 leave out the title and pass four arguments; the others pass five.
            // For example, style 2 formats URL, version name, video URL and description.
            if (style == 2 || style == 3) {
                appendText = String.format(template, adInfo.getUrl(), adInfo.getVersionName(), videoUrl, adInfo.getDescription());
            } else {
                appendText = String.format(template, adInfo.getTitle(), adInfo.getUrl(), adInfo.getVersionName(), videoUrl, adInfo.getDescription());
            }
            // Only the content passes through insertZeroWidthSpaces. The link range is measured
            // from the builder's length after this append, so the range covers just the link
            // labels.
            spb.append(StringUtil.insertZeroWidthSpaces(appendText));
        }

        private void setLinkTouchRange(final TextView target, final int start, final int end) {
            target.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            Layout layout = target.getLayout();
                            // The touch's y picks a text line and its x picks the character offset
                            // within that line.
                            int line = layout.getLineForVertical((int) y);
                            int offset = layout.getOffsetForHorizontal(line, x);
                            // The range is half-open. For example, with content ending at offset
                            // 40 and labels occupying 40 to 52, offset 51 is a hit and 52 is not.
                            // Returning true claims the gesture so the later ACTION_UP reaches
                            // this listener; a press outside the range falls through to the
                            // TextView's own handling.
                            if (offset >= start && offset < end) {
                                return true;
                            }
                        }
                        break;
                        case MotionEvent.ACTION_UP: {
                            // The click fires on release wherever the finger lifts, as long as a
                            // listener is stored.
                            if (clickListener != null) {
                                clickListener.onClick(v);
                                return true;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        public void setTextColorValue(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public void setComponent(TextComponent host) {
            this.host = host;
        }

        public void bindData(AdData adData) {
            if (adData == null) {
                return;
            }

            AdDetail bundle = adData.getAdBundle();
            if (bundle == null) {
                return;
            }

            AdInfo info = bundle.getInfo();
            if (info == null) {
                return;
            }

            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeValue);
            SpannableStringBuilder spb = new SpannableStringBuilder();
            appendContentSpan(spb, info);
            // clickStart and clickEnd bracket the link labels; on versions before API 21 they
            // bracket the plain formatted string instead.
            int clickStart = spb.length();
            appendTitleSpans(spb);
            int clickEnd = spb.length();
            textView.setText(spb);
            setLinkTouchRange(textView, clickStart, clickEnd);

            // A count of 0 or less applies no line limit; a positive count also ellipsises the
            // overflow at the end.
            if (maxLineCount > 0) {
                textView.setMaxLines(maxLineCount);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }

            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The TextView is added only once, so binding again replaces the text without adding a
            // second child.
            if (textView.getParent() == null) {
                addView(textView, params);
            }
            // An early return above leaves the view GONE, as set in createView.
            setVisibility(View.VISIBLE);
        }

        public void setShadow(int[] shadow) {
            // Expects exactly four values in the order dx, dy, radius, colour. For example, {2, 3,
            // 4, black} gives a radius of 4 with an offset of (2, 3); any other length is ignored.
            if (shadow == null || shadow.length != 4) {
                return;
            }
            textView.setShadowLayer(shadow[2], shadow[0], shadow[1], shadow[3]);
        }

        public void setMaxLineCount(int count) {
            maxLineCount = count;
        }

        public void setTextSizeValue(int textSizeValue) {
            this.textSizeValue = textSizeValue;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        @Override
        public void draw(Canvas canvas) {
            // host is not null-checked here, so setComponent must run before the first draw.
            CanvasDecorator d = host.getDecorator();
            int w = 0;
            int h = 0;
            if (d != null) {
                w = getWidth();
                h = getHeight();
                d.drawBackground(canvas, w, h);
            }
            super.draw(canvas);
            if (d != null) {
                d.drawForeground(canvas, w, h);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (host != null) {
                host.onVisibilityChanged(changedView, visibility);
            }
        }
        @Override
        public void setOnClickListener(View.OnClickListener l) {
            // The listener is kept rather than passed to super, so the layout itself does not
            // become clickable; clicks arrive only through the TextView touch listener.
            clickListener = l;
        }
    }

    public static class TextComponentFactory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            return new TextComponent(context);
        }
    }
}
