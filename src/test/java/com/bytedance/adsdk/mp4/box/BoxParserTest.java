package com.bytedance.adsdk.mp4.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseBoxesChecksTheFileTagsFirst() throws Exception {
        // A file of one box: size 4, a type, a 4-byte value, a 4-byte flags field. Its two leading
        // tags are plain four-character codes; the expected tags are hidden strings, so the
        // header check refuses the file before any box is read.
        File file = tmp.newFile("boxes.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'a', 'l', 'p', 'h', 'b', 'o', 'x', 's', 4, 0, 0, 0, 't', 'y', 'p', 'e', 7, 0, 0, 0, 1, 0, 0, 0});
        }
        try (ByteReader reader = new ByteReader(file)) {
            BoxParser.parseBoxes(reader);
            fail();
        } catch (BoxParser.ParseException2 expected) {
        }
    }

    @Test
    public void contentLongerThanItsPayloadIsAnError() throws Exception {
        File file = tmp.newFile("short.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{9, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0});
        }
        try (ByteReader reader = new ByteReader(file)) {
            PairBox box = new PairBox();
            box.payloadSize = 4;
            box.parseContent(reader);
            fail();
        } catch (IOException expected) {
        }
        // A payload longer than the fields read is skipped to its end.
        try (ByteReader reader = new ByteReader(file)) {
            SingleValueBox box = new SingleValueBox();
            box.payloadSize = 8;
            box.parseContent(reader);
            assertEquals(9, box.value);
            assertEquals(2, reader.readInt());
        }
    }
}
