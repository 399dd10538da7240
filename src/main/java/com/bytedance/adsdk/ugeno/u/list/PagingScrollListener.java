/*
 * Scroll listener for a list whose layout manager must be a ci; both callbacks cast to it. When
 * its dy is 0, the two-int callback sets lastPosition from oe and reports each item from there to
 * the last one shown. It also records whether dy was positive. When its int is 0, the one-int
 * callback reports items between the saved position and the current tail, saves the tail and
 * notifies the ListContext. It then calls onReachedEnd when the tail is the final item and the
 * latest two-int call had positive dy, or when sc returns 1.
 */
package com.bytedance.adsdk.ugeno.u.list;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.component.widget.recycler.ci;

public abstract class PagingScrollListener extends RecyclerView.p {

    /**
     * Shared by both callbacks: written from oe in the two-int form and from the adjusted tail in
     * the one-int form.
     */
    private int lastPosition;

    private boolean reachedEnd;

    private ListContext callback;

    {
        reachedEnd = false;
    }

    public PagingScrollListener(ListContext callback) {
        this.callback = callback;
    }

    @Override
    public void u(RecyclerView rv, int dx) {
        super.u(rv, dx);
        String scrollMsg = com.common.decrypt_string.decrypt(new int[]{25596, 147, 146, 175, 159, 142, 147, 144, 144, 175, 136, 157, 136, 153, 191, 148, 157, 146, 155, 153, 152, 198, 220, 146, 153, 139, 175, 136, 157, 136, 153, 220, 193, 220}) + dx;
        String tag = com.common.decrypt_string.decrypt(new int[]{20140, 227, 194, 255, 207, 222, 195, 192, 192, 224, 197, 223, 216, 201, 194, 201, 222});
        Log.d(tag, scrollMsg);
        ci layoutManager = (ci) rv.getLayoutManager();
        // Only a zero value runs the visibility scan; any other value goes straight to onScrolled.
        if (dx == 0) {
            int tailPos = layoutManager.xz();
            Log.d(tag, com.common.decrypt_string.decrypt(new int[]{55587, 69, 74, 81, 80, 87, 106, 87, 70, 78, 115, 76, 80, 74, 87, 74, 76, 77, 3, 30, 3}) + lastPosition + com.common.decrypt_string.decrypt(new int[]{48614, 221, 198, 138, 135, 149, 146, 175, 146, 131, 139, 182, 137, 149, 143, 146, 143, 137, 136, 198, 219, 198}) + tailPos);
            // Uses the tail before adjustment. With lastPosition 2 and xz returning 5 for a view
            // that is 40% visible, start is 2, the tail becomes 4, and items 2 to 4 are reported.
            int startPos = Math.min(lastPosition, tailPos);
            View tailView = layoutManager.f(tailPos);
            // A tail view that is null or under 50% visible is not counted, so the scan ends one
            // item earlier.
            if (!isVisible(tailView, 50)) {
                tailPos--;
            }
            int endPos = Math.max(tailPos, lastPosition);
            // Keeps the end at 0 or more when the adjusted tail drops to -1.
            endPos = Math.max(0, endPos);
            for (int i = startPos; i <= endPos; i++) {
                View view = layoutManager.f(i);
                onItemVisible(i, view);
                Log.d(tag, com.common.decrypt_string.decrypt(new int[]{53720, 183, 182, 139, 187, 170, 183, 180, 180, 139, 172, 185, 172, 189, 155, 176, 185, 182, 191, 189, 188, 226, 248, 171, 176, 183, 175, 248, 168, 183, 171, 248, 229, 248}) + i);
            }
            lastPosition = tailPos;
            int currentCount = layoutManager.sc();
            callback.onScrollIdle(rv);
            // With sc returning 10, a tail of 9 and reachedEnd true this fires; a count of 1 fires
            // whatever the tail or flag.
            if ((tailPos == currentCount - 1 && reachedEnd) || currentCount == 1) {
                onReachedEnd();
            }
        }
        onScrolled(rv, dx);
    }

    /**
     * Gives visible height as a whole-number percentage of measured height, for example 120 of 200
     * px gives 60; returns -1 when there is no visible rect or the height is 0.
     */
    private int visiblePercent(View view) {
        Rect rect = new Rect();
        if (view.getLocalVisibleRect(rect)) {
            int viewHeight = view.getMeasuredHeight();
            if (viewHeight > 0) {
                int visibleHeight = rect.height();
                return visibleHeight * 100 / viewHeight;
            }
        }
        return -1;
    }

    /**
     * All three must hold: a visible rect, the VISIBLE flag, and a percentage of at least t; a
     * null view counts as not visible.
     */
    private boolean isVisible(View view, int t) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        boolean rectValid = view.getLocalVisibleRect(rect);
        boolean visible = view.getVisibility() == View.VISIBLE;
        boolean percentOk = visiblePercent(view) >= t;
        return rectValid && visible && percentOk;
    }

    @Override
    public void u(RecyclerView recyclerView, int dx, int dy) {
        super.u(recyclerView, dx, dy);
        if (dy == 0) {
            ci lman = (ci) recyclerView.getLayoutManager();
            lastPosition = lman.oe();
            int li = lman.xz();
            if (!isVisible(lman.f(li), 50)) {
                li--;
            }
            int endIdx = Math.max(li, lastPosition);

            endIdx = Math.max(0, endIdx);
            // Starts at the oe position. With oe 3 and xz returning 6 for a view that is 70%
            // visible, items 3 to 6 are reported; the loop always covers lastPosition at least
            // once.
            for (int pos = lastPosition; pos <= endIdx; pos++) {
                String idleMsg = com.common.decrypt_string.decrypt(new int[]{7796, 27, 26, 39, 23, 6, 27, 24, 24, 17, 16, 78, 84, 7, 28, 27, 3, 84, 4, 27, 7, 84, 73, 84}) + pos;
                Log.d(com.common.decrypt_string.decrypt(new int[]{22150, 201, 232, 213, 229, 244, 233, 234, 234, 202, 239, 245, 242, 227, 232, 227, 244}), idleMsg);
                View target = lman.f(pos);
                onItemVisible(pos, target);
            }
        }
        // Set after the scan on every call, so the next zero-valued one-int callback sees whether
        // the latest movement had positive dy.
        reachedEnd = dy > 0;
        callback.onScroll();
        // dx and dy are passed as the newState and currentPosition arguments.
        onPageChanged(dx, dy);
    }

    public abstract void onScrolled(RecyclerView rv, int dx);

    public abstract void onReachedEnd();

    public abstract void onPageChanged(int newState, int currentPosition);

    public abstract void onItemVisible(int position, View view);
}
