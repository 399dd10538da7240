package com.qq.e.lib.palette;

import android.graphics.Bitmap;

/**
 * Picks one colour of an image's palette, for templates that colour a view after its image.
 */
public final class ColorPicker {

    private ColorPicker() {
    }

    /**
     * The RGB of the palette swatch at index, in the order {@link Palette} declares its getters
     * (0 vibrant, 1 dark vibrant, 2 light vibrant, 3 muted, 4 dark muted, 5 light muted); 0 (no
     * colour) when the image has no such swatch or the index is out of range.
     */
    public static int pickColor(Bitmap bitmap, int index) {
        final Palette palette = new Palette.Builder(bitmap).build();
        final Palette.Swatch swatch;
        switch (index) {
            case 0:
                swatch = palette.getVibrantSwatch();
                break;
            case 1:
                swatch = palette.getDarkVibrantSwatch();
                break;
            case 2:
                swatch = palette.getLightVibrantSwatch();
                break;
            case 3:
                swatch = palette.getMutedSwatch();
                break;
            case 4:
                swatch = palette.getDarkMutedSwatch();
                break;
            case 5:
                swatch = palette.getLightMutedSwatch();
                break;
            default:
                swatch = null;
        }
        return swatch == null ? 0 : swatch.getRgb();
    }
}
