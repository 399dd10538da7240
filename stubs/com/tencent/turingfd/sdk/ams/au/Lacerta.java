package com.tencent.turingfd.sdk.ams.au;

import java.security.MessageDigest;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the MD5 of a signing certificate as hex; null when it can't be computed.
 */
public class Lacerta {
    public static String hash(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Chestnut.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }
}
