/*
 * Answers whether an object's runtime class itself declares a particular no-argument method, and
 * remembers the answer. The two public checks differ only in the method name they look up. Results
 * live in a static map keyed by class name, method name and parameter type names, so reflection
 * runs once per combination. Every caller shares that map.
 */
package com.qq.e.comm.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class MethodExistence {
  /**
   * Maps a key built from the class, method and parameter names to whether getDeclaredMethod found
   * the method; a FALSE entry caches a miss.
   */
  private static final Map<String, Boolean> cache = new HashMap();

  /**
   * getDeclaredMethod looks only at methods declared on cls itself, so a method inherited from a
   * superclass counts as absent.
   */
  private static boolean hasDeclaredMethod(Class cls, String methodName, Class... paramTypes) {
    String key;
    if (cls == null) {
      key = decrypt_string.decrypt(new int[]{14799});
    } else {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(cls.getName());
      stringBuilder.append(decrypt_string.decrypt(new int[]{58328, 251}));
      stringBuilder.append(methodName);
      // Parameter type names are appended after separators, so overloads of one method name get
      // different keys.
      for (Class paramType : paramTypes) {
        stringBuilder.append(decrypt_string.decrypt(new int[]{41676, 147}));
        stringBuilder.append(paramType.getName());
      }
      key = stringBuilder.toString();
    }
    // A missing entry means the combination has not been checked yet, and only then is reflection
    // used.
    Boolean value = cache.get(key);
    if (value == null) {
      try {
        cls.getDeclaredMethod(methodName, paramTypes);
        cache.put(key, Boolean.TRUE);
        return true;
      } catch (NoSuchMethodException e) {
        cache.put(key, Boolean.FALSE);
        return false;
      }
    } else if (Boolean.TRUE.equals(value)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean hasCallbackMethod(Object obj) {
    if (obj == null) {
      return false;
    }
    Class cls = obj.getClass();
    Class[] noParams = new Class[0];
    return hasDeclaredMethod(cls, decrypt_string.decrypt(new int[]{7423, 144, 145, 173, 154, 145, 155, 154, 141, 185, 158, 150, 147}), noParams);
  }

  public static boolean hasAltCallbackMethod(Object obj) {
    if (obj == null) {
      return false;
    }
    Class cls = obj.getClass();
    Class[] noParams = new Class[0];
    return hasDeclaredMethod(cls, decrypt_string.decrypt(new int[]{39029, 26, 27, 39, 16, 27, 17, 16, 7, 38, 0, 22, 22, 16, 6, 6}), noParams);
  }
}
