package com.bytedance.sdk.openadsdk.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.m.f.z.TokenStartConfig;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.ml.z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device token: the start starts the token SDK once, with the report code for no start
 * configuration (the host hands none in) and the SDK's app id (none in the tree); a later init
 * keeps that instance. With no token loaded the cache stays empty and nothing is signed.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void theStartStartsTheTokenSdkOnce() {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        TokenManager manager = TokenManager.getInstance();
        assertSame(manager, TokenManager.init("other-key", new TokenStartConfig() {
            public boolean z() { return true; }
            public boolean it() { return true; }
            public boolean ci() { return true; }
            public boolean f() { return false; }
            public boolean ln() { return true; }
        }));

        com.volcengine.mobsecBiz.metasec.ml.f client = z.u(decrypt_string.decrypt(new int[]{8615, 150, 148, 144, 150}));
        assertEquals(99999, client.config.reportCode);
        assertNull(client.config.appKey);
        assertEquals("", TokenManager.getCachedToken());
        assertTrue(manager.signRequest("{}", new byte[0]).isEmpty());
    }
}
