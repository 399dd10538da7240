/*
 * Extracts representative colors from a bitmap. PaletteBuilder downsamples the bitmap, optionally
 * crops it to a region, and passes the pixels and color filters to ColorQuantizer; the resulting
 * swatches become a ColorPalette. The palette records the most populous swatch as dominant. It
 * then fills the targets in list order, and for each one it scores every swatch whose saturation
 * and lightness fall inside that target's ranges. Exclusive targets reserve their chosen color so
 * later targets cannot take it, and the reservations are cleared once every target is filled.
 * buildAsync runs the same build on a background thread and hands the result to a listener.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColorPalette {
   /**
    * Candidate colors from the quantizer; they are only read here, and their order decides ties in
    * both the dominant and the best-swatch searches.
    */
   private final List<Swatch> swatches;
   private final List<PaletteTarget> targets;
   /**
    * RGB values already claimed by exclusive targets; this is only non-empty while
    * generateTargetSwatches is running.
    */
   private final SparseBooleanArray usedColors;
   /**
    * Chosen swatch per target; the value is null when no swatch passed that target's ranges.
    */
   private final Map<PaletteTarget, Swatch> targetSwatches;
   /**
    * Null only when the swatch list is empty; scoreSwatch then divides by 1 instead of by its
    * population.
    */
   private final Swatch dominantSwatch;
   // Rejects colors that are close to white, close to black or in the brownish hue range
   static final ColorPalette.ColorFilter DEFAULT_FILTER = new ColorPalette.ColorFilter() {
      @Override
      public boolean isAllowed(int rgb, float[] hsl) {
         // Returning true keeps the color for quantization. A color fails if any one of the three
         // checks matches.
         return !this.isNearWhite(hsl) && !this.isNearBlack(hsl) && !this.isBrownish(hsl);
      }

      // Both bounds are inclusive, and saturation must also be at most 0.82: h=20 with s=0.5 is
      // rejected, while h=20 with s=0.9 is kept.
      private boolean isBrownish(float[] hsl) {
         float h = hsl[0];
         float s = hsl[1];
         return h >= 10.0F && h <= 37.0F && s <= 0.82F;
      }

      private boolean isNearWhite(float[] hsl) {
         float l = hsl[2];
         return l >= 0.95F;
      }

      private boolean isNearBlack(float[] hsl) {
         float l = hsl[2];
         return l <= 0.05F;
      }
   };

   /**
    * The dominant swatch is computed here, before generateTargetSwatches, because scoreSwatch
    * scales population against it.
    */
   ColorPalette(List<Swatch> swatches, List<PaletteTarget> jTargets) {
      this.swatches = swatches;
      this.targets = jTargets;
      this.usedColors = new SparseBooleanArray();
      this.targetSwatches = new HashMap<>();
      this.dominantSwatch = this.findDominantSwatch();
   }

   public int getDominantColor(int defaultValue) {
      return this.dominantSwatch != null ? this.dominantSwatch.getRgb() : defaultValue;
   }

   /**
    * Must run after construction and before target swatches are read. Target order matters: an
    * exclusive target earlier in the list removes its color from consideration for the later ones.
    */
   void generateTargetSwatches() {
      int count = this.targets.size();

      for (int i = 0; i < count; i++) {
         PaletteTarget target = this.targets.get(i);
         // Weights are normalised before scoring so that the three score parts are comparable
         // across targets.
         target.normalizeWeights();
         this.targetSwatches.put(target, this.selectTargetSwatch(target));
      }

      // Clearing the reservations lets a later call start from an unclaimed set of colors.
      this.usedColors.clear();
   }

   /**
    * A null result reserves nothing, so the next target still sees every color.
    */
   private Swatch selectTargetSwatch(PaletteTarget target) {
      Swatch bestSwatch = this.findBestSwatch(target);
      if (bestSwatch != null && target.isExclusive()) {
         this.usedColors.append(bestSwatch.getRgb(), true);
      }

      return bestSwatch;
   }

   /**
    * Each part counts only when its weight is positive. Example: saturation weight 0.24, target
    * saturation 1.0 and swatch saturation 0.8 give 0.24 × (1 − 0.2) = 0.192. The population part
    * is the swatch population divided by the dominant population, so the dominant swatch itself
    * contributes its full population weight.
    */
   private float scoreSwatch(Swatch swatch, PaletteTarget target) {
      float[] hsl = swatch.getHsl();
      int dominantSwatchPopulation = this.dominantSwatch != null ? this.dominantSwatch.getPopulation() : 1;
      float saturationScore = 0.0F;
      if (target.getSaturationWeight() > 0.0F) {
         saturationScore = target.getSaturationWeight() * (1.0F - Math.abs(hsl[1] - target.getTargetSaturation()));
      }

      float luminanceScore = 0.0F;
      if (target.getLightnessWeight() > 0.0F) {
         luminanceScore = target.getLightnessWeight() * (1.0F - Math.abs(hsl[2] - target.getTargetLightness()));
      }

      float populationScore = 0.0F;
      if (target.getPopulationWeight() > 0.0F) {
         populationScore = target.getPopulationWeight() * ((float)swatch.getPopulation() / (float)dominantSwatchPopulation);
      }

      return saturationScore + luminanceScore + populationScore;
   }

   private Swatch findBestSwatch(PaletteTarget target) {
      float maxScore = 0.0F;
      Swatch maxScoreSwatch = null;
      int i = 0;

      for (int count = this.swatches.size(); i < count; i++) {
         Swatch swatch = this.swatches.get(i);
         if (this.isSwatchInTarget(swatch, target)) {
            float score = this.scoreSwatch(swatch, target);
            // The first eligible swatch is accepted whatever its score, and a later swatch
            // replaces it only with a strictly higher score, so ties keep the earlier swatch.
            if (maxScoreSwatch == null || score > maxScore) {
               maxScoreSwatch = swatch;
               maxScore = score;
            }
         }
      }

      return maxScoreSwatch;
   }

   /**
    * All four range bounds are inclusive. The final check skips colors already claimed by an
    * exclusive target.
    */
   private boolean isSwatchInTarget(Swatch swatch, PaletteTarget target) {
      float[] hsl = swatch.getHsl();
      return hsl[1] >= target.getMinimumSaturation()
              && hsl[1] <= target.getMaximumSaturation()
              && hsl[2] >= target.getMinimumLightness()
              && hsl[2] <= target.getMaximumLightness()
              && !this.usedColors.get(swatch.getRgb());
   }

   private Swatch findDominantSwatch() {
      int maxPop = Integer.MIN_VALUE;
      Swatch maxSwatch = null;
      int i = 0;

      for (int count = this.swatches.size(); i < count; i++) {
         Swatch swatch = this.swatches.get(i);
         // The comparison is strict, so on equal populations the earliest swatch stays dominant;
         // an empty list returns null.
         if (swatch.getPopulation() > maxPop) {
            maxSwatch = swatch;
            maxPop = swatch.getPopulation();
         }
      }

      return maxSwatch;
   }

   public interface ColorFilter {
      boolean isAllowed(int rgb, float[] hsl);
   }

   /**
    * Collects settings for a palette built from a bitmap. Its default targets are added in a fixed
    * order that decides which target gets first pick of exclusive colors.
    */
   public static final class PaletteBuilder {
      private final List<Swatch> swatches;
      private final Bitmap bitmap;
      private final List<PaletteTarget> targets;
      private int maxColorCount;
      private int maxPixelCount;
      private int maxDimension;
      private final List<ColorPalette.ColorFilter> filters;
      private Rect region;

      public PaletteBuilder(Bitmap bitmap) {
         this.targets = new ArrayList();
         // The default caps are 16 quantized colors and 12544 pixels (112 × 112). maxDimension of
         // -1 is disabled, and it would only apply if maxPixelCount were not positive.
         this.maxColorCount = 16;
         this.maxPixelCount = 12544;
         this.maxDimension = -1;
         this.filters = new ArrayList();
         // A null or recycled bitmap fails fast here, so build never sees an unusable bitmap.
         if (bitmap != null && !bitmap.isRecycled()) {
            this.filters.add(ColorPalette.DEFAULT_FILTER);
            this.bitmap = bitmap;
            // Swatches stay null on the bitmap path; build only uses this field when the bitmap is
            // null.
            this.swatches = null;
            this.targets.add(PaletteTarget.LIGHT_VIBRANT);
            this.targets.add(PaletteTarget.VIBRANT);
            this.targets.add(PaletteTarget.DARK_VIBRANT);
            this.targets.add(PaletteTarget.LIGHT_MUTED);
            this.targets.add(PaletteTarget.MUTED);
            this.targets.add(PaletteTarget.DARK_MUTED);
         } else {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{54565, 103, 76, 81, 72, 68, 85, 5,
                    76, 86, 5, 75, 74, 81, 5, 83, 68, 73, 76, 65}));
         }
      }

      // Downscales the bitmap to the pixel-count limit (or, if unset, the dimension limit)
      private Bitmap scaleBitmap(Bitmap bitmap) {
         // The pixel limit takes precedence over the dimension limit. Example: 400×300 = 120000
         // pixels > 12544, ratio = sqrt(12544/120000) ≈ 0.3233, giving ceil(129.3) = 130 by
         // ceil(96.99) = 97. Rounding up can leave the result slightly over the limit (12610
         // pixels).
         double scaleRatio = -1.0D;
         if (this.maxPixelCount > 0) {
            int minimumPixels = bitmap.getWidth() * bitmap.getHeight();
            if (minimumPixels > this.maxPixelCount) {
               scaleRatio = Math.sqrt((double)this.maxPixelCount / (double)minimumPixels);
            }
         } else if (this.maxDimension > 0) {
            int maximumDimension = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maximumDimension > this.maxDimension) {
               scaleRatio = (double)this.maxDimension / (double)maximumDimension;
            }
         }

         // When no limit applies or the bitmap is already small enough, the ratio stays -1 and the
         // same instance is returned; build relies on that identity to decide whether to rescale
         // the region and recycle.
         if (!(scaleRatio <= 0.0D)) {
            return Bitmap.createScaledBitmap(
                    bitmap, (int)Math.ceil((double)bitmap.getWidth() * scaleRatio), (int)Math.ceil((double)bitmap.getHeight() * scaleRatio), false);
         } else {
            return bitmap;
         }
      }

      public ColorPalette build() {
         List<Swatch> swatches;
         if (this.bitmap != null) {
            Bitmap bitmap = this.scaleBitmap(this.bitmap);
            Rect region = this.region;
            // The crop region is given in original-bitmap coordinates, so it is rescaled to the
            // smaller copy. Edges round outward and are capped at the new size. The Rect object is
            // changed in place.
            if (bitmap != this.bitmap && region != null) {
               double scale = (double)bitmap.getWidth() / (double)this.bitmap.getWidth();
               region.left = (int)Math.floor((double)region.left * scale);
               region.top = (int)Math.floor((double)region.top * scale);
               region.right = Math.min((int)Math.ceil((double)region.right * scale), bitmap.getWidth());
               region.bottom = Math.min((int)Math.ceil((double)region.bottom * scale), bitmap.getHeight());
            }

            int[] pixels = this.cropPixels(bitmap);
            int cm = this.maxColorCount;
            ColorPalette.ColorFilter[] filters;
            // An empty filter list is passed as null rather than as an empty array.
            if (this.filters.isEmpty()) {
               filters = null;
            } else {
               filters = this.filters.toArray(new ColorPalette.ColorFilter[this.filters.size()]);
            }

            ColorQuantizer quantizer = new ColorQuantizer(pixels, cm, filters);
            // Only the scaled copy is recycled, after its pixels have been copied out; the
            // caller's bitmap is left intact.
            if (bitmap != this.bitmap) {
               bitmap.recycle();
            }

            swatches = quantizer.getQuantizedColors();
         } else {
            swatches = this.swatches;
         }
         // The palette shares this builder's target list rather than a copy of it.
         ColorPalette p = new ColorPalette(swatches, this.targets);
         p.generateTargetSwatches();
         return p;
      }

      /**
       * The listener is required because it is the only way the result is delivered. The bitmap
       * passed to execute is ignored; doInBackground builds from the builder's own state.
       */
      public AsyncTask<Bitmap, Void, ColorPalette> buildAsync(final ColorPalette.PaletteListener listener) {
         if (listener == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{15813, 169, 172, 182, 177, 160, 171,
                    160, 183, 229, 166, 164, 171, 229, 171, 170, 177, 229, 167, 160, 229, 171, 176, 169, 169}));
         } else {
            AsyncTask<Bitmap, Void, ColorPalette> aTask = new AsyncTask<Bitmap, Void, ColorPalette>() {
               @Override
               protected ColorPalette doInBackground(Bitmap... params) {
                  try {
                     return PaletteBuilder.this.build();
                  } catch (Exception e) {
                     Log.e(decrypt_string.decrypt(new int[]{25393, 97, 80, 93, 84, 69, 69, 84}),
                             decrypt_string.decrypt(new int[]{43522, 71, 122, 97, 103, 114, 118, 107, 109, 108, 34,
                             118, 106, 112, 109, 117, 108, 34, 102, 119, 112, 107, 108, 101, 34, 99, 113, 123, 108,
                             97, 34, 101, 103, 108, 103, 112, 99, 118, 103}), e);
                     return null;
                  }
               }

               @Override
               protected void onPostExecute(ColorPalette colorPalette) {
                  listener.onGenerated(colorPalette);
               }
            };
            aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.bitmap);

            return aTask;
         }
      }

      /**
       * Reads all pixels in row-major order, then copies each region row. Example: width 100 with
       * region left 10 and top 5 makes the first copied row start at index 5 × 100 + 10 = 510.
       */
      private int[] cropPixels(Bitmap bitmap) {
         int bitmapWidth = bitmap.getWidth();
         int bitmapHeight = bitmap.getHeight();
         int[] pixels = new int[bitmapWidth * bitmapHeight];
         bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
         Rect region = this.region;
         if (region == null) {
            return pixels;
         } else {
            int regionWidth = region.width();
            int regionHeight = region.height();
            int[] cropped = new int[regionWidth * regionHeight];
            int row = 0;

            for (int y = region.top; row < regionHeight; y++) {
               System.arraycopy(pixels, y * bitmapWidth + region.left, cropped, row * regionWidth, regionWidth);
               row++;
            }

            return cropped;
         }
      }
   }

   public interface PaletteListener {
      void onGenerated(ColorPalette jPalette);
   }

   /**
    * Holds one quantized color and the number of pixels it stood for. HSL values and text colors
    * are derived from it lazily on request.
    */
   public static final class Swatch {
      private final int red;
      private final int green;
      private final int blue;
      private final int rgb;
      private final int population;
      private boolean textColorsGenerated;
      private int bodyTextColor;
      private int titleTextColor;
      private float[] hsl;

      public Swatch(int color, int population) {
         this.red = Color.red(color);
         this.green = Color.green(color);
         this.blue = Color.blue(color);
         this.rgb = color;
         this.population = population;
      }

      // Prefers white text; falls back to black when white cannot reach the contrast ratios
      private void generateTextColors() {
         if(!this.textColorsGenerated) {
            int whiteLuminance = ColorTools.calculateMinimumAlpha(-1, this.rgb, 4.5F);
            int whiteBodyAlpha = ColorTools.calculateMinimumAlpha(-1, this.rgb, 3.0F);
            int blackLuminance;
            int blackBodyAlpha;
            if(whiteLuminance != -1 && whiteBodyAlpha != -1) {
               this.titleTextColor = ColorTools.setAlphaComponent(-1, whiteLuminance);
               this.bodyTextColor = ColorTools.setAlphaComponent(-1, whiteBodyAlpha);
               this.textColorsGenerated = true;
            } else {
               blackLuminance = ColorTools.calculateMinimumAlpha(-16777216, this.rgb, 4.5F);
               blackBodyAlpha = ColorTools.calculateMinimumAlpha(-16777216, this.rgb, 3.0F);
               if(blackLuminance != -1 && blackBodyAlpha != -1) {
                  this.titleTextColor = ColorTools.setAlphaComponent(-16777216, blackLuminance);
                  this.bodyTextColor = ColorTools.setAlphaComponent(-16777216, blackBodyAlpha);
                  this.textColorsGenerated = true;
               } else {
                  this.titleTextColor = whiteLuminance != -1?ColorTools.setAlphaComponent(-1, whiteLuminance):ColorTools.setAlphaComponent(-16777216, blackLuminance);
                  this.bodyTextColor = whiteBodyAlpha != -1?ColorTools.setAlphaComponent(-1, whiteBodyAlpha):ColorTools.setAlphaComponent(-16777216, blackBodyAlpha);
                  this.textColorsGenerated = true;
               }
            }
         }
      }

      public int getTitleTextColor() {
         this.generateTextColors();
         return this.titleTextColor;
      }

      /**
       * The array is allocated once but refilled on every call, so all callers share the same
       * instance.
       */
      public float[] getHsl() {
         if(this.hsl == null) {
            this.hsl = new float[3];
         }

         ColorTools.rgbToHsl(this.red, this.green, this.blue, this.hsl);
         return this.hsl;
      }

      public int getPopulation() {
         return this.population;
      }

      public int getRgb() {
         return this.rgb;
      }

      @Override
      public boolean equals(Object o) {
         if(this == o) {
            return true;
         } else if(o != null && Swatch.class == o.getClass()) {
            Swatch swatch = (Swatch)o;
            return this.population == swatch.population && this.rgb == swatch.rgb;
         } else {
            return false;
         }
      }
      public int getBodyTextColor() {
         this.generateTextColors();
         return this.bodyTextColor;
      }

      @Override
      public int hashCode() {
         return 31 * this.rgb + this.population;
      }
      @Override
      public String toString() {
         return new StringBuilder(Swatch.class.getSimpleName())
                 .append(decrypt_string.decrypt(new int[]{62555,123,0,9,28,25,97,123,120}))
                 .append(Integer.toHexString(getRgb()))
                 .append(']')
                 .append(decrypt_string.decrypt(new int[]{43985,241,138,153,130,157,235,241}))
                 .append(Arrays.toString(getHsl()))
                 .append(']')
                 .append(decrypt_string.decrypt(new int[]{20175,239,148,159,160,191,186,163,174,187,166,160,161,245,239}))
                 .append(population)
                 .append(']')
                 .append(decrypt_string.decrypt(new int[]{57801,233,146,157,160,189,165,172,233,157,172,177,189,243,233,234}))
                 .append(Integer.toHexString(getBodyTextColor()))
                 .append(']')
                 .append(decrypt_string.decrypt(new int[]{18138,250,129,152,181,190,163,250,142,191,162,174,224,250,249}))
                 .append(Integer.toHexString(getTitleTextColor()))
                 .append(']')
                 .toString();
      }
   }
}
