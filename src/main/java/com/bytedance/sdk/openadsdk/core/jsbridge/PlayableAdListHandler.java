/*
 * Fetches a list of ads for a bridge caller and returns it as JSON through an asynchronous task.
 * register binds a factory, so each request gets a fresh task with a weak session reference and
 * the registered ad data. onExecute builds one AdListCallback and starts either a PlayableManager
 * load or the session's own request. Both paths report through that callback, which converts the
 * list and calls onSuccess.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.volume.AdListCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayableAdListHandler extends CallbackTask<JSONObject, JSONObject> {

  /**
   * This field is reassigned on each onExecute and keeps the current callback reachable from the
   * task.
   */
  private AdListCallback listener;
  private WeakReference<AdSession> adRef;
  private AdData adInfo;

  public static void register(RequestManager requestManager, final AdSession adSession, final AdData adData) {
    CallbackTask.Factory factory = new CallbackTask.Factory() {
      @Override
      public CallbackTask create() {
        return new PlayableAdListHandler(adSession, adData);
      }
    };
    requestManager.register(decrypt_string.decrypt(new int[]{28417, 102, 100, 117, 79, 100, 117, 118, 110, 115, 106,
            69, 96, 117, 96}), factory);
  }

  public PlayableAdListHandler(AdSession adSession, AdData adData) {
    this.adRef = new WeakReference<>(adSession);
    this.adInfo = adData;
  }

  @Override
  protected void onExecute(JSONObject args, RequestContext context) throws Exception {
    // adRef is always set by the only constructor, so only the referent needs a null check.
    AdSession adSession = adRef.get();
    if (adSession == null) {
      finishWithNull();
      return;
    }

    final long startTime = System.currentTimeMillis();
    listener = new AdListCallback() {
      @Override
      public void onResult(boolean success, List<AdData> adList, boolean isEnd) {

        String TAG = decrypt_string.decrypt(new int[]{48541, 217, 242, 218, 248, 233, 220, 249, 238, 219, 239,
                242, 240, 211, 248, 233, 234, 242, 239, 246});

        try {

          JSONObject jsonObject = new JSONObject();

          // A failed load still calls onSuccess, with an empty object, so the caller gets an empty
          // reply instead of an error.
          if (!success) {

            PlayableAdListHandler.this.onSuccess(jsonObject);

          } else {

            JSONArray jsonArray = AdSession.toJsonArray(adList);

            jsonObject.put(decrypt_string.decrypt(new int[]{40605, 254, 239, 248, 252, 233, 244, 235, 248, 238}),
                    jsonArray);
            jsonObject.put(decrypt_string.decrypt(new int[]{30848, 233, 243, 223, 227, 225, 227, 232, 229}), isEnd);
            // The timing field is the local startTime minus the start time PlayableManager holds
            // for this ad. For example, 5000 and 3200 give 1800.
            if (isEnd) {
              // Elapsed time since the playable ad list request was started
              jsonObject.put(decrypt_string.decrypt(new int[]{63115, 251, 249, 238, 237, 238, 255, 232, 227, 212,
                      228, 251, 255, 212, 255, 226, 230, 238}),
                      startTime - PlayableManager.getInstance().getStartTime(PlayableAdListHandler.this.adInfo));
            }

            PlayableAdListHandler.this.onSuccess(jsonObject);
          }

          if (AdSdkManager.getInstance().isDebugMode()) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{51309, 54, 39, 62, 47, 64, 63, 62, 61, 48, 77, 27, 8, 31,
                    30, 4, 2, 3, 87, 77, 94, 77, 9, 12, 25, 12, 80}) + jsonObject.toString());
          }

        } catch (Throwable th) {
          // An exception while building or sending the reply is only logged, so onSuccess may not
          // have been called for this result.
          Log.e(TAG, decrypt_string.decrypt(new int[]{55500, 163, 162, 141, 168, 128, 163, 173, 168, 169, 168, 236,
                  169, 190, 190, 163, 190}), th);
        }

      }
    };

    boolean isPlayableListSuccess = false;
    // The flag is read only from a non-null args and defaults to false, so a missing args or key
    // uses the session request.
    boolean fromPlayableDetail = args != null && args.optBoolean(decrypt_string.decrypt(new int[]{26769, 248, 226,
            206, 247, 248, 227, 226, 229, 206, 227, 244, 224, 228, 244, 226, 229}), false);
    if (fromPlayableDetail) {
      // If tryLoad returns false, the same listener is handed to the session request below.
      isPlayableListSuccess = PlayableManager.getInstance().tryLoad(adInfo, listener);
    }

    // Fall back to the session's own request when the playable request was not made
    if (!isPlayableListSuccess) {
      adSession.requestAdList(args, listener);
    }

  }

  @Override
  protected void onCancel() {

  }
}
