package com.vivo.mobilead.system.util;

/**
 * Answer of OaidRegistrar: the oaid the maker's id service gave, or why there is none.
 */
public interface IdCallback {

    void onSuccess(String id);

    void onFailure(Exception e);
}
