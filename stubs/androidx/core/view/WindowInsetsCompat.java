package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Stand-in for androidx core's WindowInsetsCompat (AndroidX, an AAR, is not on the class path):
 * wraps the platform WindowInsets.
 */
public final class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /** The insets of the given types, as WindowInsets.getInsets gives them. */
    public Insets getInsets(int typeMask) {
        android.graphics.Insets value = insets.getInsets(typeMask);
        return Insets.of(value.left, value.top, value.right, value.bottom);
    }

    public static final class Type {
        private Type() {
        }

        public static int statusBars() {
            return WindowInsets.Type.statusBars();
        }

        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }

        public static int displayCutout() {
            return WindowInsets.Type.displayCutout();
        }
    }
}
