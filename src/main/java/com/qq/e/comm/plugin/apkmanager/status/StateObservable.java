/*
 * Keeps download-status listeners in a ListenerMap keyed by string, either by package name or by
 * fixed keys decoded through decrypt_string. dispatchUpdate calls the listeners registered under
 * the package first, then those under one fixed key. The add and remove methods change only the
 * map and never dispatch.
 */
package com.qq.e.comm.plugin.apkmanager.status;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ListenerMap;

public class StateObservable {
  private final ListenerMap<String, ApkDownloadListener> listeners = new ListenerMap<>();

  public void addGlobalListener(ApkDownloadListener ApkDownloadListener) {
    listeners.add(decrypt_string.decrypt(new int[]{34377,  99}), ApkDownloadListener);
  }

  /**
   * Listeners are called in turn on the caller's thread, in the order ListenerMap returns them.
   */
  public void dispatchUpdate(String pkg, int state, int progress, long time) {
    for (ApkDownloadListener l : listeners.get(pkg)) {
      l.onStatusChanged(pkg, state, progress, time);
    }
    for (ApkDownloadListener l : listeners.get(decrypt_string.decrypt(new int[]{51625,  131}))) {
      l.onStatusChanged(pkg, state, progress, time);
    }
  }

  public void addListener(String pkg, ApkDownloadListener ApkDownloadListener) {
    listeners.add(pkg, ApkDownloadListener);
  }

  /**
   * Registers through addListenerForKey under a fixed decoded key.
   */
  public void addDefaultListener(ApkDownloadListener ApkDownloadListener) {
    addListenerForKey(decrypt_string.decrypt(new int[]{56384,  106}), ApkDownloadListener);
  }

  public void removeGlobalListener(ApkDownloadListener ApkDownloadListener) {
    listeners.remove(decrypt_string.decrypt(new int[]{34377,  99}), ApkDownloadListener);
  }

  public void removeListener(String key, ApkDownloadListener ApkDownloadListener) {
    listeners.remove(key, ApkDownloadListener);
  }

  public void addListenerForKey(String key, ApkDownloadListener ApkDownloadListener) {
    listeners.add(key, ApkDownloadListener);
  }
}
