// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the native view that hosts a virtual view tree.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {

    /** Lays the hosted virtual views out again. */
    void attachViews();
}
