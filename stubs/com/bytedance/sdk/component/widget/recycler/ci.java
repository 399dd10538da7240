// Stand-in for the SDK's repackaged androidx LinearLayoutManager (obfuscated name ci): positions
// and views of the items of the vertical RecyclerView stand-in.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.View;

public class ci extends RecyclerView.dr {

    public ci(Context context) {
    }

    /** The position of the first item whose view shows inside the list, -1 when none does. */
    public int oe() {
        for (int i = 0; i < sc(); i++) {
            if (shows(f(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the last item whose view shows inside the list, -1 when none does. */
    public int xz() {
        for (int i = sc() - 1; i >= 0; i--) {
            if (shows(f(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The view of the item at position, null when there is none. */
    public View f(int position) {
        return recyclerView == null ? null : recyclerView.itemAt(position);
    }

    /** The adapter's item count. */
    public int sc() {
        return recyclerView == null ? 0 : recyclerView.itemCount();
    }

    private boolean shows(View view) {
        return view != null && view.getBottom() > recyclerView.getScrollY()
                && view.getTop() < recyclerView.getScrollY() + recyclerView.getHeight();
    }
}
