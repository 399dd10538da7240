/*
 * Drives getType on one MultiProcessProvider with hand-built content URIs and reads the returned
 * string as the answer to a frequency check made from another process.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The provider's getType answers another process's frequency check: the limiter refuses the
 * eleventh request within a second and reports the key asked for most.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessProviderTest {

    private static String type(MultiProcessProvider provider, int[] branch, String rit) {
        String sep = decrypt_string.decrypt(new int[]{39737, 22});
        // The path is /t, a decoded separator, f, the separator again, then the decoded branch
        // name; the branch table is what differs between the ten checks and the final lookup.
        String path = "/t" + sep + "f" + sep + decrypt_string.decrypt(branch);
        Uri.Builder b = new Uri.Builder().scheme("content").authority("host").encodedPath(path);
        if (rit != null) {
            b.appendQueryParameter(decrypt_string.decrypt(new int[]{61361, 195, 216, 197}), rit);
        }
        return provider.getType(b.build());
    }

    @Test
    public void frequencyCheckRefusesTheEleventhRequestInASecond() {
        MultiProcessProvider provider = new MultiProcessProvider();
        int[] check = {41323, 8, 3, 14, 8, 0, 45, 25, 14, 26, 30, 14, 5, 8, 18};
        String allowed = decrypt_string.decrypt(new int[]{57451, 13, 10, 7, 24, 14});
        String refused = decrypt_string.decrypt(new int[]{55918, 26, 28, 27, 11});
        // Ten calls pass, seven for slot-a and three for slot-b, so slot-a is the most requested
        // key when the eleventh call, for slot-b, is refused.
        for (int i = 0; i < 10; i++) {
            assertEquals(allowed, type(provider, check, i < 7 ? "slot-a" : "slot-b"));
        }
        assertEquals(refused, type(provider, check, "slot-b"));
        // The second branch with no slot parameter returns the key asked for most, slot-a.
        assertEquals("slot-a", type(provider, new int[]{24458, 231, 235, 242, 216, 227, 254}, null));
    }
}
