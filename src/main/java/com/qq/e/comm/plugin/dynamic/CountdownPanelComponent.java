/*
 * Wraps a countdown view so the dynamic layout framework can place, size, draw and feed it ad
 * data. The factory builds the component unless an integer config value equals 1. createView makes
 * the inner view, and applyAttribute passes an AdData attribute to that view's loadAd. The inner
 * view keeps a back-reference to its host, set through setComponent. It hands background and
 * foreground drawing, measuring, visibility changes and background colour to that host. Drawing
 * and visibility tolerate a missing host, but onMeasure and setBackgroundColor do not, so
 * setComponent has to run before layout or colour changes.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.countdown.CountdownView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.container.ContainerMeasurer;
import com.qq.e.dl.layout.draw.CanvasDecorator;

public class CountdownPanelComponent extends AnimatableView<CountdownPanelComponent.ViewComponentView> {

    public CountdownPanelComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected boolean applyAttribute(String key, ExpressionPart value) {
        // Only one key is handled here: its value is cast to AdData and loaded into the view, and
        // the method returns true. Every other key goes to the superclass, and its result is
        // returned unchanged.
        if (key.equals(decrypt_string.decrypt(new int[]{43593, 40, 45, 4, 38, 45, 44, 37}))) {
            AdData data = (AdData) value.asObject();
            view.loadAd(data);
        } else {
            return super.applyAttribute(key, value);
        }
        return true;
    }

    @Override
    protected ViewComponentView createView(RenderContext context) {
        return new ViewComponentView(context.getContext());
    }

    static class ViewComponentView extends CountdownView
            implements com.qq.e.dl.layout.DynamicView<CountdownPanelComponent> {
        /**
         * Null until setComponent runs. draw and onVisibilityChanged check for null; onMeasure and
         * setBackgroundColor dereference it directly.
         */
        protected AnimatableView host;

        public ViewComponentView(Context context) {
            super(context);
        }

        @Override
        public void setComponent(CountdownPanelComponent host) {
            this.host = host;
        }

        @Override
        public void draw(Canvas canvas) {
            // draw background
            CanvasDecorator d = host == null ? null : host.getDecorator();
            // Width and height stay 0 when there is no decorator, and they are only read inside
            // the decorator branches.
            int w = 0;
            int h = 0;
            if (d != null) {
                w = getWidth();
                h = getHeight();
                // The background is painted before super.draw so the countdown content sits on top
                // of it; the foreground is painted afterwards so it overlays the content.
                d.drawBackground(canvas, w, h);
            }
            super.draw(canvas);
            if (d != null) {
                d.drawForeground(canvas, w, h);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ContainerMeasurer sizer = host.getMeasurer();
            {
                // The first pair from the host's measurer is passed to super.onMeasure as measure
                // specs.
                Pair<Integer, Integer> size = sizer.measure(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(size.first, size.second);
            }
            {
                // remeasure may return a second pair that replaces the first measurement; when it
                // returns null, the first measurement stands.
                Pair<Integer, Integer> size = sizer.remeasure(widthMeasureSpec, heightMeasureSpec);
                if (size != null) {
                    super.onMeasure(size.first, size.second);
                }
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (host != null) {
                host.onVisibilityChanged(changedView, visibility);
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            // The colour goes to the host component rather than to this Android view's own
            // background.
            host.setBackgroundColor(color);
        }
    }

    public static class ViewComponentFactory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            // The config value defaults to 0, so the component is created when the setting is
            // absent. A value of exactly 1 makes the factory return null, which callers must
            // handle.
            if (ConfigStore.getIntConfig(decrypt_string.decrypt(new int[]{45756, 223, 221, 223, 213, 200}), decrypt_string.decrypt(new int[]{10819}), 0) != 1) {
                return new CountdownPanelComponent(context);
            } else {
                return null;
            }
        }
    }
}
