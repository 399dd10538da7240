/*
 * Scores how alike two drawn paths are. Each path is resampled to the same number of evenly spaced
 * points, at most 20 and no more than the shorter path's size. Each resampled path is then turned
 * into a vector of step offsets. The score is the cosine of the angle between the two step
 * vectors. bidirectionalSimilarity can also score the first path reversed and keep the higher
 * value.
 */
package com.qq.e.comm.plugin.path;

import android.graphics.PointF;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathSimilarity {
   private static float distance(PointF first, PointF second) {
      return (float)Math.hypot((double)(first.x - second.x), (double)(first.y - second.y));
   }

   /**
    * Null input scores -1. Otherwise the point count is the smaller list size capped at 20; e.g.
    * sizes 35 and 12 give 12, and sizes 50 and 40 give 20.
    */
   private static float computeSimilarity(List<PointF> first, List<PointF> second) {
      if (first != null && second != null) {
         int firstSize = first.size();
         int count = second.size();
         if (firstSize < count) {
            count = firstSize;
         }

         int pointCount = count;
         if (count >= 20) {
            pointCount = 20;
         }

         return similarityAtCount(first, second, pointCount);
      } else {
         return -1.0F;
      }
   }

   private static float similarityAtCount(List<PointF> first, List<PointF> second, int count) {
      first = resampleToCount(first, count);
      second = resampleToCount(second, count);
      return cosineSimilarity(toVectorDiffs(first), toVectorDiffs(second));
   }

   /**
    * Reversal is done in place on the caller's first list, which stays reversed after the call
    * returns.
    */
   public static float bidirectionalSimilarity(List<PointF> first, List<PointF> second, boolean tryReversed) {
      float similarity = computeSimilarity(first, second);
      if (!tryReversed) {
         return similarity;
      } else {
         Collections.reverse(first);
         return Math.max(similarity, computeSimilarity(first, second));
      }
   }

   // Cosine of the angle between the two vectors; -1 when they cannot be compared.
   private static float cosineSimilarity(float[] first, float[] second) {
      // Mismatched or empty vectors cannot be compared and score -1; otherwise the result runs
      // from -1 for opposite directions to 1 for the same direction.
      if (first.length == second.length && first.length != 0 && second.length != 0) {
         double dot = 0.0D;
         double firstNorm = 0.0D;
         double secondNorm = 0.0D;

         for(int i = 0; i < first.length; ++i) {
            dot += first[i] * second[i];
            firstNorm += Math.pow((double)first[i], 2.0D);
            secondNorm += Math.pow((double)second[i], 2.0D);
         }

         dot /= Math.sqrt(firstNorm) * Math.sqrt(secondNorm);
         return (float)dot;
      } else {
         return -1.0F;
      }
   }

   // Places points along the path at the given spacing.
   private static List<PointF> resampleByLength(List<PointF> points, double interval) {
      int size = points.size();
      String tag = decrypt_string.decrypt(new int[]{32993, 178, 137, 128, 145, 132, 166, 132, 146, 149, 148, 147, 132, 179, 132, 130, 142, 134, 143, 136, 155, 132, 147});
      Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{40644, 180, 171, 173, 170, 176, 228, 167, 171, 177, 170, 176, 228, 225, 160, 232, 228, 173, 170, 176, 161, 182, 178, 165, 168, 228, 225, 162}), new Object[]{size, interval});
      // A single point or a spacing below 1 returns the input list itself, unchanged.
      if (size > 1 && !(interval < 1.0D)) {
         ArrayList result = new ArrayList();
         PointF previous = points.get(0);
         result.add(new PointF(previous.x, previous.y));
         // carried is the distance already walked since the last emitted point when the current
         // segment begins.
         double carried = 0.0D;

         for(int i = 1; i < size; ++i) {
            PointF current = points.get(i);
            double segment = Math.hypot((double)(current.x - previous.x), (double)(current.y - previous.y));
            double accumulated = carried + segment;
            Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{22589, 89, 89, 29, 24, 91, 17, 29, 84, 83, 73, 88, 79, 75, 92, 81, 29, 24, 91, 17, 29, 79, 88, 80, 92, 84, 83, 29, 24, 91}), new Object[]{accumulated, interval, carried});

            while(accumulated >= interval) {
               // An exact hit emits a copy of the current point and resets the running distance to
               // zero.
               if (accumulated == interval) {
                  previous = new PointF(current.x, current.y);
                  accumulated = 0.0D;
               } else {
                  // Interpolates from the last emitted point; e.g. spacing 5 over (0,0)->(12,0)
                  // emits (5,0) and then (10,0), leaving 2 carried into the next segment.
                  double ratio = (interval - carried) / segment;
                  double x = (double)previous.x + (double)(current.x - previous.x) * ratio;
                  double y = (double)previous.y + (double)(current.y - previous.y) * ratio;
                  previous = new PointF((float)x, (float)y);
                  accumulated -= interval;
                  // The remaining segment length shrinks so that the next ratio is measured from
                  // the newly emitted point.
                  segment -= interval - carried;
                  carried = 0.0D;
               }

               result.add(previous);
            }

            carried = accumulated;
            previous = current;
         }

         return result;
      } else {
         Logger.logMessage(tag, decrypt_string.decrypt(new int[]{52878, 254, 225, 231, 224, 250, 174, 237, 225, 251, 224, 250, 174, 178, 179, 174, 191, 174, 225, 252, 174, 231, 224, 250, 235, 252, 248, 239, 226, 174, 178, 174, 191, 162, 174, 224, 225, 174, 224, 235, 235, 234, 174, 252, 235, 253, 239, 227, 254, 226, 235, 175}));
         return points;
      }
   }

   private static List<PointF> resampleToCount(List<PointF> points, int count) {
      String message;
      // A count of 1 or less returns the input unchanged, as does a count equal to the current
      // size.
      if (count <= 1) {
         message = decrypt_string.decrypt(new int[]{37758, 13, 31, 19, 14, 18, 27, 94, 29, 17, 11, 16, 10, 94, 66, 67, 94, 79, 94, 95});
      } else {
         int size = points.size();
         if (count != size) {
            double length = 0.0D;
            PointF previous = points.get(0);

            for(int i = 1; i < size; ++i) {
               length += (double)distance(previous, points.get(i));
               previous = points.get(i);
            }

            // Spacing is the total length divided by count-1 gaps; e.g. a path 30 long with count
            // 4 gives points every 10.
            double segments = (double)(count - 1);
            List<PointF> resampled = resampleByLength(points, length / segments);
            // Rounding can stop one short of the end, so the final original point is appended in
            // that case.
            if (resampled.size() < count) {
               PointF last = points.get(size - 1);
               resampled.add(new PointF(last.x, last.y));
            }

            return resampled;
         }

         message = decrypt_string.decrypt(new int[]{61598, 237, 255, 243, 238, 242, 251, 190, 253, 241, 235, 240, 234, 190, 163, 163, 190, 238, 255, 234, 246, 176, 237, 247, 228, 251, 178, 190, 240, 241, 190, 240, 251, 251, 250, 190, 236, 251, 237, 255, 243, 238, 242, 251, 191});
      }

      Logger.logMessage(decrypt_string.decrypt(new int[]{55830, 69, 126, 119, 102, 115, 81, 115, 101, 98, 99, 100, 115, 68, 115, 117, 121, 113, 120, 127, 108, 115, 100}), message);
      return points;
   }

   // Differences between consecutive points as x/y pairs; the first pair is zero.
   private static float[] toVectorDiffs(List<PointF> points) {
      float[] diffs = new float[points.size() * 2];
      diffs[0] = 0.0F;
      diffs[1] = 0.0F;

      for(int i = 1; i < points.size(); ++i) {
         int index = i * 2;
         float x = points.get(i).x;
         int previousIndex = i - 1;
         diffs[index] = x - points.get(previousIndex).x;
         diffs[index + 1] = points.get(i).y - points.get(previousIndex).y;
      }

      return diffs;
   }
}
