/*
 * Three tests drive AudioPlayer against a real loopback HTTP server, with Robolectric's
 * ShadowMediaPlayer deciding each clip's duration and preparation delay. A listener records every
 * player callback by name into a shared list, and await polls that list while idling the main
 * looper so that callbacks posted there get to run. Each test loads the clip, waits for prepared,
 * requests play and waits for started, then checks stopping, a play pressed during a slow reload,
 * or endless looping. The player is released and the server stopped in finally, so a failed
 * assertion leaves nothing running.
 */
package com.qq.e.comm.plugin.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The audio player loads a clip from a loopback server, plays it, and stops when asked to stop;
 * play pressed again while the clip reloads waits until it is prepared, and looping asked for
 * before the first load holds once the clip plays.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Polls up to 500 times at 10 ms, so it allows about 5 seconds; the assertion message prints
     * the events seen so far.
     */
    private static void await(List<String> events, String event) throws Exception {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private static HttpServer serve() throws Exception {
        // The SDK is initialised here so that every test that starts a server also has it ready
        // before building a player.
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        final byte[] clip = new byte[2048];
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp3", exchange -> {
            // A fixed content length of 2048 bytes is sent, and closing the body stream ends the
            // exchange.
            exchange.sendResponseHeaders(200, clip.length);
            OutputStream out = exchange.getResponseBody();
            out.write(clip);
            out.close();
        });
        server.start();
        return server;
    }

    private static void listen(AudioPlayer player, final List<String> events) {
        player.setListener(new AudioPlayer.PlayerListener() {
            public void onStopped() { events.add("stopped"); }
            public void onError(Throwable throwable) { events.add("error"); }
            public void onCompleted() { events.add("completed"); }
            public void onUnmuted() { events.add("unmuted"); }
            public void onStarted() { events.add("started"); }
            public void onMuted() { events.add("muted"); }
            public void onPrepared() { events.add("prepared"); }
        });
    }

    @Test
    public void stopRequestStopsPlayback() throws Exception {
        HttpServer server = serve();
        // A 1000 ms clip with a preparation delay of 0, so prepare finishes as soon as the looper
        // runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The list is copy-on-write, so callbacks can add to it while await reads it.
        final List<String> events = new CopyOnWriteArrayList<>();
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        listen(player, events);
        try {
            player.load("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp3");
            await(events, "prepared");
            player.requestPlay();
            await(events, "started");
            player.requestStop();
            await(events, "stopped");
            // 4 is the state this player reports after a stop; the other tests see 3 while it
            // plays.
            assertEquals(4, player.getState());
        } finally {
            player.release();
            server.stop(0);
        }
    }

    @Test
    public void playPressedWhileTheReloadPreparesWaitsForIt() throws Exception {
        HttpServer server = serve();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        final List<String> events = new CopyOnWriteArrayList<>();
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        listen(player, events);
        try {
            player.load("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp3");
            await(events, "prepared");
            player.requestPlay();
            await(events, "started");
            player.requestStop();
            await(events, "stopped");
            // Cleared so that the later check for started sees only events from the replay.
            events.clear();
            // the reload takes a minute to prepare, and play is pressed again meanwhile
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 60000));
            // About a second of real time and 50 presses, far short of the 60000 ms preparation
            // delay, so no start may come out of them.
            for (int i = 0; i < 50; i++) {
                player.requestPlay();
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(events.contains("started"));
            // Advancing the looper clock by a minute lets the delayed preparation finish, and only
            // then may the waiting play start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            await(events, "started");
            assertEquals(3, player.getState());
        } finally {
            player.release();
            server.stop(0);
        }
    }

    @Test
    public void loopForeverSetBeforeLoadingKeepsPlaying() throws Exception {
        HttpServer server = serve();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        final List<String> events = new CopyOnWriteArrayList<>();
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        listen(player, events);
        try {
            // A loop count of -1 is set before any clip is loaded; the test checks that loading
            // keeps it.
            player.setLoopCount(-1);
            player.load("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp3");
            await(events, "prepared");
            player.requestPlay();
            await(events, "started");
            // Three seconds of looper time cover three 1000 ms plays of the clip, so without
            // looping a completed event would have appeared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The sleep and the second idle give any work posted from another thread time to land
            // before the check.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(events.contains("completed"));
            assertEquals(3, player.getState());
        } finally {
            player.release();
            server.stop(0);
        }
    }
}
