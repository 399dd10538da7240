/*
 * Sends commands to the process that owns an event queue by encoding each one into a content URI
 * and asking that provider for the URI's type. Each public method builds a command string,
 * returning early on null or empty input, and passes it to send. send adds the provider prefix and
 * a fixed path segment, and it logs failures rather than throwing them.
 */
package com.bytedance.sdk.component.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.request.provider.AppPackage;
import com.bytedance.sdk.component.request.provider.Base64Utils;
import com.common.decrypt_string;

import java.util.List;

/**
 * The client side of a type 0 or 2 event queue in a process that does not run it: each command
 * goes as a URI through the app's content provider (the process that owns the queue), on the same
 * paths CacheProvider reads.
 */
public class CommandProvider {

  public static void notifyCommand(CacheConfig config) {
    send(config, decrypt_string.decrypt(new int[]{2199, 246, 243, 219, 248, 240, 196, 227, 246, 229, 227}));
  }

  public static void notifyStop(CacheConfig config) {
    send(config, decrypt_string.decrypt(new int[]{49089, 160, 165, 141, 174, 166, 146, 181, 174, 177}));
  }

  public static void sendRequest(CacheItem item, CacheConfig config) {
    if (item == null) {
      return;
    }
    // The item's JSON text is Base64-encoded so it can sit in the URI; a null item sends nothing.
    send(config, decrypt_string.decrypt(new int[]{64846, 47, 42, 2, 33, 41, 10, 39, 61, 62, 47, 58, 45, 38})
            + decrypt_string.decrypt(new int[]{2893, 114, 40, 59, 40, 35, 57, 112})
            + Base64Utils.encodeBase64(item.toJsonString()));
  }

  public static void sendBatch(String key, List<String> urls, boolean force, CacheConfig config) {
    if (urls == null || urls.isEmpty()) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    for (String url : urls) {
      // Each URL is encoded on its own and followed by a fixed delimiter, and the joined text is
      // encoded a second time below, so two URLs give encode(encode(u1)+d+encode(u2)+d).
      builder.append(Base64Utils.encodeBase64(url)).append(decrypt_string.decrypt(new int[]{11565, 1}));
    }
    // The key goes in as it is while the URL batch is encoded, and the force flag is appended as
    // the text true or false.
    send(config, decrypt_string.decrypt(new int[]{11748, 144, 150, 133, 135, 143, 165, 128, 177, 150, 136})
            + decrypt_string.decrypt(new int[]{6376, 215, 140, 129, 140, 213}) + key
            + decrypt_string.decrypt(new int[]{5237, 83, 1, 7, 20, 22, 30, 72}) + Base64Utils.encodeBase64(builder.toString())
            + decrypt_string.decrypt(new int[]{36400, 22, 66, 85, 64, 92, 81, 83, 85, 13}) + force);
  }

  public static void sendMessage(String key, CacheConfig config) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    send(config, decrypt_string.decrypt(new int[]{22450, 198, 192, 211, 209, 217, 243, 214, 244, 211, 219, 222, 215, 214})
            + decrypt_string.decrypt(new int[]{50328, 167, 252, 241, 252, 165}) + key);
  }

  /**
   * A null config or context drops the command without logging anything.
   */
  private static void send(CacheConfig config, String command) {
    if (config == null || config.getContext() == null) {
      return;
    }
    try {
      String separator = decrypt_string.decrypt(new int[]{42961, 254});
      // The URI is this config's provider prefix, a separator, a fixed segment, another separator
      // and then the command text.
      Uri uri = Uri.parse(AppPackage.getProviderUriPrefix(config) + separator
              + decrypt_string.decrypt(new int[]{8046, 15, 10, 49, 2, 1, 9, 49, 11, 24, 11, 0, 26}) + separator + command);
      // getType only serves to hand the URI to the owning process's provider; the returned type is
      // discarded, and any exception is logged through CacheLog with this config.
      config.getContext().getContentResolver().getType(uri);
    } catch (Throwable t) {
      CacheLog.error(t.toString(), config);
    }
  }
}
