package com.qq.e.dl.layout.render;

import android.view.View;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * Holds one rendered template: its context, the script the template carries, and the root
 * component.
 */
public class ComponentHost implements DynamicRenderer {
    private final PluginContext2 context;
    private String data;
    private AnimatableView rootView;

    public ComponentHost(PluginContext2 context) {
        this.context = context;
    }

    public PluginContext2 getPluginContext() {
        return context;
    }

    /** The template's script, joined by the parser from its nodes. */
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setRootView(AnimatableView rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView == null ? null : rootView.getView();
    }
}
