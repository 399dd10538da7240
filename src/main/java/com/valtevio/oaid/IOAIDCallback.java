package com.valtevio.oaid;

/**
 * Told the device's OAID once it is known (or the fallback), and where it came from.
 */
public interface IOAIDCallback {
    void onOaidResult(OaidParam oaidParam, String from);
}
