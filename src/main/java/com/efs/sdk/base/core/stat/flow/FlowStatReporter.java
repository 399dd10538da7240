/*
 * Builds an efs_core stat log for a flow-limit event and passes it to the controller held by
 * StatCenter. That controller writes the log into the send cache.
 */
package com.efs.sdk.base.core.stat.flow;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatCenter;
import com.efs.sdk.base.core.stat.StatLog;

/** Reports that a flow quota stopped a log. */
public final class FlowStatReporter {
    private static final FlowStatReporter INSTANCE = new FlowStatReporter();

    public static FlowStatReporter getInstance() {
        return INSTANCE;
    }

    public void reportFlowLimit(int configVersion, String key) {
        // The log type picks the cache file the event goes into. The name and config version go to
        // the StatLog constructor.
        StatLog log = new StatLog("efs_core", "flow_limit", StatCenter.Holder.getInstance().config.version);
        send(log);
    }

    public void reportLegacyFlowLimit(int configVersion) {
        StatLog log = new StatLog("efs_core", "flow_limit_legacy", StatCenter.Holder.getInstance().config.version);
        send(log);
    }

    private static void send(StatLog log) {
        ControllerCenter sender = StatCenter.Holder.getInstance().sender;
        // Both must hold: a controller is attached to StatCenter, and stat reporting is enabled in
        // the environment. Otherwise the event is dropped silently.
        if (sender != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
            sender.send(log);
        }
    }
}
