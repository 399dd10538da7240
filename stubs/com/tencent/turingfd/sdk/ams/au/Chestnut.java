package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): lower-case hex of bytes; null gives null.
 */
public class Chestnut {
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
