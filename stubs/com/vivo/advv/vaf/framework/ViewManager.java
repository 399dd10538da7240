// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the view manager; converts rp (1/750 of the screen width) to pixels.
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * width / 750.0);
    }
}
