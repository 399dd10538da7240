// Stand-in for the MSA (China Mobile Security Alliance) device-id SDK: the supplier of the ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
