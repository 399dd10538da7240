/*
 * Checks byte-level helpers: XOR coding, a null result for empty AES input, lowercase hex and MD5
 * digests of a string and of a file, and unzipping. The unzip test also covers refusing an entry
 * whose path climbs out of the target folder. Each test builds its own input in a JUnit temporary
 * folder, so nothing is shared between runs.
 */
package com.bytedance.sdk.component.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.sdk.component.digest.HexDigest;
import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.component.utils.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoAndDigestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void xorRoundTripAndLegacyKeyTouchesOnlyBytesFourToSix() {
        byte[] data = "pangle-payload".getBytes(StandardCharsets.UTF_8);
        int[] key = {7, 0, 42};
        // XOR is its own inverse, so applying the same key twice must give back the exact bytes.
        assertArrayEquals(data, AesCipher.xorBytes(AesCipher.xorBytes(data, key), key));
        // Only indices 4 to 6 differ between input and output; the first four and last three
        // characters come back unchanged.
        assertEquals("ABCDGCBHIJ", AesCipher.xorDecode("ABCDABCHIJ"));
        // An empty cipher text yields null instead of an exception.
        assertNull(AesCipher.decrypt("", "0123456789abcdef", "0123456789abcdef"));
    }

    @Test
    public void digestsAreLowerCaseHex() throws Exception {
        // Each byte becomes two zero-padded lowercase digits read as unsigned: 0 gives 00, -1
        // gives ff, 16 gives 10.
        assertEquals("00ff10", HexDigest.toHex(new byte[]{0, -1, 16}));
        // The expected value is the standard MD5 of "abc"; the file below holds the same three
        // bytes, so the string and file paths must agree.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMd5("abc"));
        File f = tmp.newFile("a.txt");
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getFileMd5(f));
    }

    /**
     * Takes alternating entry names and contents, so the argument count must be even or the i + 1
     * index runs past the array.
     */
    private File zip(String... namesAndContents) throws IOException {
        File z = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return z;
    }

    @Test
    public void unzipWritesEntriesAndRefusesPathsOutsideTheTarget() throws Exception {
        File target = new File(tmp.getRoot(), "tpl");
        ZipUtils.unzip(zip("index.html", "<html/>", "js/a.js", "1;").getPath(), target.getPath());
        assertEquals("1;", new String(Files.readAllBytes(new File(target, "js/a.js").toPath()), StandardCharsets.UTF_8));
        try {
            // The second archive is extracted into the same target; the test passes only if the
            // "../" entry throws IOException.
            ZipUtils.unzip(zip("../evil.txt", "x").getPath(), target.getPath());
            fail("an entry outside the target is refused");
        } catch (IOException expected) {
        }
    }
}
