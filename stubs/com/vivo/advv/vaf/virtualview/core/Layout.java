// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): a virtual container: holds its child views and their layout
// parameters (size and top margin); the engine's measuring and placing are not rebuilt.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class Layout extends ViewBase {

    public static class Params {
        public int mLayoutWidth;
        public int mLayoutHeight;
        public int mLayoutMarginTop;
    }

    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public Params generateParams(ViewFactory factory) {
        return new Params();
    }

    public void addView(ViewBase view) {
        mSubViews.add(view);
        view.mParent = this;
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
