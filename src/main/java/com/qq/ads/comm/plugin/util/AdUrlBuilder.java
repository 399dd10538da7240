/*
 * Adds ad-related query parameters to URLs through CacheKeyUtil, and checks whether an id appears
 * in a delimited id list read from plugin config.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.HashSet;

public class AdUrlBuilder
{

  private static final String TAG = "n0";
  public static String appendAdParams(String url, AdData data, boolean checkVideo)
  {
    // Only ads whose source value is 1 or 4 get parameters; empty URLs and null data are returned
    // unchanged.
    if (TextUtils.isEmpty(url) || data == null || !(data.getAdSource().getValue() == 1 || data.getAdSource().getValue() == 4))
    {
      return url;
    }
    String paramValue;
    if (checkVideo && data.isVideo())
    {
      // Width greater than height picks the first value; a square video, such as 720 by 720, picks
      // the second.
      paramValue = data.getWidth() > data.getHeight() ? decrypt_string.decrypt(new int[]{64709, 244}) : decrypt_string.decrypt(new int[]{4675, 113});
    }
    else
    {
      // Non-video ads, and calls with checkVideo false, use a single fixed value.
      paramValue = decrypt_string.decrypt(new int[]{58533, 149});
    }
    url = CacheKeyUtil.putParam(url, decrypt_string.decrypt(new int[]{3059, 133, 172, 128, 134, 145, 135, 138, 131, 150}), paramValue);

    // getAdSource() was already read by the type check above, so it is non-null here.
    return CacheKeyUtil.putParam(url,decrypt_string.decrypt(new int[]{
            7859, 210, 215, 236, 199, 202, 195, 214}),   String.valueOf(data.getAdSource().code));
  }
  public static boolean containsId(String str, int val)
  {
    // The config lookup is keyed by str and falls back to a fixed default list.
    String idsStr = PluginManager.getInstance().getHelper().getString(decrypt_string.decrypt(new int[]{53601, 18, 10, 13, 17, 11, 17}), str, decrypt_string.decrypt(new int[]{47308, 253, 224, 248, 224, 251, 224, 253, 252}));
    String[] arrayStr = idsStr.split(decrypt_string.decrypt(new int[]{45875, 31}));
    HashSet hashSet = new HashSet();
    // A non-numeric entry stops parsing at that point: ids before it stay in the set and later
    // ones are dropped, so with entries 3, x, 5 only 3 is found.
    try
    {
      for (String ids : arrayStr)
      {
        hashSet.add(Integer.valueOf(Integer.parseInt(ids)));
      }
    }
    catch (Exception e)
    {
      Logger.logMessage(TAG, e.getMessage());
    }
    return hashSet.contains(Integer.valueOf(val));
  }

  public static String appendParam(String str, String paramStr)
  {
    // Uses addParam rather than putParam, with a fixed parameter name.
    return CacheKeyUtil.addParam(str, decrypt_string.decrypt(new int[]{46394, 86, 91, 84, 94, 101, 74, 91, 93, 95, 101, 73, 85, 79, 72, 89, 95}),paramStr);
  }
}
