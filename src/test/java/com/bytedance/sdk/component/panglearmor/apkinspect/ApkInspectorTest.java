/*
 * Builds a small ZIP in memory and turns it into an APK by inserting an APK signing block, holding
 * one v2 pair, before the central directory. The result is written to a temporary file. The tests
 * read the signing block back with the apkinspect reader, locate the v2 pair through
 * SigningBlockParser and SigningBlockReader.findBlock, and hand it to CertificateChainParser;
 * ApkInspector.inspect then runs over the whole file. A plain ZIP and a three-byte file cover the
 * cases with no block and with unreadable input.
 */
package com.bytedance.sdk.component.panglearmor.apkinspect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.sdk.component.panglearmor.apk.signing.model.SigningBlockInfo;
import com.bytedance.sdk.component.panglearmor.apk.signing.reader.scheme.SigningBlockReader;
import com.bytedance.sdk.component.panglearmor.signing.block.SigningBlockParser;
import com.bytedance.sdk.component.panglearmor.signing.cert.CertificateChainParser;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkInspectorTest {
    /**
     * ID of the v2 signature pair inside the signing block; the same value is written and then
     * searched for.
     */
    private static final int V2_BLOCK_ID = 0x7109871a;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Three entries, each holding its own name as content; the archive has no comment, which
     * signedApk relies on.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : new String[]{"AndroidManifest.xml", "classes.dex", "lib/arm64-v8a/libgame.so"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static byte[] lengthPrefixed(byte[] content) {
        // Prefixes content with its length as a little-endian int, the framing used at each level
        // of the v2 value: 14 bytes become 18.
        return ByteBuffer.allocate(4 + content.length).order(ByteOrder.LITTLE_ENDIAN).putInt(content.length).put(content).array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** An APK signing block with one v2 pair, put in before the central directory. */
    private static byte[] signedApk(byte[] zip, byte[] v2Value) {
        ByteBuffer z = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The end-of-central-directory record is 22 bytes when there is no comment, and its int at
        // offset 16 is the central directory's start.
        int eocd = zip.length - 22;
        int cdOffset = z.getInt(eocd + 16);
        // Each pair is an 8-byte length, which counts the 4-byte ID plus the value, followed by
        // the ID and the value.
        byte[] pair = ByteBuffer.allocate(8 + 4 + v2Value.length).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(4 + v2Value.length).putInt(V2_BLOCK_ID).put(v2Value).array();
        // The size field counts everything after the leading size: the pairs, the repeated 8-byte
        // size and the 16-byte magic, hence the 24.
        long size = pair.length + 24;
        // The layout is size, pairs, size, magic; the extra 8 bytes hold the leading size. For the
        // 38-byte v2 value below, the pair is 50 bytes, the size 74 and the block 82.
        byte[] block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(size).put(pair).putLong(size).put("APK Sig Block 42".getBytes()).array();
        byte[] out = concat(java.util.Arrays.copyOf(zip, cdOffset), block,
                java.util.Arrays.copyOfRange(zip, cdOffset, zip.length));
        // The central directory moved back by the block's length, so the offset in the end record
        // is rewritten to match; otherwise readers would look for entries at the old place.
        ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(out.length - 22 + 16, cdOffset + block.length);
        return out;
    }

    @Test
    public void inspectReadsTheSigningBlockAndTheArchive() throws Exception {
        byte[] cert = "not really DER".getBytes();
        // The signed data is an empty digest list followed by a certificate list holding one
        // length-prefixed certificate: 4 + 22 = 26 bytes.
        byte[] signedData = concat(lengthPrefixed(new byte[0]), lengthPrefixed(lengthPrefixed(cert)));
        // Three more prefixes wrap it as one signer in a signer list, so 26 bytes grow to 38.
        byte[] v2 = lengthPrefixed(lengthPrefixed(lengthPrefixed(signedData)));
        File apk = tmp.newFile("game.apk");
        Files.write(apk.toPath(), signedApk(zip(), v2));

        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            // Fully qualified because the imported SigningBlockReader is a different class, used
            // below for findBlock.
            ApkSigningBlock whole = com.bytedance.sdk.component.panglearmor.apkinspect.SigningBlockReader.read(raf, 0, raf.length());
            SigningBlockInfo info = SigningBlockParser.readSigningBlock(whole);
            ByteBuffer found = SigningBlockReader.findBlock(whole, info, V2_BLOCK_ID).buffer;
            byte[] value = new byte[found.remaining()];
            // Copies through a duplicate, so found keeps its position for readCertificates.
            found.duplicate().get(value);
            assertArrayEquals(v2, value);
            // One signer entry is found, but its bytes are no certificate, so no list is given.
            assertNull(CertificateChainParser.readCertificates(found));
        }

        JSONObject result = ApkInspector.inspect(apk);
        boolean hasLength = false;
        for (Iterator<String> it = result.keys(); it.hasNext(); ) {
            // Keys are not checked by name; some value must equal the file length as a Long, since
            // equals compares against the boxed long.
            hasLength |= result.opt(it.next()).equals(apk.length());
        }
        assertTrue(result.toString(), hasLength);
    }

    @Test
    public void plainZipHasNoSigningBlockAndBrokenFileGivesEmptyResult() throws Exception {
        File apk = tmp.newFile("plain.apk");
        Files.write(apk.toPath(), zip());
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            ApkSigningBlock whole = com.bytedance.sdk.component.panglearmor.apkinspect.SigningBlockReader.read(raf, 0, raf.length());
            SigningBlockInfo info = SigningBlockParser.readSigningBlock(whole);
            try {
                // Any exception passes, since a plain ZIP gives findBlock no block to find.
                SigningBlockReader.findBlock(whole, info, V2_BLOCK_ID);
                fail("a plain zip has no signing block");
            } catch (Exception expected) {
            }
        }
        File broken = tmp.newFile("broken.apk");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // Three bytes are no archive at all; inspect returns an empty object instead of throwing.
        assertEquals(0, ApkInspector.inspect(broken).length());
    }
}
