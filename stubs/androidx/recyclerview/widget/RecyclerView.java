// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView, an AAR not on
// Maven Central's plain jars): the members the template list and the permission list call. It
// asks its adapter for holders, binds them in position order and stacks their views along the
// layout manager's orientation until its own size is filled or the items run out; it does not
// scroll or recycle.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached = this;
        }
        dataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    /**
     * Every holder is dropped and made anew by the next measure pass, so onCreateViewHolder runs
     * again for each item after any data change, unlike AndroidX, which reuses existing holders
     * through its pool.
     */
    void dataChanged() {
        removeAllViews();
        holders.clear();
        requestLayout();
    }

    private boolean vertical() {
        return layoutManager == null || layoutManager.orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = vertical();
        int spec = vertical ? heightMeasureSpec : widthMeasureSpec;
        int limit = MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED
                ? (vertical ? getResources().getDisplayMetrics().heightPixels : getResources().getDisplayMetrics().widthPixels)
                : MeasureSpec.getSize(spec);
        int count = adapter == null ? 0 : adapter.getItemCount();
        int extent = 0;
        int cross = 0;
        int position = 0;
        while (position < count && (position < holders.size() || extent < limit)) {
            if (position == holders.size()) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
                holder.position = position;
                holders.add(holder);
                addView(holder.itemView);
                adapter.onBindViewHolder(holder, position);
            }
            View child = holders.get(position).itemView;
            if (vertical) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                extent += child.getMeasuredHeight();
                cross = Math.max(cross, child.getMeasuredWidth());
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT));
                extent += child.getMeasuredWidth();
                cross = Math.max(cross, child.getMeasuredHeight());
            }
            position++;
        }
        int w = vertical ? cross : extent;
        int h = vertical ? extent : cross;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int offset = 0;
        // Children are placed from the view's top-left corner and padding is ignored, unlike
        // AndroidX's LinearLayoutManager, which lays items out inside the padding.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical) {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
                offset += child.getMeasuredHeight();
            } else {
                child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
                offset += child.getMeasuredWidth();
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (attached != null) {
                attached.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
    }
}
