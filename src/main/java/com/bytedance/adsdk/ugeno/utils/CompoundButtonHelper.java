/*
 * Returns the button drawable of a CompoundButton, calling the platform getter on API 23 (M) and
 * above and reading a declared field by reflection below that. The Field lookup runs once and is
 * cached in static state shared by every call. reflectAttempted stops any retry even when the
 * lookup failed, and a failed read clears the cached Field, so later calls fall straight through
 * to null.
 */
package com.bytedance.adsdk.ugeno.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import com.common.decrypt_string;

import java.lang.reflect.Field;

/**
 * 兼容性辅助类，用于处理 CompoundButton 的按钮 Drawable 获取
 * 在 Android 6.0 (M) 以下版本，CompoundButton.getButtonDrawable() 不可用，
 * 因此通过反射读取对应字段。
 */
public class CompoundButtonHelper {
    /** 是否已尝试通过反射获取字段 */
    private static boolean reflectAttempted;

    /** 缓存反射获取的字段，下次直接用 */
    private static Field buttonDrawableField;

    /**
     * 获取 CompoundButton 的按钮 Drawable
     * @param button 目标 CompoundButton
     * @return 按钮 Drawable，可能为 null
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        // Android M+ 直接用官方方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return button.getButtonDrawable();
        }
        String tag = decrypt_string.decrypt(new int[]{19042,33,13,15,18,13,23,12,6,32,23,22,22,13,12,33,13,15,18,3,22});
        // Set after the first attempt whether or not the field was found, so a missing field costs
        // one logged lookup and never another.
        if (!reflectAttempted) {
            // 仅第一次尝试反射获取字段
            String fieldName = decrypt_string.decrypt(new int[]{5529,244,219,236,237,237,246,247,221,235,248,238,248,251,245,252});
            try {
                buttonDrawableField = CompoundButton.class.getDeclaredField(fieldName);
                buttonDrawableField.setAccessible(true); // 允许访问私有字段
            } catch (NoSuchFieldException e) {
                // 反射失败，打印日志
                Log.i(tag, decrypt_string.decrypt(new int[]{12537,191,152,144,149,156,157,217,141,150,217,139,156,141,139,144,156,143,156,217,148,187,140,141,141,150,151,189,139,152,142,152,155,149,156,217,159,144,156,149,157}), e);
            }
            // 标记已尝试，避免重复反射
            reflectAttempted = true;
        }
        // Null here means either the lookup failed or an earlier read threw; both cases return
        // null below.
        if (buttonDrawableField != null) {
            try {
                // 通过反射获取按钮 Drawable
                return (Drawable) buttonDrawableField.get(button);
            } catch (IllegalAccessException e) {
                // 反射获取失败，打印日志
                Log.i(tag, decrypt_string.decrypt(new int[]{18415,169,142,134,131,138,139,207,155,128,207,136,138,155,207,141,154,155,155,128,129,207,139,157,142,152,142,141,131,138,207,153,134,142,207,157,138,137,131,138,140,155,134,128,129}), e);
                buttonDrawableField = null; // 失败后清空字段
            }
        }
        // 反射失败或仍未获取，返回 null
        return null;
    }
}
