package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.IAdStatusListener;
import com.bytedance.sdk.openadsdk.core.RemoteAdListener;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video listener registry keeps one listener per key (a new registration replaces the old
 * one), and the release command drops the key. (The command that drops the key and the one that
 * reaches onRelease are two differently encoded copies of one name, so no command does both.)
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {

    private static RemoteAdListener listener(String name, List<String> heard) {
        return new RemoteAdListener.Stub() {
            public void onAdShow() { heard.add(name + " show"); }
            public void onAdClick() { heard.add(name + " click"); }
            public void onAdClose() { heard.add(name + " close"); }
            public void onVideoComplete() { heard.add(name + " complete"); }
            public void onVideoSkip() { heard.add(name + " skip"); }
            public void onRelease() { heard.add(name + " release"); }
        };
    }

    @Test
    public void latestListenerHearsCommandsUntilTheKeyIsReleased() throws Exception {
        List<String> heard = new ArrayList<>();
        CallbackRegistry registry = CallbackRegistry.getInstance();
        registry.register("slot", listener("first", heard));
        registry.register("slot", listener("second", heard));

        String show = decrypt_string.decrypt(new int[]{3351, 120, 121, 86, 115, 68, 127, 120, 96});
        String release = decrypt_string.decrypt(new int[]{3394, 48, 39, 33, 59, 33, 46, 39, 16, 39, 49});
        registry.dispatchCommand("slot", show);
        registry.dispatchCommand("slot", release);
        registry.dispatchCommand("slot", show);

        assertEquals(List.of("second show"), heard);
    }

    /** The ad-status registry (callback.AdStatusRegistry): the show event reaches the scope's listener until the removing event drops the scope. */
    @Test
    public void statusListenerHearsShowUntilItsScopeIsDropped() throws Exception {
        List<String> heard = new ArrayList<>();
        AdStatusRegistry.f().register("slot", new IAdStatusListener.Stub() {
            public void destroy() { heard.add("destroy"); }
            public void onShow() { heard.add("show"); }
            public void onClick() { }
            public void onClose() { }
            public void onComplete() { }
            public void onError() { }
            public void onSkip() { }
            public void onResult(boolean r, int c, String m, int t, String id) { }
            public void onResultWithExtra(boolean r, int c, android.os.Bundle b) { }
        });
        String show = decrypt_string.decrypt(new int[]{22954, 197, 196, 235, 206, 249, 194, 197, 221});
        String drop = decrypt_string.decrypt(new int[]{53546, 88, 79, 73, 83, 73, 70, 79, 120, 79, 89});
        AdStatusRegistry.f().dispatchStatus("slot", show, null);
        AdStatusRegistry.f().dispatchStatus("slot", drop, null);
        AdStatusRegistry.f().dispatchStatus("slot", show, null);

        assertEquals(List.of("show"), heard);
    }
}
