/*
 * Checks AdResourceCache's resource diff, version comparison and file download against a local
 * HTTP server. setUp starts a server on a free loopback port that answers every path with "res
 * <path>", using status 404 for paths containing "missing". It also points the cache directory at
 * a temporary folder. Helpers build a TemplateInfo whose "main" sub-template holds the given
 * resources, and each test compares a local template with a remote one.
 */
package com.bytedance.sdk.component.adexpress.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdResourceCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private AdResourceCache cache;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("res " + path).getBytes(StandardCharsets.UTF_8);
            // Any path containing "missing" gets 404, which lets a test force a failed download;
            // the body is written in both cases.
            int code = path.contains("missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        final File dir = tmp.newFolder("cache");
        // Overriding getCacheDir keeps downloaded files inside the temporary folder, which the
        // rule deletes after each test.
        cache = new AdResourceCache() {
            @Override
            public File getCacheDir() {
                return dir;
            }
        };
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /**
     * The resource name is the full URL; the url field holds "md5-of-" followed by that name.
     */
    private static TemplateInfo.TemplateResource res(String name) {
        TemplateInfo.TemplateResource r = new TemplateInfo.TemplateResource();
        r.setName(name);
        r.setUrl("md5-of-" + name);
        return r;
    }

    /**
     * The outer template and its "main" sub-template share the version string, and the resources
     * go into a mutable list.
     */
    private static TemplateInfo template(String version, TemplateInfo.TemplateResource... resources) {
        TemplateInfo sub = new TemplateInfo();
        sub.setName(version);
        sub.setResources(new ArrayList<>(Arrays.asList(resources)));
        TemplateInfo info = new TemplateInfo();
        info.setName(version);
        info.getSubTemplates().put("main", sub);
        return info;
    }

    @Test
    public void diffReturnsTheResourcesOnlyRemoteHas() {
        TemplateInfo.TemplateResource b = res(base + "/b.js");
        TemplateInfo.TemplateResource c = res(base + "/c.js");
        // The local template has b and the remote has b and c, so only c comes back.
        List<TemplateInfo.TemplateResource> added = cache.computeResourceDiff(template("1.0.0", b), template("1.0.1", b, c));
        assertEquals(1, added.size());
        assertEquals(c.getName(), added.get(0).getName());
        // Everything is new when nothing is cached locally.
        assertEquals(2, cache.computeResourceDiff(new TemplateInfo(), template("1.0.1", b, c)).size());
    }

    @Test
    public void aFailedDownloadFailsTheWholeDiff() {
        TemplateInfo.TemplateResource b = res(base + "/b.js");
        // When the local template holds a path that the server answers with 404, the diff gives
        // null instead of a list.
        assertNull(cache.computeResourceDiff(template("1.0.0", res(base + "/missing.js")), template("1.0.1", b)));
    }

    @Test
    public void versionRules() {
        // An empty local template is older than 1.0.0, a null remote is never newer, 1.0.0 to
        // 1.0.1 is newer, and 1.0.1 to 1.0.0 is not.
        assertTrue(AdResourceCache.isVersionNewer(new TemplateInfo(), template("1.0.0")));
        assertFalse(AdResourceCache.isVersionNewer(template("1.0.0"), null));
        assertTrue(AdResourceCache.isVersionNewer(template("1.0.0"), template("1.0.1")));
        assertFalse(AdResourceCache.isVersionNewer(template("1.0.1"), template("1.0.0")));
    }

    @Test
    public void anArchiveTheServerDoesNotHaveGivesFalse() {
        // The server answers this archive with 404, so downloadFile returns false.
        assertFalse(cache.downloadFile(base + "/missing.zip"));
    }
}
