// Stand-in for the anti-fraud native store (com.vivo.mobilead.antifraud.dfp.SMSDK, a JNI library
// that is not part of this tree): only the member the identity stores call.
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {

    private SMSDK() {
    }

    /**
     * The native library turns a stored value back into the id with the store's key; without it
     * the stored text is answered as it is.
     */
    public static String xx6(String value, String key) {
        return value;
    }
}
