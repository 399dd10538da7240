package com.bytedance.adsdk.ugeno.u.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.model.ClickListener;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.DslTemplate;
import com.bytedance.adsdk.ugeno.model.TouchCallback;
import com.bytedance.adsdk.ugeno.model.ViewBuilder;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Makes the views of a template list: each item is built from the list child whose tag hash is the
 * item's type, and bound to the item's data. A change with an update object only tells the item
 * change listener again; it does not bind the item's data anew.
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Where a list's items come from. */
    public interface ItemSource {
    }

    /** Hears each bind of an item's holder. */
    public interface ItemChangeListener {
        void onBindItem(RecyclerView.ViewHolder holder, int position);
    }

    /** A decoration that follows the list coming and going. */
    public interface ItemDecorationHook {
        void onDetached();

        void onAttached();

        View getItemView();
    }

    /** The holder of one item: the root widget of its template and the builder that bound it. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final BaseWidget<View> rootWidget;
        private final ViewBuilder builder;
        private ListItem boundItem;

        ItemViewHolder(BaseWidget<View> rootWidget, ViewBuilder builder) {
            super(rootWidget.getContentView());
            this.rootWidget = rootWidget;
            this.builder = builder;
        }

        public BaseWidget<View> getRootWidget() {
            return rootWidget;
        }
    }

    private final Context context;
    private final List<ListItem> items = new ArrayList<>();
    private Map<Integer, DslTemplate.TemplateNode> templates;
    private ClickListener clickListener;
    private DataSource eventDispatcher;
    private TouchCallback touchCallback;
    private AdapterHook adapterHook;
    private ItemSource itemSource;
    private ItemChangeListener itemChangeListener;
    private Object pendingUpdate;

    public ListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEventDispatcher(DataSource eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    public void setAdapterHook(AdapterHook adapterHook) {
        this.adapterHook = adapterHook;
    }

    public void setItemSource(ItemSource itemSource) {
        this.itemSource = itemSource;
    }

    public void setTemplates(Map<Integer, DslTemplate.TemplateNode> templates) {
        this.templates = templates;
    }

    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /** Null lists and null entries add nothing. */
    public void addItems(List<ListItem> newItems) {
        if (newItems == null) {
            return;
        }
        for (ListItem item : newItems) {
            if (item != null) {
                items.add(item);
            }
        }
    }

    /**
     * The next bind is an update: the item change listener hears it, and a holder already showing
     * that item keeps its data bound.
     */
    public void updateItem(Object update) {
        pendingUpdate = update;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /** A type with no template gives an empty view. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DslTemplate.TemplateNode node = templates == null ? null : templates.get(viewType);
        ViewBuilder builder = new ViewBuilder(context);
        BaseWidget<View> root = node == null ? null : builder.createViewFromNode(node);
        if (root == null) {
            return new RecyclerView.ViewHolder(new View(context));
        }
        root.setClickListener(clickListener);
        root.setEventDispatcher(eventDispatcher);
        root.setTouchCallback(touchCallback);
        return new ItemViewHolder(root, builder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ListItem item = items.get(position);
            if (pendingUpdate == null || itemHolder.boundItem != item) {
                itemHolder.builder.updateTemplateData(item.getData());
                itemHolder.boundItem = item;
            }
            pendingUpdate = null;
        }
        if (itemChangeListener != null) {
            itemChangeListener.onBindItem(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (adapterHook != null && holder instanceof ItemViewHolder) {
            adapterHook.onAttached(((ItemViewHolder) holder).rootWidget);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (adapterHook != null && holder instanceof ItemViewHolder) {
            adapterHook.onDetached(((ItemViewHolder) holder).rootWidget);
        }
    }
}
