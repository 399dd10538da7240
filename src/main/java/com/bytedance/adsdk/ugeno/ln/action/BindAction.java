/*
 * Applies the action's parameters as attributes on a widget and then re-renders that widget. With
 * an empty tag it updates its own widget; otherwise it finds the tagged widget by searching from
 * the root of the tree.
 */
package com.bytedance.adsdk.ugeno.ln.action;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

public class BindAction extends BaseAction {

    public BindAction(BaseWidget component, String nodeId, EventConfig.EventAction spec) {
        super(component, nodeId, spec);
    }


    @Override
    public void execute() {
        // A null or empty map leaves every widget untouched.
        if (this.attributes == null || this.attributes.size() <= 0) {
            return;
        }

        String tag = this.attributes.get(com.common.decrypt_string.decrypt(new int[]{37907, 122, 119}));
        if (TextUtils.isEmpty(tag)) {
            applyValues(component);
            return;
        }

        // Searching from the root lets the target sit anywhere in the tree; a null root, or a
        // lookup that returns null, makes the call a no-op.
        BaseWidget rootWidget = this.component.getRootNode(this.component);
        if (rootWidget == null) {
            return;
        }

        applyValues(rootWidget.findByTag(tag));
    }

    /**
     * Sets each non-empty key except one reserved key through setAttribute, then calls render once
     * after all keys are set.
     */
    private void applyValues(BaseWidget widget) {
        if (widget == null) {
            return;
        }

        for (String key : this.attributes.keySet()) {
            if (TextUtils.isEmpty(key) ||
                    TextUtils.equals(key, com.common.decrypt_string.decrypt(new int[]{13211, 242, 255}))) {
                continue;
            }
            widget.setAttribute(key, this.attributes.get(key));
        }

        widget.render();
    }
}
