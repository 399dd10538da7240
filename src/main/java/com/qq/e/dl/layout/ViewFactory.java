/*
 * Builds trees of AnimatableView objects from parsed ComponentModel nodes by looking up a factory
 * for each node's type string in a map the constructor fills. renderRoot is the entry point: it
 * creates a ComponentHost, hands it the template's data, and builds the root through createView.
 * buildView then walks child models recursively into each ChildContainer. Load timing is recorded
 * with LoadStat twice: once when the root is attached to the host, and again from a task posted to
 * the root Android view.
 */
package com.qq.e.dl.layout;

import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.dynamic.DlFlags;
import com.qq.e.comm.plugin.dynamic.LoadStat;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.container.ViewTag;
import com.qq.e.dl.layout.container.action.factory.ButtonFactory;
import com.qq.e.dl.layout.container.group.factory.ContainerFactory;
import com.qq.e.dl.layout.container.recycler.RecyclerContainer;
import com.qq.e.dl.layout.render.ComponentHost;
import com.qq.e.dl.layout.render.DynamicRenderer;
import com.qq.e.dl.layout.widget.image.factory.ImageFactory;
import com.qq.e.dl.layout.widget.text.factory.TextFactory;
import com.qq.e.dl.parser.ComponentModel;
import com.qq.e.dl.parser.Template;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.HashMap;

public class ViewFactory {
    /**
     * Maps a model type string to the factory that creates views for it; a type with no entry
     * yields no view at all.
     */
    private final HashMap<String, AnimatableView.Factory> builders = new HashMap<>();

    /**
     * Each of the nine keys gets its own factory instance, so no two keys share a factory object;
     * the last key maps to RecyclerContainer.Factory rather than ContainerFactory.
     */
    public ViewFactory() {
        AnimatableView.Factory textFactory = new TextFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{38061, 234, 233, 249, 233, 225, 249, 200, 213, 217, 251, 196, 200, 218}), textFactory);
        AnimatableView.Factory imageFactory = new ImageFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{47727, 40, 43, 59, 43, 35, 38, 2, 14, 8, 10, 57, 6, 10, 24}), imageFactory);
        AnimatableView.Factory buttonFactory = new ButtonFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{25348, 67, 64, 80, 64, 72, 72, 109, 106, 97, 101, 118, 72, 101, 125, 107, 113, 112}), buttonFactory);
        AnimatableView.Factory containerFactory = new ContainerFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{3928, 31, 28, 12, 28, 20, 30, 42, 57, 53, 61, 20, 57, 33, 55, 45, 44}), containerFactory);
        containerFactory = new ContainerFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{139, 186}), containerFactory);
        buttonFactory = new ButtonFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{64873, 91}), buttonFactory);
        textFactory = new TextFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{32592, 99}), textFactory);
        imageFactory = new ImageFactory();
        registerBuilder(decrypt_string.decrypt(new int[]{37608, 220}), imageFactory);
        containerFactory = new RecyclerContainer.Factory();
        registerBuilder(decrypt_string.decrypt(new int[]{47824, 229}), containerFactory);
    }

    public AnimatableView createView(RenderContext context, ComponentHost host, ComponentModel model) {
        // A null parent and index -1 mark the root, so buildView attaches it to nothing and may
        // give it a ViewTag instead.
        return buildView(context, host, model, null, -1);
    }

    public AnimatableView buildView(RenderContext context, ComponentHost host, ComponentModel model, ChildContainer parent,
                                    int index) {
        AnimatableView view;
        // When the type has no factory, or the factory creates nothing, the method returns null
        // and no children are built.
        AnimatableView.Factory factory = this.builders.get(model.type);
        if (factory == null) {
            view = null;
        } else {
            view = factory.create(context);
        }
        if (view == null) {
            return null;
        }
        boolean hasParent = parent != null;
        // The view joins parent's children before it is built, and its Android view joins parent's
        // view group once it is built (with the layout attributes the build applied).
        if (hasParent) {
            parent.addChild(view);
        }
        view.setIndex(index);
        view.setHost(host);
        view.build(model, this);
        View rootView = view.getView();
        // Only a root whose Android view is a ContainerView gets a ViewTag, made from that view
        // and the context's decoder.
        if (!hasParent && (rootView instanceof ContainerView)) {
            ((ContainerView)rootView).setViewTag(new ViewTag(rootView, context.getDecoder()));
        }
        if (hasParent) {
            parent.addChildView(view);
        }
        // Children are built here only when the model has children, the view is a ChildContainer,
        // and that container is not async; otherwise this call builds none of them.
        if (!(model.children == null || !(view instanceof ChildContainer) || ((ChildContainer)view).isAsync())) {
            for (int i = 0; i < model.children.length; i++) {
                // Each child's index is its position in model.children, even when an earlier
                // sibling produced no view. For children [a, unknown, b], b gets index 2 while the
                // container holds two children.
                buildView(context, host, model.children[i], (ChildContainer)view, i);
            }
        }
        return view;
    }

    public DynamicRenderer renderRoot(RenderContext context, Template spec) {
        if (spec == null || spec.model == null || TextUtils.isEmpty(spec.id)) {
            return null;
        }
        // The timer starts before the host and views are built, so both reports below cover the
        // build; a failed build never reports it.
        final LoadStat.Timer event = LoadStat.start();
        event.flags = DlFlags.sLoadCount;
        ComponentHost host = new ComponentHost(context);
        // The data is set before createView, so it is already on the host while the view tree
        // builds.
        host.setData(spec.model.source);
        AnimatableView view = createView(context, host, spec.model);
        if (view == null) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{36629, 67, 124, 112, 98, 83, 116, 118, 97, 122, 103, 108}), decrypt_string.decrypt(new int[]{51347, 250, 253, 245, 255, 242, 231, 246, 169, 179, 245, 242, 250, 255, 179, 231, 252, 179, 250, 253, 245, 255, 242, 231, 246, 191, 179, 229, 241, 179, 250, 224, 179, 253, 230, 255, 255}));
            return null;
        }
        host.setRootView(view);
        LoadStat.report(2230103, event, context.getDecoder());
        View hostView = host.getRootView();
        if (hostView != null) {
            // The second report runs later from the root view's UI message queue and reuses the
            // same final timer as the first report.
            hostView.post(new Runnable() {
                @Override
                public void run() {
                    LoadStat.report(2230110, event, context.getDecoder());
                }
            });
        }
        // The host itself serves as the returned renderer.
        return host;
    }

    public void registerBuilder(String type, AnimatableView.Factory factory) {
        // Registering an existing type replaces its factory, including any set by the constructor.
        this.builders.put(type, factory);
    }
}
