package com.zk.adengine.lk_variable;

/**
 * Told by a VariableItem when the variable's text changes.
 */
public interface VariableListener {
    void onTextChanged(String key, String value);
}
