package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

/**
 * Stand-in for androidx core's ViewCompat (AndroidX, an AAR, is not on the class path): the two
 * calls the app makes, over the platform View.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    /** The insets the view's window got, or null before the view is attached. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsCompat(insets);
    }

    public static boolean getFitsSystemWindows(View view) {
        return view.getFitsSystemWindows();
    }
}
