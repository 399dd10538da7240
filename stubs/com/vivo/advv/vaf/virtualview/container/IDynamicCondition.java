// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): maps a view's click area to the area the host reports.
package com.vivo.advv.vaf.virtualview.container;

public interface IDynamicCondition {

    int getMappingArea(int clickArea);
}
