package androidx.lifecycle;

/** Stand-in for androidx lifecycle's LifecycleObserver (AndroidX is not on the class path). */
public interface LifecycleObserver {
}
