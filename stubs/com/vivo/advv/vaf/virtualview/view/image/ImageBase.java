// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the image views' base.
package com.vivo.advv.vaf.virtualview.view.image;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public abstract class ImageBase extends ViewBase {

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
