/*
 * Gates Android log output behind an enabled flag and a numeric level threshold. Nothing is logged
 * until enable() is called, which also sets the level to 3. Debug and verbose calls need a level
 * of at most 3, info at most 4, warn at most 5 and error at most 6, matching the android.util.Log
 * priority constants. The single-argument overloads forward with a tag from decrypt_string, and
 * tagOf picks the final tag. All state is static and unsynchronised.
 */
package com.bykv.vk.openvk.component.video.api.digest;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

public class VideoLogger {
   /**
    * The default of 4 would admit info and above, but enabled starts false, so nothing is written
    * until enable() runs.
    */
   private static int level = 4;
   private static String tagPrefix = "";
   private static boolean enabled;

   /**
    * Changes only the threshold and leaves enabled untouched. Calling it after enable() overrides
    * the 3 set there; for example, setLevel(5) then suppresses debug and info.
    */
   public static void setLevel(int newLevel) {
      level = newLevel;
   }

   public static void enable() {
      enabled = true;
      setLevel(3);
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static void debug(String message) {
      if (enabled) {
         debug(decrypt_string.decrypt(new int[]{}), message);
      }
   }

   public static void debug(String tag, String message) {
      if (enabled) {
         if (message != null) {
            // With the level at 3 after enable(), this passes unless setLevel has raised the
            // threshold.
            if (level <= 3) {
               Log.d(tagOf(tag), message);
            }

         }
      }
   }

   public static void debug(String tag, String message, Throwable error) {
      if (enabled) {
         // The throwable variants log when either the message or the error is present; only both
         // being null is skipped.
         if (message != null || error != null) {
            if (level <= 3) {
               Log.d(tagOf(tag), message, error);
            }

         }
      }
   }

   /**
    * Gated at the debug threshold of 3 even though the output goes through Log.v.
    */
   public static void verbose(String tag, Object... args) {
      if (enabled) {
         if (args != null) {
            if (level <= 3) {
               Log.v(tagOf(tag), joinArgs(args));
            }

         }
      }
   }

   public static void info(String message) {
      if (enabled) {
         info(decrypt_string.decrypt(new int[]{}), message);
      }
   }

   public static void info(String tag, String message) {
      if (enabled) {
         if (message != null) {
            if (level <= 4) {
               Log.i(tagOf(tag), message);
            }

         }
      }
   }

   public static void info(String tag, String message, Throwable error) {
      if (enabled) {
         if (message != null || error != null) {
            if (level <= 4) {
               Log.i(tagOf(tag), message, error);
            }

         }
      }
   }

   /**
    * Checks the info threshold of 4 but writes through Log.v, so the output appears at verbose
    * priority.
    */
   public static void infoArgs(String tag, Object... args) {
      if (enabled) {
         if (args != null) {
            if (level <= 4) {
               Log.v(tagOf(tag), joinArgs(args));
            }

         }
      }
   }

   public static void warn(String tag, String message) {
      if (enabled) {
         if (message != null) {
            if (level <= 5) {
               Log.w(tagOf(tag), message);
            }

         }
      }
   }

   /**
    * Routes to error with the decrypted tag, so the message is logged at error priority and passes
    * whenever the level is at most 6.
    */
   public static void warn(String message) {
      if (enabled) {
         error(decrypt_string.decrypt(new int[]{}), message);
      }
   }

   public static void error(String tag, String message) {
      if (enabled) {
         if (message != null) {
            if (level <= 6) {
               Log.e(tagOf(tag), message);
            }

         }
      }
   }

   public static void error(String tag, String message, Throwable error) {
      if (enabled) {
         if (message != null || error != null) {
            if (level <= 6) {
               Log.e(tagOf(tag), message, error);
            }

         }
      }
   }

   /**
    * Because tagPrefix starts empty, the caller's tag passes through unchanged by default. With a
    * non-empty prefix, the result of joinArgs on an empty array is used, which takes joinArgs'
    * zero-length branch.
    */
   private static String tagOf(String tag) {
      return TextUtils.isEmpty(tagPrefix) ? tag : joinArgs(new Object[]{});
   }

   /**
    * Appends each item's toString, or a placeholder string for a null item, and adds a separator
    * string after every item, including the last. A null or zero-length array returns a fixed
    * string.
    */
   private static String joinArgs(Object... args) {
      if (args != null && args.length != 0) {
         StringBuilder builder = new StringBuilder();
         Object[] items = args;
         int length = args.length;

         for(int i = 0; i < length; ++i) {
            Object item = items[i];
            if (item != null) {
               builder.append(item.toString());
            } else {
               builder.append(decrypt_string.decrypt(new int[]{}));
            }

            builder.append(decrypt_string.decrypt(new int[]{}));
         }

         return builder.toString();
      } else {
         return decrypt_string.decrypt(new int[]{});
      }
   }
}
