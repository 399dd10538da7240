/*
 * Scrolling list container that appears only when RecyclerConfig enables it. Its items come from
 * an ItemAdapter built out of the model's child components, and a ScrollController handles
 * scrolling. Attributes set the scroll interval, endless and controller flags, layout mode, and
 * the data array. In non-array mode every data object the container binds is also added to the
 * adapter.
 */
package com.qq.e.dl.layout.container.recycler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adstrategy.config.RecyclerConfig;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.parser.ComponentModel;

import org.json.JSONObject;

public class RecyclerContainer extends ChildContainer<RecyclerDelegate, ItemRecyclerView> {

    public static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            // While the config is disabled the factory yields null and no container is made.
            return RecyclerConfig.isEnabled() ? new RecyclerContainer(context) : null;
        }
    }

    private ItemAdapter adapter;
    private ViewFactory loader;
    private ScrollController controller;

    private RecyclerContainer(RenderContext context) {
        super(context);
    }

    @Override
    public boolean isListContainer() {
        return true;
    }

    @Override
    protected RecyclerDelegate createDelegate() {
        return new RecyclerDelegate(this, view);
    }

    @Override
    public void build(ComponentModel model, ViewFactory factory) {
        // The factory must be stored before applyModel runs, because the adapter built there loads
        // its item views with it.
        loader = factory;
        super.build(model, factory);
    }

    @Override
    public void applyModel(ComponentModel model, JSONObject data) {
        ComponentModel[] components = model.children;
        // With no child models no adapter or controller is made, and the attributes that need them
        // are silently ignored.
        if (components != null && components.length > 0) {
            String key = decrypt_string.decrypt(new int[]{49326, 155, 158});
            // Array mode is chosen when the key is present either as an expression or as a literal
            // in the model.
            boolean array = model.expressions != null && model.expressions.containsKey(key) ||
                    (model.literals != null && model.literals.containsKey(key));
            adapter = new ItemAdapter(array, components, loader, this);
            // Adapter and controller are created before the base applyModel, so they already exist
            // for any attributes applied after this point.
            view.setAdapter(adapter);
            controller = new ScrollController(this);
        }
        super.applyModel(model, data);
    }

    @Override
    protected ItemRecyclerView createView(RenderContext context) {
        return new ItemRecyclerView(context.getContext());
    }

    @Override
    public void bindData(JSONObject data) {
        if (data != null && data.length() > 0) {
            if (getDataBinder().mergeData(data)) {
                return;
            }
            // In array mode the data comes from the array attribute instead, so only non-array
            // adapters receive bound objects.
            if (adapter != null && !adapter.isArrayMode()) {
                adapter.addData(data);
            }
            super.bindData(data);
        }
    }

    @Override
    protected void onEventListenerSet() {
        if (adapter != null) {
            // Forwards the current listener; the adapter rebinds only when the listener actually
            // changes.
            adapter.setListener(eventListener);
        }
    }

    @Override
    protected boolean applyAttribute(String name, ExpressionPart value) {
        if (name.equals(decrypt_string.decrypt(new int[]{49407, 202, 204}))) {
            if (controller != null) {
                controller.setInterval(value.asInt());
            }
            // Consumed even without a controller, so this name never reaches the base handling.
            return true;
        }
        if (name.equals(decrypt_string.decrypt(new int[]{13472, 149, 146}))) {
            int items = value.asInt();
            // bit 1 turns on endless scrolling, bit 0 turns the controller off, bits 2-4 go to the controller
            if (adapter != null) {
                adapter.setInfinite((items & 2) != 0);
            }
            if (controller != null) {
                controller.setEnabled((items & 1) == 0);
                controller.setMode(items & 0x1c);
            }
            return true;
        }
        if (name.equals(decrypt_string.decrypt(new int[]{27133, 200, 204}))) {
            delegate.setLayoutMode(value.asInt());
            return true;
        }
        if (name.equals(decrypt_string.decrypt(new int[]{53877, 64, 69}))) {
            // In non-array mode the value is dropped, but the name is still reported as handled.
            if (adapter != null && adapter.isArrayMode()) {
                adapter.addData(value.asObject());
            }
            return true;
        }
        return super.applyAttribute(name, value);
    }
}
