/*
 * Lets several animatable views share one SensorController player, pausing or resuming it by
 * whether any registered view is visible, and reports each step through SourceConfigReader using
 * the AdData in reporter. register fills configMap and sets defaultConfig and viewRef on first use
 * only. start reads timeouts and visibility bounds, then starts the player and begins pollStatus,
 * which re-checks visibility every timeoutMs until stop clears player. tryStart refuses while a
 * request is still recent or while no view is visible; otherwise it records the start time and
 * schedules a completion check after ttlMs.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.sensorconfig.SensorController;
import com.qq.e.comm.plugin.sensorconfig.SourceConfigReader;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.ActionRenderer;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.RootLayout;
import com.qq.e.dl.layout.swipe.SwipeEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPlayer implements ActionRenderer {

    /*
     * 该类主要功能：持有AdData用于上报，维护播放控制器
     * 多个配置统一维护，根据曝光状态暂停或恢复播放。
     *
     * 默认配置说明：
     *      第一个注册的配置为默认配置
     * */

    protected final Map<AnimatableView, SwipeEvent> configMap = new HashMap<AnimatableView, SwipeEvent>();
    /**
     * Held weakly so the layout is not kept alive by the player; start returns early once it has
     * been collected.
     */
    protected WeakReference<RootLayout> viewRef;
    protected AnimatableView currentType;
    protected SwipeEvent defaultConfig;
    protected SensorController player;
    protected boolean autoStart;
    protected long startTime = 0;
    protected long timeoutMs;
    /**
     * ttlMs serves both as the recent-request window in tryStart and as the delay before
     * recycleIfComplete checks for completion.
     */
    protected long ttlMs;
    /**
     * X comes from getDefaultCount and Y from getLimitCount, and findFirstVisible receives them in
     * the order Y then X.
     */
    protected int exposeBoundsX;
    protected int exposeBoundsY;
    protected float playbackRate = 0;
    protected boolean ended = false;
    protected AdData reporter;

    public void setReporter(AdData adData) {
        this.reporter = adData;
    }

    @Override
    public void register(AnimatableView animatable, SwipeEvent config, RootLayout view) {
        // A registration with any null argument is dropped without reporting anything.
        if (animatable == null || config == null || view == null) {
            return;
        }
        String decrypted = decrypt_string.decrypt(new int[]{19148,
                165, 162, 165, 184});
        SourceConfigReader.onAdEventA(reporter, null, decrypted);
        configMap.put(animatable, config);
        // autoStart is only ever set to true here, so a later non-auto config does not clear it.
        if (config.auto) {
            autoStart = true;
        }
        if (defaultConfig == null) {
            defaultConfig = config;
        }
        // Only the first registered layout is kept; views registered later do not replace it.
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
    }

    protected SwipeEvent getActiveConfig() {
        // HashMap.get(null) returns null, so before tryStart picks a view, or after it finds none,
        // the default config is used.
        SwipeEvent active = configMap.get(currentType);
        return active == null ? defaultConfig : active;
    }

    /**
     * Must run before tryStart or pollStatus, which read these fields; until then they are all 0.
     */
    protected void readPlayerConfig() {
        timeoutMs = SourceConfigReader.getTimeoutMs(reporter);
        ttlMs = SourceConfigReader.getTtlMs(reporter);
        exposeBoundsX = SourceConfigReader.getDefaultCount(reporter);
        exposeBoundsY = SourceConfigReader.getLimitCount(reporter);
    }

    protected boolean tryStart() {
        // Inside the ttlMs window the start is refused and only an event is reported; currentType
        // stays unchanged.
        if (SourceConfigReader.isRecentlyRequested(ttlMs)) {
            String p1 = decrypt_string.decrypt(new int[]{7436,
                    96587, 86796, 96587, 35, 98145, 86796, 98145, 103115,
                    86914, 99741, 90957, 103847, 98282, 98086});
            SourceConfigReader.onAdEventA(reporter, player, p1);
            return false;
        }
        // currentType is reassigned even when nothing is visible, so a null result also makes
        // getActiveConfig fall back to the default.
        currentType = SourceConfigReader.findFirstVisible(configMap.keySet(), exposeBoundsY, exposeBoundsX);
        if (currentType == null) {
            String p2 = decrypt_string.decrypt(new int[]{49553,
                    107990, 102289, 107990, 190, 107516, 102289, 107516,
                    102300, 103038, 84048, 84282, 107383, 107451});
            SourceConfigReader.onAdEventA(reporter, player, p2);
            pausePlayback();
            return false;
        }
        String p3 = decrypt_string.decrypt(new int[]{1329,
                90486, 84785, 90486, 30, 91996, 84785, 91996, 89789, 91937});
        SourceConfigReader.onAdEventA(reporter, player, p3);
        // The start time is recorded before the completion check is scheduled ttlMs later.
        SourceConfigReader.recordStartTime();
        recycleIfComplete();
        return true;
    }

    // resumes or pauses depending on visibility, then re-checks periodically while a player exists
    private void pollStatus() {
        Set<AnimatableView> keys = configMap.keySet();
        AnimatableView target = SourceConfigReader.findFirstVisible(keys, exposeBoundsY, exposeBoundsX);
        if (target != null) {
            resumePlayback();
        } else {
            pausePlayback();
        }
        // Each poll reschedules itself after timeoutMs, so the chain ends only on a poll that runs
        // after stop has set player to null.
        if (player == null) {
            return;
        }
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollStatus();
            }
        }, timeoutMs);
    }

    public void pausePlayback() {
        if (player == null) {
            return;
        }
        // Each pause attempt is reported through onAdEventC before pause() is called.
        String p1 = decrypt_string.decrypt(new int[]{24428,
                24, 30, 21, 76, 28, 13, 25, 31, 9, 45, 2, 8, 62, 9, 31, 9,
                24});
        SourceConfigReader.onAdEventC(reporter, player, p1);
        // reset and the success event happen only when pause() returns true.
        if (player.pause()) {
            player.reset();
            String p2 = decrypt_string.decrypt(new int[]{10799,
                    95, 78, 90, 92, 74, 110, 65, 75, 125, 74, 92, 74, 91,
                    15, 92, 90, 76, 76, 74, 92, 92});
            SourceConfigReader.onAdEventA(reporter, player, p2);
        }
    }

    public void resumePlayback() {
        if (player == null) {
            return;
        }
        String p1 = decrypt_string.decrypt(new int[]{58779,
                239, 233, 226, 187, 233, 254, 232, 238, 246, 254});
        SourceConfigReader.onAdEventC(reporter, player, p1);
        // The success event is reported only when resume() returns true; the attempt was already
        // reported above.
        if (player.resume()) {
            String p2 = decrypt_string.decrypt(new int[]{50107,
                    201, 222, 200, 206, 214, 222, 155, 200, 206, 216, 216,
                    222, 200, 200});
            SourceConfigReader.onAdEventA(reporter, player, p2);
        }
    }

    private void recycleIfComplete() {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the field once, so the null and completion checks use the same reference
                // even if stop runs meanwhile.
                SensorController c = player;
                if (c == null || !c.isComplete()) {
                    return;
                }
                String p1 = decrypt_string.decrypt(new int[]{14757,
                        91987, 112250, 108648, 83659});
                SourceConfigReader.onAdEventA(reporter, player, p1);
                player.reset();
            }
        }, ttlMs);
    }

    @Override
    public void start() {
        // start is a no-op when a player already exists, when nothing is registered, when the
        // layout has been collected, or when there is no default config.
        if (player != null) {
            return;
        }
        if (configMap.isEmpty()) {
            return;
        }
        if (viewRef == null) {
            return;
        } else {
            RootLayout ref = viewRef.get();
            if (ref == null) {
                return;
            }
        }
        if (defaultConfig == null) {
            return;
        }
        // Read before pollStatus so that its first reschedule uses the configured timeoutMs.
        readPlayerConfig();
        if (player != null) {
            player.start();
            pollStatus();
        }
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        String p1 = decrypt_string.decrypt(new int[]{7380,
                167, 160, 187, 164});
        SourceConfigReader.onAdEventA(reporter, player, p1);
        player.stop();
        // Clearing player ends the pollStatus chain and lets start pass its first check again.
        player = null;
    }
}
