package androidx.lifecycle;

/**
 * Stand-in for androidx lifecycle's DefaultLifecycleObserver (AndroidX is not on the class path):
 * one call per lifecycle event, each doing nothing unless overridden.
 */
public interface DefaultLifecycleObserver extends LifecycleObserver {
    default void onCreate(LifecycleOwner owner) {
    }

    default void onStart(LifecycleOwner owner) {
    }

    default void onResume(LifecycleOwner owner) {
    }

    default void onPause(LifecycleOwner owner) {
    }

    default void onStop(LifecycleOwner owner) {
    }

    default void onDestroy(LifecycleOwner owner) {
    }
}
