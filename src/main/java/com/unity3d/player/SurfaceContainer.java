/*
 * FrameLayout that hosts the player's rendering surface view filling the container, choosing a
 * translucent or opaque surface format from the current activity's theme and giving the view a
 * resource-based id and content description. It also holds the overlay view attached to the
 * player, can detach it, and reports whether the surface is ready.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.common.decrypt_string;

final class SurfaceContainer extends FrameLayout
{
    OverlayView overlay;
    UnityPlayer player;
    PlayerSurfaceView surfaceView;

    public SurfaceContainer(Context context, UnityPlayer player)
    {
        super(context);
        this.overlay = new OverlayView(context);
        this.player = player;
        this.surfaceView = new PlayerSurfaceView(context, player);
        // The id is looked up by resource name in the app's own package; getIdentifier returns 0
        // when no such resource exists.
        this.surfaceView.setId(context.getResources().getIdentifier(decrypt_string.decrypt(new int[]{10151, 210, 201, 206, 211, 222, 244, 210, 213, 193, 198, 196, 194, 241, 206, 194, 208}), decrypt_string.decrypt(new int[]{24904, 33, 44}), context.getPackageName()));
        // Equals 0xFF000000 as an ARGB color int: opaque black behind an opaque surface.
        int surfaceBackground = -16777216;
        if (SurfaceContainer.isWindowTranslucent())
        {
            this.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // With a translucent format the surface is placed on top and the background set to 0,
            // fully transparent, so what lies behind can show through.
            this.surfaceView.setZOrderOnTop(true);
            surfaceBackground = 0;
        }
        else
        {
            this.surfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
        }
        this.setBackgroundColor(surfaceBackground);
        this.surfaceView.getHolder().addCallback(new SurfaceCallback(this));
        this.surfaceView.setFocusable(true);
        this.surfaceView.setFocusableInTouchMode(true);
        this.surfaceView.setContentDescription(SurfaceContainer.getDescription(context));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.addView(this.surfaceView, layoutParams);
    }

    private static String getDescription(Context context)
    {
        Resources resources = context.getResources();
        // Unlike getIdentifier, getString throws Resources.NotFoundException when the looked-up id
        // is 0.
        return resources.getString(resources.getIdentifier(decrypt_string.decrypt(new int[]{52306,53,51,63,55,13,36,59,55,37,13,49,61,60,38,55,60,38,13,54,55,33,49,32,59,34,38,59,61,60}), decrypt_string.decrypt(new int[]{19697, 130, 133, 131, 152, 159, 150}), context.getPackageName()));
    }

    private static boolean isWindowTranslucent()
    {
        // Without a current activity there is no theme to read, so the surface is treated as
        // opaque.
        Context currentActivity = UnityPlayer.currentActivity;
        if (currentActivity == null)
        {
            return false;
        }
        // Reads the single theme attribute in the array, false when the theme does not set it;
        // recycle must come after getBoolean because it returns the array for reuse.
        TypedArray typedArray = currentActivity.getTheme().obtainStyledAttributes(new int[]{16842840});
        boolean value = typedArray.getBoolean(0, false);
        typedArray.recycle();
        return value;
    }

    final void setSurfaceAlpha(float f)
    {
        this.surfaceView.setSurfaceAlpha(f);
    }

    public final void removeOverlay()
    {
        OverlayView overlay = this.overlay;
        UnityPlayer player  = this.player;
        // The overlay view is attached to the player, not to this container, so it is removed from
        // there; the reference is cleared even if it was never attached.
        if (overlay.view != null && overlay.view.getParent() != null)
        {
            player.removeView(overlay.view);
        }
        this.overlay.view = null;
    }

    public final boolean isSurfaceReady()
    {
        return this.surfaceView != null && this.surfaceView.isReady();
    }
}
