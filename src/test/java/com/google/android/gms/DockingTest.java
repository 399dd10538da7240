/*
 * Robolectric tests that build the game's MainActivity, call Docking's static scene methods, and
 * then use reflection to check which ad field of the YDUniAdSDK singleton has been set. Before
 * each test, the singleton and Helper's static shield flag are reset by reflection, so every test
 * starts with a new SDK instance. Each test idles the main looper first so that work posted during
 * setup is finished before the call under test.
 */
package com.google.android.gms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dornelia.common.MainActivity;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DockingTest {

    private Activity activity;

    /**
     * Only finds fields declared on the target's own runtime class, so an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * The target is null because these fields are static; a Boolean such as false is unboxed into
     * a boolean field.
     */
    private static void reset(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void game() throws Exception {
        reset(YDUniAdSDK.class, "instance", null);
        reset(Helper.class, "shield", false);
        // the game activity hands itself to both SDKs
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void sceneCallsFromTheGameThreadShowAnAdOnTheMainThread() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The call runs on another thread and is joined, so it has returned before the first
        // check. The ad field is still null at that point, which shows the show is posted to the
        // main looper and only happens at the next idle.
        Thread game = new Thread(Docking::IntoMainPage);
        game.start();
        game.join();
        assertNull(field(YDUniAdSDK.getInstance(), "interstitialAd"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(field(YDUniAdSDK.getInstance(), "interstitialAd"));
    }

    @Test
    public void rewardVideoGoesToTheRewardScene() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Docking.ShowRewardVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(field(YDUniAdSDK.getInstance(), "rewardVideoAd"));
        assertNull(field(YDUniAdSDK.getInstance(), "interstitialAd"));
    }
}
