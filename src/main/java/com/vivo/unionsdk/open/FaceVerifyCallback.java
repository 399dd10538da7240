/*
 * Callback given a face verification result flag and a long value.
 */
package com.vivo.unionsdk.open;

public interface FaceVerifyCallback {
    void onGetFaceVerifyResult(int flag, long future);
}
