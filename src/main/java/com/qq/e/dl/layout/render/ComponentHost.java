package com.qq.e.dl.layout.render;

import android.view.View;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationGroup;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.container.ChildContainer;

import org.json.JSONObject;

/**
 * Holds one rendered template: its context, the script the template carries, and the root
 * component.
 */
public class ComponentHost implements DynamicRenderer {
    private final RenderContext context;
    private String data;
    private AnimatableView rootView;
    private final MediaController mediaController = new MediaController();

    public ComponentHost(RenderContext context) {
        this.context = context;
    }

    /** The media players of this template's tree. */
    public MediaController getMediaController() {
        return mediaController;
    }

    @Override
    public RenderContext getPluginContext() {
        return context;
    }

    /** The template's script, joined by the parser from its nodes. */
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public AnimatableView getRootComponent() {
        return rootView;
    }

    public void setRootView(AnimatableView rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView == null ? null : rootView.getView();
    }

    /** Binds the data to the whole tree; without a root there is nothing to bind. */
    @Override
    public void setData(JSONObject data) {
        if (rootView != null) {
            rootView.bindData(data);
        }
    }

    @Override
    public void setEventListener(EventListener listener) {
        if (rootView != null) {
            rootView.setEventListener(listener);
        }
    }

    /** Hands a named action to every component, children before their container. */
    @Override
    public void sendEvent(String name, JSONObject params) {
        if (rootView != null) {
            rootView.dispatchAction(name, params);
        }
    }

    /** The first animation group of that name in the tree, root first, then depth-first. */
    @Override
    public AnimationGroup getAnimation(String name) {
        return findAnimation(rootView, name);
    }

    private static AnimationGroup findAnimation(AnimatableView view, String name) {
        if (view == null) {
            return null;
        }
        AnimationGroup group = view.getAnimation(name);
        if (group == null && view instanceof ChildContainer) {
            for (Object child : ((ChildContainer) view).getChildren()) {
                group = findAnimation((AnimatableView) child, name);
                if (group != null) {
                    break;
                }
            }
        }
        return group;
    }
}
