package com.bytedance.sdk.component.lb.it;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The second copy of the network config, kept as a file in the app's files folder by kind and SDK
 * instance id, so that another process can read what one process fetched.
 */
public class ConfigStore {

  private static File file(Context context, int kind, int id) {
    return new File(context.getFilesDir(), "net_config_" + kind + "_" + id);
  }

  public static synchronized void save(Context context, int kind, String json, int id) {
    try (FileOutputStream out = new FileOutputStream(file(context, kind, id))) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    } catch (Exception ignored) {
      // the preference copy stays the one to read
    }
  }

  public static synchronized String load(Context context, int kind, int id) {
    File f = file(context, kind, id);
    if (!f.exists()) {
      return null;
    }
    try {
      return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return null;
    }
  }
}
