// Stand-in for the SDK's repackaged androidx RecyclerView (obfuscated inner names: dr = layout
// manager, lb = item decoration, oz = state, p = scroll listener). It is a plain vertical list: it
// makes and binds one holder per item at once (no recycling), turns the decorations' offsets into
// child margins, and never scrolls by itself.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView attached;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        /** Items were added from positionStart on: the list is filled again. */
        public final void u(int positionStart, int itemCount) {
            if (attached != null) {
                attached.fill();
            }
        }

        /** The item at position changed: its holder is bound again. */
        public final void u(int position, Object payload) {
            if (attached != null) {
                attached.rebind(position);
            }
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class dr {
        RecyclerView recyclerView;
    }

    public abstract static class lb {
        public void u(Rect outRect, View view, RecyclerView parent, oz state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class oz {
    }

    public abstract static class p {
        public void u(RecyclerView recyclerView, int newState) {
        }

        public void u(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private dr layoutManager;
    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<lb> decorations = new ArrayList<>();
    private final List<p> scrollListeners = new ArrayList<>();

    /** The list never scrolls by itself, so it is always idle (0) and never mid-layout. */
    public int getScrollState() {
        return 0;
    }

    public boolean isComputingLayout() {
        return false;
    }

    /** Every item is laid out at once, so there is nothing to scroll to. */
    public void scrollToPosition(int position) {
    }

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(dr layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
    }

    public dr getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        clear();
        if (this.adapter != null) {
            this.adapter.attached = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached = this;
        }
        fill();
    }

    public void u(lb decoration) {
        decorations.add(decoration);
        fill();
    }

    public void u(p listener) {
        scrollListeners.add(listener);
    }

    /** The adapter position of a child view, -1 when it is not an item of this list. */
    public int ln(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return -1;
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    View itemAt(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position).itemView : null;
    }

    @SuppressWarnings("unchecked")
    private void clear() {
        for (ViewHolder holder : holders) {
            removeView(holder.itemView);
            adapter.onViewDetachedFromWindow(holder);
        }
        holders.clear();
    }

    @SuppressWarnings("unchecked")
    void fill() {
        clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(holder.itemView, params);
            Rect offsets = new Rect();
            for (lb decoration : decorations) {
                decoration.u(offsets, holder.itemView, this, new oz());
            }
            params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            holder.itemView.setLayoutParams(params);
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (adapter != null && position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }
}
