/*
 * Checks that verifyFile on the shared KeyHolder instance returns false both for a three-byte file
 * and for a path that does not exist.
 */
package com.qq.ads.comm.managers.plugin;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A plugin file whose signature does not verify is refused, as is a missing file.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {
    @Test
    public void badSignatureAndMissingFileAreRefused() throws Exception {
        // The temp file is deleted when the JVM exits, so repeated runs leave nothing behind.
        File plugin = File.createTempFile("plugin", ".jar");
        plugin.deleteOnExit();
        Files.write(plugin.toPath(), new byte[]{1, 2, 3});
        assertFalse(SignatureVerifier.KeyHolder.INSTANCE.verifyFile("bm90LWEtc2lnbmF0dXJl", plugin));
        assertFalse(SignatureVerifier.KeyHolder.INSTANCE.verifyFile("bm90LWEtc2lnbmF0dXJl", new File(plugin.getPath() + ".missing")));
    }
}
