package com.efs.sdk.base.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.RecordFactory;
import com.efs.sdk.net.record.interceptor.NetCollector;
import com.efs.sdk.net.record.interceptor.NetInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Before
    public void setUp() {
        GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        env.mAppContext = RuntimeEnvironment.getApplication();
        env.mAppid = "app1";
        env.mSecret = "secret";
        env.mUid = "user";
        env.mLogUid = Base64.encodeToString("log-user".getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void signedQueryCarriesTheAppIdAndDependsOnTheSecret() {
        String query = RequestParams.create().buildSignedQuery();
        assertTrue(query.contains("app1"));
        ControllerCenter.getGlobalEnvStruct().mSecret = "other";
        assertNotEquals(query, RequestParams.create().buildSignedQuery());
    }

    @Test
    public void collectorRecordsRequestAndResponse() {
        final String url = "http://127.0.0.1/collect";
        NetCollector.getInstance().onRequest(new NetInterceptor.RequestInfo() {
            public String url() { return url; }
            public String method() { return "POST"; }
            public String contentType() { return "text/plain"; }
            public int headerCount() { return 1; }
            public String headerName(int index) { return "X-Id"; }
            public String headerValue(int index) { return "7"; }
            public byte[] body() { return new byte[12]; }
        });
        NetCollector.getInstance().onResponse(new NetInterceptor.ResponseInfo() {
            public String url() { return url; }
            public int statusCode() { return 204; }
            public int headerCount() { return 0; }
            public String headerName(int index) { return null; }
            public String headerValue(int index) { return null; }
        });
        NetRecord record = RecordFactory.getInstance().getRecord(url);
        assertEquals("POST", record.method);
        assertEquals("7", record.requestHeaders.get("X-Id"));
        assertEquals(12, record.requestSize);
        assertEquals(204, record.statusCode);
    }
}
