/*
 * Parses a byte stream into a flat list of Box objects. parseBoxes first checks two leading
 * four-character tags, then calls parseBox until the reader reports no bytes left. parseBox reads
 * a size and a type code, and picks a Box subclass by comparing the type code with each subclass's
 * TYPE constant. It fills the shared base fields, lets the box read its content through
 * parseContent, and then reads one more int into flags.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoxParser {
    /**
     * Thrown when either leading tag fails to match; its message comes from
     * decrypt_string.decrypt.
     */
    static class ParseException extends IOException {
        ParseException() {
            super(decrypt_string.decrypt(new int[]{8725 , 84 , 69 , 91 , 82 , 53 , 83 , 122 , 103 , 120 , 116 , 97 , 53 , 112 , 103 , 103 , 122 , 103 }));
        }
    }

    /**
     * The stream must open with two specific four-character tags, matched in order, or
     * ParseException is thrown. Boxes are then read back to back until no bytes remain.
     */
    public static List<Box> parseBoxes(ByteReader byteReader) throws IOException {
        // The || short-circuits, so the second tag is checked only after the first one matches.
        if (!byteReader.matchFourCc(decrypt_string.decrypt(new int[]{60440 ,145 ,72 ,86 ,95})) || !byteReader.matchFourCc(decrypt_string.decrypt(new int[]{34444 ,129 ,134 ,150 ,134}))) {
            throw new ParseException();
        }
        List<Box> boxes = new ArrayList<>();
        while (byteReader.remaining() > 0) {
            boxes.add(parseBox(byteReader));
        }
        return boxes;
    }

    private static Box parseBox(ByteReader byteReader) throws IOException {
        // The offset is taken before the size int, so it points at the start of the box header,
        // not at its content.
        int offset = byteReader.position();
        int payloadSize = byteReader.readInt();
        int boxType = byteReader.readFourCc();
        Box box;
        // Create the box for its type.
        if (boxType == PairBox.TYPE) {
            box = new PairBox();
        } else if (boxType == MovieHeaderBox.TYPE) {
            box = new MovieHeaderBox();
        } else if (boxType == SingleValueBox.TYPE) {
            box = new SingleValueBox();
        } else if (boxType == EmptyBox.TYPE) {
            box = new EmptyBox();
        } else if (boxType == PlainBox.TYPE) {
            box = new PlainBox();
        } else if (boxType == PayloadBox.TYPE) {
            box = new PayloadBox();
        } else {
            box = new Box();
        }
        // Initialize base box values.
        box.offset = offset;
        box.boxType = boxType;
        // payloadSize must be set before parseContent, which compares it with the bytes read; it
        // counts only the content, not the size, type or trailing flags ints.
        box.payloadSize = payloadSize;
        // Parse box content.
        box.parseContent(byteReader);
        // parseContent has already skipped any unread payload bytes, so this int is read from just
        // after the payload.
        box.flags = byteReader.readInt();
        return box;
    }
}
