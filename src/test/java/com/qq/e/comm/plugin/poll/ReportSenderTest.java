package com.qq.e.comm.plugin.poll;

import static org.junit.Assert.fail;

import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Poll report: ReportSender.report builds the event from the plugin's settings, device
 * and scene and stops at the environment section, whose native map comes through yaq.gdtadv
 * (none: the builder fails on it). Nothing was sent, so the report is not marked done and the
 * next call tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

    @Test
    public void reportStopsAtTheDispatcherAndStaysRetryable() {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                ReportSender.getInstance().report();
                fail("the native map comes through the dispatcher");
            } catch (NullPointerException expected) {
                // the request is never built
            }
        }
    }
}
