/*
 * Turns a requested ADSize into a width and height in dp that fit the screen. A non-positive width
 * becomes the full screen width and a negative height becomes 0, then both are capped at the
 * screen size. A warning is logged for non-positive values other than a width of -1 and a height
 * of -2.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {
  public static Pair<Integer, Integer> clampSize(ADSize size, Context context) {
    // -1 passes without a warning; any other value of zero or below is logged but still handled
    // below.
    if (size.getWidth() <= 0 && size.getWidth() != -1) {
      GDTLogger.w(decrypt_string.decrypt(new  int[] {
              25589, 79944, 81235, 80944, 129934, 80594, 77179, 197, 66019,
              123888, 77263, 180, 177, 166, 156, 143, 144, 219, 179, 160, 185, 185, 170, 162, 188, 177, 161, 189,
              105721, 81415, 81907, 81290, 79807, 79944, 81235, 126966, 67201, 77263, 180, 177, 166, 156, 143,
              144, 219, 179, 160, 185, 185, 170, 162, 188, 177, 161, 189}), null);
    } 
    // -2 is the only non-positive height that is not warned about.
    if (size.getHeight() <= 0 && size.getHeight() != -2) {
      GDTLogger.w(decrypt_string.decrypt(new  int[] {
              23817, 116689, 66479, 66252, 116082, 66606, 70535, 57, 81695,
              122124, 70451, 72, 77, 90, 96, 115, 108, 39, 72, 92, 93, 70, 86, 65, 76, 64, 78, 65, 93, 107013,
              65787, 74694, 66422, 67907, 116689, 66479, 119050, 79997, 70451, 72, 77, 90, 96, 115, 108, 39, 72,
              92, 93, 70, 86, 65, 76, 64, 78, 65, 93}), null);
    } 
    // Screen pixels are converted to dp so they compare with the requested dp size.
    int maxWidth = DensityUtil.pxToDp(context, DensityUtil.getScreenWidth(context));
    int maxHeight = DensityUtil.pxToDp(context, DensityUtil.getScreenHeight(context));
    int width;
    if (size.getWidth() <= 0) {
      width = maxWidth;
    } else {
      width = size.getWidth();
    } 
    // A height of -2 or any other negative becomes 0 rather than full screen, unlike width.
    int height = Math.max(size.getHeight(), 0);
    // Keep the size within the screen bounds
    if (width > maxWidth) {
      // For example, a width of 500 with a screen width that converts to 360 becomes 360.
      width = maxWidth;
    } 
    if (height > maxHeight) {
      height = maxHeight;
    } 
    return new Pair<>(Integer.valueOf(width), Integer.valueOf(height));
  }
}
