/*
 * Records launch statistics for the task package of an ExternalIntentHandler's context. It always
 * counts an attempt. It adds a tracked attempt with the handler's target package when tracking is
 * enabled. It counts a success only when constructed with success set to true.
 */
package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.launch.LaunchStats;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;

class ExternalIntentLogTask implements Runnable {
    final ExternalIntentHandler owner;
    final boolean flag;

    ExternalIntentLogTask(ExternalIntentHandler handler, boolean success) {
        this.owner = handler;
        this.flag = success;
    }

    @Override
    public void run() {
        String pkg = owner.ctx.getTaskInfo().packageName;
        // One source type, derived from the ad data, is shared by all three stat calls.
        int sourceType = RewardVideoUtil.getSourceType(owner.ctx.adData);
        LaunchStats.onAttempt(pkg, sourceType);
        if (owner.ctx.trackEnabled) {
            LaunchStats.onTrackedAttempt(ExternalIntentHandler.targetPackageOf(owner), pkg, sourceType);
        }
        if (flag) {
            LaunchStats.onSuccess(pkg, sourceType);
        }
    }
}
