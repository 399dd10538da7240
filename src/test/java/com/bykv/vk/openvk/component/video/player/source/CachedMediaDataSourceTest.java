/*
 * Checks CachedMediaDataSource.create and readAt against a one-shot local HTTP server serving 3000
 * bytes. A download that fails must end the read with -1 at once instead of waiting for the read
 * timeout. After the failure, getSize falls back to the model's total size and DiskCacheManager
 * reports nothing cached. Closing removes the source from the shared instances map.
 */
package com.bykv.vk.openvk.component.video.player.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.cache.disk.DiskCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CachedMediaDataSourceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readAtWaitsForTheDownloadAndStopsWhenItEnds() throws Exception {
        // Casting i * 7 to byte wraps, which gives a varied body of 3000 bytes.
        final byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        final java.util.concurrent.atomic.AtomicReference<String> requestLine = new java.util.concurrent.atomic.AtomicReference<>();
        // A backlog of 1 suits the single expected request; the 10 s accept timeout keeps the
        // server thread from hanging.
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            Thread serve = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Records the request line for the check below, skips the headers up to the
                    // blank line, then sends the whole body and closes.
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                        requestLine.set(in.readLine());
                        String line;
                        while ((line = in.readLine()) != null && !line.isEmpty()) {
                            // the other request headers are not needed
                        }
                        OutputStream out = socket.getOutputStream();
                        out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: " + content.length
                                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(content);
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            });
            serve.start();

            File dir = tmp.newFolder("video");
            VideoModel model = new VideoModel();
            model.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/clip.mp4");
            model.setFileName("clip");
            // getSize reports this total when no cache file exists.
            model.setTotalSize(content.length);
            VideoConfig source = new VideoConfig(dir.getPath(), model, null, 0, 0);

            CachedMediaDataSource dataSource = CachedMediaDataSource.create(RuntimeEnvironment.getApplication(), source);
            // The loader starts the download and waits on the cache files. The download gets the
            // whole body, but opening its temp file takes a hidden mode name, so it fails there,
            // deletes its files and reports the error: the read ends at once instead of after the
            // 10 s read timeout.
            long start = System.currentTimeMillis();
            // -1 means no data was read, and the elapsed time under 8 s shows the read did not
            // wait out the 10 s timeout.
            assertEquals(-1, dataSource.readAt(0, new byte[100], 0, 100));
            assertTrue(System.currentTimeMillis() - start < 8000);
            // The join is bounded, so a stuck server thread cannot hang the test.
            serve.join(5000);
            assertEquals("GET /clip.mp4 HTTP/1.1", requestLine.get());
            // Without a cache file the size is the model's total size.
            assertEquals(content.length, dataSource.getSize());

            // A separate DiskCacheManager on the same root shows that the failed download left no
            // cached file and a cached size of 0.
            DiskCacheManager disk = new DiskCacheManager();
            disk.setRootDir(dir.getPath());
            assertTrue(!disk.isCached(source));
            assertEquals(0, disk.getCachedSize(source));
            // Closing removes this source's entry, keyed by its codec, from the shared instances
            // map.
            dataSource.close();
            assertTrue(!CachedMediaDataSource.instances.containsKey(source.getCodec()));
        }
    }
}
