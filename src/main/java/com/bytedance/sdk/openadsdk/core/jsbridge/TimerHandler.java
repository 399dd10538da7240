/*
 * Delays the answer to a bridge call by a number of milliseconds taken from the request. The
 * factory makes a new task per call. onExecute reads the delay, then runs an AdTask at once if the
 * session's inner session is active, or hands it to the session's schedule otherwise. When the
 * AdTask runs, it posts to the main looper, and after the delay an empty JSON object is reported
 * through onSuccess. A missing session or null data finishes with null.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.volume.AdTask;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TimerHandler extends CallbackTask<JSONObject, JSONObject> {
  /**
   * Written after the task object exists but read only when the task executes, so the task sees
   * the value parsed for this call.
   */
  private long delayMillis;
  
  private AdTask task;
  
  private WeakReference<AdSession> adRef;
  
  private AdData adInfo;
  
  public static void register(RequestManager manager, AdSession adSession, AdData adData) {
    // A fresh TimerHandler per call keeps delayMillis and task from being shared between
    // overlapping calls.
    CallbackTask.Factory factory = new CallbackTask.Factory() {
        @Override
        public CallbackTask create() {
          return new TimerHandler(adSession, adData);
        }
      };
    manager.register(decrypt_string.decrypt(new int[]{30245, 87, 64, 84, 80, 64, 86, 81, 115, 76, 65, 64, 74, 97, 64, 73, 68, 92, 102, 68, 73, 73, 71, 68, 70, 78}), factory);
  }
  
  public TimerHandler(AdSession adSession, AdData adData) {
    this.adRef = new WeakReference<>(adSession);
    this.adInfo = adData;
  }
  
  @Override
  protected void onExecute(JSONObject data, RequestContext context) throws Exception {
    AdSession adSession = this.adRef.get();
    if (adSession != null && data != null) {
      this.task = new AdTask() {
          @Override
          public void execute() {
            String delayMsg = decrypt_string.decrypt(new int[]{38666, 120, 110, 102, 42}) + TimerHandler.this.delayMillis;
            Logger.debug(decrypt_string.decrypt(new int[]{7511, 37, 50, 38, 34, 50, 36, 35, 1, 62, 51, 50, 56, 19, 50, 59, 54, 46}), delayMsg);
            // answer the call on the main thread once the delay has passed
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    // Exceptions from onSuccess are logged here so they don't propagate into the
                    // main looper.
                    try {
                      JSONObject result = new JSONObject();
                      TimerHandler.this.onSuccess(result);
                    } catch (Exception e) {
                      String message = e.getMessage();
                      Logger.error(decrypt_string.decrypt(new int[]{47849, 155, 140, 152, 156, 140, 154, 157, 191, 128, 141, 140, 134, 173, 140, 133, 136, 144}), message);
                    } 
                  }
                }, TimerHandler.this.delayMillis);
          }
        };
      // Missing or non-numeric values give -1. For example, 1500 delays the reply by 1.5 seconds,
      // and 0 posts it without delay.
      int timer = data.optInt(decrypt_string.decrypt(new int[]{22405, 225, 224, 233, 228, 252}), -1);
      String logMessage = decrypt_string.decrypt(new int[]{38487, 51, 50, 59, 54, 46, 119}) + timer;
      Logger.debug(decrypt_string.decrypt(new int[]{36776, 218, 205, 217, 221, 205, 219, 220, 254, 193, 204, 205, 199, 236, 205, 196, 201, 209}), logMessage);
      // A negative delay stops here, before the task is executed or scheduled.
      if (timer < 0)
        return; 
      this.delayMillis = timer;
      if (adSession.getSession() != null && adSession.getSession().isActive()) {
        this.task.execute();
      } else {
        // When the inner session is missing or inactive, the task goes to the session's schedule,
        // which decides when it runs.
        adSession.schedule(this.task);
      } 
    } else {
      finishWithNull();
    } 
  }
  
  @Override
  protected void onCancel() {}
}
