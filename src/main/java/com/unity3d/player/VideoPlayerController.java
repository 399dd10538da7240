/*
 * Coordinates a video player that runs on the UI thread with a caller on another thread. playVideo
 * posts a start task, blocks on a semaphore until a permit is released, then posts layout and
 * resume or cancel tasks; pause, resume and layout calls act on the current player under the same
 * lock. state, shouldPlay and videoPlayer are shared with those tasks and read under the lock.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

final class VideoPlayerController
{
    Context context;
    VideoCallbacks listener;
    final Semaphore completionSemaphore;
    UnityPlayer player;
    final ReentrantLock lock;
    VideoPlayer videoPlayer;
    int state;
    private boolean wasPlaying;
    boolean shouldPlay;

    VideoPlayerController(UnityPlayer unityPlayer)
    {
        this.player = null;
        this.context = null;
        this.completionSemaphore = new Semaphore(0);
        this.lock = new ReentrantLock();
        this.videoPlayer = null;
        this.state = 2;
        this.wasPlaying = false;
        this.shouldPlay = false;
        this.player = unityPlayer;
    }

    public final void updateLayout()
    {
        this.lock.lock();
        if (this.videoPlayer != null)
        {
            this.videoPlayer.updateVideoLayout();
        }
        this.lock.unlock();
    }

    public final boolean playVideo(Context context, String videoURL, int bgColor, int audioVolume, int controlsType, boolean scalingMode, long videoOffset, long audioOffset, VideoCallbacks callbacks)
    {
        boolean isStopped = false;
        this.lock.lock();
        this.listener = callbacks;
        this.context = context;
        // Permits left over from an earlier call are dropped so the wait below ends only on a
        // release made during this call.
        this.completionSemaphore.drainPermits();
        // Reset to 2 so the result below reflects only changes made after this point.
        this.state = 2;
        this.runOnUiThread(new VideoStartTask(this, videoURL, bgColor, audioVolume, controlsType, scalingMode, videoOffset, audioOffset));
        try
        {
            // The lock is released during the wait so other threads taking it can update state
            // meanwhile; it is retaken before state is read.
            this.lock.unlock();
            this.completionSemaphore.acquire();
            this.lock.lock();
            // The result is true only if state moved away from 2; a value of 3, for example,
            // returns true but still posts VideoCancelTask below.
            if (this.state != 2)
            {
                isStopped = true;
            }
        }
        catch (InterruptedException e)
        {
            // On interrupt the lock is retaken so the final unlock stays balanced, the interrupt
            // flag is restored, and the result stays false.
            this.lock.lock();
            Thread.currentThread().interrupt();
        }
        this.runOnUiThread(new VideoLayoutTask(this));
        this.runOnUiThread(isStopped && this.state != 3 ? new VideoResumeTask(this) : new VideoCancelTask(this));
        this.lock.unlock();
        return isStopped;
    }

    public final void pausePlayback()
    {
        this.lock.lock();
        if (this.videoPlayer != null)
        {
            // While state is 0 the pending prepare is cancelled instead of pausing.
            if (this.state == 0)
            {
                this.videoPlayer.cancelOnPrepare();
            }
            else if (this.shouldPlay)
            {
                // wasPlaying records whether playback was running, so resumePlayback restarts only
                // what this call paused.
                this.wasPlaying = this.videoPlayer.isPlaying();
                if (this.wasPlaying)
                {
                    this.videoPlayer.pause();
                }
            }
        }
        this.lock.unlock();
    }

    public final void resumePlayback()
    {
        this.lock.lock();
        if (this.videoPlayer != null && this.shouldPlay && this.wasPlaying)
        {
            this.videoPlayer.start();
        }
        this.lock.unlock();
    }

    protected void runOnUiThread(Runnable runnable)
    {
        // Without an Activity context the runnable is dropped after a warning and never runs.
        if (this.context instanceof Activity)
        {
            Activity activity = (Activity) this.context;
            activity.runOnUiThread(runnable);
        }
        else
        {
            Logger.Log(5, decrypt_string.decrypt(new int[]{36176,30,63,36,112,34,37,62,62,57,62,55,112,54,34,63,61,112,49,62,112,17,51,36,57,38,57,36,41,107,112,25,55,62,63,34,57,62,55,112,53,40,53,51,37,36,57,63,62,112,34,53,33,37,53,35,36,126,126,126 }));
        }
    }
}
