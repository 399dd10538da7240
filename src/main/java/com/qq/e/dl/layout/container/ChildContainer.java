/*
 * Base for layout nodes that hold child nodes. It keeps a list of logical children and a delegate
 * that builds layout params and attaches child views. Listeners, actions, drawing and data binding
 * are passed from the container down to its children. The delegate exists only after initView, so
 * view attachment and layout-param calls need initView to have run first.
 */
package com.qq.e.dl.layout.container;

import android.graphics.Canvas;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.LayoutAttributes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ChildContainer<L extends ContainerDelegate<V>, V extends ViewGroup&DynamicView> extends AnimatableView<V> {

    /**
     * Logical children in the order they were added; drawing, binding and listener propagation
     * walk this list, and it is kept apart from the delegate's view hierarchy.
     */
    private final List<AnimatableView> children = new ArrayList<>();
    protected L delegate;

    public ChildContainer(RenderContext context) {
        super(context);
    }
    protected abstract L createDelegate();

    @Override
    public void initView() {
        super.initView();
        // The delegate is made after super.initView so the base view setup it may rely on is done;
        // until this runs, delegate is null.
        delegate = createDelegate();
        // A ViewGroup skips its own onDraw by default. Drawing is switched back on only when the
        // background has something to paint.
        if (background.needsDraw()) {
            if (getView() != null) {
                ((ViewGroup)getView()).setWillNotDraw(false);
            }
        }
    }
    public boolean isListContainer() {
        return false;
    }

    /** A list container builds its children per item when its items are bound, not with the tree. */
    public boolean isAsync() {
        return isListContainer();
    }

    /** Whether the container's view is attached to a window. */
    public boolean isAttached() {
        V v = getView();
        return v != null && v.isAttachedToWindow();
    }

    /** Gives a child's view the layout params of the layout attributes it has now. */
    public void updateChildLayout(AnimatableView child) {
        android.view.View childView = child.getView();
        if (childView != null && delegate != null) {
            childView.setLayoutParams(generateLayoutParams(child.getLayoutAttributes()));
        }
    }

    public final int getChildCount() {
        return children.size();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect drawing, binding
     * and propagation.
     */
    public List<AnimatableView> getChildren() {
        return children;
    }

    /**
     * Needs initView to have run first, since it calls the delegate without a null check.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes) {
        return delegate.generateLayoutParams(attributes);
    }


    @Override
    protected boolean applyAttribute(String name, ExpressionPart value) {
        // Only a delegate that implements FlagDelegate consumes this attribute: a value of 1 sets
        // the flag and any other value clears it; otherwise the name goes on to the base handling.
        if (decrypt_string.decrypt(new int[]{246, 192, 198}).equals(name)) {
            if (delegate instanceof FlagDelegate) {
                ((FlagDelegate)delegate)
                        .setFlag(value.asInt()==1);
                return true;
            }
        }
        return super.applyAttribute(name,value);
    }

    @Override
    public void setStateListener(AnimatableView.StateListener listener) {
        super.setStateListener(listener);
        // Only children present now get the listener, so children added later keep whatever
        // listener they had.
        for (AnimatableView c : children) {
            c.setStateListener(listener);
        }
    }

    @Override
    public void setEventListener(EventListener listener) {
        super.setEventListener(listener);
        for (AnimatableView c : children) {
            c.setEventListener(listener);
        }
    }
    @Override
    public void dispatchAction(String action, JSONObject data) {
        // Children whose actions are disabled are skipped; enabled children receive the action
        // before the container itself.
        for (AnimatableView c : children) {
            if (c.isActionEnabled()) {
                c.dispatchAction(action,data);
            }
        }
        super.dispatchAction(action,data);
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public AnimatableView getChild(int index) {
        if (index >= 0 && index < children.size()) {
            return children.get(index);
        }
        return null;
    }
    @Override
    public void drawContent(Canvas canvas) {
        // The container's own content is painted first, then each child in list order, so later
        // children appear on top.
        super.drawContent(canvas);
        for (AnimatableView c : children) {
            c.draw(canvas);
        }
    }

    /**
     * Attaches only the child's view through the delegate and does not add it to the children
     * list; before initView this does nothing.
     */
    public void addChildView(AnimatableView v) {
        if (v != null && delegate != null) {
            delegate.addChildView(v);
        }
    }

    /**
     * Null is ignored, but duplicates are not checked, so adding a child twice lists it twice.
     */
    public void addChild(AnimatableView child) {
        if (child != null) {
            children.add(child);
            child.setParent(this);
        }
    }
    @Override
    public void bindData(JSONObject data) {
        // Null or empty data is ignored. When mergeData returns true, binding stops there and
        // neither the children nor the container are bound; otherwise the children are bound
        // before the container.
        if (data != null && data.length() > 0) {
            if (getDataBinder().mergeData(data)) {
                return;
            }
            for (AnimatableView c : children) {
                c.bindData(data);
            }
            super.bindData(data);
        }
    }
}
