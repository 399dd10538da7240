package com.qq.e.dl.layout.container.recycler;

import android.view.View;

/**
 * Pages a list container automatically: while enabled, with a positive interval (ms) and its view
 * shown, it moves the list on by one view size every interval, sideways or, when the mode has bit
 * 4 set, downwards.
 */
class ScrollController {
    private final RecyclerContainer container;
    private int interval;
    private boolean enabled = true;
    private int mode;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            View view = container.getView();
            if (view == null || !enabled || interval <= 0) {
                return;
            }
            if (view.isShown()) {
                if ((mode & 4) != 0) {
                    view.scrollBy(0, view.getHeight());
                } else {
                    view.scrollBy(view.getWidth(), 0);
                }
            }
            view.postDelayed(this, interval);
        }
    };

    ScrollController(RecyclerContainer container) {
        this.container = container;
    }

    void setInterval(int interval) {
        this.interval = interval;
        restart();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        restart();
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    private void restart() {
        View view = container.getView();
        if (view == null) {
            return;
        }
        view.removeCallbacks(step);
        if (enabled && interval > 0) {
            view.postDelayed(step, interval);
        }
    }
}
