package com.qq.e.lib.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a main colour of an image: the opaque pixels (sampled on a grid of at most 100x100) are
 * grouped by colour with 4 bits a channel, and the group at the given rank by size (0 the largest)
 * gives the average colour of its pixels. Answers 0 (transparent) when there is no such group.
 */
public class ColorPicker {

    public static int pickColor(Bitmap bitmap, int index) {
        if (bitmap == null || index < 0) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stepX = Math.max(1, width / 100);
        int stepY = Math.max(1, height / 100);
        final Map<Integer, long[]> groups = new HashMap<>();
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                int key = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
                long[] sum = groups.get(key);
                if (sum == null) {
                    sum = new long[4];
                    groups.put(key, sum);
                }
                sum[0]++;
                sum[1] += r;
                sum[2] += g;
                sum[3] += b;
            }
        }
        if (index >= groups.size()) {
            return 0;
        }
        List<long[]> sorted = new ArrayList<>(groups.values());
        Collections.sort(sorted, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(b[0], a[0]);
            }
        });
        long[] pick = sorted.get(index);
        return Color.rgb((int) (pick[1] / pick[0]), (int) (pick[2] / pick[0]), (int) (pick[3] / pick[0]));
    }
}
