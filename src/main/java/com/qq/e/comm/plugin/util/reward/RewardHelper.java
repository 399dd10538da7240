/*
 * Relays reward events for one ad session: it finds the session's FSCallback by client session id,
 * subscribes with itself as owner, and hands each reward's type to every listener registered at
 * that moment. release marks it destroyed and empties the list.
 */
package com.qq.e.comm.plugin.util.reward;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.instance.Destroyable;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.instance.ListenerGroup;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;
import com.qq.e.comm.plugin.webview.RewardListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the ad session's rewards (FSCallback.onReward) on to its listeners as the reward type,
 * until released. The second argument of addListener is taken as given: what it changes is not
 * in the tree.
 */
public class RewardHelper implements Destroyable {
    /**
     * Copy-on-write, so listeners can be added or cleared while a reward is being delivered
     * without a ConcurrentModificationException.
     */
    private final List<RewardListener> listeners = new CopyOnWriteArrayList<>();
    private final ListenerGroup group = new ListenerGroup();
    /**
     * Volatile, so isDestroyed sees a release made on another thread.
     */
    private volatile boolean released;

    public RewardHelper(AdData ad) {
        FSCallback callback = InstanceCache.getInstance(ad.getClientSessionId(), FSCallback.class);
        // With no cached callback for the session, nothing is subscribed and listeners never hear
        // a reward.
        if (callback != null) {
            callback.onReward().subscribe(new Subscriber<RewardInfo>(this) {
                @Override
                public void onEvent(RewardInfo info) {
                    for (RewardListener l : listeners) {
                        l.onReward(info.rewardType);
                    }
                }
            });
        }
    }

    public void addListener(RewardListener listener, boolean flag) {
        listeners.add(listener);
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    @Override
    public ListenerGroup getListenerGroup() {
        return group;
    }

    @Override
    public boolean isDestroyed() {
        return released;
    }
}
