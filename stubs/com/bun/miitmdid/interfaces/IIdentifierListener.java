// Stand-in for the MSA (China Mobile Security Alliance) device-id SDK: the listener the ids come to.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
