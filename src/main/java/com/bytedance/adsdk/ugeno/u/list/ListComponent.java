/*
 * Hosts a list of items in a RecyclerView-based container. Child widgets are not laid out
 * directly; each child that has a tag is registered as an item template keyed by the tag's hash
 * code. render builds a new ListAdapter and gives it the listeners, item source, templates and
 * current items. It then attaches the layout manager, a spacing decoration, and a scroll listener
 * that forwards paging, visibility, scroll and end-of-list callbacks to the ListEvents listener.
 * Items, listeners and the layout attribute must be set before render for the adapter to see them,
 * and appendItems and setItem only act once render has created the adapter.
 */
package com.bytedance.adsdk.ugeno.u.list;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.model.DslTemplate;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.ContainerWidget;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.ci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListComponent extends ContainerWidget<RecyclerView> {

    private ListAdapter adapter;

    /**
     * Set only by setAttribute for one key; until then it is null when render passes it to
     * setLayoutManager.
     */
    private RecyclerView.dr layoutManager;

    private ListAdapter.ItemSource itemSource;

    /**
     * Two tags with the same hash code share one entry, and the later child wins.
     */
    private Map<Integer, DslTemplate.TemplateNode> itemRegistry = new HashMap<>();

    /**
     * Also read by the visibility callback, which looks up items by adapter position.
     */
    private List<ListItem> items;

    private ListEvents listener;

    private AdapterHook adapterListener;

    public void setAdapterListener(AdapterHook adapterListener) {
        this.adapterListener = adapterListener;
    }

    public ListComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return new RecyclerView(this.context);
    }

    @Override
    public void render() {
        super.render();
        // Each render makes a new adapter, replacing the one attached by any earlier render.
        this.adapter = new ListAdapter(this.context);
        this.adapter.setClickListener(this.clickListener);
        this.adapter.setEventDispatcher(this.eventDispatcher);
        this.adapter.setTouchCallback(this.touchCallback);
        this.adapter.setAdapterHook(this.adapterListener);
        this.adapter.setItemSource(this.itemSource);
        this.adapter.setTemplates(this.itemRegistry);
        this.adapter.addItems(this.items);
        ((RecyclerView) this.contentView).setLayoutManager(this.layoutManager);
        ((RecyclerView) this.contentView).setAdapter(this.adapter);
        ((RecyclerView) this.contentView).u(new SpacingDecoration((int) DimensionParser.dipToPx(this.context, 10F)));
        ((RecyclerView) this.contentView).u(new PagingScrollListener(new ListContext()) {
            @Override
            public void onPageChanged(int newState, int currentPosition) {
                if (listener != null) {
                    listener.onPageChanged(newState, currentPosition);
                }
            }

            @Override
            public void onItemVisible(int position, View view) {
                if (listener != null) {
                    // A null list or an out-of-range position gives no callback.
                    if (position >= 0 && items != null && position < items.size()) {
                        ListItem item = items.get(position);
                        listener.onItemVisible(position, view, item);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx) {
                if (listener != null) {
                    listener.onScrolled(rv, dx);
                }
            }

            @Override
            public void onReachedEnd() {
                if (listener != null) {
                    listener.onReachedEnd();
                }
            }
        });
    }

    public void setListener(ListEvents listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(JSONObject data) {
        super.bindData(data);
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    /**
     * No-op before render or for null or empty input. With 4 existing and 3 new items, startSize
     * is 4 and the count passed is 3.
     */
    public void appendItems(List<ListItem> items) {
        if (this.adapter == null || items == null || items.isEmpty()) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // Captured before addAll, so it is the index of the first new item.
        int startSize = this.items.size();
        this.items.addAll(items);
        // The local list and the adapter both get the new items, which keeps the visibility
        // lookups in step with the adapter.
        this.adapter.addItems(items);
        this.adapter.u(startSize, items.size());
    }

    /**
     * Does nothing before render; the position is not checked and the local items list is not
     * changed.
     */
    public void setItem(int position, Object item) {
        if (this.adapter != null) {
            this.adapter.updateItem(item);
            this.adapter.u(position, item);
        }
    }

    /**
     * Needs render to have run first, since the adapter is created there; otherwise the call
     * throws NullPointerException.
     */
    public void setItemChangeListener(ListAdapter.ItemChangeListener listener) {
        this.adapter.setItemChangeListener(listener);
    }


    @Override
    public void addChild(BaseWidget child) {
        if (child == null) {
            return;
        }
        this.children.add(child);
        if (child.getTag() != null) {
            this.itemRegistry.put(child.getTag().hashCode(), child.getClickAction());
        }
    }

    @Override
    public void addChild(BaseWidget child, ViewGroup.LayoutParams params) {
        this.children.add(child);
        if (child.getTag() != null) {
            this.itemRegistry.put(child.getTag().hashCode(), child.getClickAction());
        }
    }

    @Override
    public LayoutAttributes createLayoutAttributes() {
        return null;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        // For this key, any value other than one particular string installs a new ci layout
        // manager; that string leaves the previous manager in place.
        if (key.equals(com.common.decrypt_string.decrypt(new int[]{37303, 219, 214, 206, 216, 194, 195, 227, 206, 199, 210}))
                && !TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{15355, 156, 137, 146, 159}), value)) {
            this.layoutManager = new ci(this.context);
        }
    }

    public interface ListEvents {

        void onItemVisible(int position, View view, ListItem item);

        void onReachedEnd();

        void onPageChanged(int newState, int currentPosition);

        void onScrolled(RecyclerView rv, int dx);
    }

    /**
     * Gives every item left, right and bottom spacing, plus top spacing for the view for which
     * parent.ln returns 0.
     */
    private static class SpacingDecoration extends RecyclerView.lb implements ListAdapter.ItemDecorationHook {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void u(Rect outRect, View view, RecyclerView parent, RecyclerView.oz state) {
            super.u(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Only the first item gets spacing above it
            if (parent.ln(view) == 0) {
                outRect.top = spacing;
            }
        }

        @Override
        public void onDetached() {

        }

        @Override
        public void onAttached() {

        }

        @Override
        public View getItemView() {
            return null;
        }
    }

}
