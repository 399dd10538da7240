package androidx.lifecycle;


/** Stand-in for androidx lifecycle's LifecycleOwner (AndroidX is not on the class path). */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
