// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the view manager; converts rp (1/750 of the screen width) to pixels.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.ViewFactory;

public class ViewManager {
    private final Context context;
    private final ViewFactory viewFactory = new ViewFactory();

    public ViewManager(Context context) {
        this.context = context;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    public int rp2px(double rp) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * width / 750.0);
    }
}
