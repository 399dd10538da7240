/*
 * Classifies failures as network errors in two independent ways. isNetworkError tests a
 * Throwable's type against a fixed list of java.net, SSL and Apache HTTP connection exception
 * classes. A static set of decrypted name strings is filled once at class load and handed out as
 * is by getNetworkErrorNames. The two are not linked here: isNetworkError never consults the set,
 * so any matching by name is left to callers.
 */
package com.ralnevan.insight.device;

import com.common.decrypt_string;

import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public final class NetworkErrors {
    /**
     * Filled only in the static initializer; being a HashSet, it keeps no order and folds any
     * repeated string into one entry.
     */
    private static final Set<String> networkErrorNames;

    static {
        // Each string is decrypted once, at class load, so later lookups cost only a hash check;
        // an exception thrown by decrypt_string.decrypt here would surface as an error
        // initializing this class.
        networkErrorNames = new HashSet<>();
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 7012, 44, 1, 5, 20, 48, 5, 23, 15, 32, 5, 1, 9, 11, 10 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 7559, 211, 239, 245, 226, 230, 227, 215, 235, 242, 244 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 47818, 139, 186, 163, 142, 163, 185, 186, 171, 190, 169, 162, 175, 184 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 14623, 94, 111, 118, 83, 112, 124, 126, 115, 91, 118, 108, 111, 126, 107, 124, 119, 122, 109 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 18172, 189, 143, 133, 146, 159, 176, 147, 157, 152, 153, 142 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 66, 3, 49, 59, 44, 33, 22, 35, 49, 41 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 23801, 187, 144, 151, 157, 156, 139 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 37255, 215, 230, 228, 236, 230, 224, 226, 215, 245, 232, 228, 226, 244, 244, 232, 245 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 9961, 186, 140, 157, 157, 128, 135, 142, 154, 166, 139, 154, 140, 155, 159, 140, 155 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 3769, 238, 208, 223, 208, 244, 216, 215, 216, 222, 220, 203 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 32213, 159, 180, 163, 180, 151, 167, 188, 177, 178, 176 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 51411, 144, 188, 190, 163, 186, 191, 182, 161 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 49495, 4, 62, 48, 57, 54, 59, 119, 20, 54, 35, 52, 63, 50, 37 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 38083, 132, 128 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 51299, 49, 6, 5, 6, 17, 6, 13, 0, 6, 50, 22, 6, 22, 6, 39, 2, 6, 14, 12, 13 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 46739, 213, 250, 253, 242, 255, 250, 233, 246, 225, 215, 242, 246, 254, 252, 253 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 51100, 218, 245, 242, 253, 240, 245, 230, 249, 238, 203, 253, 232, 255, 244, 248, 243, 251, 216, 253, 249, 241, 243, 242 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 54760, 171, 135, 135, 131, 129, 141, 187, 145, 134, 139, 165, 137, 134, 137, 143, 141, 154 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 37648, 66, 117, 118, 65, 101, 117, 101, 117, 71, 127, 98, 123, 117, 98 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 19734, 85, 122, 115, 119, 120, 99, 102, 68, 115, 112, 115, 100, 115, 120, 117, 115 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 25594, 172, 147, 158, 159, 149, 183, 155, 148, 155, 157, 159, 136 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 1968, 244, 242, 248, 213, 220, 192, 213, 194, 157, 241, 195, 201, 222, 211, 255, 192 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 52478, 183, 144, 141, 138, 159, 146, 146, 155, 154, 191, 142, 142, 170, 140, 159, 157, 149, 155, 140, 204 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 15505, 208, 225, 225, 213, 240, 229, 240, 188, 208, 226, 232, 255, 242, 222, 225 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 36102, 79, 98, 106, 99, 69, 105, 104, 104, 99, 101, 114, 111, 105, 104, 75, 105, 104, 111, 114, 105, 116 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 61888, 140, 175, 167, 146, 165, 161, 176, 165, 178 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 49664, 65, 99, 116, 105, 111, 110, 82, 101, 97, 112, 101, 114 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 29733, 106, 78, 76, 74, 5, 114, 68, 81, 70, 77, 65, 74, 66 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 12419, 192, 235, 230, 224, 232, 212, 226, 234, 247, 234, 237, 228, 210, 246, 230, 246, 230 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 63084, 34, 60, 56, 36, 65, 47, 30, 13, 31, 4, 56, 5, 1, 9, 30 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 3936, 46, 48, 52, 40, 77, 42, 1, 22, 1, 35, 1, 12, 12, 2, 1, 3, 11 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 56299, 165, 187, 191, 163, 198, 167, 132, 136, 138, 135, 187, 138, 153, 152, 142, 153 }));
        NetworkErrors.networkErrorNames.add(decrypt_string.decrypt(new int[] { 12647, 38, 41, 53, 56, 33, 46, 43, 34, 56, 42, 40, 35, 46, 33, 62 }));
    }

    /**
     * Returns the same mutable HashSet every time, not a copy, so an add or remove by one caller
     * is seen by every other caller.
     */
    public static Set<String> getNetworkErrorNames() {
        return NetworkErrors.networkErrorNames;
    }

    /**
     * A null argument counts as a network error. Only the object's own type is checked, never its
     * cause, so a network exception wrapped inside another exception gives false. Because
     * instanceof also matches subclasses, every SocketException subtype and every SSLException
     * subtype, such as a failed SSL handshake, gives true, while an unrelated IOException such as
     * FileNotFoundException gives false.
     */
    public static boolean isNetworkError(final Throwable t) {
        return t == null || t instanceof ConnectTimeoutException || t instanceof SocketTimeoutException || t instanceof BindException || t instanceof ConnectException || t instanceof NoRouteToHostException || t instanceof PortUnreachableException || t instanceof SocketException || t instanceof UnknownHostException || t instanceof ProtocolException || t instanceof SSLException;
    }
}
