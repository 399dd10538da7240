package com.bytedance.sdk.openadsdk.core.device;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.core.ViewExposureUtils;
import com.bytedance.sdk.openadsdk.core.interaction.ExposureCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Written from its callers (the ugeno renders defer a template's click until the ad's container
 * is exposed): tracks a container until it is shown on screen with some of it visible, then marks
 * it and tells the callback once. A container already exposed is told at once.
 */
public class ViewExposureHelper {
    private static final Map<View, Boolean> marked = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    public static void trackGroup(final WeakReference<ViewGroup> ref, final ExposureCallback callback) {
        final ViewGroup group = ref == null ? null : ref.get();
        if (group == null || callback == null) {
            return;
        }
        if (checkExposed(group)) {
            callback.onExposure();
            return;
        }
        final ViewTreeObserver observer = group.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup view = ref.get();
                if (view == null) {
                    removeFrom(observer, this);
                    return true;
                }
                if (checkExposed(view)) {
                    removeFrom(view.getViewTreeObserver(), this);
                    callback.onExposure();
                }
                return true;
            }
        });
    }

    /** Whether the view was seen exposed by a tracking. */
    public static boolean isMarked(View view) {
        return view != null && Boolean.TRUE.equals(marked.get(view));
    }

    private static boolean checkExposed(View view) {
        if (ViewExposureUtils.isExposed(view, 0, 0)) {
            marked.put(view, Boolean.TRUE);
            return true;
        }
        return false;
    }

    private static void removeFrom(ViewTreeObserver observer, ViewTreeObserver.OnPreDrawListener listener) {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(listener);
        }
    }
}
