/*
 * Loads images either from the app's own resources by name or from Base64 text. It returns null
 * instead of throwing when the input is missing or unusable.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

public class BitmapResUtil {
  public static Drawable getDrawableByName(Context context, String name) {
    // A null context or an empty name yields null.
    if (context != null && !TextUtils.isEmpty(name)) {
      Resources resources = context.getResources();
      if (resources == null) {
        return null;
      } else {
        String type = decrypt_string.decrypt(new  int[] {
            47515, 255, 233, 250, 236, 250, 249, 247, 254});
        try {
          // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws, which reaches
          // the catch below and yields null.
          int id = resources.getIdentifier(name, type, context.getPackageName());
          return resources.getDrawable(id);
        } catch (Exception exception) {
          GDTLogger.w(decrypt_string.decrypt(new  int[] {
              7699, 87, 97, 114, 100, 114, 113, 127, 118, 51, 103255, 94339,
              51, 102784, 85878, 96538, 103932}));
          return null;
        } 
      } 
    } 
    return null;
  }
  
  public static Bitmap decodeBase64Bitmap(String str) {
    Bitmap bitmap = null;
    if (!TextUtils.isEmpty(str))
      try {
        // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which the
        // catch below turns into null.
        byte[] bytes = Base64.decode(str, 0);
        if (bytes != null) {
          int length = bytes.length;
          // An empty byte array skips decoding, and BitmapFactory itself returns null for bytes
          // that are not an image.
          if (length > 0)
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } 
        return bitmap;
      } catch (Throwable throwable) {
        return null;
      }  
    return null;
  }
  
  public static int getResourceId(Context context, String name) {
    // context must be non-null; an unknown name gives 0, as getIdentifier returns.
    Resources resources = context.getResources();
    String packageName = context.getPackageName();
    return resources.getIdentifier(name, decrypt_string.decrypt(new  int[] {
            54133, 6, 1, 12, 25, 16}), packageName);
  }
}
