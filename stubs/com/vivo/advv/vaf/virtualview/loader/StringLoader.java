// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): attribute names to the ids the views compare keys with (the name's hash, as the
// engine's built-in keys are).
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
