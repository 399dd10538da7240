/*
 * Wraps a DraggableAdView as a dynamic layout component. The constructor seeds two attributes with
 * the literal values 124 and 40. applyAttribute accepts six names without acting on them and
 * passes an ad object to the view's initView. PropertyView forwards visibility changes back to the
 * component set on it. Instances come from Factory, since the constructor is private.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.fs.floatview.DraggableAdView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;

class PropertyComponent extends AnimatableView<PropertyComponent.PropertyView> {

    /**
     * Implements the raw DynamicView type, so setComponent takes any AnimatableView.
     */
    static class PropertyView extends DraggableAdView implements DynamicView {

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // With no listener set, visibility changes are not forwarded.
            AnimatableView listener = this.listener;
            if (listener != null) {
                listener.onVisibilityChanged(changedView, visibility);
            }
        }

        @Override
        public void setComponent(AnimatableView listener) {
            this.listener = listener;
        }

        public PropertyView(Context context) {
            super(context);
        }

        private AnimatableView listener;
    }

    private PropertyComponent(RenderContext pluginContext) {
        super(pluginContext);
        // Parsed into attributes at construction, before any attribute from the layout is applied.
        attributes.parseAttribute(decrypt_string.decrypt(new int[]{64763, 200}), ExpressionParser.asLiteral(124));
        attributes.parseAttribute(decrypt_string.decrypt(new int[]{45532, 232}), ExpressionParser.asLiteral(40));
    }

    @Override
    protected boolean applyAttribute(String name, ExpressionPart expr) {
        // These six names return true without touching the view, which also keeps them from
        // reaching AnimatableView.applyAttribute.
        if (name.equals(decrypt_string.decrypt(new int[]{47104, 51}))
                || name.equals(decrypt_string.decrypt(new int[]{37441, 117}))
                || name.equals(decrypt_string.decrypt(new int[]{62712, 193}))
                || name.equals(decrypt_string.decrypt(new int[]{11395, 178, 179}))
                || name.equals(decrypt_string.decrypt(new int[]{53883, 74, 74}))
                || name.equals(decrypt_string.decrypt(new int[]{2384, 97, 98}))) {
            // accepted without applying anything
        } else if (name.equals(decrypt_string.decrypt(new int[]{55623, 38, 35, 10, 40, 35, 34, 43}))) {
            // The expression's object is cast to AdData and passed to initView each time this
            // attribute is applied.
            view.initView((AdData) expr.asObject());
        } else {
            return super.applyAttribute(name, expr);
        }
        return true;
    }

    @Override
    protected PropertyView createView(RenderContext pluginContext) {
        return new PropertyView(pluginContext.getContext());
    }

    /**
     * Builds the component, whose constructor is private to this class.
     */
    static class Factory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext pluginContext) {
            return new PropertyComponent(pluginContext);
        }
    }
}
