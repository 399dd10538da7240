/*
 * Holds a pair of int bounds, exposed only through getters, and rejects them at construction when
 * the maximum is below the minimum.
 */
package com.bytedance.sdk.component.x.range;

import com.common.decrypt_string;

public class IntRange {
   private int min;
   private int max;

   public int getMin() {
      return this.min;
   }

   public int getMax() {
      return this.max;
   }

   /**
    * Passes the same fixed third argument that defaults uses.
    */
   public static IntRange of(int min, int max) {
      return new IntRange(min, max, 172800000L);
   }

   /**
    * Equal bounds are accepted, so (5, 5) is valid while (5, 4) throws. Only min and max are
    * stored; the third argument is not kept.
    */
   IntRange(int min, int max, long cacheDuration) {
      if(max < min) {
         throw new IllegalStateException(decrypt_string.decrypt(new int[]{1378, 3, 22, 47, 13, 17, 22, 32, 3, 22, 1, 10, 49, 7, 12, 6, 33, 13, 23, 12, 22, 66, 17, 10, 13, 23, 14, 6, 66, 15, 7, 7, 22, 66, 3, 66, 1, 13, 12, 6, 11, 22, 11, 13, 12, 66, 74, 3, 22, 47, 13, 17, 22, 32, 3, 22, 1, 10, 49, 7, 12, 6, 33, 13, 23, 12, 22, 66, 92, 95, 66, 15, 3, 26, 33, 3, 1, 10, 7, 33, 13, 23, 12, 22, 75}));
      } else {
         this.min = min;
         this.max = max;
      }
   }

   /**
    * Uses fixed bounds of 1 and 100.
    */
   public static IntRange defaults() {
      return new IntRange(1, 100, 172800000L);
   }
}
