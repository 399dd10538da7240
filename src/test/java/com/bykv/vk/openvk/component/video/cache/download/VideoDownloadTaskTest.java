/*
 * Checks TaskRegistry bookkeeping when a cancelled download finishes after a newer download of the
 * same source has started. The old task's ending must leave the newer task registered in
 * TaskRegistry.tasks. A local ServerSocket accepts each download's request and holds it
 * unanswered, so the test decides when the first download gets its answer.
 */
package com.bykv.vk.openvk.component.video.cache.download;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.cache.TaskStarter;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cancelledTaskFinishingLeavesTheNewerTaskRegistered() throws Exception {
        // Port 0 picks a free port, a backlog of 5 lets both download connections queue, and the 5
        // s timeout keeps accept from blocking forever.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            VideoModel model = new VideoModel();
            model.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/clip.mp4");
            model.setFileName("clip");
            // Files go to the temporary folder; tasks are looked up below by the file name "clip".
            VideoConfig source = new VideoConfig(folder.getRoot().getAbsolutePath(), model, model, 0, 0);
            final CountDownLatch firstDone = new CountDownLatch(1);
            TaskStarter.Listener first = new TaskStarter.Listener() {
                @Override
                public void onStatus(VideoConfig config, int code) {
                }

                @Override
                public void onError(VideoConfig config, int code, String message) {
                    firstDone.countDown();
                }

                @Override
                public void onProgress(VideoConfig config, int code) {
                }
            };

            TaskRegistry.startTask(RuntimeEnvironment.getApplication(), source, first);
            // Accepting the first connection without answering keeps the first download waiting.
            try (Socket firstSocket = server.accept()) {
                // The first download is cancelled and the same source is asked for again.
                TaskRegistry.cancelTask(source);
                TaskRegistry.startTask(RuntimeEnvironment.getApplication(), source, null);
                // The restart has registered a new task under the same key.
                VideoDownloadTask newer = TaskRegistry.tasks.get("clip");
                assertNotNull(newer);
                // Accepting the second connection confirms the newer download has sent its request
                // before the first is answered.
                try (Socket newerSocket = server.accept()) {
                    // Only now does the first download get its answer and finish.
                    OutputStream out = firstSocket.getOutputStream();
                    // A 500 with an empty body makes the first download fail and finish.
                    out.write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    assertTrue(firstDone.await(5, TimeUnit.SECONDS));
                    // Waits up to 20 × 25 ms = 500 ms for any cleanup by the finished task; the
                    // loop ends early only if the entry changes, in which case the assertion below
                    // fails.
                    for (int i = 0; i < 20 && TaskRegistry.tasks.get("clip") == newer; i++) {
                        Thread.sleep(25);
                    }
                    assertSame(newer, TaskRegistry.tasks.get("clip"));
                }
            } finally {
                // tasks is static, so clearing it keeps this test's entries out of later tests.
                TaskRegistry.tasks.clear();
            }
        }
    }
}
