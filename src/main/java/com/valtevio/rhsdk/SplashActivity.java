/*
 * Shows a splash layout, fades an image in over two seconds, then launches another activity by
 * class name and closes itself. onCreate sets the layout, appendAnimation attaches the fade to an
 * image view, and the animation's end callback calls startGameActivity, so the hand-off waits for
 * the fade to finish. Every resource name and the target class name come from
 * decrypt_string.decrypt at run time.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

public class SplashActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        // The layout is looked up by name in this package; getIdentifier returns 0 when no
        // matching resource exists.
        int layout_id = resource.getIdentifier(
                decrypt_string.decrypt(new int[]{38244, 29, 0, 22, 12, 59, 23, 20, 8, 5, 23, 12}),
                decrypt_string.decrypt(new int[]{48912, 124, 113, 105, 127, 101, 100}), pkgName
        );
        setContentView(layout_id);
        appendAnimation();
    }

    private void appendAnimation()
    {
        // Goes from fully transparent (0) to opaque (1); with a repeat count of 0 it plays once,
        // so the REVERSE mode never applies and the end callback follows the 2000 ms run.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(0);
        anim.setDuration(2000);
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        ImageView iv = findViewById(resource.getIdentifier(
                decrypt_string.decrypt(new int[]{17880, 161, 188, 170, 176, 135, 171, 168, 180, 185, 171, 176, 135, 177, 181, 191}),
                decrypt_string.decrypt(new int[]{60951, 126, 115}), pkgName
        ));
        // When the content view has no such image, the first child of a freshly inflated layout is
        // used instead; that layout's root must be a RelativeLayout whose first child is an
        // ImageView, or the casts throw.
        if (null == iv)
        {
            iv = (ImageView) ((RelativeLayout)LayoutInflater.from(this).inflate(resource.getIdentifier(
                    decrypt_string.decrypt(new int[]{52659, 202, 215, 193,219, 236, 192, 195, 223, 210, 192, 219, 236, 223, 210, 202, 220, 198, 199}),
                    decrypt_string.decrypt(new int[]{60951, 126, 115}), pkgName
            ), null)).getChildAt(0);
        }
        iv.setAnimation(anim);
        // onAnimationEnd is the only callback that moves on to the next screen.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void startGameActivity()
    {
        String activityName = decrypt_string.decrypt(new int[]{4932, 63, 29, 0, 22, 12, 23, 0, 15, 27, 3, 37, 41, 33, 27, 5, 39, 48, 45, 50, 45, 48, 61, 57});
        Class<?> gameClazz = null;
        // Any failure to load or start the class is only printed, so the splash activity stays
        // open.
        try {
            gameClazz = Class.forName(activityName);
            startActivity(new Intent(this, gameClazz));
            finish();
        }catch(Exception ex){ex.printStackTrace();}
    }
}
