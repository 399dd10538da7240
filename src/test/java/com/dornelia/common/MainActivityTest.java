package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.ActivityCallbackAdapter;
import com.valtevio.rhsdk.YDSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Object field(Class<?> cls, Object target, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void freshSdks() throws Exception {
        set(YDUniAdSDK.class, "instance", null);
        set(YDSDK.class, "instance", null);
        set(MainActivity.class, "first", false);
    }

    @Test
    public void gameStartsWithBothSdksAndForwardsItsLifecycle() throws Exception {
        List<String> seen = new ArrayList<>();
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override public void onStart() { seen.add("start"); }
            @Override public void onResume() { seen.add("resume"); }
            @Override public void onPause() { seen.add("pause"); }
            @Override public void onStop() { seen.add("stop"); }
            @Override public void onDestroy() { seen.add("destroy"); }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(game, YDSDK.getInstance().getContext());
        assertSame(game, YDUniAdSDK.getInstance().getContext());

        controller.pause().stop().destroy();
        assertEquals(List.of("start", "resume", "pause", "stop", "destroy"), seen);
        assertNull(YDUniAdSDK.getInstance().getContext());
    }

    @Test
    public void backKeyUpIsConsumedAndWithoutTheChannelExitTheGameStays() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        // without the channel's exit support nothing closes the game
        assertFalse(game.isFinishing());
    }

    @Test
    public void musicFlagPlaysTheTrackOnResumeAndPauseReleasesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app.getSharedPreferences(app.getPackageName() + decrypt_string.decrypt(new int[] { 39717, 11, 83, 23, 11, 85,
                        73, 68, 92, 64, 87, 85, 87, 64, 67, 86 }), 0).edit()
                .putBoolean(decrypt_string.decrypt(new int[] { 61843, 241, 244, 254, 230, 224, 250, 240 }), true).commit();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer player = (MediaPlayer) field(MainActivity.class, null, "player");
        assertNotNull(player);
        assertTrue(player.isPlaying());

        controller.pause();
        assertNull(field(MainActivity.class, null, "player"));
        controller.resume();
        assertTrue(((MediaPlayer) field(MainActivity.class, null, "player")).isPlaying());
        controller.pause().stop();
        assertNull(field(MainActivity.class, null, "player"));
    }

    @Test
    public void withoutTheMusicFlagNothingPlays() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(field(MainActivity.class, null, "player"));
    }
}
