package com.bytedance.sdk.component.io;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

/** The stream layer: a buffered copy across several segments keeps the bytes. */
public class IoStreamsTest {

    @Test
    public void bufferedCopyKeepsTheBytes() throws Exception {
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
    }
}
