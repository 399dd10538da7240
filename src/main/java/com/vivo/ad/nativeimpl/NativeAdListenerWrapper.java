/*
 * Forwards each of the five NativeAdListener callbacks to a wrapped listener. Any Throwable thrown
 * by that listener is caught and logged as a warning with its message, so it never propagates back
 * to the code that fired the callback.
 */
package com.vivo.ad.nativeimpl;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

public class NativeAdListenerWrapper implements NativeAdListener {
  /**
   * If this is null, each callback throws a NullPointerException, which the surrounding catch logs
   * instead of rethrowing.
   */
  private NativeAdListener listener;

  public NativeAdListenerWrapper(NativeAdListener adListener) {
    listener = adListener;
  }

  @Override
  public void onADLoaded(List<NativeResponse> response) {
    try {
      listener.onADLoaded(response);
    } catch (Throwable e) {
      VOpenLog.w(decrypt_string.decrypt(new int[]{
              19742, 77, 127, 120, 123, 80, 127, 106, 119, 104, 123, 95, 122, 82, 119, 109, 106, 123, 112, 123, 108
      }), decrypt_string.decrypt(new int[]{
              42888
      }) + e.getMessage());
    }
  }

  @Override
  public void onAdClose() {
    try {
      listener.onAdClose();
    } catch (Throwable e) {
      VOpenLog.w(decrypt_string.decrypt(new int[]{
              9835, 56, 10, 13, 14, 37, 10, 31, 2, 29, 14, 42, 15, 39, 2, 24, 31, 14, 5, 14, 25
      }), decrypt_string.decrypt(new int[]{
              57561
      }) + e.getMessage());
    }
  }

  @Override
  public void onAdShow(NativeResponse response) {
    try {
      listener.onAdShow(response);
    } catch (Throwable e) {
      VOpenLog.w(decrypt_string.decrypt(new int[]{
              64351, 12, 62, 57, 58, 17, 62, 43, 54, 41, 58, 30, 59, 19, 54, 44, 43, 58, 49, 58, 45
      }), decrypt_string.decrypt(new int[]{
              58284
      }) + e.getMessage());
    }
  }

  @Override
  public void onClick(NativeResponse response) {
    try {
      listener.onClick(response);
    } catch (Throwable e) {
      VOpenLog.w(decrypt_string.decrypt(new int[]{
              37728, 51, 1, 6, 5, 46, 1, 20, 9, 22, 5, 33, 4, 44, 9, 19, 20, 5, 14, 5, 18
      }), decrypt_string.decrypt(new int[]{
              43880
      }) + e.getMessage());
    }
  }

  @Override
  public void onNoAD(AdError error) {
    try {
      // Same pattern as the other callbacks: a failure is logged under a fixed tag and message
      // prefix.
      listener.onNoAD(error);
    } catch (Throwable e) {
      VOpenLog.w(decrypt_string.decrypt(new int[]{
              44542, 173, 159, 152, 155, 176, 159, 138, 151, 136, 155, 191, 154, 178, 151, 141, 138, 155, 144, 155, 140
      }), decrypt_string.decrypt(new int[]{
              25146
      }) + e.getMessage());
    }
  }
}
