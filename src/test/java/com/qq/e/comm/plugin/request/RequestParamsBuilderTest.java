package com.qq.e.comm.plugin.request;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.Method;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad request's params are collected from what the caller set on AdRequestConfig; the
 * body stops at its checksum, whose charset (DefaultCharset.a) is a hidden string.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsBuilderTest {
    @Test
    public void collectsCallerValues() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        AdRequestConfig config = new AdRequestConfig();
        config.setPosId("p1");
        config.setAdCount(3);
        config.setAdLoader(AdType.SPLASH);
        config.setUin("u1");
        BodyRequest request = new BodyRequest("http://127.0.0.1/", Method.POST, null);
        try {
            RequestParamsBuilder.buildParams(request, PluginManager.getInstance(), config);
            fail("the body's charset is hidden");
        } catch (LinkageError expected) {
            // DefaultCharset.a's charset name is the decoder stand-in's token
        }
        Map<String, String> params = request.getQueryParameters();
        assertTrue(params.containsValue("p1"));
        assertTrue(params.containsValue("3"));
        assertTrue(params.containsValue("u1"));
    }
}
