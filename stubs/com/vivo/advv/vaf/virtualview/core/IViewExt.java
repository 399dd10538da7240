// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the click-area calls the engine makes on a native view it hosts.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;

public interface IViewExt {

    void setClickArea(int clickArea);

    void setDynamicCondition(IDynamicCondition condition);

    int getArea();
}
