/*
 * Plays one audio clip at a time, fetched from a URL, with all player work done on a private
 * background thread. The public request methods queue numbered messages on a handler bound to that
 * thread, and handleMessage maps each code to a private operation: load, play, stop, mute, unmute
 * or release. Loading resets the MediaPlayer, then prepares either a file already in ResourceCache
 * or one it downloads first. The state code and the preparing, prepared, playWhenReady and muted
 * flags are shared between that thread and the MediaPlayer callbacks, and every listener callback
 * is posted to the main looper. release quits the thread, so it belongs last.
 */
package com.qq.e.comm.plugin.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PlayerHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as its own MediaPlayer listener for prepare, completion, error and info events, and as
 * the callback that turns queued message codes into player operations.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, Handler.Callback {

    private static final String TAG = "b";

    /**
     * getState returns these codes unchanged; isActive treats ERROR and IDLE as having no usable
     * media.
     */
    private static final int STATE_ERROR = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_COMPLETED = 6;

    private final Context context;
    private final Handler mainHandler;
    private final Handler handler;
    /**
     * Created or replaced in initPlayer and set to null in releasePlayer; it is volatile, so reads
     * from the main-thread runnables see the current instance.
     */
    private volatile MediaPlayer mediaPlayer = null;
    /**
     * preparing means a data source has been handed to prepareAsync. prepared is set true by
     * onPrepared and cleared by initPlayer for each new load. playWhenReady records a play request
     * made before preparation finished.
     */
    private final AtomicBoolean preparing = new AtomicBoolean(false);
    private final AtomicBoolean prepared = new AtomicBoolean(false);
    private final AtomicBoolean playWhenReady = new AtomicBoolean(false);

    private AdData adData;
    private PlayerListener listener;

    private String currentUrl;

    /**
     * Chooses volume 0 or 0.8 when playback starts, and stops requestFocus from acting while it is
     * true.
     */
    private final AtomicBoolean muted = new AtomicBoolean(false);

    /**
     * getDuration caches this value; 0 means it has not been read yet, and initPlayer sets it back
     * to 0 for each load.
     */
    private volatile int duration;

    /**
     * Written on the handler thread and by the MediaPlayer callbacks.
     */
    private int state = STATE_IDLE;

    private HandlerThread handlerThread;

    /**
     * Stays null until the first initPlayer, so the focus calls do nothing before a load.
     */
    private AudioManager audioManager;

    /**
     * Read by initPlayer and onCompletion; 0 plays once. Example: 2 makes the first two
     * completions lower it to 1 and then 0, each one queueing a replay, so the clip plays three
     * times.
     */
    private int loopCount = 0;

    /**
     * Starts the worker thread at once. Requests run on its looper, and mainHandler carries the
     * listener callbacks to the UI thread.
     */
    public AudioPlayer(Context context) {
        this.context = context;

        handlerThread = new HandlerThread(AudioPlayer.class.getSimpleName());
        handlerThread.start();

        handler = new PlayerHandler(this, handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Prepares the file once the download succeeds. On failure it only logs, so the state stays
     * IDLE and the listener hears nothing.
     */
    private void downloadAndPlay(final String url) {

        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{63328, 4, 15, 23, 14, 12, 15, 1, 4, 64, 1, 21, 4, 9, 15, 76, 64, 53, 18, 12, 64, 90, 64}) + url);

        ResourceCache.cacheResource(adData, url, new ResourceCache.DownloadCallback() {

            @Override
            public void onReady(String path) {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{45723, 255, 244, 236, 245, 247, 244, 250, 255, 187, 250, 238, 255, 242, 244, 187, 232, 238, 248, 248, 254, 232, 232, 183, 187, 206, 233, 247, 187, 161, 187, 190, 232}), url);
                prepareDataSource(path);
            }

            @Override
            public void onFailed(String source, int code) {
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{16414, 122, 113, 105, 112, 114, 113, 127, 122, 62, 127, 107, 122, 119, 113, 62, 113, 112, 91, 108, 108, 113, 108, 50, 62, 75, 108, 114, 62, 36, 62, 59, 109, 50, 62, 123, 108, 108, 113, 108, 62, 125, 113, 122, 123, 36, 62, 59, 109}), source, code);
            }
        });
    }

    /**
     * Of the defined states, only PLAYING with a non-null player gets past these guards; every
     * other state just logs and returns.
     */
    private void stopPlayback() {
        if (state == STATE_IDLE) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{26443, 56, 63, 36, 59, 99, 98, 107, 60, 42, 56, 107, 40, 42, 39, 39, 46, 47, 107, 41, 62, 63, 107, 42, 62, 47, 34, 36, 107, 34, 56, 107, 37, 36, 63, 107, 34, 37, 34, 63, 34, 42, 39, 34, 49, 46, 47}));
            return;
        } else if (state == STATE_PREPARED) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{13295, 156, 155, 128, 159, 199, 198, 207, 152, 142, 156, 207, 140, 142, 131, 131, 138, 139, 207, 141, 154, 155, 207, 142, 154, 139, 134, 128, 207, 134, 156, 207, 133, 154, 156, 155, 207, 159, 157, 138, 159, 142, 157, 138, 139, 195, 207, 129, 128, 155, 207, 159, 131, 142, 150, 134, 129, 136}));
            return;
        } else if (state == STATE_STOPPED) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{337, 34, 37, 62, 33, 121, 120, 113, 38, 48, 34, 113, 50, 48, 61, 61, 52, 53, 113, 51, 36, 37, 113, 48, 36, 53, 56, 62, 113, 48, 61, 35, 52, 48, 53, 40, 113, 34, 37, 62, 33, 33, 52, 53}));
            return;
        } else if (state == STATE_COMPLETED) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{2152, 27, 28, 7, 24, 64, 65, 72, 31, 9, 27, 72, 11, 9, 4, 4, 13, 12, 72, 10, 29, 28, 72, 9, 29, 12, 1, 7, 72, 9, 4, 26, 13, 9, 12, 17, 72, 13, 6, 12, 13, 12}));
            return;
        } else if (state == STATE_ERROR) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{35347, 96, 103, 124, 99, 59, 58, 51, 100, 114, 96, 51, 112, 114, 127, 127, 118, 119, 51, 113, 102, 103, 51, 114, 102, 119, 122, 124, 51, 114, 127, 97, 118, 114, 119, 106, 51, 118, 125, 112, 124, 102, 125, 103, 118, 97, 118, 119, 51, 118, 97, 97, 124, 97}));
            return;
        } else if (mediaPlayer == null) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{41401, 202, 205, 214, 201, 145, 144, 153, 206, 216, 202, 153, 218, 216, 213, 213, 220, 221, 153, 219, 204, 205, 153, 244, 220, 221, 208, 216, 233, 213, 216, 192, 220, 203, 153, 208, 202, 153, 215, 204, 213, 213}));
            return;
        }

        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{19964, 143, 136, 147, 140, 212, 213, 220, 139, 157, 143, 220, 159, 157, 144, 144, 153, 152}));

        // The state is set to STOPPED before stop(). After stop a MediaPlayer needs preparing
        // again, which is why play reloads the source from this state.
        this.state = STATE_STOPPED;

        abandonFocus();

        mediaPlayer.stop();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (AudioPlayer.this.listener != null) {
                    AudioPlayer.this.listener.onStopped();
                }
            }
        });
    }

    /**
     * An empty URL is ignored, and the current player and state are left as they are. currentUrl
     * is kept so play can reload it after a stop or a completion.
     */
    private void loadSource(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        currentUrl = url;

        initPlayer();

        String cachedPath = ResourceCache.getCachedPath(url);

        // A cache hit prepares at once on this thread; a miss defers preparation until
        // ResourceCache reports the download.
        if (!TextUtils.isEmpty(cachedPath)) {
            prepareDataSource(cachedPath);
        } else {
            downloadAndPlay(url);
        }
    }

    /**
     * Resets before releasing, and any reset error is only logged, so the release still happens.
     * The thread is quit even when no player exists.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            resetMediaPlayer();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
        }

        quitHandlerThread();
    }

    /**
     * Clears any pending play and sets preparing before prepareAsync. Any error from setDataSource
     * or prepareAsync sets ERROR and reports it through onError on the main thread.
     */
    private void prepareDataSource(final String path) {
        try {
            playWhenReady.set(false);
            preparing.set(true);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();

        } catch (final Throwable error) {
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{16727, 36, 50, 35, 19, 54, 35, 54, 0, 62, 35, 63, 7, 37, 50, 39, 54, 37, 50, 119, 50, 37, 37, 56, 37}), error);

            state = STATE_ERROR;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AudioPlayer.this.listener != null) {
                        AudioPlayer.this.listener.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Brings the player back to a fresh, unprepared state for a new source. If reset throws, a new
     * MediaPlayer takes the old one's place. The listeners are registered again each time, since
     * the instance may be new.
     */
    private void initPlayer() {

        preparing.set(false);
        prepared.set(false);

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            try {
                mediaPlayer.reset();
            } catch (Throwable ignore) {
                mediaPlayer = new MediaPlayer();
            }
        }

        playWhenReady.set(false);
        duration = 0;

        state = STATE_IDLE;

        // Looks up a system service by a name built at run time and casts it to AudioManager.
        audioManager = (AudioManager) context.getSystemService(decrypt_string.decrypt(new int[]{53248, 97, 117, 100, 105, 111}));

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Only -1 uses the player's own looping; positive counts are handled in onCompletion.
        mediaPlayer.setLooping(loopCount == -1);
    }

    /**
     * True for PREPARED, PLAYING, STOPPED and COMPLETED with a player present; state stays IDLE
     * until onPrepared.
     */
    private boolean isActive() {
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE;
    }

    /**
     * Records the wish to play first, so a request that arrives while preparation is still running
     * is replayed by onPrepared.
     */
    private void play() {

        playWhenReady.set(true);

        // preparing is false when nothing has been handed to prepareAsync yet; playWhenReady stays
        // true here.
        if (!preparing.get()) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{64527, 127, 99, 110, 118, 39, 38, 47, 120, 110, 124, 47, 108, 110, 99, 99, 106, 107, 47, 109, 122, 123, 47, 110, 122, 107, 102, 96, 47, 107, 110, 123, 110, 47, 124, 96, 122, 125, 108, 106, 47, 120, 110, 124, 47, 97, 96, 123, 47, 124, 106, 123}));
            return;
        }

        if (!prepared.get()) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{52721, 129, 157, 144, 136, 217, 216, 209, 134, 144, 130, 209, 146, 144, 157, 157, 148, 149, 209, 147, 132, 133, 209, 188, 148, 149, 152, 144, 161, 157, 144, 136, 148, 131, 209, 152, 130, 209, 159, 158, 133, 209, 129, 131, 148, 129, 144, 131, 148, 149, 209, 136, 148, 133, 221, 209, 134, 144, 152, 133, 152, 159, 150}));
            return;
        } else if (this.state == STATE_PLAYING) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{56819, 131, 159, 146, 138, 219, 218, 211, 132, 146, 128, 211, 144, 146, 159, 159, 150, 151, 211, 145, 134, 135, 211, 146, 134, 151, 154, 156, 211, 154, 128, 211, 146, 159, 129, 150, 146, 151, 138, 211, 131, 159, 146, 138, 154, 157, 148}));
            return;
        } else if (mediaPlayer == null) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{21597, 45, 49, 60, 36, 117, 116, 125, 42, 60, 46, 125, 62, 60, 49, 49, 56, 57, 125, 63, 40, 41, 125, 16, 56, 57, 52, 60, 13, 49, 60, 36, 56, 47, 125, 52, 46, 125, 51, 40, 49, 49}));
            return;
        }

        // A finished or stopped clip is reloaded and prepared again. playWhenReady is set after
        // loadSource because initPlayer and prepareDataSource clear it, and onPrepared then queues
        // the actual start.
        if (this.state == STATE_COMPLETED || this.state == STATE_STOPPED) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{37306, 202, 214, 219, 195, 146, 147, 154, 205, 219, 201, 154, 217, 219, 214, 214, 223, 222, 154, 216, 207, 206, 154, 219, 207, 222, 211, 213, 154, 219, 214, 200, 223, 219, 222, 195, 154, 223, 212, 222, 223, 222, 149, 201, 206, 213, 202, 202, 223, 222, 150, 154, 201, 206, 219, 200, 206, 211, 212, 221, 154, 213, 204, 223, 200, 148}));
            loadSource(currentUrl);
            playWhenReady.set(true);
            return;
        }

        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{56535, 167, 187, 182, 174, 255, 254, 247, 160, 182, 164, 247, 180, 182, 187, 187, 178, 179}));

        // 首先获取焦点，再开始播放
        requestFocus();

        mediaPlayer.start();

        state = STATE_PLAYING;

        // Runs on the main thread after onStarted. The volume is applied again there, 0 when muted
        // and 0.8 otherwise, so a restart keeps the mute setting.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (AudioPlayer.this.listener != null) {
                    AudioPlayer.this.listener.onStarted();
                    float volume = AudioPlayer.this.muted.get() ? 0.0F : 0.8F;

                    if (mediaPlayer != null && state != STATE_ERROR) {
                        try {
                            mediaPlayer.setVolume(volume, volume);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized, so the thread is quit at most once and the field is cleared under the same
     * lock.
     */
    private void quitHandlerThread() {
        synchronized (this) {
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }

    /**
     * Errors are logged rather than thrown, so the caller's release still runs.
     */
    private void resetMediaPlayer() {
        try {
            mediaPlayer.reset();
        } catch (Throwable e) {
            Logger.logException(e.getMessage(), e);
        }
    }

    /**
     * Does nothing when already muted, when no player exists or when in ERROR. muted is set only
     * after setVolume succeeds, and the exception handler logs any failure.
     */
    private void mute() {
        try {
            if (mediaPlayer != null && state != STATE_ERROR && !muted.get()) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{14882, 113, 71, 86, 2, 84, 77, 78, 87, 79, 71, 2, 77, 68, 68, 12}));
                mediaPlayer.setVolume(0.0F, 0.0F);
                muted.set(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AudioPlayer.this.listener != null) {
                            AudioPlayer.this.listener.onMuted();
                        }
                    }
                });

                abandonFocus();
            }
        } catch (Exception e) {
            Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{3765, 248, 208, 209, 220, 212, 229, 217, 212, 204, 208, 199, 149, 198, 208, 193, 149, 195, 218, 217, 192, 216, 208, 149, 218, 211, 211, 149, 208, 199, 199, 218, 199}), e);
        }

    }

    /**
     * Mirrors mute: it restores the fixed 0.8 volume and asks for focus again, which only takes
     * effect while PLAYING.
     */
    private void unmute() {
        try {
            if (mediaPlayer != null && state != STATE_ERROR && muted.get()) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{8447, 172, 154, 139, 223, 137, 144, 147, 138, 146, 154, 223, 144, 145, 209}));
                mediaPlayer.setVolume(0.8F, 0.8F);
                muted.set(false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AudioPlayer.this.listener != null) {
                            AudioPlayer.this.listener.onUnmuted();
                        }
                    }
                });

                requestFocus();
            }
        } catch (Exception e) {
            Logger.logException(decrypt_string.decrypt(new int[]{21788, 81, 121, 120, 117, 125, 76, 112, 125, 101, 121, 110, 60, 111, 121, 104, 60, 106, 115, 112, 105, 113, 121, 60, 115, 114, 60, 121, 110, 110, 115, 110}), e);
        }

    }

    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Asks for transient focus on the music stream with no change listener, and only when unmuted,
     * PLAYING and an AudioManager exists.
     */
    private void requestFocus() {
        if (!muted.get()) {
            if (state == STATE_PLAYING) {
                if (audioManager != null) {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
            }
        }
    }

    // -1 loops forever; a positive count replays that many more times on completion
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(this.loopCount == -1);
        }
    }


    /**
     * The callbacks read this field later, on the main thread.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Queues code 1; the URL is read on the handler thread.
     */
    public void load(String url) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * Queues code 7, which releases the player and ends the worker thread.
     */
    public void release() {
        handler.sendEmptyMessage(7);
    }

    public int getState() {
        return state;
    }

    /**
     * A completed clip reports its full duration. Inactive states and errors give 0.
     */
    public int getCurrentPosition() {
        try {
            if (isActive()) {
                return state == STATE_COMPLETED ? getDuration() : mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{63742, 179, 155, 154, 151, 159, 174, 146, 159, 135, 155, 140, 222, 153, 155, 138, 222, 157, 139, 140, 140, 155, 144, 138, 222, 142, 145, 141, 151, 138, 151, 145, 144, 222, 155, 140, 140, 145, 140}), e);
        }
        return 0;
    }

    /**
     * The first non-zero value read after preparation is cached until the next load. This includes
     * -1, which MediaPlayer returns when the length is unknown.
     */
    public int getDuration() {
        if (duration == 0) {
            try {
                if (isActive() && prepared.get()) {
                    duration = mediaPlayer.getDuration();
                }
            } catch (Exception e) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{53386, 199, 239, 238, 227, 235, 218, 230, 235, 243, 239, 248, 170, 233, 235, 228, 170, 228, 229, 254, 170, 237, 239, 254, 170, 206, 255, 248, 235, 254, 227, 229, 228}), e);
            }
        }
        return duration;
    }

    /**
     * Runs on the worker thread. Code 4 and unknown codes do nothing. Returning false also lets
     * the Handler run its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // String.valueOf turns a null obj into the text "null", which is not empty, so
                // loadSource goes on with it.
                this.loadSource(String.valueOf(msg.obj));
                break;
            case 2:
                this.play();
                break;
            case 3:
                this.stopPlayback();
                break;
            case 4:
            default:
                break;
            case 5:
                this.mute();
                break;
            case 6:
                this.unmute();
                break;
            case 7:
                this.releasePlayer();
        }

        return false;
    }

    /**
     * Queues code 2 for play.
     */
    public void requestPlay() {
        handler.sendEmptyMessage(2);
    }

    // Queues a stop, handled by stopPlayback()
    public void requestStop() {
        handler.sendEmptyMessage(3);
    }

    /**
     * The state check keeps a repeated completion from notifying twice, but the loop count is
     * checked on every call. The replay goes through play, which reloads the source from
     * COMPLETED.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (this.state != STATE_COMPLETED) {

            this.state = STATE_COMPLETED;

            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{16906, 75, 127, 110, 99, 101, 42, 99, 121, 42, 111, 100, 110, 111, 110, 36}));

            abandonFocus();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AudioPlayer.this.listener != null) {
                        listener.onCompleted();
                    }
                }
            });
        }

        if (loopCount > 0) {
            loopCount--;
            requestPlay();
        }
    }

    /**
     * Returning false makes MediaPlayer call onCompletion next, so an error ends in COMPLETED
     * rather than ERROR.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Marks the player ready. If play was asked for earlier, it queues a new play message, so the
     * start itself runs on the worker thread.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{1423, 206, 250, 235, 230, 224, 175, 230, 252, 175, 255, 253, 234, 255, 238, 253, 234, 235}));

        state = STATE_PREPARED;

        prepared.set(true);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });

        if (playWhenReady.get()) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{36364, 92, 96, 109, 117, 105, 126, 44, 101, 127, 44, 124, 126, 105, 124, 109, 126, 105, 104, 44, 109, 98, 104, 44, 124, 96, 109, 117, 36, 37, 44, 123, 109, 127, 44, 111, 109, 96, 96, 105, 104}));
            requestPlay();
        }
    }

    /**
     * Queues code 6, handled by unmute().
     */
    public void requestUnmute() {
        handler.sendEmptyMessage(6);
    }

    // Queues a mute, handled by mute()
    public void requestMute() {
        handler.sendEmptyMessage(5);
    }

    /**
     * Every method is called on the main thread through mainHandler.
     */
    public interface PlayerListener {
        void onStopped();

        void onError(Throwable throwable);

        void onCompleted();

        void onUnmuted();

        void onStarted();

        void onMuted();

        void onPrepared();
    }
}
