/*
 * Turns parsed template nodes into a widget tree and keeps that tree in step with data. The
 * createViewFrom methods parse a DSL object with DslTemplate and build widgets recursively through
 * factories looked up by node type. Each widget's attributes come from expressions evaluated
 * against dataContext, and the parent container's layout helper turns the same values into layout
 * params. bindViewData then re-evaluates attributes, attaches click, event and touch handlers and
 * renders each widget. updateTemplateData swaps in new data and rebinds the whole tree, and
 * lifecycle callbacks bracket rendering and updates when a listener is set.
 */
package com.bytedance.adsdk.ugeno.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.it.loader.RemoteDataLoader;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.ContainerWidget;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ViewBuilder {
    private ClickListener eventListener;
    private DataSource callback;
    private LifecycleListener lifecycleListener;
    /**
     * Set only by the createViewFrom methods. The builders read isWrapped and the shared template
     * children from it.
     */
    private DslTemplate parsedTemplate;
    private JSONObject data;
    /**
     * Copied into the loader only when setCallback runs.
     */
    private boolean autoRender = true;
    private boolean forceRender = false;
    private Context context;
    /**
     * Data that every attribute and id expression is evaluated against. setTemplate,
     * createViewFromJson and updateTemplateData replace it.
     */
    private JSONObject dataContext;
    private TemplateInfo templateInfo;
    private String templateKey;
    /**
     * Nested build calls overwrite this too; the public entry points reassign it to the returned
     * top widget.
     */
    private BaseWidget<View> rootView;
    private TouchCallback actionHandler;
    private InputListener inputListener;

    public ViewBuilder(Context context) {
        this.context = context;
    }

    public void setTemplate(String key, TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        templateKey = key;
        // A null templateInfo leaves the previous dataContext in place.
        if (templateInfo != null) {
            dataContext = templateInfo.getData();
        }
    }

    /**
     * Unlike createViewFromData, this uses the passed data and cache object and ends with
     * bindViewData, so handlers are attached and every widget is rendered before the root is
     * returned.
     */
    public BaseWidget<View> createViewFromJson(JSONObject dsl, JSONObject data, JSONObject cacheData) {
        dataContext = data;
        if (lifecycleListener != null) {
            lifecycleListener.onRenderStart();
        }
        DslTemplate dslTemplate = new DslTemplate(dsl, data, cacheData);
        parsedTemplate = dslTemplate;
        DataSource dataSource = callback;
        // The loader's minimum version is the template name. setCallback also sets it when a
        // template already exists, so either call order reaches the same state.
        if (dataSource instanceof RemoteDataLoader) {
            ((RemoteDataLoader) dataSource).setMinVersion(dslTemplate.getTemplateName());
        }
        DslTemplate.TemplateNode root = dslTemplate.parseRoot();
        rootView = createViewNode(root, null);
        if (lifecycleListener != null) {
            lifecycleListener.onRenderFinish();
            if (rootView != null) {
                rootView.setLifecycleListener(lifecycleListener);
            }
        }
        bindViewData(rootView);
        return rootView;
    }

    public BaseWidget<View> createViewFromData(JSONObject dsl) {
        if (lifecycleListener != null) {
            lifecycleListener.onRenderStart();
        }
        // Uses whatever dataContext setTemplate or an earlier call left and passes no cache
        // source. It never calls bindViewData, so no listeners are attached and render is not
        // called here.
        DslTemplate dslTemplate = new DslTemplate(dsl, dataContext);
        parsedTemplate = dslTemplate;
        DataSource dataSource = callback;
        if (dataSource instanceof RemoteDataLoader) {
            ((RemoteDataLoader) dataSource).setMinVersion(dslTemplate.getTemplateName());
        }
        DslTemplate.TemplateNode root = dslTemplate.parseRoot();
        rootView = buildView(root, null);
        if (lifecycleListener != null) {
            lifecycleListener.onRenderFinish();
            if (rootView != null) {
                rootView.setLifecycleListener(lifecycleListener);
            }
        }
        return rootView;
    }

    /**
     * Needs parsedTemplate from an earlier createViewFrom call if the tree holds the container
     * type that takes shared template children.
     */
    public BaseWidget<View> createViewFromNode(DslTemplate.TemplateNode root) {
        rootView = buildView(root, null);
        return rootView;
    }

    /**
     * Returns null for invalid nodes, unregistered types or a factory that returns null. It
     * differs from buildView in three ways: it sets clickability from isWrapped, applies layout
     * params before children, and passes each child's layout params to addChild.
     */
    public BaseWidget<View> createViewNode(DslTemplate.TemplateNode node, BaseWidget<View> parent) {
        if (!DslTemplate.isValid(node)) {
            return null;
        }
        String type = node.getType();
        WidgetFactory factory = WidgetRegistry.getFactory(type);
        String tag = decrypt_string.decrypt(new int[]{7394, 183, 165, 182, 135, 143, 146, 142, 131, 150, 135, 167, 140, 133, 139, 140, 135});
        if (factory == null) {
            Log.d(tag, decrypt_string.decrypt(new int[]{56356, 74, 75, 80, 4, 66, 75, 81, 74, 64, 4, 71, 75, 73, 84, 75, 74, 65, 74, 80, 4}) + type);
            return null;
        }
        BaseWidget<View> child = factory.create(context);
        if (child == null) {
            return null;
        }
        JSONObject data = node.getData();
        // The node id is itself an expression, so the tag is its evaluated value.
        child.setTag(ExpressionEvaluator.evaluate(node.getNodeId(), dataContext));
        child.setName(type);
        child.setConfigJson(data);
        child.setClickAction(node);
        child.setClickable(parsedTemplate.isWrapped());
        child.setDataSource(templateInfo);
        Iterator<String> keys = data.keys();
        ContainerWidget.LayoutAttributes paramsHelper = null;
        if (parent instanceof ContainerWidget) {
            ContainerWidget parentWidget = (ContainerWidget) parent;
            paramsHelper = parentWidget.createLayoutAttributes();
            child.setContainer(parentWidget);
        }
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value goes through optString first, so numbers and nested objects reach the
            // evaluator as strings.
            String rawValue = data.optString(key);
            String value = ExpressionEvaluator.evaluate(rawValue, dataContext);
            child.setAttribute(key, value);
            if (paramsHelper != null) {
                paramsHelper.parseAttribute(context, key, value);
            }
        }
        // Layout params come from the parent's helper, so a widget without a container parent gets
        // none here.
        if (paramsHelper != null) {
            child.setLayoutParams(paramsHelper.toLayoutParams());
        }
        if (child instanceof ContainerWidget) {
            List<DslTemplate.TemplateNode> children = node.getChildren();
            // A container with no node children is filled from the template's shared children only
            // when its name matches one type. It returns early either way and skips the rootView
            // assignment below.
            if (children == null || children.size() <= 0) {
                boolean usesTemplateChildren = TextUtils.equals(child.getName(), decrypt_string.decrypt(new int[]{28072, 250, 205, 203, 209, 203, 196, 205, 218, 228, 201, 209, 199, 221, 220}));
                if (usesTemplateChildren) {
                    List<DslTemplate.TemplateNode> templateChildren = parsedTemplate.parseChildren();
                    if (templateChildren != null && templateChildren.size() > 0) {
                        for (DslTemplate.TemplateNode templateChild : templateChildren) {
                            BaseWidget<View> childView = createViewNode(templateChild, child);
                            // Widgets that are not visible once their attributes are applied are
                            // built but never attached.
                            if (childView != null && childView.isVisible()) {
                                ((ContainerWidget) child).addChild(childView);
                            }
                        }
                    }
                }
                return child;
            } else {
                boolean requiresSingleChild = TextUtils.equals(child.getName(), decrypt_string.decrypt(new int[]{37033, 250, 222, 192, 217, 204, 219}));
                // This only logs; every child is still built and added.
                if (requiresSingleChild && children.size() != 1) {
                    Log.e(tag, decrypt_string.decrypt(new int[]{47770, 201, 237, 243, 234, 255, 232, 186, 247, 239, 233, 238, 186, 248, 255, 186, 245, 244, 246, 227, 186, 245, 244, 255, 186, 237, 243, 254, 253, 255, 238}));
                }
                for (DslTemplate.TemplateNode subNode : children) {
                    BaseWidget<View> subWidget = createViewNode(subNode, child);
                    if (subWidget != null && subWidget.isVisible()) {
                        ((ContainerWidget) child).addChild(subWidget, subWidget.getLayoutParams());
                    }
                }
            }
        }
        rootView = child;
        return child;
    }

    /**
     * Same lookup and attribute steps as createViewNode, but it does not set clickability and adds
     * children without layout params. Its own layout params are applied only after the children
     * are built, so the early return for a container without node children skips them.
     */
    public BaseWidget<View> buildView(DslTemplate.TemplateNode node, BaseWidget<View> parent) {
        if (!DslTemplate.isValid(node)) {
            return null;
        }
        String type = node.getType();
        WidgetFactory factory = WidgetRegistry.getFactory(type);
        String tag = decrypt_string.decrypt(new int[]{18108, 233, 251, 232, 217, 209, 204, 208, 221, 200, 217, 249, 210, 219, 213, 210, 217});
        if (factory == null) {
            Log.d(tag, decrypt_string.decrypt(new int[]{60133, 139, 138, 145, 197, 131, 138, 144, 139, 129, 197, 134, 138, 136, 149, 138, 139, 128, 139, 145, 197}) + type);
            return null;
        }
        BaseWidget<View> child = factory.create(context);
        if (child == null) {
            return null;
        }
        JSONObject data = node.getData();
        child.setTag(ExpressionEvaluator.evaluate(node.getNodeId(), dataContext));
        child.setName(type);
        child.setConfigJson(data);
        child.setClickAction(node);
        child.setDataSource(templateInfo);
        ContainerWidget.LayoutAttributes paramsHelper = null;
        if (parent instanceof ContainerWidget) {
            ContainerWidget container = (ContainerWidget) parent;
            child.setContainer(container);
            paramsHelper = container.createLayoutAttributes();
        }
        Iterator<String> keys = node.getData().keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String rawValue = data.optString(key);
            String value = ExpressionEvaluator.evaluate(rawValue, dataContext);
            child.setAttribute(key, value);
            if (paramsHelper != null) {
                paramsHelper.parseAttribute(context, key, value);
            }
        }
        if (child instanceof ContainerWidget) {
            List<DslTemplate.TemplateNode> children = node.getChildren();
            if (children == null || children.size() <= 0) {
                boolean usesTemplateChildren = TextUtils.equals(child.getName(), decrypt_string.decrypt(new int[]{12340, 102, 81, 87, 77, 87, 88, 81, 70, 120, 85, 77, 91, 65, 64}));
                if (usesTemplateChildren) {
                    List<DslTemplate.TemplateNode> templateChildren = parsedTemplate.parseChildren();
                    if (templateChildren != null && templateChildren.size() > 0) {
                        for (DslTemplate.TemplateNode templateChild : templateChildren) {
                            BaseWidget<View> childView = buildView(templateChild, child);
                            if (childView != null && childView.isVisible()) {
                                ((ContainerWidget) child).addChild(childView);
                            }
                        }
                    }
                }
                return child;
            } else {
                boolean requiresSingleChild = TextUtils.equals(child.getName(), decrypt_string.decrypt(new int[]{44867, 16, 52, 42, 51, 38, 49}));
                if (requiresSingleChild && children.size() != 1) {
                    Log.e(tag, decrypt_string.decrypt(new int[]{33190, 245, 209, 207, 214, 195, 212, 134, 203, 211, 213, 210, 134, 196, 195, 134, 201, 200, 202, 223, 134, 201, 200, 195, 134, 209, 207, 194, 193, 195, 210}));
                }
                for (DslTemplate.TemplateNode subNode : children) {
                    BaseWidget<View> subWidget = buildView(subNode, child);
                    if (subWidget != null && subWidget.isVisible()) {
                        ((ContainerWidget) child).addChild(subWidget);
                    }
                }
            }
        }
        if (paramsHelper != null) {
            child.setLayoutParams(paramsHelper.toLayoutParams());
        }
        rootView = child;
        return child;
    }

    /**
     * Re-evaluates attributes and layout params only for widgets that have a container, then
     * recurses. A root with no container is skipped itself, but its children are still visited,
     * and no listeners or render call are applied.
     */
    public void bindViewTree(BaseWidget root) {
        if (root == null) {
            return;
        }
        ContainerWidget parent = root.getContainer();
        ContainerWidget.LayoutAttributes paramsHelper = null;
        if (parent != null) {
            paramsHelper = parent.createLayoutAttributes();
            JSONObject data = root.getConfigJson();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String rawValue = data.optString(key);
                String value = ExpressionEvaluator.evaluate(rawValue, dataContext);
                root.setAttribute(key, value);
                paramsHelper.parseAttribute(context, key, value);
            }
            root.setLayoutParams(paramsHelper.toLayoutParams());
        }
        if (root instanceof ContainerWidget) {
            ContainerWidget container = (ContainerWidget) root;
            List children = container.getChildren();
            if (children != null && children.size() > 0) {
                for (BaseWidget child : (List<BaseWidget>) children) {
                    bindViewTree(child);
                }
            }
        }
    }

    public void updateTemplateData(JSONObject newDataContext) {
        if (lifecycleListener != null) {
            lifecycleListener.onDataUpdateStart();
        }
        // dataContext must be replaced before bindViewData so the re-evaluated attributes use the
        // new data.
        dataContext = newDataContext;
        updateData(rootView, newDataContext);
        bindViewData(rootView);
        if (lifecycleListener != null) {
            // The listener is notified with type 0 and the root widget once rebinding and
            // rendering are done.
            LifecycleEvent event = new LifecycleEvent();
            event.setType(0);
            event.setWidget(rootView);
            lifecycleListener.onEvent(event);
        }
    }

    /**
     * Both branches call bindData with the same object, and containers then recurse, so every
     * widget in the tree receives it, parents before children.
     */
    public void updateData(BaseWidget root, JSONObject data) {
        if (root == null) {
            return;
        }
        if (root instanceof ContainerWidget) {
            root.bindData(data);
            List children = ((ContainerWidget) root).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseWidget child : (List<BaseWidget>) children) {
                    updateData(child, data);
                }
            }
        } else {
            root.bindData(data);
        }
    }

    /**
     * Handlers are set on every widget, even when null. Children are bound and rendered before the
     * parent's layout params and its own render, so render runs bottom-up.
     */
    private void bindViewData(BaseWidget<View> root) {
        if (root == null) {
            return;
        }
        JSONObject data = root.getConfigJson();
        Iterator<String> keys = data.keys();
        ContainerWidget.LayoutAttributes paramsHelper = null;
        ContainerWidget parent = root.getContainer();
        if (parent != null) {
            paramsHelper = parent.createLayoutAttributes();
        }
        while (keys.hasNext()) {
            String key = keys.next();
            String rawValue = data.optString(key);
            String value = ExpressionEvaluator.evaluate(rawValue, dataContext);
            root.setAttribute(key, value);
            if (paramsHelper != null) {
                paramsHelper.parseAttribute(context, key, value);
            }
        }
        root.setClickListener(eventListener);
        root.setEventDispatcher(callback);
        root.setTouchCallback(actionHandler);
        if (root instanceof ContainerWidget) {
            List children = ((ContainerWidget) root).getChildren();
            if (children != null && children.size() > 0) {
                for (BaseWidget child : (List<BaseWidget>) children) {
                    bindViewData(child);
                }
            }
        }
        if (paramsHelper != null) {
            root.setLayoutParams(paramsHelper.toLayoutParams());
        }
        root.render();
    }

    public void reset() {
    }

    public void setEventListener(ClickListener listener) {
        eventListener = listener;
    }

    /**
     * The given source is always wrapped in a new RemoteDataLoader, so callback never holds the
     * raw object. Params and flags are copied at this moment, so later changes to them are not
     * seen by the loader.
     */
    public void setCallback(DataSource callback) {
        RemoteDataLoader loader = new RemoteDataLoader(callback);
        loader.setParams(data);
        loader.setEnabled(autoRender);
        loader.setIgnoreResult(forceRender);
        DslTemplate dslTemplate = parsedTemplate;
        if (dslTemplate != null) {
            loader.setMinVersion(dslTemplate.getTemplateName());
        }
        this.callback = loader;
    }

    public void setActionHandler(TouchCallback listener) {
        actionHandler = listener;
    }

    /** Kept for the template's input widget, which the engine in the tree does not have yet. */
    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }
}
