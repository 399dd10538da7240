/*
 * Decides whether an event is kept by sampling, reading its rate from the settings' sample-rate
 * JSON and using defValue when the event has no usable entry; a missing rate object, an empty name
 * or any exception keeps the event.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.sampling.SampleUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class SampleChecker {

  public static boolean isSampled(String eventName, double defValue) {
    JSONObject ext = AppContext.getSettings()
        .getSampleRates();
    if (ext != null) {
      if (!TextUtils.isEmpty(eventName)) {
        try {
          double value = ext.optDouble(eventName, defValue);
          // 采样率不在 [0, 1) 内时视为全量
          if (value >= 1.0 || value < 0.0) {
            return true;
          }
          if (SampleExemptions.EVENTS.contains(eventName)) {
            return true;
          }
          return SampleUtils.hitSample((float) value, false);
        } catch (Throwable tr) {
          Logger.error(decrypt_string.decrypt(new int[]{56420, 23, 5, 9, 20, 8, 1, 68,
              16, 12, 22, 11, 19, 5, 6, 8, 1, 94}) + tr.getMessage());
          return true;
        }
      }
    }

    return true;
  }
}
