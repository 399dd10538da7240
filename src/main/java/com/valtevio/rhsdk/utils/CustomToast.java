/*
 * Shows a short message near the top of the screen, either as a Toast whose custom layout is sized
 * to a share of the screen width, or as a PopupWindow attached to an Activity. Both layouts, and
 * the views and text inside them, are found by name at runtime through ResourceHelper, using names
 * returned by decrypt_string.decrypt. The popup lives in one static field shared by showPoPuToast,
 * its delayed auto-close and dismiss, so each new popup replaces the reference to the previous
 * one. Both entry points create UI objects and a Handler on the calling thread, so they belong on
 * the main thread.
 */
package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

/**
 * @description: toast的工具类
 */
public class CustomToast {
    private static PopupWindow popupWindow;
    /**
     * 展示弹窗信息
     * 特别说明：该弹框不能在子线程使用
     */
    public static void show(Context context) {

        // The service name comes from decrypt_string.decrypt at runtime, and the result is cast
        // straight to LayoutInflater, so that name must resolve to the inflater service.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decrypt_string.decrypt(new int[]{34597, 73, 68, 92, 74, 80, 81, 122, 76, 75, 67, 73, 68, 81, 64, 87}));

        // Inflating with a null parent leaves the root view without layout params, which
        // configureToastForOrientation then creates.
        View toast_layout_id = inflater.inflate(
                ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{1138, 11, 22, 45, 4, 45, 17, 7, 1, 6, 45, 6, 27, 2, 1}), decrypt_string.decrypt(new int[]{53877, 25, 20, 12, 26, 0, 1})),
                null);// 此处要用inflate获得布局，而不是findviewid
        Toast toast = new Toast(context);
        // 设置Toast的宽度与位置（顶部居中）
        configureToastForOrientation(context, toast, toast_layout_id);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toast_layout_id);
        toast.show();
    }

    /**
     * 设置Toast的宽度与位置
     */
    private static void configureToastForOrientation(Context mContext, Toast toast, View layout) {
        // Only width and height are used here; for example, a 1080 px wide screen gives a toast
        // width of 1080 * 0.4 = 432 px.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int orientation =mContext.getResources().getConfiguration().orientation;

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 设置屏幕Toast的占比
        int toastWidth = (int) (screenWidth * 0.4); // 使用屏幕宽度的40%
        // 设置Toast的最小宽度（可选）
        layout.setMinimumWidth(toastWidth);

        // 设置布局参数
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // On the path from show the view was inflated without a parent, so params is null and a
        // new width-by-wrap-content object is built; the else branch only resizes existing params.
        if (params == null) {
            params = new ViewGroup.LayoutParams(toastWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = toastWidth;
        }
        layout.setLayoutParams(params);

        // 设置Toast位置
        int yOffset = screenHeight / 10; // 屏幕高度的10%

        // The toast is pinned to the top centre with zero offsets, so it sits at the top edge of
        // the screen.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    // dp转px
    private static int dpToPx(Context context, int dp) {
        // Multiplies by the display density and truncates toward zero; for example, 50 dp at
        // density 2.75 is 137.5, which becomes 137 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }


    /**
     * Shows the popup near the top of the given Activity for about three seconds. A context that
     * is not an Activity, or an Activity that is finishing or destroyed, only logs an error and
     * returns, because the popup needs a live window to attach to.
     */
    public static void showPoPuToast(Context mContext){
        if (!(mContext instanceof Activity)) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{46784, 179, 168, 175, 183, 144, 175, 144, 181, 148, 175, 161, 179, 180, 224, 163, 175, 174, 180, 165, 184, 180, 224, 169, 179, 224, 174, 175, 180, 224, 161, 174, 224, 129, 163, 180, 169, 182, 169, 180, 185}));
            return;
        }

        Activity activity = (Activity) mContext;

        // 检查Activity状态
        if (activity.isFinishing() || activity.isDestroyed()) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{62934, 165, 190, 185, 161, 134, 185, 134, 163, 130, 185, 183, 165, 162, 246, 183, 181, 162, 191, 160, 191, 162, 175, 246, 191, 165, 246, 176, 191, 184, 191, 165, 190, 191, 184, 177, 246, 185, 164, 246, 178, 179, 165, 162, 164, 185, 175, 179, 178}));
            return;
        }

        int orientation = mContext.getResources().getConfiguration().orientation;



        // 加载布局
        View popupView = LayoutInflater.from(mContext).inflate(
                ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{1230, 183, 170, 145, 184, 145, 173, 187, 189, 186, 145, 186, 167, 190, 189}), decrypt_string.decrypt(new int[]{17365, 185, 180, 172, 186, 160, 161})),
            null);

        // If no view matches this id, tvMessage is null and the layout keeps its own text.
        TextView tvMessage = popupView.findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{20211, 135, 156, 146, 128, 135, 172, 135, 150, 139, 135}), decrypt_string.decrypt(new int[]{62360, 241, 252})));

        // Only portrait replaces the text; the value passed to setText is a resource identifier,
        // so the string is loaded from resources.
        if (tvMessage != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvMessage.setText(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{8873, 208, 205, 246, 219, 204, 200, 197, 246, 199, 200, 196, 204, 246, 205, 204, 218, 202, 246, 217}), decrypt_string.decrypt(new int[]{22496, 147, 148, 146, 137, 142, 135})));
        }

        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        // 设置PopupWindow大小（横向为屏幕宽度的60%，竖向85%）
        float widthPercent = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 0.85f;
        // For example, 2400 px in landscape gives 2400 * 0.6 = 1440 px, and 1080 px in portrait
        // gives 1080 * 0.85 = 918 px.
        int popupWidth = (int) (displayMetrics.widthPixels * widthPercent);
        int marginTop = dpToPx(mContext, 50); // 距离顶部50dp

        try {
            // Each call overwrites the static field, so a popup that is still showing from an
            // earlier call can no longer be reached by dismiss or by a later timer.
            popupWindow = new PopupWindow(
                    popupView,
                    popupWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            // Clipping is off so the window may extend past the screen bounds, and the transparent
            // background lets the layout's own background show.
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 再次检查Activity状态
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // 显示PopupWindow（位于顶部居中）
                popupWindow.showAtLocation(
                        popupView,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        0,
                        marginTop
                );

                // 3秒后自动关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the static field when it fires, so if a newer popup
                        // has replaced it, this closes the newer one, possibly before its own
                        // three seconds are up.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }

                    }
                },3000);
            }
        } catch (Exception e) {
            // Any failure while creating or showing the window is only printed, and the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Closes whichever popup the static field holds; it does nothing when none was created or it
     * is already closed.
     */
    public static void dismiss() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }
}
