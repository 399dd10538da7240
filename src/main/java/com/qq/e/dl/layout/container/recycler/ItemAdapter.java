/*
 * RecyclerView adapter that builds item views from component models and binds JSON data to them.
 * In array mode a single JSON array supplies the items; the count is the array length and each
 * item's view type comes from an int field of that item. Otherwise each component model fills one
 * position, and its view type is that position. Endless mode reports Integer.MAX_VALUE positions
 * and folds each one back with a modulo. Each holder wraps the event listener so every event
 * carries the item's position in the data.
 */
package com.qq.e.dl.layout.container.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.decrypt_string;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.LayoutAttributes;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.swipe.SwipeEvent;
import com.qq.e.dl.parser.ComponentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private final List<JSONObject> items = new ArrayList<>();
    private final RecyclerContainer container;
    private final ViewFactory itemFactory;
    private final ComponentModel[] itemDescs;
    private final boolean arrayMode;
    /**
     * Number of real items. Outside array mode it is fixed at the number of models; in array mode
     * it is the array length. At zero the adapter reports no items.
     */
    private int itemCount;
    private boolean infinite = false;
    private JSONArray dataArray;
    private EventListener listener;

    ItemAdapter(boolean arrayMode, ComponentModel[] itemDescs, ViewFactory itemFactory,
                RecyclerContainer container) {
        this.arrayMode = arrayMode;
        this.itemDescs = itemDescs;
        this.itemFactory = itemFactory;
        this.container = container;
        if (!arrayMode) {
            // With three models there are three positions, whose view types are 0, 1 and 2.
            itemCount = itemDescs.length;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type -1 (no items) and a null view from buildView both get an empty placeholder view
        // with no component.
        if (viewType >= 0) {
            AnimatableView view = itemFactory.buildView(container.getPluginContext()
                    ,container.getHost(),itemDescs[viewType],container,viewType);
            if (view != null) {
                // buildView made the view a child of the container and added it to the container's
                // view, so the number of children follows the number of holders, not the number of
                // positions.
                LayoutAttributes attributes = view.getLayoutAttributes();
                attributes.updateParentSize(parent.getMeasuredWidth(),parent.getMeasuredHeight());
                return new ItemViewHolder(view);
            }
        }
        return new ItemViewHolder(new View(parent.getContext()));
    }

    public void setListener(EventListener newListener) {
        // Setting the same listener again does nothing; a new one triggers a full rebind so every
        // holder picks it up.
        if (newListener == listener) {
            return;
        }
        listener = newListener;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AnimatableView view = holder.component;
        if (view == null) {
            return;
        }
        JSONObject data;
        // Positions past the data wrap around: with 4 items in endless mode, position 9 binds item
        // 9 % 4 = 1.
        if (itemCount > 0) {
            if (arrayMode) {
                data = dataArray.optJSONObject(position % itemCount);
                holder.component.bindData(data);
            } else {
                // Every added object is bound to every item in the order it was added, so the
                // later objects are applied last.
                for (JSONObject item : items) {
                    holder.component.bindData(item);
                }
            }
        }
        // The holder's callback is installed instead of the raw listener so the position can be
        // added; with a null listener the callback drops each event.
        holder.listener = listener;
        if (listener != null) {
            holder.component.setEventListener(holder.callback);
        }
    }

    public void addData(Object data) {
        if (arrayMode) {
            dataArray = (JSONArray) data;
            // A null array leaves the adapter empty.
            itemCount = dataArray == null ? 0 : dataArray.length();
        } else {
            items.add((JSONObject) data);
        }
        notifyDataSetChanged();
    }

    public void setInfinite(boolean enabled)
    {
        // No notify call is made here; the new count applies the next time the adapter is queried,
        // for example after addData or setListener notifies.
        infinite = enabled;
    }

    public boolean isArrayMode() {
        return arrayMode;
    }

    @Override
    public int getItemCount() {
        if (itemCount <= 0) {
            return 0;
        }
        // With 5 items and endless mode on, Integer.MAX_VALUE positions are reported, and
        // getItemViewType and onBindViewHolder reduce each one modulo 5.
        return infinite?Integer.MAX_VALUE:itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (itemCount <= 0) {
            return -1;
        }
        int viewType = position % itemCount;
        if (arrayMode) {
            JSONObject rawData = dataArray.optJSONObject(viewType);
            // optInt gives 0 when the field is absent, so such items use the first model.
            viewType = rawData.optInt(decrypt_string.decrypt(new int[]{24929, 2, 9, 8, 13, 5, 40, 15, 5, 4, 25}));
        }
        return viewType;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final AnimatableView component;
        public EventListener listener;

        /*
         * Adds the item's position in the data to each event before passing it on to the listener.
         */
        public final EventListener callback = new EventListener() {

            private int currentPosition() {
                // The data position is the layout position modulo the adapter's itemCount. The
                // adapter is reached through the parent RecyclerView, so this works only while the
                // item view is attached.
                int itemCount = ((ItemAdapter) ((RecyclerView) itemView.getParent()).getAdapter()).itemCount;
                return getLayoutPosition() % itemCount;
            }

            @Override
            public void onClick(AnimatableView view, SwipeEvent event) {
                // Without a listener the event is dropped. handleCondition then reports false.
                if (listener == null) {
                    return;
                }
                Integer pos = currentPosition();
                event.put(decrypt_string.decrypt(new int[]{43345, 39, 56, 52, 38, 24, 63, 53, 52, 41}),pos);
                listener.onClick(view,event);
            }

            @Override
            public void onExpose(AnimatableView view, SwipeEvent event, float progress) {
                if (listener == null) {
                    return;
                }
                Integer pos = currentPosition();
                event.put(decrypt_string.decrypt(new int[]{37311, 201, 214, 218, 200, 246, 209, 219, 218, 199}),pos);
                listener.onExpose(view,event,progress);
            }

            @Override
            public boolean handleCondition(AnimatableView view, SwipeEvent event) {
                if (listener == null) {
                    return false;
                }
                Integer pos = currentPosition();
                event.put(decrypt_string.decrypt(new int[]{63148, 218, 197, 201, 219, 229, 194, 200, 201, 212}),pos);
                return listener.handleCondition(view,event);
            }

            @Override
            public void onClose(AnimatableView view, SwipeEvent event) {
                if (listener == null) {
                    return;
                }
                Integer pos = currentPosition();
                event.put(decrypt_string.decrypt(new int[]{49279, 9, 22, 26, 8, 54, 17, 27, 26, 7}),pos);
                listener.onClose(view,event);
            }
        };

        public ItemViewHolder(View view) {
            super(view);
            // A holder without a component is skipped by onBindViewHolder.
            component = null;
        }

        public ItemViewHolder(AnimatableView v) {
            super(v.getView());
            component = v;
        }
    }
}
