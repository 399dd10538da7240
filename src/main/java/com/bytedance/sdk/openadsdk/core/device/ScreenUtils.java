/*
 * Static helpers for Android screen and view work: unit conversion from cached display metrics,
 * screen-size queries, visibility and margin changes, touch-area growth, fade animations, bitmap
 * capture of views and web views, dominant-color reporting, ad tag and toast styling, and
 * detection of devices that need immersive handling. Width, height, density, densityDpi and
 * scaledDensity sit in static volatile fields that refreshScreenMetrics fills once from resources
 * and then swaps to match orientation; the getters and most conversions call it first.
 * immersiveState is computed off the current frame by checkImmersiveState through
 * isSpecialScreenDevice and read through isImmersiveOrUnknown and isImmersiveChecked. Many checks
 * reach platform classes through reflection and swallow failures, returning a default.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ScreenUtils {

    /**
     * Callback handed to whenLaidOut; onViewReady receives the same view the listener was
     * registered on, once, after its next global layout.
     */
    public static interface ViewCallback {
        void onViewReady(View view);
    }

    /**
     * Tri-state shared across threads: -1 means not yet checked, 1 means isSpecialScreenDevice
     * returned true, 0 means it returned false. Only checkImmersiveState writes it here, and only
     * while it is still -1.
     */
    public static volatile int immersiveState = -1;
    /**
     * The five metric fields use -1 as "not loaded"; isScreenInfoMissing treats any negative value
     * as a reason to reload all five together.
     */
    private static volatile int screenWidth = -1;
    private static volatile int screenHeight = -1;
    private static volatile float density = -1.0f;
    private static volatile int densityDpi = -1;
    /**
     * Cached top safe inset of a display cutout in pixels; 0 means unknown or no cutout, so
     * addCutoutTopMargin queries the insets again on each call until a nonzero value is found.
     */
    private static float safeInsetTop = 0f;
    private static volatile float scaledDensity = -1.0f;
    /**
     * Default text size for toast views; setTextSize(float) reads it in scaled pixels, so 13
     * follows the user's font scale.
     */
    private static int toastTextSize = 13;

    /**
     * True when any cached metric still holds its negative sentinel, which makes
     * refreshScreenMetrics reload all five values at once rather than one at a time.
     */
    private static boolean isScreenInfoMissing() {
        return density < 0
                || densityDpi < 0
                || scaledDensity < 0f
                || screenWidth < 0
                || screenHeight < 0;
    }

    /**
     * Reads density live from the given context, falling back to the application context when it
     * is null; it does not consult the cached density field, so dpToPx and pxToDp follow the
     * context's current resources.
     */
    private static float resolveDensity(Context context) {
        Context targetContext = context;
        if (targetContext == null) {
            targetContext = AppContext.getContext();
        }

        return targetContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Fills the metric cache only while it is incomplete, so later configuration changes do not
     * reload density or size; only the width/height swap below runs on every call. Returns early,
     * leaving the cache unchanged, when no context or resources are available.
     */
    public static void refreshScreenMetrics(Context context) {
        Context targetContext = context;
        if (targetContext == null) {
            targetContext = AppContext.getContext();
        }

        if (targetContext == null) {
            return;
        }

        final Resources resources = targetContext.getResources();
        if (resources == null) {
            return;
        }

        // All five values are copied from one DisplayMetrics snapshot so width, height and
        // densities stay consistent with each other.
        if (isScreenInfoMissing()) {
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            scaledDensity = metrics.scaledDensity;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        if (resources.getConfiguration() == null) {
            return;
        }

        // Swaps the cached pair so width is the shorter side in portrait and the longer side
        // otherwise. Example: a cache of 2340 x 1080 while portrait becomes width 1080, height
        // 2340; the same cache in landscape is left as it is.
        final int orientation = resources.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenWidth > screenHeight) {
                final int swap = screenWidth;
                screenWidth = screenHeight;
                screenHeight = swap;
            }
        } else if (screenWidth < screenHeight) {
            final int swap = screenWidth;
            screenWidth = screenHeight;
            screenHeight = swap;
        }
    }

    /**
     * Converts the value as sp units to pixels, i.e. value times the context's scaledDensity; with
     * scaledDensity 3.3, 10 gives 33.0. The context must be non-null because getResources is
     * called on it directly after the refresh.
     */
    public static float dpToSp(Context context, float dpValue) {
        refreshScreenMetrics(context);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by the cached scaledDensity and rounds half up; the guard substitutes 1 when the
     * cache is still -1 or 0, so an unloaded cache returns the pixel value rounded. Example: 33 px
     * at 3.3 gives 10 + 0.5, cast to 10.
     */
    public static int pxToSp(Context context, float pxValue) {
        refreshScreenMetrics(context);
        final float scale = getScaledDensity(context);
        return (int) (pxValue / (scale <= 0f ? 1f : scale) + 0.5f);
    }

    /**
     * Returns a float with 0.5 already added but not truncated, so callers that cast to int get
     * round-half-up; 16 dp at density 2.75 gives 44.5. dpToPxInt below does the cast itself.
     */
    public static float dpToPx(Context context, float dpValue) {
        refreshScreenMetrics(context);
        return dpValue * resolveDensity(context) + 0.5f;
    }

    /**
     * Uses the live density from resolveDensity, not the cache; the refresh is only a side effect
     * here. Example: 44 px at density 2.75 gives 16 + 0.5, cast to 16.
     */
    public static int pxToDp(Context context, float pxValue) {
        refreshScreenMetrics(context);
        final float scale = resolveDensity(context);
        return (int) (pxValue / (scale <= 0f ? 1f : scale) + 0.5f);
    }

    /**
     * Asks the system service fetched by a decoded name, cast to WindowManager, for the current
     * window size; returns null only for a null context, otherwise a two-element array of width
     * then height.
     */
    public static int[] getScreenSize(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager windowManager = null;
        String servicePath = decrypt_string.decrypt(new int[]{14468, 243, 237, 234, 224, 235, 243});
        try {
            windowManager = (WindowManager) context.getSystemService(servicePath);
        } catch (Exception e) {
            windowManager = null;
        }
        int[] arr = new int[2];
        if (windowManager != null) {
            try {
                // API 30 and later read the current window bounds; older levels read the default
                // display's metrics, which exclude some system decorations.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                    arr[0] = bounds.width();
                    arr[1] = bounds.height();
                } else {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(outMetrics);
                    arr[0] = outMetrics.widthPixels;
                    arr[1] = outMetrics.heightPixels;
                }
                // On API 14 to 16 the sizes are replaced by two reflective no-argument Display
                // getters whose names are decoded at runtime; any failure in this block is
                // swallowed and keeps whatever values were already stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Display display = windowManager.getDefaultDisplay();
                    arr[0] = ((Integer) Display.class.getMethod(decrypt_string.decrypt(new int[]{53565, 90, 88, 73, 111, 92, 74, 106, 84, 89, 73, 85}))
                            .invoke(display)).intValue();
                    arr[1] = ((Integer) Display.class.getMethod(decrypt_string.decrypt(new int[]{34306, 101, 103, 118, 80, 99, 117, 74, 103, 107, 101, 106, 118}))
                            .invoke(display)).intValue();
                }
            } catch (Throwable th) {
            }
        }
        // If either side is still zero or negative, for example because the service lookup failed,
        // both sides fall back to the context's resource display metrics.
        if (arr[0] <= 0 || arr[1] <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            arr[0] = dm.widthPixels;
            arr[1] = dm.heightPixels;
        }
        return arr;
    }



    /**
     * Returns a fresh array each call holding the cached, orientation-corrected size; both entries
     * stay -1 when no context or resources were available to fill the cache.
     */
    public static int[] getCachedScreenSize(Context context) {
        refreshScreenMetrics(context);
        return new int[]{screenWidth, screenHeight};
    }



    public static int getScreenWidth(Context context) {
        refreshScreenMetrics(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        refreshScreenMetrics(context);
        return screenHeight;
    }

    public static float getDensity(Context context) {
        refreshScreenMetrics(context);
        return density;
    }

    public static float getScaledDensity(Context context) {
        refreshScreenMetrics(context);
        return scaledDensity;
    }



    public static int getDensityDpi(Context context) {
        refreshScreenMetrics(context);
        return densityDpi;
    }

    /**
     * Enlarges the view's hit rectangle by the given pixel amounts and installs it as the parent's
     * touch delegate. Example: hit rect (100, 100, 200, 150) with 10 on every side becomes (90,
     * 90, 210, 160). The parent must be a non-null View, and setting it replaces any delegate the
     * parent already had, so only one expanded child per parent is active.
     */
    public static void expandTouchArea(final View view, int top, int bottom, int left, int right) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        ((View) view.getParent()).setTouchDelegate(touchDelegate);
    }

    /**
     * Returns screen coordinates only for a view that is VISIBLE itself; INVISIBLE or GONE views
     * give null, though ancestors' visibility is not checked.
     */
    public static int[] getVisibleLocationOnScreen(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getLocationOnScreen(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getViewSize(View view) {
        return view != null ? new int[]{view.getWidth(), view.getHeight()} : null;
    }

    /**
     * Skips the call when the visibility already matches, so no relayout is requested, and ignores
     * any value other than VISIBLE, INVISIBLE or GONE.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility && isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean goBackIfPossible(SSWebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Web settings must be touched on the main thread, so the change is posted there; 100 percent
     * text zoom keeps system font scaling from resizing page text.
     */
    public static void disableTextZoom(final SSWebView bridge) {
        if (bridge == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebSettings settings = bridge.getWebView().getSettings();
                if (settings == null) {
                    return;
                }
                settings.setTextZoom(100);
            }
        });
    }

    /**
     * Empty or null text leaves the existing text in place rather than clearing the view.
     */
    public static void setTextIfNotEmpty(TextView view, CharSequence text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Only views whose layout params are MarginLayoutParams are changed; other params types are
     * left alone with no error.
     */
    public static void setMargins(View targetView, int left, int top, int right, int bottom) {
        if (targetView == null) {
            return;
        }
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            applyMargins(targetView, (ViewGroup.MarginLayoutParams) params, left, top, right, bottom);
        }
    }

    /**
     * The value -3 for any side means keep that side's current margin. The layout request is
     * skipped when all four arguments already equal the current margins; note a -3 argument never
     * equals a real margin of another value, so passing -3 on any side that is not itself -3 still
     * triggers the update.
     */
    private static void applyMargins(View targetView, ViewGroup.MarginLayoutParams marginLayoutParams, int left, int top, int right, int bottom) {
        if (targetView == null || marginLayoutParams == null) {
            return;
        }
        if (marginLayoutParams.leftMargin != left
                || marginLayoutParams.topMargin != top
                || marginLayoutParams.rightMargin != right
                || marginLayoutParams.bottomMargin != bottom) {
            if (left != -3) {
                marginLayoutParams.leftMargin = left;
            }
            if (top != -3) {
                marginLayoutParams.topMargin = top;
            }
            if (right != -3) {
                marginLayoutParams.rightMargin = right;
            }
            if (bottom != -3) {
                marginLayoutParams.bottomMargin = bottom;
            }
            targetView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Any failure, including a null application context or a missing service, is reported as
     * locked, returning false.
     */
    public static boolean isScreenUnlocked() {
        try {
            Context context = AppContext.getContext();
            String servicePath = decrypt_string.decrypt(new int[]{33545, 98, 108, 112, 110, 124, 104, 123, 109});
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(servicePath);
            return !keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Adds three entries to the given object, or to a new one when it is null, each only if its
     * key is absent, so values the caller already set win. Returns the same object that was passed
     * in.
     */
    public static JSONObject fillExtraInfo(JSONObject targetObject, String extMessage) {
        String messageKey = decrypt_string.decrypt(new int[]{23724, 205, 217, 216, 195, 243, 223, 196, 195, 219, 243, 207, 196, 201, 207, 199});
        String lockStatusKey = decrypt_string.decrypt(new int[]{53463, 187, 184, 180, 188, 136, 164, 180, 178, 185, 178});
        String flagKey = decrypt_string.decrypt(new int[]{39699, 114, 99, 99, 76, 96, 112, 118, 125, 118});

        JSONObject extraObject = targetObject == null ? new JSONObject() : targetObject;
        try {
            if (!extraObject.has(flagKey)) {
                // Stored as 1 or 0 from AdSdkManager's enabled state.
                extraObject.put(flagKey, AdSdkManager.getInstance().isEnabled() ? 1 : 0);
            }

            // Stored as 0 when unlocked and 1 otherwise; because isScreenUnlocked returns false on
            // failure, an unknown state is recorded as 1.
            if (!extraObject.has(lockStatusKey)) {
                boolean unLocked = isScreenUnlocked();
                extraObject.put(lockStatusKey, unLocked ? 0 : 1);
            }

            // The message is added only when non-empty, so an empty extMessage never creates the
            // key.
            if ((extMessage != null && !extMessage.isEmpty() && !extraObject.has(messageKey))) {
                extraObject.put(messageKey, extMessage);
            }
        } catch (Throwable th) {
            // A JSON failure is logged and the object is returned with whatever entries were added
            // before the failure.
            String logStr = decrypt_string.decrypt(new int[]{47124, 117, 112, 112, 71, 124, 123, 99, 71, 119, 113, 122, 113, 52, 113, 102, 102, 123, 102, 52}) + th.toString();
            Logger.log(logStr);
        }
        return extraObject;
    }

    /**
     * Fallback capture that draws the WebView's recorded picture into an ARGB_8888 bitmap of the
     * picture's full size; returns null for a missing or zero-sized picture or on any error.
     */
    private static Bitmap capturePicture(WebView webView) {
        try {
            Picture picture = webView.capturePicture();
            if (picture == null) {
                return null;
            }
            Bitmap result = null;
            if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                picture.draw(new Canvas(result));
            }
            return result;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Animates a property named by a decoded string from 1 to 0 over 800 ms, then sets the view
     * GONE through setVisibilityIfChanged.
     */
    public static void fadeOutAndHide(final View view) {
        if (view == null) {
            return;
        }
        String propertyName = decrypt_string.decrypt(new int[]{22531, 98, 111, 115, 107, 98});
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, propertyName, 1f, 0f);
        fadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibilityIfChanged(view, View.GONE);
                // restore the property for the next run of the animation
                ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{52544, 33, 44, 48, 40, 33}), 0f, 1f).setDuration(0).start();
            }
        });
        fadeOutAnim.setDuration(800L);
        fadeOutAnim.start();
    }

    /**
     * Makes the view VISIBLE (0) before starting, so the 300 ms animation from 0 to 1 of the
     * decoded property is seen; a view already visible restarts from 0.
     */
    public static void fadeIn(final View view) {
        if (view == null) {
            return;
        }
        setVisibilityIfChanged(view, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{40233, 72, 69, 89, 65, 72}), 0f, 1f);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        alphaAnimator.setDuration(300L);
        alphaAnimator.start();
    }


    /**
     * Same rounding as dpToPx but truncated to int and without refreshing the cache. Example: 3 dp
     * at density 2.75 is 8.25 + 0.5 = 8.75, giving 8.
     */
    public static int dpToPxInt(Context context, float dpValue) {
        return (int) (dpValue * resolveDensity(context) + 0.5f);
    }

    /**
     * Uses real metrics on API 17 and later, which include areas occupied by system bars, and
     * plain metrics below that; a null context falls back to the application context, and a
     * missing service would throw.
     */
    public static int getRealScreenHeight(Context ctx) {
        Display display = ((WindowManager) (ctx == null ? AppContext.getContext() : ctx)
                .getSystemService(decrypt_string.decrypt(new int[]{2392, 47, 49, 54, 60, 55, 47}))).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getRealScreenWidth(Context ctx) {
        Display display = ((WindowManager) (ctx == null ? AppContext.getContext() : ctx)
                .getSystemService(decrypt_string.decrypt(new int[]{58859, 156, 130, 133, 143, 132, 156}))).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * Looks up a dimension resource by a decoded name, type and package and returns its pixel size
     * as a float, or 0 when the identifier is not found or lookup fails, the failure being logged
     * at debug level.
     */
    public static float getStatusBarHeight(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        Object result = 0f;
        try {
            Resources resources = context.getApplicationContext().getResources();
            String resourceId = decrypt_string.decrypt(new int[]{55310, 125, 122, 111, 122, 123, 125, 81, 108, 111, 124, 81, 102, 107, 103, 105, 102, 122});
            String resourceType = decrypt_string.decrypt(new int[]{52249, 125, 112, 116, 124, 119});
            String packageName = decrypt_string.decrypt(new int[]{14921, 40, 39, 45, 59, 38, 32, 45});
            int resId = resources.getIdentifier(resourceId, resourceType, packageName);
            if (resId > 0) {
                // getDimensionPixelSize rounds to whole pixels; the value is boxed through Object
                // and unboxed on return.
                result = (float) context.getApplicationContext().getResources().getDimensionPixelSize(resId);
            }
        } catch (Throwable ex) {
            String msg = decrypt_string.decrypt(new int[]{41466, 189, 159, 142, 218, 169, 142, 155, 142, 143, 137, 184, 155, 136, 178, 159, 147, 157, 146, 142, 218, 156, 155, 147, 150, 159, 158, 192}) + ex.getMessage();
            Logger.logDebug(decrypt_string.decrypt(new int[]{65341, 105, 105, 104, 73, 84, 81, 78}), msg);
        }
        return (float) result;
    }


    /**
     * API 12 to 18 get one raw flag value; API 19 and later get the immersive flag set and then
     * setFullScreen, which applies its own flags and the translucent navigation window flag. Lower
     * levels are left unchanged. Exceptions are printed and swallowed.
     */
    public static void setImmersiveMode(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                //      SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 视图扩展到状态栏，导航栏
                //      SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION : 视图扩展到导航栏下
                //      SYSTEM_UI_FLAG_LAYOUT_STABLE : 视图显示稳定，上述两个扩展会改变Layout,需设置此标志
                //      SYSTEM_UI_FLAG_FULLSCREEN : 隐藏状态栏
                //      SYSTEM_UI_FLAG_HIDE_NAVIGATION : 隐藏导航栏
                //      SYSTEM_UI_FLAG_IMMERSIVE : 沉浸模式
                int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
                setFullScreen(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Hide the navigation bar and make it translucent
    public static void setFullScreen(Activity activity) {
        // A null activity throws inside the try and is printed rather than propagated.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int hideNavigationFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                activity.getWindow().getDecorView().setSystemUiVisibility(hideNavigationFlags);
            }
            // Added on every level reached here, including those below KitKat.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only on API 26 and later, and only once the decor view has a positive size; any gap between
     * the real display size and the decor size in either direction counts. Example: real height
     * 2340 with a decor height of 2214 gives 126 > 0, so true.
     */
    private static boolean hasNavigationBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && activity.getWindow().getDecorView().getHeight() > 0
                    && activity.getWindow().getDecorView().getWidth() > 0) {
                return (getRealScreenHeight(activity) - activity.getWindow().getDecorView().getHeight()) > 0
                        || (getRealScreenWidth(activity) - activity.getWindow().getDecorView().getWidth()) > 0;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * Short-circuit OR of eight checks: cutout, a reflective system flag equal to 1, two
     * reflective feature lookups, ROM and manufacturer string matches, a navigation gap, and a
     * package-manager feature. Cheap checks sit first, and any true result skips the remaining
     * reflection.
     */
    public static boolean isSpecialScreenDevice(Activity activity) {
        return hasDisplayCutout(activity) || getSystemFlag(decrypt_string.decrypt(new int[]{26894, 124, 97, 32, 99, 103, 123, 103, 32, 96, 97, 122, 109, 102}), activity) == 1
                || isVendorFeatureEnabled(activity) || isChannelFeatureEnabled(activity) || isSpecialBrand(activity) || isSpecialManufacturer(activity) || hasNavigationBar(activity)
                || hasSpecialScreenFeature(activity);
    }

    /**
     * Runs the detection at most until immersiveState leaves -1. The work is posted to the decor
     * view, so it runs after the view is attached and its insets are available, then handed to the
     * main thread.
     */
    public static void checkImmersiveState(final Activity activity) {
        if (isImmersiveChecked()) {
            return;
        }
        try {
            // The weak reference lets the activity be collected if it finishes before the posted
            // work runs; the re-check of isImmersiveChecked inside stops a second pending task
            // from overwriting a stored result.
            final WeakReference<Activity> ref = new WeakReference<>(activity);
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{55688, 235, 224, 237, 235, 227, 215, 230, 231, 252, 235, 224})) {
                        @Override
                        public void run() {
                            try {
                                Activity activity = ref.get();
                                if (activity != null && !isImmersiveChecked()) {
                                    immersiveState = isSpecialScreenDevice(activity) ? 1 : 0;
                                }
                            } catch (Throwable th) {
                            }
                        }
                    });
                }
            });
        } catch (Throwable th) {
        }
    }


    /**
     * Treats the unchecked state (-1) like the immersive state (1), so callers lean toward
     * immersive handling until detection has finished.
     */
    public static boolean isImmersiveOrUnknown() {
        return immersiveState == 1 || immersiveState == -1;
    }

    public static boolean isImmersiveChecked() {
        return immersiveState != -1;
    }

    /**
     * Adds max(resource height, cutout top inset) to the content view's top margin on API 28 and
     * later; it adds on every call, so calling twice shifts the view twice. Example: a 24 px
     * margin with height 66 and inset 80 becomes 104.
     */
    public static void addCutoutTopMargin(View decorView, View contentView) {
        if (decorView == null || contentView == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            // The inset is read from the decor view's root insets, which are null before the view
            // is attached, leaving the cache at 0 for a later retry.
            if (safeInsetTop == 0f) {
                DisplayCutout cutout = null;
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    cutout = windowInsets.getDisplayCutout();
                }
                if (cutout != null) {
                    safeInsetTop = cutout.getSafeInsetTop();
                }
            }

            // A device without a cutout, or insets not yet available, leaves the layout untouched.
            if (safeInsetTop == 0f) {
                return;
            }
            float ctxOffset = Math.max(getStatusBarHeight(contentView.getContext()),safeInsetTop);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Only Frame, Relative and Linear layout params are adjusted; other params are set
            // back unchanged.
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                layoutParams.topMargin = (int) (layoutParams.topMargin + ctxOffset);
            }
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                layoutParams.topMargin = (int) (layoutParams.topMargin + ctxOffset);
            }
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                layoutParams.topMargin = (int) (layoutParams.topMargin + ctxOffset);
            }
            contentView.setLayoutParams(params);
        } catch (Throwable ex) {
        }
    }

    /**
     * Reports true only when the root window insets carry a cutout, so before the decor view is
     * attached it returns false; below API 28 it is always false.
     */
    public static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                DisplayCutout cutout = null;
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    cutout = windowInsets.getDisplayCutout();
                }
                return cutout != null;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns 0 unless DeviceRomInfo.hasMiuiClass() is true. Otherwise it calls a static (String,
     * int) getter reflectively with 0 as the default. The listed reflection failures are printed
     * and also give 0.
     */
    public static int getSystemFlag(String key, Activity activity) {
        int defValue = 0;
        if (!DeviceRomInfo.hasMiuiClass()) {
            return defValue;
        }
        try {
            ClassLoader classLoader = activity.getClassLoader();
            // The class and method names are decoded at runtime; only the five listed reflection
            // exceptions are caught, so any other runtime error propagates to the caller.
            Class<?> classType = classLoader.loadClass(decrypt_string.decrypt(new int[]{42557, 92, 83, 89, 79, 82, 84, 89, 19, 82, 78, 19, 110, 68, 78, 73, 88, 80, 109, 79, 82, 77, 88, 79, 73, 84, 88, 78}));
            Class[] params = {String.class, int.class};
            Method method = classType.getMethod(decrypt_string.decrypt(new int[]{48572, 219, 217, 200, 245, 210, 200}), params);
            // The receiver passed to invoke is the Class object, which a static method ignores;
            // the default 0 is passed boxed.
            defValue = (int) (Integer) method.invoke(classType, new String(key), new Integer(defValue));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Calls a static no-argument Boolean method on a class loaded by decoded name; a missing
     * class, missing method or any other failure gives false.
     */
    public static boolean isVendorFeatureEnabled(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> classType = classLoader.loadClass(decrypt_string.decrypt(new int[]{63604, 23, 27, 25, 90, 28, 1, 21, 3, 17, 29, 90, 21, 26, 16, 6, 27, 29, 16, 90, 1, 0, 29, 24, 90, 60, 3, 58, 27, 0, 23, 28, 39, 29, 14, 17, 33, 0, 29, 24}));
            Method method = classType.getMethod(decrypt_string.decrypt(new int[]{64973, 165, 172, 190, 131, 162, 185, 174, 165, 132, 163, 158, 174, 191, 168, 168, 163}));
            return (Boolean) method.invoke(classType);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isChannelFeatureEnabled(Context context) {
        try {
            // Returns false outright when the ROM info string equals a decoded value, otherwise
            // calls a static Boolean method with the argument 32; failures give false.
            if (decrypt_string.decrypt(new int[]{37407, 73, 46, 38, 44, 39, 92, 75}).equals(AdConfigLoader.getRomInfo())) {
                return false;
            }
            ClassLoader classLoader = context.getClassLoader();
            Class<?> classType = classLoader.loadClass(decrypt_string.decrypt(new int[]{4488, 233, 230, 236, 250, 231, 225, 236, 166, 253, 252, 225, 228, 166, 206, 252, 206, 237, 233, 252, 253, 250, 237}));
            Method method = classType.getMethod(decrypt_string.decrypt(new int[]{57774, 199, 221, 232, 203, 207, 218, 219, 220, 203, 253, 219, 222, 222, 193, 220, 218}), int.class);
            return (Boolean) method.invoke(classType, 32);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Asks the package manager for a feature whose identifier is built by replaceHostSuffix from a
     * decoded string. Null context or manager gives false, but an exception from the lookup gives
     * true.
     */
    public static boolean hasSpecialScreenFeature(Context context) {
        String featureId = DeviceStatusUtils.replaceHostSuffix(decrypt_string.decrypt(new int[]{42165, 214, 218, 216, 155, 222, 217, 217, 222, 155, 211, 208, 212, 193, 192, 199, 208, 155, 198, 214, 199, 208, 208, 219, 155, 221, 208, 193, 208, 199, 218, 216, 218, 199, 197, 221, 220, 198, 216}));
        if (context == null || context.getPackageManager() == null) {
            return false;
        }
        try {
            return context.getPackageManager().hasSystemFeature(featureId);
        } catch (Throwable th) {
            return true;
        }
    }

    /**
     * Compares the ROM info string against three decoded values; a null ROM info string would
     * throw here since equals is called on it.
     */
    public static boolean isSpecialBrand(Context context) {
        String name = AdConfigLoader.getRomInfo();
        return name.equals(decrypt_string.decrypt(new int[]{45118, 119, 112, 12, 14, 15, 14})) || name.equals(decrypt_string.decrypt(new int[]{14330, 179, 180, 200, 202, 200, 202})) || name.equals(decrypt_string.decrypt(new int[]{41057, 42, 35, 83, 81, 81, 81}));
    }

    /**
     * Exact, case-sensitive comparison of Build.MANUFACTURER with a decoded value.
     */
    public static boolean isSpecialManufacturer(Context context) {
        return Build.MANUFACTURER.equals(decrypt_string.decrypt(new int[]{3157, 38, 52, 56, 38, 32, 59, 50}));
    }

    /**
     * A null view is logged as an error, combining the caller's tag with a fixed message, instead
     * of throwing; a null listener on a real view clears its click listener.
     */
    public static void setClickListenerSafe(View targetView, View.OnClickListener listener, String loggerTag) {
        if (targetView == null) {
            String logstr = loggerTag + decrypt_string.decrypt(new int[]{59947, 11, 66, 88, 11, 69, 94, 71, 71, 11, 7, 11, 72, 74, 69, 11, 69, 68, 95, 11, 88, 78, 95, 11, 100, 69, 104, 71, 66, 72, 64, 103, 66, 88, 95, 78, 69, 78, 89, 11, 10, 10, 10});
            Logger.logError(decrypt_string.decrypt(new int[]{61516, 3, 34, 47, 32, 37, 47, 39, 0, 37, 63, 56, 41, 34, 41, 62, 108}), logstr);
            return;
        }
        targetView.setOnClickListener(listener);
    }

    /**
     * Same null handling as setClickListenerSafe, but for touch listeners.
     */
    public static void setTouchListenerSafe(View targetView, View.OnTouchListener listener, String loggerTag) {
        if (targetView == null) {
            String logstr = loggerTag + decrypt_string.decrypt(new int[]{15448, 120, 49, 43, 120, 54, 45, 52, 52, 120, 116, 120, 59, 57, 54, 120, 54, 55, 44, 120, 43, 61, 44, 120, 23, 54, 12, 55, 45, 59, 48, 20, 49, 43, 44, 61, 54, 61, 42, 120, 121, 121, 121});
            Logger.logError(decrypt_string.decrypt(new int[]{10557, 114, 83, 105, 82, 72, 94, 85, 113, 84, 78, 73, 88, 83, 88, 79, 29}), logstr);
            return;
        }
        targetView.setOnTouchListener(listener);
    }

    /**
     * Returns null below API 24 or when no WebView exists; bridge itself must be non-null. The
     * result is scaled by integer division to one sixth, so 1080 x 1920 becomes 180 x 320.
     */
    public static Bitmap captureWebViewBitmap(SSWebView bridge) {
        WebView webView = bridge.getWebView();
        if (webView == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        // The software layer is needed for drawing the view into a Canvas; the original layer type
        // is saved and restored after both capture attempts.
        int layerType = webView.getLayerType();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Bitmap result = drawWebViewToBitmap(webView);
        if (result == null) {
            result = capturePicture(webView);
        }
        webView.setLayerType(layerType, null);
        if (result == null) {
            return null;
        }

        return Bitmap.createScaledBitmap(result,
                result.getWidth() / 6, result.getHeight() / 6, true);
    }

    /**
     * Runs the color analysis on a background task from TaskExecutor, with 5 passed as its second
     * argument, so the caller's thread does not walk every pixel.
     */
    public static void cacheImageColor(final Context ctx, final AdData ad, final String adType, final String URI, final Bitmap bitmap, final boolean force, final int bottomColor) {
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{4808, 187, 188, 169, 186, 188, 139, 160, 173, 171, 163, 152, 164, 169, 177, 169, 170, 164, 173, 155, 188, 169, 188, 189, 187, 152, 173, 186, 171, 173, 166, 188, 169, 175, 173})) {
            @Override
            public void run() {
                processImageColor(ctx, ad, adType, URI, bitmap, force, bottomColor);
            }
        }, 5);
    }

    /**
     * Skips null, empty or recycled bitmaps. Reports when the most common color covers at least 50
     * percent of pixels, or always when force is true, in which case a failed analysis is reported
     * as -1.
     */
    private static void processImageColor(Context ctx, AdData ad, String adType, String URI, Bitmap bitmap, boolean force, int bottomColor) {
        try {
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || bitmap.isRecycled()) {
                return;
            }
            int percent = getDominantColorPercent(bitmap);
            if (percent >= 50 || force) {
                AdEventLogger.reportImageColor(ad, adType, URI, percent, bottomColor);
            }
        } catch (Throwable th) {
            String logstr = decrypt_string.decrypt(new int[]{56876, 4, 98604, 101885, 89641, 101827, 98769, 109385, 111944, 112364, 111463, 98606, 98324, 5, 79, 68, 73, 79, 71, 123, 73, 78, 122, 69, 73, 91, 101, 95, 120, 94, 77, 66, 95, 92, 77, 94, 73, 66, 88, 1, 18, 88, 68, 94, 67, 91, 77, 78, 64, 73, 12, 73, 84, 18, 18, 18}) + th.toString();
            Logger.logError(decrypt_string.decrypt(new int[]{5883, 174, 178, 174, 143, 146, 151, 136}), logstr);
        }
    }

    /**
     * Returns one opaque color per pixel in row order; rebuilding each value with Color.rgb drops
     * the alpha byte, so pixels that differ only in transparency count as one color. Memory grows
     * with width times height.
     */
    private static ArrayList<Integer> getPixelColors(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            ArrayList<Integer> result = new ArrayList<>();
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int clr = pixels[i];
                int red = (clr & 0x00ff0000) >> 16; //获取高八位
                int green = (clr & 0x0000ff00) >> 8; //获取中八位
                int blue = (clr & 0x000000ff); //获取低八位
                result.add(Color.rgb(red, green, blue));
            }
            return result;
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Counts each color and returns the share of the most frequent one as a whole percent,
     * truncated. Example: 6000 of 10000 pixels gives 100 * 0.6 = 60. When two colors tie,
     * whichever the HashMap yields first wins, since only a strictly larger count replaces the
     * leader.
     */
    public static int getDominantColorPercent(Bitmap bitmap) {
        try {
            ArrayList<Integer> pixels = getPixelColors(bitmap);
            if (pixels == null) {
                return -1;
            }
            Map<Integer, Integer> map = new HashMap<Integer, Integer>();
            for (Integer color : pixels) {
                if (map.containsKey(color)) {
                    Integer cnt = map.get(color) + 1;
                    map.remove(color);
                    map.put(color, cnt);
                } else {
                    map.put(color, 1);
                }
            }
            Iterator<Map.Entry<Integer, Integer>> it = map.entrySet().iterator();
            int mostColor = 0, cnt = 0;
            while (it.hasNext()) {
                Map.Entry<Integer, Integer> entry = it.next();
                int key = entry.getKey();
                int val = entry.getValue();
                if (cnt < val) {
                    mostColor = key;
                    cnt = val;
                }
            }
            // Color.rgb always sets the alpha byte, so mostColor stays 0 only when no pixels were
            // counted; that case, like a null pixel list or an error, returns -1.
            if (mostColor == 0) {
                return -1;
            }
            return (int) (100 * (cnt / ((bitmap.getWidth() * bitmap.getHeight()) * 1.0f)));
        } catch (Throwable th) {

        }
        return -1;
    }

    /**
     * Measures the WebView with no size limit and lays it out at the origin so the whole content
     * is drawn into an RGB_565 bitmap; returns null when the measured size is zero or on error.
     */
    private static Bitmap drawWebViewToBitmap(WebView webView) {
        if (webView == null) {
            return null;
        }
        final int left = webView.getLeft();
        final int top = webView.getTop();
        final int right = webView.getRight();
        final int bottom = webView.getBottom();
        final boolean laidOut = right > left && bottom > top;
        try {
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            Bitmap result = null;
            if (webView.getMeasuredWidth() > 0 && webView.getMeasuredHeight() > 0) {
                result = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                int height = result.getHeight();
                canvas.drawBitmap(result, 0, height, paint);
                webView.draw(canvas);
            }
            return result;
        } catch (Throwable ex) {
            return null;
        } finally {
            // Runs even on failure: a view that had a positive layout before is measured and laid
            // out again at its saved bounds so the capture does not leave it resized or moved.
            if (laidOut) {
                webView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
                webView.layout(left, top, right, bottom);
            }
        }
    }


    /**
     * Invoke the callback once, after the next global layout of the view
     */
    public static void whenLaidOut(final View view, final ViewCallback callback) {
        // A null view is ignored; a null callback still registers the listener, which removes
        // itself on the first layout.
        if (view == null) return;

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Remove listener
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (callback != null) {
                            callback.onViewReady(view);
                        }
                    }
                });
    }

    /**
     * Set click listener on view that opens the ad
     */
    public static void bindOpenClick(final View view,
                                     final AdData ad) {
        // Makes the view clickable and focusable so the listener fires, then each click opens the
        // ad through the application context rather than the view's own context.
        if (view == null || ad == null) return;

        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionLauncher.reportAndOpen(AppContext
                        .getContext(), ad);
            }
        });
    }

    /**
     * Set and style tag text if available
     */
    public static void styleTextTag(TextView view,
                             String text,
                             Context ctx){
        // Styles the view as a small tag: 8 sp centered text, a background with a 3 dp corner
        // radius and a color parsed from a decoded string, a text color from a decoded resource
        // name, and 2 dp horizontal and 3 dp vertical padding.
        if (view == null || TextUtils.isEmpty(text) || ctx == null) {
            return;
        }
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{28193, 2, 16, 103, 16, 23, 16, 25, 19, 18})));
        backgroundDrawable.setCornerRadius(dpToPxInt(ctx,3));
        view.setBackgroundDrawable(backgroundDrawable);
        view.setTextColor(ResourceUtils.getColor(ctx, decrypt_string.decrypt(new int[]{52608, 244, 244, 223, 225, 228, 248, 223, 236, 239, 231, 239, 223, 228, 229, 243, 227})));
        view.setGravity(Gravity.CENTER);
        view.setPadding(dpToPxInt(ctx,2),dpToPxInt(ctx,3),dpToPxInt(ctx,2),dpToPxInt(ctx,3));
    }

    /**
     * Set Tag text if available
     */
    public static void bindTagText(final TextView view,
                                   final AdData ad) {
        // Null view or ad only applies the default size, which itself ignores a null view. An ad
        // without tag text keeps the default size and makes the view open the ad on click; one
        // with text is styled instead and gets no click listener here.
        if (view == null || ad == null) {
            setDefaultTagSize(view);
            return;
        }
        String tagText = ad.getTagText();
        if (TextUtils.isEmpty(tagText)){
            setDefaultTagSize(view);
            bindOpenClick(view,ad);
            return;
        }
        styleTextTag(view,tagText, AppContext.getContext());
    }

    /**
     * Set Tag text if available, otherwise apply the given size
     */
    public static void bindTagTextWithSize(final TextView view,
                                   final AdData ad,int width,int height) {
        // Same branching as bindTagText, but the fallback uses the caller's size, with values of
        // zero or less replaced by the defaults in setTagSize.
        if (view == null || ad == null){
            setTagSize(view,width,height);
            return;
        }
        String tagText = ad.getTagText();
        if (TextUtils.isEmpty(tagText)){
            setTagSize(view,width,height);
            bindOpenClick(view,ad);
            return;
        }
        styleTextTag(view,tagText, AppContext.getContext());
    }



    /**
     * Convert view to bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // Measures the view unbounded and lays it out at the origin, which moves it and is not
        // undone. A view that measures to zero width or height makes Bitmap.createBitmap throw.
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * Apply the default tag size
     */
    private static void setDefaultTagSize(TextView view) {
        // Sets 32 x 14 dp using the application context's density; the view must already have
        // layout params, since they are written without a null check.
        if (view == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = dpToPxInt(AppContext.getContext(),32);
        layoutParams.height = dpToPxInt(AppContext.getContext(),14);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Apply the given tag size, falling back to the default size
     */
    private static void setTagSize(TextView view,int width, int height) {
        // Width and height are in dp; values of zero or less fall back to 32 and 14. Example:
        // width 0 at density 3 becomes 32 dp, 96.5 cast to 96 px.
        if (view == null) {
            return;
        }
        if (width <= 0){
            width = 32;
        }
        if (height <= 0) {
            height = 14;
        }

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = dpToPxInt(AppContext.getContext(),width);
        layoutParams.height = dpToPxInt(AppContext.getContext(),height);
        view.setLayoutParams(layoutParams);
    }


    /**
     * API 21 and later use the reflective transition path, earlier levels the reflective status
     * path; any failure is swallowed and leaves the activity unchanged.
     */
    public static void setStatusBarTransparent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                invokeActivityTransition(activity);
            } else {
                invokeHiddenStatusBar(activity);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Picks a nested class of Activity whose simple name contains a decoded string, keeping the
     * last match, then invokes a private method named by another decoded string with a single null
     * argument. A missing class or method throws inside the try and is silently ignored.
     */
    public static void invokeHiddenStatusBar(Activity activity) {
        try {
            Class declaredClass = null;
            for (Class cls : Activity.class.getDeclaredClasses()) {
                if (cls.getSimpleName().contains(decrypt_string.decrypt(new int[]{39449, 77, 107, 120, 119, 106, 117, 108, 122, 124, 119, 109, 90, 118, 119, 111, 124, 107, 106, 112, 118, 119, 85, 112, 106, 109, 124, 119, 124, 107}))) {
                    declaredClass = cls;
                }
            }
            String key = decrypt_string.decrypt(new int[]{31337, 10, 6, 7, 31, 12, 27, 29, 61, 6, 61, 27, 8, 7, 26, 5, 28, 10, 12, 7, 29});
            Method targetMethod = Activity.class.getDeclaredMethod(key, declaredClass);
            targetMethod.setAccessible(true);
            targetMethod.invoke(activity, new Object[]{null});
        } catch (Throwable th) {
        }
    }

    /**
     * Reads an options object from one private Activity method, finds a nested class whose name
     * starts with a decoded string, then calls a second private method with null for that class
     * and the options object.
     */
    private static void invokeActivityTransition(Activity activity) {
        String key = decrypt_string.decrypt(new int[]{54848, 39, 37, 52, 1, 35, 52, 41, 54, 41, 52, 57, 15, 48, 52, 41, 47, 46, 51});
        try {
            Method optionsGetter = Activity.class.getDeclaredMethod(key);
            optionsGetter.setAccessible(true);
            Object options = optionsGetter.invoke(activity);
            Class declaredClass = null;
            for (Class cls : Activity.class.getDeclaredClasses()) {
                if (cls.getSimpleName().startsWith(decrypt_string.decrypt(new int[]{42569, 29, 59, 40, 39, 58, 37, 60, 42, 44, 39, 61, 10, 38, 39, 63, 44, 59, 58, 32, 38, 39, 5, 32, 58, 61, 44, 39, 44, 59}))) {
                    declaredClass = cls;
                }
            }
            Method targetMethod = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{65432, 251, 247, 246, 238, 253, 234, 236, 204, 247, 204, 234, 249, 246, 235, 244, 237, 251, 253, 246, 236}), declaredClass, ActivityOptions.class);
            targetMethod.setAccessible(true);
            targetMethod.invoke(activity, null, options);
        } catch (Throwable th) {
        }
    }

    /**
     * Clip the view to rounded corners
     */
    public static void setRoundCorners(View view, final float radius) {
        // Zero or negative radius does nothing. API 21 and later clip the view to a rounded
        // outline that follows the view's current size; earlier levels replace the background with
        // a black rounded rectangle, which does not clip children.
        if (view == null) {
            return;
        }
        if (radius <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (outline == null){
                        return;
                    }
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.BLACK);
            drawable.setCornerRadius(radius);
            view.setBackground(drawable);
        }
    }

    /**
     * Show custom Toast
     */
    public static void showToast(Context context, String message, int duration) {
        // Builds a custom toast view: a rounded LinearLayout, with a color parsed from a decoded
        // string, wrapping a centered white TextView with 20 dp horizontal and 11 dp vertical
        // padding. The toast is centered on screen and shown with the given duration.
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast toast = new Toast(context);
        // 创建 LinearLayout 并设置背景
        LinearLayout linearLayout = new LinearLayout(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{44224, 227, 131, 131, 240, 240, 240, 240, 240, 240})));
        drawable.setCornerRadius(dpToPx(context, 4));
        linearLayout.setBackground(drawable);
        TextView textView = new TextView(context);
        textView.setClickable(false);
        textView.setFocusable(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        //初始化默认值
        int dp20 = ScreenUtils.dpToPxInt(context,20);
        int dp11 = ScreenUtils.dpToPxInt(context,11);
        textView.setPadding(dp20, dp11, dp20, dp11);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(toastTextSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        linearLayout.addView(textView);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Create Toast TextView
     */
    public static TextView createToastView(Context context) {
        // Returns a styled but empty TextView for the caller to fill and attach; the negative top
        // margin of 30 percent of the cached screen height lifts it above center, so a 2340 px
        // height gives -702.
        if (context == null) return null;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{48700, 31, 127, 127, 12, 12, 12, 12, 12, 12})));
        drawable.setCornerRadius(dpToPx(context, 4));
        TextView tvShareToast = new TextView(context);
        tvShareToast.setClickable(false);
        tvShareToast.setFocusable(false);
        tvShareToast.setBackground(drawable);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = (int) (getScreenHeight(context) * -0.3);
        //初始化默认值
        int dp20 = ScreenUtils.dpToPxInt(context,20);
        int dp11 = ScreenUtils.dpToPxInt(context,11);
        tvShareToast.setPadding(dp20, dp11, dp20, dp11);
        tvShareToast.setLayoutParams(layoutParams);
        tvShareToast.setTextColor(Color.WHITE);
        tvShareToast.setTextSize(toastTextSize);
        tvShareToast.setGravity(Gravity.CENTER);
        return tvShareToast;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; a null view or other parent types
     * leave it attached.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
        }
    }

    /**
     * Check if the activity is alive to prevent crashes
     * @param activity The activity to check
     * @return true if the activity is alive, false otherwise
     */
    public static boolean isActivityAlive(Activity activity) {
        // Precondition: activity is non-null, since isFinishing is called on it directly. Below
        // API 17 only the finishing state is checked.
        if (activity.isFinishing()) {
            return false;
        }

        // For API 17+, check if the activity is destroyed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }

        return true;
    }

    /**
     * The three public visibility constants are the only values setVisibilityIfChanged will apply.
     */
    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE
                || visibility == View.GONE
                || visibility == View.INVISIBLE;
    }

}
