package com.bytedance.sdk.openadsdk.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.m.f.z.it;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.ml.z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device token: init starts the token SDK once with a report code taken from the host's
 * switches; with no token loaded the cache stays empty and nothing is signed.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    private static it config(boolean f, boolean ln) {
        return new it() {
            public boolean z() { return true; }
            public boolean it() { return true; }
            public boolean ci() { return true; }
            public boolean f() { return f; }
            public boolean ln() { return ln; }
        };
    }

    @Test
    public void initStartsTheTokenSdkOnceWithTheReportCodeOfTheSwitches() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        TokenManager manager = TokenManager.init("app-key", config(false, true));
        assertSame(manager, TokenManager.init("other-key", config(true, false)));

        com.volcengine.mobsecBiz.metasec.ml.f client = z.u(decrypt_string.decrypt(new int[]{8615, 150, 148, 144, 150}));
        assertEquals(810, client.config.reportCode);
        assertEquals("app-key", client.config.appKey);
        assertEquals("", TokenManager.getCachedToken());
        assertTrue(manager.signRequest("{}", new byte[0]).isEmpty());
    }
}
