package com.qq.e.dl.layout;

import android.graphics.Canvas;
import android.view.View;

import com.qq.e.dl.ActionHandler;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationGroup;
import com.qq.e.dl.animation.AnimationManager;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.expr.ExpressionNode;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.LiteralPart;
import com.qq.e.dl.item.Item;
import com.qq.e.dl.layout.container.BasePresenter;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.container.ContainerMeasurer;
import com.qq.e.dl.layout.draw.CanvasDecorator;
import com.qq.e.dl.layout.render.ComponentHost;
import com.qq.e.dl.parser.ActionData;
import com.qq.e.dl.layout.swipe.SwipeEvent;
import com.qq.e.dl.layout.swipe.SwipeAction;
import com.qq.e.dl.parser.ComponentModel;
import com.qq.e.dl.parser.NodeInfo;
import com.qq.e.dl.parser.ViewConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the template's view components. Each wraps an Android view V, made by createView
 * (containers add a layout delegate). build takes the node's model: literals are
 * applied at once, expressions each time data is bound, and the node's styles become animations.
 */
public abstract class AnimatableView<V extends View> {

    /** Creates the component for one node type; ViewFactory keeps one per type name. */
    public interface Factory {
        AnimatableView create(RenderContext context);
    }

    /** Told when bound data has changed a component. */
    public interface StateListener {
        void onDataChanged(AnimatableView view);
    }

    /** Told when the selected position of a list component changes. */
    public interface SelectionListener {
        void onItemSelected(AnimatableView view, int position, int oldPosition);
    }

    /** Told which item was chosen on a component. */
    public interface ItemCallback {
        void onItemChosen(AnimatableView view, Item item);
    }

    protected final RenderContext context;
    protected V view;
    /** Paints the component's own background under its view's content. */
    protected final CanvasDecorator background = new CanvasDecorator();
    protected EventListener eventListener;
    protected StateListener stateListener;
    protected SelectionListener selectionListener;
    protected final LayoutAttributes attributes = new LayoutAttributes();
    private final ContainerMeasurer<V> measurer = new ContainerMeasurer<>(attributes);
    /** The page's handler of click actions, from the render context. */
    protected final ActionHandler actionHandler;
    private final List<SwipeAction> actions = new ArrayList<>();
    private final List<SwipeEvent> swipeEntries = new ArrayList<>();

    private final DataBinder dataBinder = new DataBinder(this);
    private final Map<ActionData, JSONArray> boundValues = new HashMap<>();
    private ChildContainer parent;
    private ComponentHost host;
    private ComponentModel model;
    private AnimationManager animations;
    private JSONObject data;
    private int index = -1;
    /** The id of the component's template node. */
    protected int viewId;
    private boolean building;
    private BasePresenter presenter;
    private boolean actionEnabled = true;

    public AnimatableView(RenderContext context) {
        this.context = context;
        this.actionHandler = context == null ? null : context.getActionHandler();
    }

    protected abstract V createView(RenderContext context);

    public void initView() {
        view = createView(context);
        if (view instanceof DynamicView) {
            ((DynamicView) view).setComponent(this);
        }
    }

    public V getView() {
        return view;
    }

    /** The component's own Android view, the root of what it shows. */
    public V getRootView() {
        return view;
    }

    public CanvasDecorator getDecorator() {
        return background;
    }

    public RenderContext getPluginContext() {
        return context;
    }

    public ComponentHost getHost() {
        return host;
    }

    public void setHost(ComponentHost host) {
        this.host = host;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ChildContainer getParent() {
        return parent;
    }

    public void setParent(ChildContainer parent) {
        this.parent = parent;
        dataBinder.setParent(parent);
    }

    public DataBinder getDataBinder() {
        return dataBinder;
    }

    public LayoutAttributes getLayoutAttributes() {
        return attributes;
    }

    /** Measures the component's view by its layout attributes. */
    public ContainerMeasurer<V> getMeasurer() {
        return measurer;
    }

    /** Makes the view, then hands the model to the data binder, which renders it now or later. */
    public void build(ComponentModel model, ViewFactory factory) {
        building = true;
        this.model = model;
        this.viewId = model.id;
        if (model.viewConfigs != null) {
            for (ViewConfig config : model.viewConfigs) {
                actions.add(new SwipeAction(config.index, config.action));
            }
        }
        if (model.nodeInfos != null) {
            for (NodeInfo info : model.nodeInfos) {
                swipeEntries.add(new SwipeEvent(info.index, info.title, info.payload, info.meta));
            }
        }
        initView();
        dataBinder.bindData(model);
        building = false;
        onBind();
    }

    /** True while build applies the node's model, before onBind. */
    protected boolean isBuilding() {
        return building;
    }

    /** Measures the view for it; made once, by createPresenter. */
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    protected BasePresenter createPresenter() {
        return new BasePresenter<V>(this, view);
    }

    /** The node's click actions (its action entries), in template order. */
    public List<SwipeAction> getActions() {
        return actions;
    }

    /** The node's interaction events (its info entries), in template order. */
    public List<SwipeEvent> getSwipeEntries() {
        return swipeEntries;
    }

    /** A tap on the view hands the node's first click action to the page's action handler. */
    protected void bindClickListener() {
        if (actionHandler == null || view == null || actions.isEmpty()) {
            return;
        }
        final SwipeAction action = actions.get(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.onAction(AnimatableView.this, action);
            }
        });
    }

    /** After build: the component's view exists and its model is handed to the data binder. */
    public void onBind() {
    }

    /** After attributes or data were applied, for components that redo their view from them. */
    protected void refresh() {
    }

    /**
     * Applies the model's literals, then its expressions evaluated against data (only when there
     * is data), then builds the node's animations.
     */
    public void applyModel(ComponentModel model, JSONObject data) {
        this.model = model;
        if (model.literals != null) {
            for (Map.Entry<String, LiteralPart> e : model.literals.entrySet()) {
                applyAttribute(e.getKey(), e.getValue());
            }
        }
        if (data != null) {
            applyExpressions(data);
        }
        if (model.styles != null && model.styles.length > 0) {
            animations = new AnimationManager();
            animations.addActions(model.styles, this);
            animations.build();
        }
        refresh();
    }

    private void applyExpressions(JSONObject data) {
        this.data = data;
        if (model == null || model.expressions == null) {
            return;
        }
        for (Map.Entry<String, ExpressionNode> e : model.expressions.entrySet()) {
            Object value = e.getValue().asObject(data);
            if (value != null) {
                applyAttribute(e.getKey(), ExpressionParser.asLiteral(value));
            }
        }
        for (ActionData action : boundValues.keySet()) {
            bindAction(action);
        }
    }

    /** Layout attributes are handled here; subclasses handle their own names first. */
    protected boolean applyAttribute(String name, ExpressionPart value) {
        return attributes.parseAttribute(name, value);
    }

    /** Binds data unless the data binder holds it back until its condition lets it through. */
    public void bindData(JSONObject data) {
        if (data == null || data.length() == 0 || dataBinder.mergeData(data)) {
            return;
        }
        applyExpressions(data);
        refresh();
        notifyDataChanged();
        invalidateView();
    }

    /** Forgets the layout values, so the next apply sets them afresh. */
    public void resetState() {
        attributes.clearValue();
    }

    public void notifyDataChanged() {
        if (stateListener != null) {
            stateListener.onDataChanged(this);
        }
    }

    public void invalidateView() {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
        onEventListenerSet();
    }

    protected void onEventListenerSet() {
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public boolean isActionEnabled() {
        return actionEnabled;
    }

    /** A component takes taps while its actions are enabled. */
    public boolean isClickable() {
        return actionEnabled;
    }

    /** The component's own animation group of that name, or null. */
    public AnimationGroup getAnimation(String name) {
        return animations == null ? null : animations.getAnimator(name);
    }

    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** An action from the page that names one of the component's animation groups starts it. */
    public void dispatchAction(String action, JSONObject data) {
        AnimationGroup group = animations == null ? null : animations.getAnimator(action);
        if (group != null) {
            group.start();
        }
    }

    /** The view's visibility changed: animations run only while it is shown. */
    public void onVisibilityChanged(View changedView, int visibility) {
        if (animations == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            animations.resume();
        } else {
            animations.pause();
        }
    }

    public void draw(Canvas canvas) {
        drawContent(canvas);
    }

    public void drawContent(Canvas canvas) {
        if (view != null && background.needsDraw()) {
            background.drawBackground(canvas, view.getWidth(), view.getHeight());
        }
    }

    /** Evaluates an animation's values against the bound data and keeps them for the animation. */
    public void bindAction(ActionData action) {
        ExpressionPart part = ExpressionParser.parse(action.values);
        Object value = part == null ? null : part.asObject(data);
        boundValues.put(action, value instanceof JSONArray ? (JSONArray) value : action.values);
    }

    public JSONArray getBoundValues(ActionData action) {
        return boundValues.get(action);
    }

    public void setAlpha(Float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setRotation(Float rotation) {
        if (view != null) {
            view.setRotation(rotation);
        }
    }

    public void setRotationX(Float rotation) {
        if (view != null) {
            view.setRotationX(rotation);
        }
    }

    public void setRotationY(Float rotation) {
        if (view != null) {
            view.setRotationY(rotation);
        }
    }

    /** A null scale leaves that axis as it is. */
    public void setScale(Float x, Float y) {
        if (view == null) {
            return;
        }
        if (x != null) {
            view.setScaleX(x);
        }
        if (y != null) {
            view.setScaleY(y);
        }
    }

    /** A null translation leaves that axis as it is. */
    public void setTranslation(Float x, Float y) {
        if (view == null) {
            return;
        }
        if (x != null) {
            view.setTranslationX(x);
        }
        if (y != null) {
            view.setTranslationY(y);
        }
    }

    public void setBackgroundColor(Integer color) {
        background.setColor(color);
        if (view != null) {
            view.setWillNotDraw(false);
            view.invalidate();
        }
    }

    /**
     * A background colour for the node; components that colour another part (a progress bar)
     * override it. The attribute that carries it has a name the SDK hides, so the base never
     * reads one itself.
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** A colour to load (not a literal) for the node; components that take one override it. */
    protected void loadColor(String colorExp) {
    }

    public void applyGradient(Object[] gradient) {
        background.setGradient(gradient);
        if (view != null) {
            view.setWillNotDraw(false);
            view.invalidate();
        }
    }

    /** Text colour animations reach text components, which override this; others have no text. */
    public void setTextColor(Integer color) {
    }

    /** Number animations reach components that show a number, which override this. */
    public void setIntValue(Integer value) {
    }

    /** Rect animations reach components with corner radii, which override this. */
    public void setRect(int[] rect) {
    }
}
