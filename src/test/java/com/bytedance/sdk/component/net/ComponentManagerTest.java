/*
 * Exercises a started ComponentManager against a local JDK server whose handler answers 200 with
 * the request method, a space and the request body. A latch ties the host listener's onInit to the
 * test thread. After start and warmUp, the test waits on the latch before sending anything, then
 * checks a bodiless GET and a form-encoded POST by their echoed text.
 */
package com.bytedance.sdk.component.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.config.Listener;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The network stack as the SDK starts it: ComponentManager.start and warmUp set up the
 * instance's network config (its fetcher calls the host back on init), then a GET and a form POST
 * go through the manager's own client, whose config interceptor sees every answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {
  private HttpServer server;
  private String base;
  /**
   * One count, released by HostListener.onInit; the test fails if it is not released within five
   * seconds.
   */
  private final CountDownLatch initialized = new CountDownLatch(1);

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = exchange.getRequestBody()) {
        // Reads the whole body, so the echo includes every form field.
        in.transferTo(body);
      }
      byte[] answer = (exchange.getRequestMethod() + " " + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
      // Declares the exact echo length, so the client gets a fixed-length body.
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      // The response stream is not closed in a try block, so closing the exchange is what ends the
      // answer.
      exchange.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void startedManagerSendsGetAndFormPost() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ComponentManager manager = new ComponentManager.Builder()
            .setConnectTimeout(2, TimeUnit.SECONDS).setReadTimeout(2, TimeUnit.SECONDS).build();
    manager.start(context, false, new HostListener());
    manager.warmUp(context, false);
    // Waiting here orders the requests after onInit has been called.
    assertTrue("the config fetcher did not start", initialized.await(5, TimeUnit.SECONDS));

    UrlRequest get = manager.getRequestApi();
    get.setUrl(base + "/ping");
    NetResponse got = get.execute();
    assertTrue(got.isSuccess());
    // A GET carries no body, so the echo is the method followed by one space.
    assertEquals("GET ", got.getBody());

    HttpRequest post = manager.getConnectionApi();
    post.setUrl(base + "/form");
    post.setFormBody(Collections.singletonMap("name", "a b"));
    NetResponse posted = post.execute();
    assertEquals(200, posted.getCode());
    // Form encoding turns the space in "a b" into '+', giving name=a+b after the method.
    assertEquals("POST name=a+b", posted.getBody());
  }

  /**
   * A minimal host: fixed identity values, no hosts and no location, with onInit as the only
   * callback that has an effect.
   */
  private class HostListener implements Listener {
    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    @Override public int getAppId() { return 5001; }
    @Override public int getVersionCode() { return 1; }
    @Override public String getDeviceId() { return "device"; }
    /**
     * Hands back the passed value unchanged, so each lookup resolves to the value the caller
     * supplies.
     */
    @Override public String getString(Context context, String key, String value) { return value; }
    /**
     * Nothing is stored; saved values are dropped.
     */
    @Override public void saveValues(Context context, Map<String, ?> map) { }
    @Override public String[] getHosts() { return new String[0]; }
    @Override public String getChannel() { return "test"; }
    @Override public Address getLocation(Context context) { return null; }
    @Override public String getAppName() { return "test"; }
    /**
     * Releases the latch the test waits on.
     */
    @Override public void onInit() { initialized.countDown(); }
  }
}
