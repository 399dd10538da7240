/*
 * A dynamic-layout component whose RoundTagView-based view shows countdown or label content for an
 * ad. applyAttribute maps keys to ComponentView setters: one key casts its value to AdData and
 * builds a countdown strategy, another drives that strategy's progress, and the rest set colors,
 * stroke, corner radius and text style, while five keys are accepted and ignored. The view starts
 * hidden, and either of two dispatched actions hides it again. ViewFactory creates instances,
 * because the constructor is private.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.AdStyle;
import com.qq.e.comm.plugin.fs.countdown.AnimatedCountdown;
import com.qq.e.comm.plugin.fs.countdown.BaseCountdown;
import com.qq.e.comm.plugin.fs.countdown.CountdownLabel;
import com.qq.e.comm.plugin.fs.countdown.FormattedCountdown;
import com.qq.e.comm.plugin.fs.countdown.TemplateCountdown;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.loading.RoundTagView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.AnimatableView;

import org.json.JSONObject;

class ViewComponent extends AnimatableView<ViewComponent.ComponentView> {

    private ViewComponent(RenderContext context) {
        super(context);
    }

    @Override
    public void dispatchAction(String s, JSONObject params) {
        // The base handler runs first; the view is then hidden only for the two matched action
        // names, and other actions leave visibility unchanged.
        super.dispatchAction(s, params);
        // Both events hide the view
        if (s.equals(decrypt_string.decrypt(new int[]{25774, 205, 194, 193, 221, 203, 248, 199, 202, 203, 193, 239, 219, 218, 193}))
                || s.equals(decrypt_string.decrypt(new int[]{63880, 235, 228, 231, 251, 237, 222, 225, 236, 237, 231}))) {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean applyAttribute(String key, ExpressionPart value) {
        if (key.equals(decrypt_string.decrypt(new int[]{34532, 146, 141, 128, 129, 139, 180, 136, 133, 157, 176, 141, 137, 129}))) {
            // Progress is ignored until a strategy exists and after it reports finished, so it
            // only has effect once the AdData key has been applied.
            view.setProgress(value.asInt());
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{17811, 242, 247, 222, 252, 247, 246, 255}))) {
            // The strategy is built only once, so later AdData values are ignored; a null value
            // builds nothing.
            view.createStrategy((AdData) value.asObject());
            return true;
        }
        // These five keys are claimed with no effect, so the base class never sees them.
        if (key.equals(decrypt_string.decrypt(new int[]{7294, 77}))) {
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{19044, 93}))) {
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{7215, 30, 31}))) {
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{63338, 91, 91}))) {
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{36110, 63, 60}))) {
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{61786, 41, 47, 42, 42, 53, 40, 46, 14, 63, 34, 46, 25, 53, 54,
                53, 40}))) {
            // Any positive value enables the label color and zero or below disables it; enabling
            // replays a color stored earlier.
            view.setLabelColorEnabled(value.asInt() > 0);
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{39656, 217, 222}))) {
            view.setBackgroundColor(ValueParser.parseColor(value));
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{43939, 146, 155}))) {
            // Resolved against the parent's current width and height, so a relative value depends
            // on parent size at the time it is applied.
            view.setStrokeWidth(value.asValue().resolve(attributes.getParentWidth(),
                    attributes.getParentHeight()));
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{22723, 242, 250}))) {
            view.setStrokeColor(ValueParser.parseColor(value));
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{33257, 219, 217}))) {
            view.setCornerRadius(value.asValue().resolve(attributes.getParentWidth(),
                    attributes.getParentHeight()));
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{9579, 92, 89}))) {
            // Passes 0 as the first argument and truncates the raw value, so 14.7 becomes 14.
            view.setTextStyle(0, (int) value.asValue().rawValue());
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{24513, 246, 242}))) {
            view.setLabelColor(ValueParser.parseColor(value));
            return true;
        }
        return super.applyAttribute(key, value);
    }

    @Override
    protected ComponentView createView(RenderContext context) {
        ComponentView view = new ComponentView(context.getContext());
        // Created hidden, with no stroke or rounding until attributes set them.
        view.setVisibility(View.GONE);
        view.setStrokeWidth(0);
        view.setCornerRadius(0);
        // Seeds a wrap-content literal for one attribute key before any template attributes
        // arrive.
        attributes.parseAttribute(decrypt_string.decrypt(new int[]{16789, 166}), ExpressionParser.asLiteral(FrameLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    static class ComponentView extends RoundTagView implements DynamicView<ViewComponent> {

        private ViewComponent owner;
        /**
         * Chosen once by createStrategy; stays null when the ad data has no style or its style
         * matches none of the branches.
         */
        private BaseCountdown strategy;
        /**
         * Last stored label color; replayed on enabling once a color has been stored.
         */
        private int pendingValue = -1;
        /**
         * Set once the first color is stored, so the -1 default is never replayed as a color.
         */
        private boolean hasPendingValue = false;
        /**
         * False until setLabelColorEnabled(true), so stored colors are held back until then.
         */
        private boolean enabled = false;

        public ComponentView(Context context) {
            super(context);
        }

        @Override
        public void setComponent(ViewComponent p) {
            owner = p;
        }

        void createStrategy(AdData adData) {
            if (strategy == null && adData != null) {
                AdStyle type = adData.getStyle();
                if (type != null) {
                    // The order decides the type: a formatted style wins and picks the template
                    // countdown when template info is enabled, and the animated check runs before
                    // the label-style check, so an animated label style gets AnimatedCountdown.
                    if (type.isFormattedStyle()) {
                        strategy = (adData.getTemplateInfo() != null && adData.getTemplateInfo().isTemplateEnabled())
                                ? new TemplateCountdown(this, adData) : new FormattedCountdown(this, adData);

                    } else if (adData.isAnimatedCountdown()) {
                        strategy = new AnimatedCountdown(this, adData);
                    } else if (type.isLabelStyle()) {
                        strategy = new CountdownLabel(this, adData);
                    }
                }
            }
        }

        // Applies a label color stored while this was disabled
        public void setLabelColorEnabled(boolean enabled) {
            this.enabled = enabled;
            if (enabled && hasPendingValue) {
                super.setTextColor(pendingValue);
            }
        }

        /**
         * The color is always stored so it can be replayed later, but it is applied at once only
         * while enabled.
         */
        public void setLabelColor(int color) {
            pendingValue = color;
            hasPendingValue = true;
            if (enabled) {
                super.setTextColor(color);
            }
        }

        void setProgress(int value) {
            if (strategy != null && !strategy.isFinished()) {
                strategy.onProgress(value);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Visibility changes that arrive before setComponent are dropped.
            if (owner != null) {
                owner.onVisibilityChanged(changedView, visibility);
            }
        }
    }

    static class ViewFactory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext context) {
            return new ViewComponent(context);
        }
    }
}
