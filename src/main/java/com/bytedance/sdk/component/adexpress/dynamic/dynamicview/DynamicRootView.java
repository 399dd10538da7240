package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.DynamicViewListener;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.dynamic.widget.WidgetFactory;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.render.DynamicViewProvider;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;

import java.util.List;
import java.util.Map;

/**
 * The view a dynamic express render draws into: it turns the laid-out node tree into widgets
 * (WidgetFactory), nested as the nodes are, and tells the render listener how the render ended.
 */
public class DynamicRootView extends FrameLayout {
    private final AdModel renderRequest;
    private final DynamicViewListener dynamicViewListener;
    private DynamicViewProvider renderListener;
    private Map<Integer, String> bgMaterialCenterCalcColor;

    public DynamicRootView(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean isCanInteract, AdModel renderRequest, DynamicViewListener dynamicViewListener) {
        super(context);
        this.renderRequest = renderRequest;
        this.dynamicViewListener = dynamicViewListener;
    }

    public void setRenderListener(DynamicViewProvider renderListener) {
        this.renderListener = renderListener;
    }

    public AdModel getRenderRequest() {
        return renderRequest;
    }

    /**
     * Builds the widget of the root node and those of its children into this view, then reports
     * the root's laid-out size (dp); the renderer fails a render that added no widget.
     */
    public void render(DynamicView root, int renderType) {
        addWidget(this, root);
        ExpressSize size = new ExpressSize();
        size.setRendered(true);
        size.setRenderType(renderType);
        size.setWidth(root.getBottom());
        size.setHeight(root.getWidth());
        renderListener.onRenderSuccess(size);
    }

    private void addWidget(FrameLayout parent, DynamicView node) {
        DynamicBaseWidget widget = WidgetFactory.createWidget(getContext(), this, node);
        if (widget == null) {
            return;
        }
        parent.addView(widget);
        List<DynamicView> children = node.getChildren();
        if (children != null) {
            for (DynamicView child : children) {
                addWidget(widget, child);
            }
        }
        widget.startAnimations();
    }

    public void notifyRenderFailure(int code, String message) {
        ExpressSize size = new ExpressSize();
        size.setRendered(false);
        size.setCode(code);
        size.setMessage(message);
        renderListener.onRenderSuccess(size);
    }

    /** The template's background colour; a value that is no colour leaves the background as it is. */
    public void setBgColor(String color) {
        try {
            setBackgroundColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // not a colour
        }
    }

    public void setBgMaterialCenterCalcColor(Map<Integer, String> colors) {
        this.bgMaterialCenterCalcColor = colors;
    }

    /** The plain widgets hold no media of their own, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** The host plays the ad's sound, so muting goes to it. */
    public void setSoundMute(boolean mute) {
        if (dynamicViewListener != null) {
            dynamicViewListener.setSoundMute(mute);
        }
    }
}
