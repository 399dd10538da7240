/*
 * Pins the codes FileDigest returns before any hashing starts. It returns 2 for a null or empty
 * expected digest. It returns 5 when there is nothing to read: a null File, a missing File, or a
 * DigestSource of length zero. The second test also checks that the empty source is closed even
 * though nothing was read from it.
 */
package com.ss.android.checksum;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The codes of FileDigest.verifyFile that come before any hashing. Hashing itself needs the
 * decoded digest algorithm and file mode (hidden strings), so it is not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileDigestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void verifyFileCodes() throws Exception {
        File apk = tmp.newFile("a.apk");
        assertEquals(2, FileDigest.verifyFile("", apk));
        assertEquals(2, FileDigest.verifyFile(null, apk));
        // The expected value is only well-formed hex text. Code 5 here comes from the missing
        // file, before any digest would be compared.
        assertEquals(5, FileDigest.verifyFile("0cc175b9c0f1b6a8", new File(tmp.getRoot(), "missing.apk")));
        assertEquals(5, FileDigest.verifyFile("0cc175b9c0f1b6a8", null));
    }

    @Test
    public void emptySourceCountsAsNoFileAndIsClosed() {
        // A one-element array lets the anonymous class set a flag the test method can read,
        // because captured locals must be effectively final.
        final boolean[] closed = {false};
        DigestSource empty = new DigestSource() {
            public long length() { return 0; }
            public int read(byte[] b, int off, int len) { return -1; }
            public void seek(long position, long length) { }
            public void close() { closed[0] = true; }
        };
        assertEquals(5, FileDigest.verifyFileFrom("0cc175b9c0f1b6a8", null, empty));
        assertEquals(true, closed[0]);
    }
}
