// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): a divider line drawn by a native view.
package com.vivo.advv.vaf.virtualview.view.line;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeLine extends ViewBase {
    protected View mNative;

    public NativeLine(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new View(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return mNative;
    }
}
