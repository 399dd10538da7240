package com.qq.e.comm.plugin.poll;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll mode: the SDK first asks the poll server, and the config requests wait for its answer.
 * Listeners added before the answer run when it arrives (onConfigLoaded); added after, they run at
 * once. The device id, extra parameter and request URL come out of the answer under names not in
 * this build, so they are unset (the device id empty, the others null).
 */
public class PollManager {
    public interface Callback {
        void onComplete();
    }

    private static final PollManager INSTANCE = new PollManager();

    private final List<Callback> listeners = new ArrayList<>();
    private JSONObject answer;
    private volatile boolean enabled;

    public static PollManager getInstance() {
        return INSTANCE;
    }

    /** Starts a new poll round: listeners added from now on wait for its answer. */
    public synchronized void init() {
        answer = null;
    }

    public void addListener(Callback callback) {
        synchronized (this) {
            if (answer == null) {
                listeners.add(callback);
                return;
            }
        }
        callback.onComplete();
    }

    public void onConfigLoaded(boolean fromCache, JSONObject json) {
        List<Callback> waiting;
        synchronized (this) {
            answer = json;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Callback callback : waiting) {
            callback.onComplete();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Unset, so empty: the first commit's readers put this value into URLs as text (the bidding
     * upload's and the mediation config's placeholder replace, the poll report's prefix), and
     * String.replace throws on null, which left the bidding upload's listener never told.
     */
    public String getDeviceId() {
        return "";
    }

    public String getExtraParam() {
        return null;
    }

    public String getRequestUrl() {
        return null;
    }
}
