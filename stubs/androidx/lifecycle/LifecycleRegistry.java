package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx lifecycle's LifecycleRegistry (lifecycle-runtime, an AAR, is not on the
 * class path; Lifecycle itself comes from lifecycle-common): a state and its observers. An
 * observer added late is first brought up to the current state, as in AndroidX. Its owner moves
 * it on the main thread.
 */
public class LifecycleRegistry extends Lifecycle {

    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            if (state.compareTo(State.CREATED) >= 0) o.onCreate(owner);
            if (state.compareTo(State.STARTED) >= 0) o.onStart(owner);
            if (state.compareTo(State.RESUMED) >= 0) o.onResume(owner);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /** Moves one step up or down and tells every observer of the event. */
    void moveTo(State next) {
        State previous = state;
        state = next;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (!(observer instanceof DefaultLifecycleObserver)) {
                continue;
            }
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            if (next.compareTo(previous) > 0) {
                if (next == State.CREATED) o.onCreate(owner);
                if (next == State.STARTED) o.onStart(owner);
                if (next == State.RESUMED) o.onResume(owner);
            } else {
                if (next == State.STARTED) o.onPause(owner);
                if (next == State.CREATED) o.onStop(owner);
                if (next == State.DESTROYED) o.onDestroy(owner);
            }
        }
    }
}
