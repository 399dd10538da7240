package com.uniadsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The splash screen's base: an empty full-screen layout that the splash ad is added to. Once
 * created it asks the subclass to show its splash; the subclass then goes on to the game activity.
 */
public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        showSplash();
    }

    /** Shows the splash ad; called once from onCreate. */
    public abstract void showSplash();

    /** Opens the game activity and closes the splash, once only. */
    public void goToMainAcivity(Activity activity, Class<?> mainActivity) {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, mainActivity));
        activity.finish();
    }
}
