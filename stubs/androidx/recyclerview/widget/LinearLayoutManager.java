// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): only the
// orientation, which the RecyclerView stand-in stacks its item views along.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
