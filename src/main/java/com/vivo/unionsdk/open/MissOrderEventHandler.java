package com.vivo.unionsdk.open;

/**
 * Handles the orders that were paid but not delivered (missed orders).
 */
public interface MissOrderEventHandler {
    void process(java.util.List<OrderResultInfo> orderResultInfos);
}
