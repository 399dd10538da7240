package com.qq.e.comm.plugin.instance;

import java.lang.ref.WeakReference;

/**
 * A listener on a {@link Signal} that lives as long as its owner: the owner's listener group keeps
 * it, the signal only holds it weakly, and once the owner is destroyed it hears nothing more.
 */
public abstract class Subscriber<T> {
    private final WeakReference<Destroyable> owner;

    public Subscriber(Destroyable owner) {
        this.owner = new WeakReference<Destroyable>(owner);
        if (owner != null && owner.getListenerGroup() != null) {
            owner.getListenerGroup().add(this);
        }
    }

    boolean isAlive() {
        Destroyable o = owner.get();
        return o != null && !o.isDestroyed();
    }

    public abstract void onEvent(T value);
}
