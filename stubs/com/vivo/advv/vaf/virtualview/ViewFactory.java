// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the view factory a layout makes its children's parameters with.
package com.vivo.advv.vaf.virtualview;

public class ViewFactory {
}
