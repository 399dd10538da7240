/*
 * Converts between dp and pixels, reads screen sizes, builds a language code and packs colour
 * components into an ARGB int. Each method that takes a Context swaps a null one for the context
 * from the AdCacheManager provider. Density comes from the display metrics unless
 * useReflectedDensity is set; then a class is loaded by name, one of its methods is invoked, and
 * the dpi it returns is divided by 160. getLocaleCode picks a language from the locale and passes
 * it through normalizeLocale, which swaps five known codes for replacements.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils {
    // Reflection is only used for the density when this flag is set
    private static boolean useReflectedDensity;

    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            context = AdCacheManager.getInstance().getProvider().getContext();
        }
        final float density = getDensity(context);
        // The 0.5 is added but the float is not truncated, so 10 dp at density 2.0 returns 20.5;
        // callers that want whole pixels must round it themselves.
        return (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float value) {
        if (context == null)
            context = AdCacheManager.getInstance().getProvider().getContext();

        final float density = getDensity(context);
        // A density of zero or less is treated as 1 to avoid dividing by zero; the cast after
        // adding 0.5 rounds to the nearest value for positive input, so 45 px at density 2.0 gives
        // 22.5 + 0.5 = 23.0, which becomes 23.
        return (int) (value / (density <= 0.0f ? 1.0f : density) + 0.5f);
    }

    public static float dpToPxRaw(Context context, float dp) {
        if (context == null) {
            context = AdCacheManager.getInstance().getProvider().getContext();
        }
        // Unlike dpToPx no rounding offset is added, so 10 dp at density 2.0 gives exactly 20.0.
        return dp * getDensity(context);
    }

    private static float getDensity(Context context) {
        try {
            if (!useReflectedDensity)
                return context.getResources().getDisplayMetrics().density;
            Class<?> loadedClass = context.getClassLoader().loadClass(decrypt_string.decrypt(new int[]{54948, 197, 202, 192, 214, 203, 205, 192, 138, 209, 208, 205, 200, 138, 224, 205, 215, 212, 200, 197, 221, 233, 193, 208, 214, 205, 199, 215}));
            Method densityMethod = loadedClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{38371, 132, 134, 151, 167, 134, 149, 138, 128, 134, 167, 134, 141, 144, 138, 151, 154}));
            densityMethod.setAccessible(true);
            int dpi = (Integer) densityMethod.invoke(loadedClass);
            // 160 dpi is the Android baseline density, so a value of 320 becomes 2.0; any
            // exception while loading, looking up or invoking falls back to the display metrics.
            return (float) dpi / 160f;
        } catch (Exception e) {
            return context.getResources().getDisplayMetrics().density;
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            context = AdCacheManager.getInstance().getProvider().getContext();
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null)
            context = AdCacheManager.getInstance().getProvider().getContext();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        if (context == null)
            context = AdCacheManager.getInstance().getProvider().getContext();

        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{40022, 33, 63, 56, 50, 57, 33}));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17 getRealMetrics gives the full display height, including system decorations;
        // earlier versions only have getMetrics, which may report less.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static String getLocaleCode(Context context) {
        // This default stands if reading the locale throws, since the empty catch leaves language
        // unchanged.
        String language = decrypt_string.decrypt(new int[]{49013});

        try {
            final Locale locale;
            // From API 24 the first locale in the resource configuration is used; earlier versions
            // use the JVM default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = ResourceUtils.getResources(context).getConfiguration().getLocales().get(0);
            } else {
                locale = Locale.getDefault();
            }

            language = locale.getLanguage();
            // One country code overrides the language with a fixed tag whatever the language part
            // says.
            if (locale.getCountry().equals(decrypt_string.decrypt(new int[]{63210, 190, 189}))) {
                language = decrypt_string.decrypt(new int[]{62072, 2, 16, 48, 25, 22, 12});
            }
        } catch (Throwable ignored) {
        }
        return normalizeLocale(language);
    }

    // Matches on the hash code first, then confirms with equals
    private static String normalizeLocale(String language) {
        // index records which of the five known codes matched; -1 leaves the language unchanged,
        // and the equals check is needed because different strings can share a hash code.
        int index = -1;
        switch (language.hashCode()) {
            case 3121:
                if (language.equals(decrypt_string.decrypt(new int[]{5650, 115, 96}))) {
                    index = 0;
                }
                break;

            case 3383:
                if (language.equals(decrypt_string.decrypt(new int[]{37916, 118, 125}))) {
                    index = 1;
                }
                break;

            case 3428:
                if (language.equals(decrypt_string.decrypt(new int[]{18096, 219, 223}))) {
                    index = 2;
                }
                break;

            case 3494:
                if (language.equals(decrypt_string.decrypt(new int[]{9441, 140, 146}))) {
                    index = 3;
                }
                break;

            case 3886:
                if (language.equals(decrypt_string.decrypt(new int[]{22799, 117, 103}))) {
                    index = 4;
                }
                break;

            default:
                break;
        }
        // Each matched index swaps in its replacement code; unknown codes pass through as they
        // are.
        switch (index) {
            case 0:
                language = decrypt_string.decrypt(new int[]{49511, 6, 6});
                break;

            case 1:
                language = decrypt_string.decrypt(new int[]{56380, 86, 93, 76, 93, 82});
                break;

            case 2:
                language = decrypt_string.decrypt(new int[]{19796, 63, 59, 38, 49, 53});
                break;

            case 3:
                language = decrypt_string.decrypt(new int[]{27959, 90, 78});
                break;

            case 4:
                language = decrypt_string.decrypt(new int[]{61512, 43, 38});
                break;

            default:
                break;
        }
        return language;
    }

    /**
     * Each component is expected in 0 to 1 and is scaled to 0 to 255 with rounding, so red 0.5
     * gives 127.5 + 0.5 = 128, that is 0x80; an alpha of 1 puts 255 in the top byte, which makes
     * the int negative.
     */
    public static int toArgb(float alpha, float red, float green, float blue) {
        return (int) (alpha * 255.0f + 0.5f) << 24 |
                (int) (red * 255.0f + 0.5f) << 16
                | (int) (green * 255.0f + 0.5f) << 8
                | (int) (blue * 255.0f + 0.5f);
    }
}
