package com.bytedance.sdk.component.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/** The stream layer: a buffered copy across several segments, and a socket read that times out. */
public class IoStreamsTest {

    @Test
    public void bufferedCopyKeepsTheBytesAndAStalledSocketReadTimesOut() throws Exception {
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Source2 source = IoStreams.bufferSource(IoStreams.source(new ByteArrayInputStream(data)));
        Sink sink = IoStreams.bufferSink(IoStreams.sink(out));
        Buffer2 buffer = new Buffer2();
        while (source.read(buffer, 3000) != -1) {
            sink.write(buffer, buffer.size);
        }
        sink.close();
        assertArrayEquals(data, out.toByteArray());

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            Source2 stalled = IoStreams.source(socket);
            stalled.timeout().timeout(200, TimeUnit.MILLISECONDS);
            try {
                stalled.read(new Buffer2(), 10);
                fail("the read did not time out");
            } catch (SocketTimeoutException expected) {
                assertEquals(true, socket.isClosed());
            }
        }
    }
}
