/*
 * A process-wide singleton that routes int events by string key to one listener per key, held
 * either strongly or through a WeakReference. Dispatch posts to the main looper, so listeners
 * always run later on the main thread and never inside the caller's frame. When a key has both
 * kinds, the strong listener wins. Registering again under the same key replaces the earlier
 * listener of that kind.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.RewardVideoAd;
import com.qq.ads.comm.plugin.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance.
   */
  private static volatile EventDispatcher instance;
  private final Map<String, Listener> listeners = new HashMap<>();
  private final Map<String, WeakReference<Listener>> weakListeners = new HashMap<>();
  /**
   * Bound to the main looper, so every onEvent call runs on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  private EventDispatcher() {
  }

  public static EventDispatcher getInstance() {
    if (instance == null) {
      synchronized (EventDispatcher.class) {
        if (instance == null) {
          instance = new EventDispatcher();
        }
      }
    }
    return instance;
  }

  /**
   * Drops both the strong and the weak entry for the key; a null or empty key is ignored.
   */
  public void removeListener(String eventKey) {
    if (TextUtils.isEmpty(eventKey)) {
      return;
    }

    listeners.remove(eventKey);
    weakListeners.remove(eventKey);
  }

  public void dispatchEvent(String eventKey, int eventType) {
    dispatchEventWithData(eventKey, eventType, null);
  }

  public void dispatchEventWithData(final String eventKey, final int eventType, final Object eventData) {
    if (TextUtils.isEmpty(eventKey)) {
      return;
    }

    // Listeners are looked up when the runnable runs, not when it is posted, so a listener
    // registered or removed in between changes who receives the event.
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A strong listener stops delivery here, and a weak listener under the same key is not
        // called.
        Listener l = listeners.get(eventKey);
        if (l != null) {
          l.onEvent(eventKey, eventType, eventData);
          return;
        }

        WeakReference<Listener> weakRef = weakListeners.get(eventKey);
        if (weakRef != null) {
          l = weakRef.get();
          // The referent was collected, so the stale entry is removed and this event goes to
          // nobody.
          if (l == null) {
            weakListeners.remove(eventKey);
          } else {
            l.onEvent(eventKey, eventType, eventData);
          }
        }
      }
    });
  }

  /**
   * A null or empty key, or a null listener, is logged and ignored.
   */
  public void registerListener(String eventKey, Listener l) {
    if (TextUtils.isEmpty(eventKey) || l == null) {
      Logger.logDebug(decrypt_string.decrypt(new int[]{28126, 172, 187, 185, 183, 173, 170, 187, 172, 146, 183, 173, 170, 187, 176, 187, 172, 254, 183, 186, 254, 176, 171, 178, 178, 254, 177, 172, 254, 178, 183, 173, 170, 187, 176, 187, 172, 254, 176, 171, 178, 178}));
      return;
    }
    listeners.put(eventKey, l);
  }

  public void registerWeakListener(String eventKey, Listener l) {
    if (TextUtils.isEmpty(eventKey) || l == null) {
      Logger.logDebug(decrypt_string.decrypt(new int[]{58661, 87, 64, 66, 76, 86, 81, 64, 87, 105, 76, 86, 81, 64, 75, 64, 87, 5, 76, 65, 5, 75, 80, 73, 73, 5, 74, 87, 5, 73, 76, 86, 81, 64, 75, 64, 87, 5, 75, 80, 73, 73}));
      return;
    }
    // Only a WeakReference is kept, so the listener stops receiving events once nothing else holds
    // it.
    weakListeners.put(eventKey, new WeakReference<Listener>(l));
  }

  /**
   * A plain holder pairing a key with a reward video ad; nothing in this class reads it.
   */
  public static class ReportEntry {
    public String key;
    public RewardVideoAd data;
  }

  public interface Listener {
    void onEvent(String id, int eventType, Object eventData);
  }
}
