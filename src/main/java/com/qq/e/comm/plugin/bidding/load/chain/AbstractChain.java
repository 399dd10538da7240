package com.qq.e.comm.plugin.bidding.load.chain;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.plugin.ad.queue.AdLoader;

/**
 * One chain of a bidding load (competition, sequential, waterfall): it loads its ads through the
 * loader that owns it and reports its one result back with onChainResult. Its timers run on the
 * main thread under the chain's own token, so the chain can drop them all at once.
 */
public abstract class AbstractChain<T> {
    protected final AdLoader<T> loader;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Object token = new Object();

    protected AbstractChain(AdLoader<T> loader) {
        this.loader = loader;
    }

    /** Ends the chain and reports its result; each chain makes sure this happens once. */
    protected abstract void finish();

    /** The owning loader's deadline passed: the chain stops waiting and reports what it has. */
    public void onTimeout() {
        finish();
    }
}
