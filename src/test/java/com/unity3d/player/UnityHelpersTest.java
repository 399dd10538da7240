/*
 * Calls the Unity runtime helpers directly with a Robolectric activity. The tests cover the video
 * controller's play, pause and resume, the soft-input setup task, the volume observer's
 * registration with the content resolver, and the asset-pack helper when no store service answers.
 * One test puts the controller into a playing state by setting videoPlayer, state and shouldPlay
 * itself instead of going through playVideo.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/** The Unity runtime helpers, called the way the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own resumed
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void videoPlaysThenLeavesTheScreen() {
        UnityPlayer player = new UnityPlayer(activity);
        VideoPlayerController controller = new VideoPlayerController(player);
        List<String> finished = new ArrayList<>();
        // The video is expected to finish inside the call. playVideo returns true, the finish
        // callback has already run once, the player has no child views left and videoPlayer is
        // cleared.
        assertTrue(controller.playVideo(activity, "intro.mp4", 0, 100, 0, false, 0, 0, () -> finished.add("intro")));
        assertEquals(List.of("intro"), finished);
        assertEquals(0, player.getChildCount());
        assertNull(controller.videoPlayer);

        // An empty file name makes playVideo return false without running the callback, so the
        // list still holds one entry.
        assertFalse(controller.playVideo(activity, "", 0, 100, 0, false, 0, 0, () -> finished.add("none")));
        assertEquals(1, finished.size());
    }

    @Test
    public void aPlayingVideoPausesWithTheGameAndPlaysOnAfter() {
        VideoPlayerController controller = new VideoPlayerController(new UnityPlayer(activity));
        controller.videoPlayer = new VideoPlayer(activity, "intro.mp4", 0);
        controller.videoPlayer.start();
        // state 1 together with shouldPlay true is what the test sets up for a video that pauses
        // and resumes along with the game.
        controller.state = 1;
        controller.shouldPlay = true;
        controller.pausePlayback();
        assertFalse(controller.videoPlayer.isPlaying());
        controller.resumePlayback();
        assertTrue(controller.videoPlayer.isPlaying());
    }

    @Test
    public void softInputReplacesTheOpenOneAndReleasesTheCaller() {
        UnityPlayer player = new UnityPlayer(activity);
        Semaphore done = new Semaphore(0);
        // The last argument is the semaphore the task releases when setup is done, which frees a
        // caller waiting on it; one permit shows it was released once.
        new SoftInputSetupTask(player, player, "name", 1, false, true, false, true, "hint", 12, true, false, done).run();
        SoftInputView first = player.mSoftInput;
        assertTrue(first instanceof DefaultSoftInputView);
        assertTrue(first.shown);
        assertEquals(1, done.availablePermits());

        // A second task hides the view that is already open and puts its own text in the new
        // current view; by now the semaphore has been released twice.
        new SoftInputSetupTask(player, player, "again", 1, true, true, false, true, "hint", 12, true, false, done).run();
        assertFalse(first.shown);
        assertEquals("again", player.mSoftInput.text);
        assertEquals(2, done.availablePermits());
    }

    @Test
    public void volumeObserverWatchesSystemSettings() {
        AudioVolumeObserver observer = new AudioVolumeObserver(activity);
        // Starting to observe registers exactly one observer on Settings.System.CONTENT_URI.
        observer.startObserving(volume -> { });
        assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        observer.stopObserving();
        // A second stopObserving is expected to do no harm, and no observer is left afterwards.
        observer.stopObserving();
        assertEquals(0, shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void assetPacksWithoutTheStoreAreUnavailable() {
        AssetPackHelper helper = AssetPackHelper.getInstance(activity);
        // With no store available, getPackPath is expected to return the decoded constant.
        assertEquals(decrypt_string.decrypt(new int[]{1725}), helper.getPackPath("levels"));
        List<String> results = new ArrayList<>();
        helper.queryPackStates(new String[]{"levels", "music"},
                (total, names, statuses, errors) -> results.add(names.length + ":" + statuses[1] + ":" + errors[1]));
        helper.requestPackStates(new String[]{"levels"},
                (name, status, total, downloaded, progress, error) -> results.add(name + ":" + error));
        // The confirmation callback is expected to report false.
        helper.showDataConfirmation(activity, accepted -> results.add("accepted:" + accepted));
        // All three callbacks ran synchronously and in call order before this check.
        assertEquals(List.of("2:0:-2", "levels:-2", "accepted:false"), results);
        Object token = helper.registerDownloadListener((name, status, total, downloaded, progress, error) -> { });
        // A token returned by registerDownloadListener can be handed back to unregisterListener
        // without error.
        helper.unregisterListener(token);
    }
}
