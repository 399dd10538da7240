/*
 * Told when the view closes and when a view reports a URL.
 */
package com.qq.e.dl;

import android.view.View;

public interface ViewListener {
    void onClosed();

    void onViewEvent(View view, String url);
}
