/*
 * Keeps one engine variable set to the current wall-clock milliseconds modulo one hour, rewritten
 * on every seek. Its duration follows the engine's tickInterval, and parse reads nothing.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class VariableTimeAnimation extends Animation {

    private LockScreenEngine context;

    public VariableTimeAnimation(LockScreenEngine context) {
        this.context = context;
        start();
    }

    @Override
    public long getDuration() {
        return context.tickInterval;
    }

    @Override
    public void seek(long time) {
        // 3600L * 1000 is 3,600,000 ms, so the written number runs from 0 to 3,599,999.
        context.variables.setValue(decrypt_string.decrypt(new int[]{25519, 219, 198, 194, 202}), decrypt_string.decrypt(new int[]{6344}) + System.currentTimeMillis() %
                (3600L * 1000));
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        return false;
    }
}
