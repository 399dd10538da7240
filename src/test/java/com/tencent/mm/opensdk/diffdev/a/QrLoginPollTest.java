package com.tencent.mm.opensdk.diffdev.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * QR-login poll: the GET helper against a loopback server, the status parser, and the poll loop
 * (whose address is a hidden string, so a real poll ends with a network error).
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginPollTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", ex -> {
            byte[] body = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        // a status of 300 or above gives no body, even when the server sends one
        server.createContext("/moved", ex -> {
            byte[] body = "{\"x\":2}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(300, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getReturnsBodyOnlyForSuccess() {
        assertArrayEquals("{\"x\":1}".getBytes(StandardCharsets.UTF_8), e.a(base + "/ok"));
        assertNull(e.a(base + "/moved"));
        assertNull(e.a(""));
    }

    @Test
    public void parserNeedsDataAndStopsAtHiddenCharset() throws Exception {
        assertEquals(OAuthErrCode.WechatAuth_Err_NetworkErr, f.a.b(null).m);
        assertEquals(OAuthErrCode.WechatAuth_Err_NetworkErr, f.a.b(new byte[0]).m);
        // The body's charset name is a hidden string, so decoding any body fails and the poll
        // result is NormalErr even for a well-formed confirmation.
        String statusKey = decrypt_string.decrypt(new int[]{31602, 5, 10, 45, 23, 0, 0, 17, 29, 22, 23});
        byte[] confirmed = new JSONObject().put(statusKey, 405).toString().getBytes(StandardCharsets.UTF_8);
        f.a r = f.a.b(confirmed);
        assertEquals(OAuthErrCode.WechatAuth_Err_NormalErr, r.m);
        assertNull(r.u);
    }

    @Test
    public void pollWithoutUuidFailsAndHiddenAddressGivesNetworkError() {
        OAuthListener listener = new OAuthListener() {
            @Override
            public void onQrcodeScanned() {
            }

            @Override
            public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            }
        };
        assertEquals(OAuthErrCode.WechatAuth_Err_NormalErr, ((f.a) new f(null, listener).doInBackground(new Object[0])).m);
        assertEquals(OAuthErrCode.WechatAuth_Err_NetworkErr, ((f.a) new f("uuid", listener).doInBackground(new Object[0])).m);
    }
}
