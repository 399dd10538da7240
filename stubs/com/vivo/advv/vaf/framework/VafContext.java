// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the engine's context: the Android context views are built with, the string loader,
// the view manager and the host's click-area condition.
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final ViewManager viewManager;

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(context);
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    /** The host's click-area mapping; no host here registers one, so the views report area 0. */
    public IDynamicCondition getDynamicCondition() {
        return null;
    }
}
