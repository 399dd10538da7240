/*
 * Drives the YDUniAdSDK facade through its ad scenes with no real ad being served, so each request
 * is expected to end in one onFailed call. Before each test, the static instance and Helper's
 * shield flag are reset by reflection so that no state carries over from earlier tests in the same
 * process. Scenes are told apart by the private wrapper fields they fill in, which are read by
 * reflection: splash, reward, and any other name, which goes to the interstitial. Requests run on
 * worker threads, so the tests both sleep and idle the main looper while they wait.
 */
package com.uniadsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.galbetec.plugin.AdSdkManager;
import com.unigame.android.Helper;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YDUniAdSDKTest {

    /** Records what a scene's listener hears. */
    static class Heard implements IAdListener {
        final List<String> calls = new ArrayList<>();

        public void onShow() { calls.add("show"); }
        public void onClicked() { calls.add("clicked"); }
        public void onClosed() { calls.add("closed"); }
        public void onNativeAdLoaded(NativeAdData data) { calls.add("native"); }
        public void onNativeReward(String type, int val) { calls.add("nativeReward"); }
        public void onFailed(int statusCode, String message) { calls.add("failed:" + statusCode); }
        public void onSkip() { calls.add("skip"); }
        public void onAdStyleReward() { calls.add("styleReward"); }
        public void onLoaded(LoadAdData data) { calls.add("loaded"); }
        public void onLoaded() { calls.add("loaded"); }
        public void onReward(String type, int val) { calls.add("reward"); }
    }

    private Activity activity;

    @Before
    public void freshFacade() throws Exception {
        // Each row is {class, static field name, value to set}. A null instance makes getInstance
        // build a new facade, and false clears the shield flag that Helper.onShield may have set
        // in an earlier test.
        for (Object[] field : new Object[][] { {YDUniAdSDK.class, "instance", null}, {Helper.class, "shield", false} }) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, field[2]);
        }
        // The activity goes through a full setup so it is resumed, because it serves both as the
        // facade's context and as the show target.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads a private field of the facade; the tests use it to see which wrapper a scene created.
     */
    private static Object field(YDUniAdSDK sdk, String name) throws Exception {
        Field f = YDUniAdSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(sdk);
    }

    /**
     * Runs every task queued on the paused main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the ad requests' worker threads run until each listener has heard something (5 s at most). */
    private static void awaitCalls(Heard... listeners) throws InterruptedException {
        // 100 rounds of 50 ms give the 5-second cap. The loop returns early once each listener
        // holds at least one call; on timeout it simply returns and leaves the asserts to fail.
        for (int i = 0; i < 100; i++) {
            idle();
            boolean all = true;
            for (Heard heard : listeners) {
                // Once any listener is still empty, the &= keeps all false for the rest of the
                // round.
                all &= !heard.calls.isEmpty();
            }
            if (all) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void eachSceneGoesThroughItsWrapperToTheFailurePathWhenNoAdComes() throws Exception {
        YDUniAdSDK sdk = YDUniAdSDK.getInstance();
        sdk.setContext(activity);
        // onCreate runs before the first show, and getContext must return the same activity that
        // was passed to setContext.
        sdk.onCreate();
        assertSame(activity, sdk.getContext());
        Heard splash = new Heard();
        Heard reward = new Heard();
        Heard other = new Heard();
        sdk.showAdByScene(activity, YDUniAdSDK.SCENE_SPLASH, splash);
        sdk.showAdByScene(activity, YDUniAdSDK.SCENE_REWARD, reward);
        // "menu" is neither named scene, so it is expected to go through the interstitial wrapper.
        sdk.showAdByScene(activity, "menu", other);
        awaitCalls(splash, reward, other);
        // Exactly one call, and it is a failure, so no show or load came before it.
        assertEquals(1, splash.calls.size());
        assertTrue(splash.calls.get(0).startsWith("failed:"));
        // All three scenes hear identical lists, so the failure code is the same whichever wrapper
        // was used.
        assertEquals(splash.calls, reward.calls);
        assertEquals(splash.calls, other.calls);
        // each scene went through its own wrapper
        assertNotNull(field(sdk, "splashAd"));
        assertNotNull(field(sdk, "rewardVideoAd"));
        assertNotNull(field(sdk, "interstitialAd"));
    }

    @Test
    public void delayedShowWaitsAndDestroyDropsIt() throws Exception {
        YDUniAdSDK sdk = YDUniAdSDK.getInstance();
        sdk.setContext(activity);
        Heard later = new Heard();
        Heard dropped = new Heard();
        sdk.delayShowAdByScene(activity, "menu", 2000, later);
        // After 1000 of the 2000 ms delay the show has not run yet, so no interstitial wrapper
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(field(sdk, "interstitialAd"));
        // 1000 + 1500 = 2500 ms is past the 2000 ms delay, so the wrapper now exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(field(sdk, "interstitialAd"));
        awaitCalls(later);
        assertEquals(1, later.calls.size());

        sdk.delayShowAdByScene(activity, "menu", 2000, dropped);
        // onDestory is called before the 2000 ms delay ends. After 3000 ms, the wrapper from the
        // first show is gone and the dropped listener heard nothing, so destroying cleared both
        // the wrapper and the pending show.
        sdk.onDestory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(field(sdk, "interstitialAd"));
        assertTrue(dropped.calls.isEmpty());
    }

    @Test
    public void aShieldedUserGetsNoAds() {
        YDUniAdSDK sdk = YDUniAdSDK.getInstance();
        sdk.setContext(activity);
        // This flags the user as shielded; the reset in @Before keeps the flag from leaking into
        // other tests.
        Helper.onShield();
        Heard heard = new Heard();
        sdk.showAdByScene(activity, YDUniAdSDK.SCENE_REWARD, heard);
        // A single idle with no sleep is enough: the shielded failure is expected without waiting
        // on any worker thread.
        idle();
        assertEquals(List.of("failed:" + YDUniAdSDK.CODE_SHIELD), heard.calls);
    }

    @Test
    public void withoutAMediaIdTheInitFailsAndThePendingShowHearsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the application's manifest metaData is how the test leaves the SDK without a
        // media id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        // an earlier test of this process may have initialised the ad SDK
        Field initialized = AdSdkManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Marking AdSdkManager as not initialised and dropping VivoAdHelper's instance makes this
        // show run the init again, so it meets the missing id.
        initialized.set(AdSdkManager.getInstance(), false);
        Field helper = VivoAdHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Heard heard = new Heard();
        YDUniAdSDK.getInstance().showAdByScene(activity, YDUniAdSDK.SCENE_SPLASH, heard);
        idle();
        // The pending show hears exactly one failure, carrying CODE_INIT_FAILED.
        assertEquals(List.of("failed:" + YDUniAdSDK.CODE_INIT_FAILED), heard.calls);
    }
}
