/*
 * Plays one video source with the Android MediaPlayer and renders it into this TextureView. Public
 * control calls post numbered messages to eventHandler, which runs on a private HandlerThread, and
 * handleMessage sends each message to a private worker. Listener callbacks and overlay changes are
 * posted back through uiHandler. Progress is tracked by playState and the atomic flags
 * dataSourceSet, preparedFlag, surfaceReady and playRequested. Playback starts only when all four
 * flags hold, and whichever of onPrepared or bindSurface sees the last of them calls play(). A
 * repeating message 14 polls the position every 500 ms to report progress and stalls.
 */
package com.qq.e.comm.plugin.videoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PlayerHandler;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.gdtnativead.view.NativeAdVideoContainer;
import com.qq.e.comm.plugin.video.AdErrorReporter;
import com.qq.e.comm.plugin.video.PlaybackMonitor;
import com.qq.e.comm.plugin.video.VideoEventProxy;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, VideoPlayerControl,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, Handler.Callback,
		MediaPlayer.OnInfoListener {

	/**
	 * Shared by every instance and read at most once, on the first error after completion. Null
	 * means the config has not been read yet.
	 */
	private static Boolean sAdErrorHandled;
	/**
	 * Upper bound that setSpeed accepts. It is read once per class load from plugin settings and
	 * defaults to 3.
	 */
	private static final int sMaxSpeed;

	private SurfaceTexture surfaceTexture = null;
	/**
	 * Volatile because the player thread replaces or nulls it, while uiHandler runnables and
	 * public getters read it from other threads.
	 */
	private volatile MediaPlayer mediaPlayer = null;
	private Surface surface = null;
	private final VideoType videoType;
	/**
	 * Becomes true only after setDataSource succeeds. While playState is still IDLE, it marks
	 * "preparing" for isReadyToRender.
	 */
	private AtomicBoolean dataSourceSet = new AtomicBoolean(false);
	private AtomicBoolean surfaceReady = new AtomicBoolean(false);
	private AtomicBoolean preparedFlag = new AtomicBoolean(false);
	/**
	 * Records that playback was asked for before it could start. onPrepared and bindSurface check
	 * it to start later.
	 */
	private AtomicBoolean playRequested = new AtomicBoolean(false);
	private AtomicBoolean muted = new AtomicBoolean(false);
	/**
	 * Set when a seek arrives before the player is active. onPrepared then replays seekPosition.
	 */
	private AtomicBoolean seekPending = new AtomicBoolean(false);
	private AtomicBoolean controlsHidden = new AtomicBoolean(false);
	/**
	 * Copied from the ad data in setAdData. It gates every PlaybackMonitor report.
	 */
	private AtomicBoolean reportEnabled = new AtomicBoolean(false);
	/**
	 * Lifecycle state checked by almost every worker. Only the player thread and MediaPlayer
	 * callbacks assign it.
	 */
	private LoadState playState = LoadState.IDLE;
	private VideoOverlay overlay;
	private VideoScaleMode scaleMode = VideoScaleMode.DEFAULT;
	private long lastClickTime = 0;
	private int lastVideoWidth = 0;
	private int lastVideoHeight = 0;
	private int ratioWidth;
	private int ratioHeight;
	private boolean isLocked;
	private String dataSourcePath;
	/**
	 * -1 means no pause position has been captured yet. getPausePosition fills it lazily.
	 */
	private int pausePosition = -1;
	/**
	 * currentSpeed is the rate actually applied to the player. targetSpeed is the last accepted
	 * request, which startVideo and onPrepared re-apply.
	 */
	private float currentSpeed = 1;
	private float targetSpeed = 1;
	private volatile int duration;
	private volatile int seekPosition;
	private volatile int videoWidth;
	private volatile int videoHeight;
	/**
	 * Stays true until progressListener.onFrame returns false. After that, stall frames are no
	 * longer reported for this view.
	 */
	private boolean progressReportPending = true;
	/**
	 * lastPosition and lastPositionTime hold the last position that changed and when it changed.
	 * reportProgress uses them to measure how long playback has been stuck.
	 */
	private int lastPosition;
	private long lastPositionTime;
	/**
	 * Set when releaseMediaPlayer frees the player. The next onAttachedToWindow consumes it to
	 * re-prepare from dataSourcePath.
	 */
	private AtomicBoolean restartOnAttach = new AtomicBoolean(false);
	/**
	 * True only when handlePause actually paused a playing player. startVideo uses it to choose
	 * the resume path over a fresh start.
	 */
	private boolean pausedByUser = false;
	private AudioManager audioManager;
	/**
	 * Position captured on detach. prepare uses it as the seek target after the player is rebuilt.
	 */
	private int savedPosition = 0;
	private HandlerThread playerThread;
	private Handler eventHandler;
	private Handler uiHandler;
	/**
	 * Null until the first buffering info event. setVideoCallback replays the last known state to
	 * a newly set callback.
	 */
	private Boolean isBuffering;
	/**
	 * Decided once, from the first data source passed to setDataSource. free reports it as -1
	 * (unknown), 1 (local) or 0.
	 */
	private Boolean isLocalSource;
	private AdData adModel;
	private VideoEventListener videoCallback;
	private LoadResult.ProgressCallback progressCallback;
	private final VideoMeasureHelper measureHelper;
	private PlayProgressListener progressListener;

	/**
	 * Message 6 is queued before any other message can reach eventHandler, so the first
	 * MediaPlayer is created on the player thread ahead of every later command. The handler queue
	 * is FIFO.
	 */
	public VideoTextureView(Context context, VideoType videoType) {
		super(context);
		playerThread = new HandlerThread(VideoTextureView.class.getSimpleName());
		playerThread.start();
		eventHandler = new PlayerHandler(this, playerThread.getLooper());
		// Bound to the Looper of the constructing thread, so the view must be built on a thread
		// that has one, normally the main thread.
		uiHandler = new Handler();
		eventHandler.sendEmptyMessage(6);// init player
		setSurfaceTextureListener(this);
		measureHelper = new VideoMeasureHelper();
		this.videoType = videoType;
	}

	static {
		// 播放速度上限
		sMaxSpeed = PluginManager.getInstance().getHelper()
				.getInt(decrypt_string.decrypt(new int[]{42099, 0, 24, 5, 0, 1, 30, 1}), 3);
	}

	/**
	 * Rebuilds the player after releaseMediaPlayer. The seekTo call only posts message 10, which
	 * runs after this method returns. By then playState is still IDLE, so seekInternal defers the
	 * seek and onPrepared applies it. An unmuted player starts at volume 1 here, while the unmute
	 * paths use 0.8.
	 */
	private void prepare() {
		Logger.logArgs(hashCode() + decrypt_string
				.decrypt(new int[]{44522, 202, 152, 143, 163, 132, 131, 158}));
		initPlayer();
		if (savedPosition > 0) {
			seekTo(savedPosition);
		}
		float volume = muted.get() ? 0 : 1;
		mediaPlayer.setVolume(volume, volume);
		if (dataSourcePath != null) {
			try {
				mediaPlayer.setDataSource(dataSourcePath);
				dataSourceSet.set(true);
				prepareAsync();
			} catch (Exception e) {
				Logger.logException(e.getMessage(), e);
			}
		} else {
			Logger.logDebug(hashCode() + decrypt_string
					.decrypt(new int[]{8307, 83, 1, 22, 58, 29, 26, 7, 83, 21, 18, 26, 31, 22, 23, 95, 83, 3, 18, 7, 27, 83, 26, 0, 83, 29, 6, 31, 31}));
		}
	}

	/**
	 * Throwables are swallowed so that release and releaseMediaPlayer still reach
	 * mediaPlayer.release().
	 */
	private void resetPlayer() {
		try {
			mediaPlayer.reset();
		} catch (Throwable e) {
			Logger.logException(e.getMessage(), e);
		}
	}

	/**
	 * Does nothing when there is no player, when playState is ERROR, or when already muted, so
	 * repeated mute calls do not abandon audio focus twice.
	 */
	private void handleMute() {
		try {
			if (mediaPlayer == null || playState == LoadState.ERROR) {
				return;
			}
			if (muted.get()) {
				return;
			}
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{4708, 55, 1, 16, 68, 18, 11, 8, 17, 9, 1, 68, 11, 2, 2, 74}));
			mediaPlayer.setVolume(0, 0);
			muted.set(true);
			abandonAudioFocus();
		} catch (Exception e) {
			Logger.logException(decrypt_string
					.decrypt(new int[]{19101, 208, 248, 249, 244, 252, 205, 241, 252, 228, 248, 239, 189, 238, 248, 233, 189, 235, 242, 241, 232, 240, 248, 189, 242, 251, 251, 189, 248, 239, 239, 242, 239}), e);
		}
	}

	/**
	 * Restores volume to 0.8. The audio focus request inside takes effect only when playState is
	 * PLAYING, so unmuting a paused video gains focus later, when startVideo runs.
	 */
	private void handleUnmute() {
		try {
			if (mediaPlayer == null || playState == LoadState.ERROR) {
				return;
			}
			if (!muted.get()) {
				return;
			}
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{29178, 169, 159, 142, 218, 140, 149, 150, 143, 151, 159, 218, 149, 148, 212}));
			mediaPlayer.setVolume(0.8f, 0.8f);
			muted.set(false);
			requestAudioFocus();
		} catch (Exception e) {
			Logger.logException(decrypt_string
					.decrypt(new int[]{47211, 38, 14, 15, 2, 10, 59, 7, 10, 18, 14, 25, 75, 24, 14, 31, 75, 29, 4, 7, 30, 6, 14, 75, 4, 5, 75, 14, 25, 25, 4, 25}), e);
		}
	}

	private void showOverlay() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (overlay != null) {
					overlay.show();
				}
			}
		});
	}

	/**
	 * Drives the 500 ms progress loop. When the player is not renderable, the stall baseline is
	 * cleared and no further message is posted, which ends the loop. prepareAsync and the resume
	 * branch of startVideo restart it.
	 */
	private void scheduleProgressUpdate() {
		if (progressListener == null) {
			return;
		}
		if (!isReadyToRender()) {
			lastPosition = 0;
			lastPositionTime = 0;
			return;
		}
		// Starts stall timing from the first tick, so the first onFrame interval is measured from
		// here rather than from the epoch.
		if (lastPositionTime == 0) {
			lastPositionTime = System.currentTimeMillis();
		}
		eventHandler.sendEmptyMessageDelayed(14, 500);// report progress
	}

	private void abandonAudioFocus() {
		if (audioManager != null) {
			audioManager.abandonAudioFocus(null);
		}
	}

	/**
	 * Requests transient focus on the music stream with no listener, and only while unmuted and
	 * PLAYING.
	 */
	private void requestAudioFocus() {
		if (!muted.get() && playState == LoadState.PLAYING) {
			if (audioManager != null) {
				audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
		}
	}

	/**
	 * PlaybackParams requires API 23, so older devices keep normal speed. currentSpeed changes
	 * only after setPlaybackParams succeeds, so a failed attempt can be retried with the same
	 * value.
	 */
	private void applySpeed(float speed) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return;
			}
			if (mediaPlayer == null || isInactive()) {
				return;
			}
			if (currentSpeed == speed) {
				return;
			}
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{6185, 122, 76, 93, 9, 90, 89, 76, 76, 77, 9, 70, 71, 7}));
			PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
			playbackParams.setSpeed(speed);
			mediaPlayer.setPlaybackParams(playbackParams);
			currentSpeed = speed;
		} catch (Exception e) {
			Logger.logException(decrypt_string
					.decrypt(new int[]{43728, 157, 181, 180, 185, 177, 128, 188, 177, 169, 181, 162, 240, 163, 181, 164, 240, 163, 160, 181, 181, 180, 240, 191, 190, 240, 181, 162, 162, 191, 162}), e);
		}
	}

	/**
	 * Seeks at once only when hasActivePlayer holds. If the player is not active, or if seekTo
	 * throws, the position is stored with seekPending so onPrepared can apply it.
	 */
	private void seekInternal(int position) {
		try {
			if (hasActivePlayer()) {
				mediaPlayer.seekTo(position);
				seekPending.set(false);
				seekPosition = 0;
				return;
			}
		} catch (Exception e) {
			Logger.logException(decrypt_string
					.decrypt(new int[]{30649, 244, 220, 221, 208, 216, 233, 213, 216, 192, 220, 203, 153, 218, 216, 215, 153, 215, 214, 205, 153, 202, 220, 220, 210}), e);
		}
		seekPending.set(true);
		seekPosition = position;
	}

	/**
	 * When the source contains one fixed marker, a fixed substring is replaced by this view's
	 * hashCode in decimal before use. initPlayer resets every flag first. dataSourcePath is stored
	 * only after setDataSource succeeds.
	 */
	private void loadSource(String dataSource) {

		if (!TextUtils.isEmpty(dataSource) && dataSource.contains(decrypt_string
				.decrypt(new int[]{53087, 110, 109, 104, 113, 111, 113, 111, 113, 110}))) {
			String time = String.valueOf(hashCode());
			dataSource = dataSource.replace(decrypt_string
					.decrypt(new int[]{16233, 88, 91, 90, 93, 92, 92, 95, 94}), time);
		}
		initPlayer();
		try {
			mediaPlayer.setDataSource(dataSource);
			dataSourceSet.set(true);
			dataSourcePath = dataSource;
			prepareAsync();
		} catch (final Exception e) {
			Logger.logArgs(e.getMessage(), new Object[0]);
			playState = LoadState.ERROR;
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					if (videoCallback != null) {
						videoCallback.onVideoError(5003, e);
					}
				}
			});
		}
	}

	/**
	 * Acts only when playState is none of IDLE, PREPARED, STOPPED, COMPLETED or ERROR and a player
	 * exists. If completion is true or the player is still running, it seeks to 0 when rewind is
	 * set, otherwise to getDuration(), then pauses and hides the overlay. A completion stop also
	 * clears pausedByUser, so the next start takes the fresh-start branch.
	 */
	private void stopPlayback(boolean completion, boolean rewind) {
		LoadState state = playState;
		if (state == LoadState.IDLE) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{44966, 213, 210, 201, 214, 142, 143, 134, 209, 199, 213, 134, 197, 199, 202, 202, 195, 194, 134, 196, 211, 210, 134, 208, 207, 194, 195, 201, 134, 207, 213, 134, 200, 201, 210, 134, 207, 200, 207, 210, 207, 199, 202, 207, 220, 195, 194, 136}));
			return;
		}
		if (state == LoadState.PREPARED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{45752, 203, 204, 215, 200, 144, 145, 152, 207, 217, 203, 152, 219, 217, 212, 212, 221, 220, 152, 218, 205, 204, 152, 206, 209, 220, 221, 215, 152, 209, 203, 152, 210, 205, 203, 204, 152, 200, 202, 221, 200, 217, 202, 221, 220, 148, 152, 214, 215, 204, 152, 200, 212, 217, 193, 209, 214, 223, 150}));
			return;
		}
		if (state == LoadState.STOPPED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{49088, 179, 180, 175, 176, 232, 233, 224, 183, 161, 179, 224, 163, 161, 172, 172, 165, 164, 224, 162, 181, 180, 224, 182, 169, 164, 165, 175, 224, 161, 172, 178, 165, 161, 164, 185, 224, 179, 180, 175, 176, 176, 165, 164, 238}));
			return;
		}
		if (state == LoadState.COMPLETED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{64765, 142, 137, 146, 141, 213, 212, 221, 138, 156, 142, 221, 158, 156, 145, 145, 152, 153, 221, 159, 136, 137, 221, 139, 148, 153, 152, 146, 221, 156, 145, 143, 152, 156, 153, 132, 221, 152, 147, 153, 152, 153, 211}));
			return;
		}
		if (state == LoadState.ERROR) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{14494, 237, 234, 241, 238, 182, 183, 190, 233, 255, 237, 190, 253, 255, 242, 242, 251, 250, 190, 252, 235, 234, 190, 232, 247, 250, 251, 241, 190, 255, 242, 236, 251, 255, 250, 231, 190, 251, 240, 253, 241, 235, 240, 234, 251, 236, 251, 250, 190, 251, 236, 236, 241, 236, 176}));
			return;
		}
		if (mediaPlayer == null) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{57964, 31, 24, 3, 28, 68, 69, 76, 27, 13, 31, 76, 15, 13, 0, 0, 9, 8, 76, 14, 25, 24, 76, 33, 9, 8, 5, 13, 60, 0, 13, 21, 9, 30, 76, 5, 31, 76, 2, 25, 0, 0, 66}));
			return;
		}
		playState = LoadState.STOPPED;
		abandonAudioFocus();
		// onVideoStop is posted before the seek and pause below, so listeners may run while the
		// player is still moving.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoCallback != null) {
					videoCallback.onVideoStop();
				}
			}
		});
		if (completion || mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(rewind ? 0 : getDuration());
			mediaPlayer.pause();
			hideOverlay();
		}
		if (completion) {
			pausedByUser = false;
		}
	}

	private void attachOverlay() {
		if (overlay != null) {
			overlay.bindPlayer(this);
		}
	}

	/**
	 * Runs on detach through message 13. The first positive position also triggers the one-time
	 * PlaybackMonitor report when reporting is enabled.
	 */
	private void savePosition() {
		savedPosition = getCurrentPosition();
		if (reportEnabled.get() && savedPosition > 0 && !PlaybackMonitor.getInstance().hasReported()) {
			PlaybackMonitor.getInstance().report();
		}
	}

	private void notifyBufferStart() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoCallback != null) {
					videoCallback.onBufferingStart();
				}
			}
		});
	}

	private void notifyBufferEnd() {
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (videoCallback != null) {
					videoCallback.onBufferingEnd();
				}
			}
		});
	}

	/**
	 * Full teardown. Unlike the other callbacks, onVideoRelease is called directly on the player
	 * thread. The thread is quit last, so this message finishes, and any message posted to
	 * eventHandler afterwards is not delivered.
	 */
	private void release() {
		if (videoCallback != null) {
			videoCallback.onVideoRelease();
		}
		WindowAttachMonitor.getInstance().untrack(this);
		// Read before the player is released, because getCurrentPosition returns 0 once
		// mediaPlayer is null.
		int position = getCurrentPosition();
		if (reportEnabled.get() && position > 0 && !PlaybackMonitor.getInstance().hasReported()) {
			PlaybackMonitor.getInstance().report();
		}
		if (mediaPlayer != null) {
			resetPlayer();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = LoadState.IDLE;
			surfaceTexture = null;
		}
		quitHandlerThread();
	}

	private void hideOverlay() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (overlay != null) {
					overlay.hide();
				}
			}
		});
	}

	/**
	 * Reuses the existing player through reset() and falls back to a new MediaPlayer if reset
	 * throws. Every preparation and play flag is cleared, so callers must set a data source again.
	 */
	private void resetState() {
		preparedFlag.set(false);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			try {
				mediaPlayer.reset();
			} catch (Throwable e) {
				mediaPlayer = new MediaPlayer();
			}
		}
		playRequested.set(false);
		seekPending.set(false);
		duration = 0;
		seekPosition = 0;
		playState = LoadState.IDLE;
	}

	/**
	 * Listeners are registered again on each call because the player may be a new instance from
	 * resetState.
	 */
	private void initPlayer() {
		resetState();
		audioManager = (AudioManager) getContext()
				.getSystemService(decrypt_string.decrypt(new int[]{43916, 237, 249, 232, 229, 227}));
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnInfoListener(this);
	}

	/**
	 * IDLE counts as renderable only after a data source has been set, which is the preparing
	 * phase. The progress loop started by prepareAsync therefore survives until onPrepared.
	 */
	private boolean isReadyToRender() {
		return mediaPlayer != null && (playState == LoadState.PLAYING
				|| playState == LoadState.PREPARED
				|| (playState == LoadState.IDLE && dataSourceSet.get()));
	}

	/**
	 * Excludes IDLE and ERROR. Seeks, positions and durations are only queried outside those
	 * states.
	 */
	private boolean hasActivePlayer() {
		return mediaPlayer != null && playState != LoadState.ERROR && playState != LoadState.IDLE;
	}

	/**
	 * Reads the position on the player thread and compares it on the UI thread. If the position is
	 * unchanged, onFrame receives the stuck time: for example, the same 4200 ms position seen for
	 * 1000 ms reports 1000. A changed position resets the baseline and reports the new position.
	 * Either way the loop is re-armed.
	 */
	private void reportProgress() {
		if (progressListener == null) {
			return;
		}
		final int position = getCurrentPosition();
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (position == lastPosition) {
					if (isReadyToRender()) {
						int timePassed = (int) (System.currentTimeMillis() - lastPositionTime);
						if (progressReportPending) {
							progressReportPending = progressListener.onFrame(timePassed,
									playState, currentSpeed);
						}
					}
				} else {
					lastPositionTime = System.currentTimeMillis();
					lastPosition = position;
					progressListener.onStateChanged(position, getDuration(), getPlayerVersion());
					if (progressCallback != null) {
						progressCallback.onProgress(position);
					}
				}
				scheduleProgressUpdate();
			}
		});
	}

	/**
	 * The Surface wraps surfaceTexture and is created only once, then reused on later binds.
	 * Binding sets surfaceReady, and starts playback if a data source, a play request and
	 * preparation are already in place.
	 */
	private void bindSurface() {
		if (surfaceTexture == null) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{27473, 2, 36, 35, 55, 48, 50, 52, 5, 52, 41, 37, 36, 35, 52, 113, 56, 34, 113, 63, 62, 37, 113, 48, 39, 48, 56, 61, 48, 51, 61, 52, 125, 113, 50, 48, 63, 118, 37, 113, 62, 33, 52, 63, 113, 39, 56, 53, 52, 62, 127}));
			return;
		}
		if (mediaPlayer == null) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{20659, 254, 214, 215, 218, 210, 227, 223, 210, 202, 214, 193, 147, 218, 192, 147, 221, 198, 223, 223, 159, 147, 208, 210, 221, 148, 199, 147, 220, 195, 214, 221, 147, 197, 218, 215, 214, 220, 157}));
			return;
		}
		if (surface == null) {
			surface = new Surface(surfaceTexture);
		}
		mediaPlayer.setSurface(surface);
		surfaceReady.set(true);
		if (dataSourceSet.get() && playRequested.get() && preparedFlag.get()) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{54397, 46, 8, 15, 27, 28, 30, 24, 41, 24, 5, 9, 8, 15, 24, 93, 20, 14, 93, 28, 11, 28, 20, 17, 28, 31, 17, 24, 93, 28, 19, 25, 93, 13, 17, 28, 4, 85, 84, 93, 10, 28, 14, 93, 30, 28, 17, 17, 24, 25, 83}));
			play();
		}
	}

	/**
	 * Proceeds only when playState is none of IDLE, PREPARED, PAUSED, STOPPED or COMPLETED and a
	 * player exists. playState becomes PAUSED even if the player was not actually running, but
	 * pausedByUser is set only when it was.
	 */
	private void handlePause() {
		LoadState state = playState;
		if (state == LoadState.IDLE) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{32140, 252, 237, 249, 255, 233, 164, 165, 172, 251, 237, 255, 172, 239, 237, 224, 224, 233, 232, 172, 238, 249, 248, 172, 250, 229, 232, 233, 227, 172, 229, 255, 172, 226, 227, 248, 172, 229, 226, 229, 248, 229, 237, 224, 229, 246, 233, 232, 162}));
			return;
		}
		if (state == LoadState.PREPARED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{31341, 29, 12, 24, 30, 8, 69, 68, 77, 26, 12, 30, 77, 14, 12, 1, 1, 8, 9, 77, 15, 24, 25, 77, 27, 4, 9, 8, 2, 77, 4, 30, 77, 7, 24, 30, 25, 77, 29, 31, 8, 29, 12, 31, 8, 9, 65, 77, 3, 2, 25, 77, 29, 1, 12, 20, 4, 3, 10, 67}));
			return;
		}
		if (state == LoadState.PAUSED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{6005, 5, 20, 0, 6, 16, 93, 92, 85, 2, 20, 6, 85, 22, 20, 25, 25, 16, 17, 85, 23, 0, 1, 85, 3, 28, 17, 16, 26, 85, 20, 25, 7, 16, 20, 17, 12, 85, 5, 20, 0, 6, 16, 17, 91}));
			return;
		}
		if (state == LoadState.STOPPED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{11298, 82, 67, 87, 81, 71, 10, 11, 2, 85, 67, 81, 2, 65, 67, 78, 78, 71, 70, 2, 64, 87, 86, 2, 84, 75, 70, 71, 77, 2, 67, 78, 80, 71, 67, 70, 91, 2, 81, 86, 77, 82, 82, 71, 70, 12}));
			return;
		}
		if (state == LoadState.COMPLETED) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{24538, 170, 187, 175, 169, 191, 242, 243, 250, 173, 187, 169, 250, 185, 187, 182, 182, 191, 190, 250, 184, 175, 174, 250, 172, 179, 190, 191, 181, 250, 187, 182, 168, 191, 187, 190, 163, 250, 191, 180, 190, 191, 190, 244}));
			return;
		}
		if (mediaPlayer == null) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{56322, 114, 99, 119, 113, 103, 42, 43, 34, 117, 99, 113, 34, 97, 99, 110, 110, 103, 102, 34, 96, 119, 118, 34, 79, 103, 102, 107, 99, 82, 110, 99, 123, 103, 112, 34, 107, 113, 34, 108, 119, 110, 110, 44}));
			return;
		}
		playState = LoadState.PAUSED;
		if (mediaPlayer.isPlaying()) {
			pausedByUser = true;
			mediaPlayer.pause();
		}
		pausePosition = getCurrentPosition();
		abandonAudioFocus();
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoCallback != null) {
					videoCallback.onVideoPause();
				}
			}
		});
	}

	/**
	 * The guards run in order: locked, no source, then a recorded request. playRequested is set
	 * before the prepared and surface checks, so onPrepared or bindSurface can finish the start
	 * later. A start that is already PLAYING is ignored.
	 */
	private void startVideo() {
		if (isLocked) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{61296, 0, 28, 17, 9, 88, 89, 80, 7, 17, 3, 80, 19, 17, 28, 28, 21, 20, 80, 18, 5, 4, 80, 6, 25, 20, 21, 31, 80, 25, 3, 80, 28, 31, 19, 27, 21, 20, 94}));
			return;
		}
		if (!dataSourceSet.get()) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{2517, 165, 185, 180, 172, 253, 252, 245, 162, 180, 166, 245, 182, 180, 185, 185, 176, 177, 245, 183, 160, 161, 245, 163, 188, 177, 176, 186, 245, 177, 180, 161, 180, 245, 166, 186, 160, 167, 182, 176, 245, 162, 180, 166, 245, 187, 186, 161, 245, 166, 176, 161, 251}));
			return;
		}
		playRequested.set(true);
		if (!preparedFlag.get()) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{13947, 11, 23, 26, 2, 83, 82, 91, 12, 26, 8, 91, 24, 26, 23, 23, 30, 31, 91, 25, 14, 15, 91, 13, 18, 31, 30, 20, 91, 18, 8, 91, 21, 20, 15, 91, 11, 9, 30, 11, 26, 9, 30, 31, 91, 2, 30, 15, 87, 91, 12, 26, 18, 15, 18, 21, 28, 85}));
			return;
		}
		if (!surfaceReady.get()) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{17921, 113, 109, 96, 120, 41, 40, 33, 118, 96, 114, 33, 98, 96, 109, 109, 100, 101, 33, 99, 116, 117, 33, 82, 116, 115, 103, 96, 98, 100, 85, 100, 121, 117, 116, 115, 100, 33, 104, 114, 33, 111, 110, 117, 33, 96, 119, 96, 104, 109, 96, 99, 109, 100, 33, 120, 100, 117, 45, 33, 118, 96, 104, 117, 104, 111, 102, 47}));
			return;
		}
		if (playState == LoadState.PLAYING) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{48432, 64, 92, 81, 73, 24, 25, 16, 71, 81, 67, 16, 83, 81, 92, 92, 85, 84, 16, 82, 69, 68, 16, 70, 89, 84, 85, 95, 16, 89, 67, 16, 81, 92, 66, 85, 81, 84, 73, 16, 64, 92, 81, 73, 89, 94, 87, 30}));
			return;
		}
		if (mediaPlayer == null) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{3637, 69, 89, 84, 76, 29, 28, 21, 66, 84, 70, 21, 86, 84, 89, 89, 80, 81, 21, 87, 64, 65, 21, 120, 80, 81, 92, 84, 101, 89, 84, 76, 80, 71, 21, 92, 70, 21, 91, 64, 89, 89, 27}));
			return;
		}
		// The resume branch is taken when pausedByUser is set or playState is PAUSED. Otherwise
		// this is a fresh start, or a reload when playback has ended.
		if (!(pausedByUser || playState == LoadState.PAUSED)) {
			// After completion or a stop, the source is loaded again. resetState inside loadSource
			// clears playRequested, so it is set again here and onPrepared then starts playback.
			if (playState == LoadState.COMPLETED || playState == LoadState.STOPPED) {
				Logger.logArgs(decrypt_string
						.decrypt(new int[]{47160, 72, 84, 89, 65, 16, 17, 24, 79, 89, 75, 24, 91, 89, 84, 84, 93, 92, 24, 90, 77, 76, 24, 78, 81, 92, 93, 87, 24, 89, 84, 74, 93, 89, 92, 65, 24, 93, 86, 92, 93, 92, 23, 75, 76, 87, 72, 72, 93, 92, 20, 24, 75, 76, 89, 74, 76, 81, 86, 95, 24, 87, 78, 93, 74, 22}));
				loadSource(dataSourcePath);
				playRequested.set(true);
				return;
			}
			playState = LoadState.PLAYING;
			requestAudioFocus();
			mediaPlayer.start();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (videoCallback != null) {
						videoCallback.onVideoStart();
						// Volume is re-applied after start, but only when a callback exists: 0
						// when muted, otherwise 0.8.
						float volume = muted.get() ? 0 : 0.8f;
						if (mediaPlayer != null && playState != LoadState.ERROR) {
							try {
								mediaPlayer.setVolume(volume, volume);
							} catch (Exception e) {
								Logger.logException(decrypt_string
										.decrypt(new int[]{31330, 47, 7, 6, 11, 3, 50, 14, 3, 27, 7, 16, 66, 17, 7, 22, 52, 13, 14, 23, 15, 7}), e);
							}
						}
					}
				}
			});
			setSpeed(targetSpeed);
		} else {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{46536, 184, 164, 169, 177, 224, 225, 232, 191, 169, 187, 232, 171, 169, 164, 164, 173, 172, 232, 170, 189, 188, 232, 190, 161, 172, 173, 167, 232, 161, 187, 232, 184, 169, 189, 187, 173, 172, 228, 232, 186, 173, 187, 189, 165, 161, 166, 175, 230}));
			// The resume path restarts the progress loop, because it stopped while the state was
			// PAUSED. pausePosition is refreshed to the resume point.
			playState = LoadState.PLAYING;
			pausedByUser = false;
			mediaPlayer.start();
			scheduleProgressUpdate();
			requestAudioFocus();
			pausePosition = getCurrentPosition();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (videoCallback != null) {
						videoCallback.onVideoResume();
					}
				}
			});
			setSpeed(targetSpeed);
		}
	}

	/**
	 * Starts the progress loop together with asynchronous preparation. Argument, security and
	 * state exceptions are logged and swallowed, and playState is left unchanged.
	 */
	private void prepareAsync() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.prepareAsync();
				scheduleProgressUpdate();
			}
		} catch (IllegalArgumentException e) {
			Logger.logArgs(e.getMessage(), new Object[0]);
		} catch (SecurityException e) {
			Logger.logArgs(e.getMessage(), new Object[0]);
		} catch (IllegalStateException e) {
			Logger.logArgs(e.getMessage(), new Object[0]);
		}
	}

	/**
	 * Synchronized because both release on the player thread and finalize call it. Nulling the
	 * field makes a second call a no-op.
	 */
	private void quitHandlerThread() {
		synchronized (this) {
			if (playerThread != null) {
				playerThread.quit();
				playerThread = null;
			}
		}
	}

	/**
	 * Frees the player but keeps the view reusable. restartOnAttach makes the next attach
	 * re-prepare from dataSourcePath, and prepare seeks to savedPosition.
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			resetPlayer();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = LoadState.IDLE;
			restartOnAttach.set(true);
			dataSourceSet.set(false);
		}
	}

	/**
	 * STOPPED, PREPARED and PLAYING count as active. setSpeed and applySpeed only push a rate
	 * change in those states.
	 */
	boolean isInactive() {
		return playState == LoadState.IDLE || playState == LoadState.COMPLETED
				|| playState == LoadState.ERROR || playState == LoadState.PAUSED;
	}

	@Override
	public void unmute() {
		eventHandler.sendEmptyMessage(9);
	}

	/**
	 * Non-positive sizes are ignored. The overlay is told only when the size differs from the last
	 * one it received, so repeated size events do not resize it again.
	 */
	@Override
	public void setVideoSize(int videoWidth, int videoHeight) {
		if (videoWidth > 0 && videoHeight > 0) {
			measureHelper.setVideoSize(videoWidth, videoHeight);
			this.videoWidth = videoWidth;
			this.videoHeight = videoHeight;
			if (overlay != null && overlay instanceof NativeAdVideoContainer) {
				if (videoWidth != lastVideoWidth || videoHeight != lastVideoHeight) {
					lastVideoWidth = videoWidth;
					lastVideoHeight = videoHeight;
					NativeAdVideoContainer nativeAdVideoContainer = (NativeAdVideoContainer) overlay;
					nativeAdVideoContainer.setVideoSize(videoWidth, videoHeight);
				}
			}
		}
	}

	/**
	 * A null model is ignored. The callback is wrapped in VideoEventProxy at most once, even if
	 * setAdData is called repeatedly.
	 */
	@Override
	public void setAdData(AdData adModel) {
		if (adModel == null) {
			return;
		}
		this.adModel = adModel;
		reportEnabled.set(adModel.isClosed());
		if (!(videoCallback instanceof VideoEventProxy)) {
			videoCallback = new VideoEventProxy(this, videoCallback, adModel);
		}
	}

	@Override
	public void setOverlay(VideoOverlay overlay) {
		this.overlay = overlay;
		if (videoWidth > 0 && videoHeight > 0) {
			if (this.overlay instanceof NativeAdVideoContainer) {
				NativeAdVideoContainer nativeAdVideoContainer = (NativeAdVideoContainer) this.overlay;
				nativeAdVideoContainer.setVideoSize(videoWidth, videoHeight);
			}
		}
		hideOverlay();
		attachOverlay();
	}

	/**
	 * A callback set after setAdData is always wrapped. If buffering has already been reported,
	 * the last known state is replayed so the new listener starts in sync.
	 */
	@Override
	public void setVideoCallback(VideoEventListener videoCallback) {
		if (adModel == null) {
			this.videoCallback = videoCallback;
		} else {
			this.videoCallback = new VideoEventProxy(this, videoCallback, adModel);
		}
		if (videoCallback != null && isBuffering != null) {
			if (isBuffering) {
				notifyBufferStart();
			} else {
				notifyBufferEnd();
			}
		}
	}

	@Override
	public void setProgressListener(PlayProgressListener progressListener) {
		if (progressListener == null) {
			return;
		}
		this.progressListener = progressListener;
	}

	@Override
	public void setProgressCallback(LoadResult.ProgressCallback progressCallback) {
		this.progressCallback = progressCallback;
	}

	@Override
	public void setScaleMode(VideoScaleMode videoScaleMode) {
		scaleMode = videoScaleMode;
	}

	@Override
	public void setControlsHidden(boolean hide) {
		controlsHidden.set(hide);
	}

	/**
	 * The flags travel as arg1 and arg2, each 1 for true and 0 for false, and stopPlayback decodes
	 * them.
	 */
	@Override
	public void stop(boolean completion, boolean rewind) {
		Message message = Message.obtain();
		message.what = 3;
		message.arg1 = completion ? 1 : 0;
		message.arg2 = rewind ? 1 : 0;
		eventHandler.sendMessage(message);
	}

	@Override
	public void releasePlayer() {
		eventHandler.sendEmptyMessage(4);
	}

	@Override
	@Deprecated
	public void setRatio(int ratioWidth, int ratioHeight) {
		this.ratioWidth = ratioWidth;
		this.ratioHeight = ratioHeight;
	}

	@Override
	public String getDataSource() {
		return dataSourcePath;
	}

	@Override
	public void mute() {
		eventHandler.sendEmptyMessage(8);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * If no pause or resume has recorded a position yet, the current position is captured and
	 * kept.
	 */
	@Override
	public int getPausePosition() {
		if (pausePosition < 0) {
			pausePosition = getCurrentPosition();
		}
		return pausePosition;
	}

	@Override
	public int getViewHeight() {
		return getHeight();
	}

	/**
	 * Any failure here is ignored. The thread quit only helps when release never ran.
	 */
	@Override
	protected void finalize() {
		try {
			super.finalize();
			quitHandlerThread();
		} catch (Throwable e) {
		}
	}

	/**
	 * Reports the source kind and the converted video type before posting the release, so the
	 * listener is called on the calling thread while the player still exists.
	 */
	@Override
	public void free() {
		if (progressListener != null) {
			progressListener
					.onReport(isLocalSource == null ? -1 : (isLocalSource ? 1 : 0), VideoTypeConverter
							.convert(videoType));
		}
		Logger.logArgs(hashCode() + decrypt_string.decrypt(new int[]{57701, 69, 3, 23, 0, 0}),
				new Object[0]);
		eventHandler.sendEmptyMessage(12);
	}

	/**
	 * Clicks within 100 ms of the previous accepted click are dropped. While controls are hidden,
	 * clicks are counted but never toggle the overlay.
	 */
	@Override
	public void toggleOverlay() {
		// 忽略100ms内的重复点击
		if (System.currentTimeMillis() - lastClickTime < 100) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		if (overlay != null && !controlsHidden.get()) {
			if (overlay.isShown()) {
				hideOverlay();
			} else {
				showOverlay();
			}
		}
	}

	/**
	 * After completion the cached duration is returned instead of the player position. Returns 0
	 * when there is no active player or the query throws.
	 */
	@Override
	public int getCurrentPosition() {
		try {
			if (hasActivePlayer()) {
				if (playState == LoadState.COMPLETED) {
					return getDuration();
				} else {
					return mediaPlayer.getCurrentPosition();
				}
			}
		} catch (Exception e) {
			Logger.logException(decrypt_string
					.decrypt(new int[]{58842, 151, 191, 190, 179, 187, 138, 182, 187, 163, 191, 168, 250, 189, 191, 174, 250, 185, 175, 168, 168, 191, 180, 174, 250, 170, 181, 169, 179, 174, 179, 181, 180, 250, 191, 168, 168, 181, 168}), e);
		}
		return 0;
	}

	/**
	 * A value of 0 means unknown, so the player is asked again on each call until preparation has
	 * finished and yields a non-zero duration.
	 */
	@Override
	public int getDuration() {
		if (duration == 0) {
			try {
				if (hasActivePlayer() && preparedFlag.get()) {
					duration = mediaPlayer.getDuration();
				}
			} catch (Exception e) {
				Logger.logException(decrypt_string
						.decrypt(new int[]{43109, 40, 0, 1, 12, 4, 53, 9, 4, 28, 0, 23, 69, 6, 4, 11, 69, 11, 10, 17, 69, 2, 0, 17, 69, 33, 16, 23, 4, 17, 12, 10, 11}), e);
			}
		}
		return duration;
	}

	@Override
	public int getPlayerVersion() {
		return 0;
	}

	@Override
	public VideoType getType() {
		return videoType;
	}

	@Override
	public LoadState getVideoState() {
		return playState;
	}

	@Override
	public VideoEventListener getVideoCallback() {
		return videoCallback;
	}

	/**
	 * Every control path ends here on the player thread. Case 16 clears the lock and falls through
	 * to start. Case 15 sets the lock and falls through to pause.
	 */
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 16:
				isLocked = false;
			case 1:
				startVideo();
				break;
			case 15:
				isLocked = true;
			case 2:
				handlePause();
				break;
			case 3:
				stopPlayback(message.arg1 == 1, message.arg2 == 1);
				break;
			case 4:
				releaseMediaPlayer();
				break;
			case 5:
				prepare();
				break;
			case 6:
				initPlayer();
				break;
			case 7:
				loadSource(String.valueOf(message.obj));
				break;
			case 8:
				handleMute();
				break;
			case 9:
				handleUnmute();
				break;
			case 10:
				seekInternal(message.arg1);
				break;
			case 11:
				bindSurface();
				break;
			case 12:
				release();
				break;
			case 13:
				savePosition();
				break;
			case 14:
				reportProgress();
				break;
			case 17:
				applySpeed((Float) message.obj);
				break;
		}
		return false;
	}

	@Override
	public int getViewWidth() {
		return getWidth();
	}

	@Override
	public boolean isPlaying() {
		try {
			return hasActivePlayer() && mediaPlayer != null && mediaPlayer.isPlaying();
		} catch (Throwable e) {
			Logger.logException(decrypt_string
					.decrypt(new int[]{58677, 120, 80, 81, 92, 84, 101, 89, 84, 76, 80, 71, 21, 92, 70, 101, 89, 84, 76, 92, 91, 82}), e);
		}
		return false;
	}

	/**
	 * When the player was freed by releaseMediaPlayer, message 5 rebuilds it and reloads the saved
	 * source.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.logArgs(hashCode() + decrypt_string
				.decrypt(new int[]{12491, 235, 170, 191, 191, 170, 168, 163, 174, 175}), new Object[0]);
		WindowAttachMonitor.getInstance().untrack(this);
		if (restartOnAttach.get()) {
			eventHandler.sendEmptyMessage(5);
			restartOnAttach.set(false);
		}
	}

	/**
	 * The COMPLETED check keeps a repeated completion from reporting or notifying twice.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playState != LoadState.COMPLETED) {
			playState = LoadState.COMPLETED;
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{17249, 55, 8, 5, 4, 14, 65, 8, 18, 65, 4, 15, 5, 4, 5, 79}), new Object[0]);
			if (reportEnabled.get()) {
				PlaybackMonitor.getInstance().report();
			}
			abandonAudioFocus();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (videoCallback != null) {
						videoCallback.onVideoComplete();
					}
				}
			});
		}
	}

	/**
	 * Message 13 saves the position on the player thread. The view is tracked by
	 * WindowAttachMonitor only while a player exists, and onAttachedToWindow untracks it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.logArgs(
				hashCode() + decrypt_string.decrypt(new int[]{50439, 39, 99, 98, 115, 102, 100, 111}),
				new Object[0]);
		eventHandler.sendEmptyMessage(13);
		if (mediaPlayer != null) {
			WindowAttachMonitor.getInstance().track(this);
		}
	}

	/**
	 * Errors arriving after completion on an ad video are checked against a config flag read once.
	 * If the flag is 1, they are swallowed before any reporting. Otherwise they go to
	 * AdErrorReporter. Returning true in every path keeps MediaPlayer from then calling
	 * onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {
		if (playState == LoadState.COMPLETED && adModel != null) {
			if (sAdErrorHandled == null) {
				JsonWrapper adConfig = adModel.getAdConfig();
				sAdErrorHandled = ConfigStore.getIntConfigWithParams(
						decrypt_string.decrypt(new int[]{32490, 156, 131, 143, 139, 137})
						, decrypt_string.decrypt(new int[]{51140}), 0, adConfig) == 1;
			}
			if (sAdErrorHandled) {
				return true;
			}
			AdErrorReporter.report(adModel);
		}
		if (reportEnabled.get()) {
			PlaybackMonitor.getInstance().reportError(what);
		}
		// Only the first error changes state and notifies the listener. The error code and extra
		// value are passed as what and as the exception message.
		if (playState != LoadState.ERROR) {
			playState = LoadState.ERROR;
			GDTLogger.e(decrypt_string.decrypt(new int[]{10206, 110104, 114511, 82803, 82656, 111303, 109617, 121042, 111303, 109617, 92223, 83889, 121028, 242, 254, 169, 182, 191, 170, 254, 227, 254})
					+ what + decrypt_string.decrypt(new int[]{62174, 242, 254, 187, 166, 170, 172, 191, 254, 227, 254}) + extra);
			abandonAudioFocus();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (videoCallback != null) {
						videoCallback.onVideoError(what, new Exception(extra + decrypt_string.decrypt(new int[]{6637})));
					}
				}
			});
		}
		return true;
	}

	/**
	 * 701 and 702 are MediaPlayer's buffering start and end info codes. The result is remembered
	 * so it can be replayed to later callbacks.
	 */
	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		switch (what) {
			case 701:
				isBuffering = true;
				notifyBufferStart();
				break;
			case 702:
				isBuffering = false;
				notifyBufferEnd();
				break;
		}
		return false;
	}

	/**
	 * Three modes apply once the video size is known. FIT_SCREEN sizes from the spec, CENTER_CROP
	 * keeps the default size and scales the content, and any other mode uses measureHelper. With
	 * no video size, the deprecated ratio fields can shape the view instead.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			if (scaleMode == VideoScaleMode.FIT_SCREEN && (widthSize != 0 || heightSize != 0)) {
				// When the video is relatively taller than the spec, the height follows the width.
				// For example, a 1080x1920 video in a 1080x1000 spec gives 1920*1080/1080 = 1920.
				// Otherwise the width follows the height.
				if (videoHeight * widthSize >= videoWidth * heightSize && widthSize != 0) {
					if (videoHeight * widthSize > videoWidth * heightSize || heightSize == 0) {
						height = videoHeight * widthSize / videoWidth;
					} else {
						height = heightSize;
					}
				} else {
					widthSize = videoWidth * heightSize / videoHeight;
					height = heightSize;
				}
				// The computed width is used only while it does not exceed the screen height,
				// otherwise the screen width is used. The height is capped at the screen height
				// only when it differs from the spec height.
				width = DensityUtil.getScreenWidth(getContext());
				int maxHeight = DensityUtil.getScreenHeight(getContext());
				if (widthSize <= maxHeight) {
					width = widthSize;
				}
				if (height != heightSize && height > maxHeight) {
					height = maxHeight;
				}
			} else if (scaleMode == VideoScaleMode.CENTER_CROP) {
				// Scales the content so it fills both axes. For example, a 1000x500 view with
				// 1920x1080 video has ratios 0.52 and 0.46, so y is scaled by about 1.125 around
				// the centre and the top and bottom are cropped.
				float videoViewRatio = (width * 1.0f) / videoWidth;
				float videoViewHeightRatio = (height * 1.0f) / videoHeight;
				float finalScaleRatio = Math.max(videoViewRatio, videoViewHeightRatio);
				int px = width / 2;
				int py = height / 2;
				Matrix matrix = new Matrix(getMatrix());
				matrix.setScale(finalScaleRatio / videoViewRatio, finalScaleRatio / videoViewHeightRatio, px, py);
				setTransform(matrix);
			} else {
				Pair<Integer, Integer> pair = measureHelper
						.measure(widthMode, heightMode, widthSize, heightSize);
				width = pair.first;
				height = pair.second;
			}
		} else if (ratioWidth > 0 && ratioHeight > 0) {
			// With a 16:9 ratio and a spec of 1080 by 0, the height becomes 9*1080/16 = 607. A
			// dimension is derived only when the other side is relatively too large or zero.
			width = MeasureSpec.getSize(widthMeasureSpec);
			height = MeasureSpec.getSize(heightMeasureSpec);
			if (ratioHeight * width < ratioWidth * height
					|| height == 0) {
				height = ratioHeight * width / ratioWidth;
			} else if (ratioHeight * width > ratioWidth * height
					|| width == 0) {
				width = ratioWidth * height / ratioHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Steps run in order. The size and speed are set, the ready event is posted, then a pending
	 * seek is queued before play. Both go through the FIFO handler, so the seek runs before the
	 * start.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		playState = LoadState.PREPARED;
		preparedFlag.set(true);
		Logger.logArgs(decrypt_string
				.decrypt(new int[]{19037, 11, 52, 57, 56, 50, 125, 52, 46, 125, 45, 47, 56, 45, 60, 47, 56, 57, 115}), new Object[0]);
		setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
		setSpeed(targetSpeed);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoCallback != null) {
					videoCallback.onVideoReady();
				}
			}
		});
		if (seekPending.get()) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{39965, 77, 113, 124, 100, 120, 111, 61, 116, 110, 61, 109, 111, 120, 109, 124, 111, 120, 121, 61, 124, 115, 121, 61, 110, 120, 120, 118, 73, 114, 53, 52, 61, 106, 124, 110, 61, 126, 124, 113, 113, 120, 121, 51}), new Object[0]);
			seekTo(seekPosition);
		}
		if (playRequested.get() && surfaceReady.get()) {
			Logger.logArgs(decrypt_string
					.decrypt(new int[]{16477, 13, 49, 60, 36, 56, 47, 125, 52, 46, 125, 45, 47, 56, 45, 60, 47, 56, 57, 125, 60, 51, 57, 125, 45, 49, 60, 36, 117, 116, 125, 42, 60, 46, 125, 62, 60, 49, 49, 56, 57, 115}), new Object[0]);
			play();
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.logArgs(decrypt_string
				.decrypt(new int[]{55954, 253, 252, 193, 247, 247, 249, 209, 253, 255, 226, 254, 247, 230, 247, 168, 178}) + mp.getCurrentPosition(), new Object[0]);
	}

	/**
	 * On the first call the texture is kept. On later calls with API 16 or higher, the kept
	 * texture is reattached so the existing Surface stays valid. Older APIs release the old
	 * texture and wrap the new one. Either way, message 11 rebinds the player.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		Logger.logArgs(decrypt_string
				.decrypt(new int[]{42403, 204, 205, 240, 214, 209, 197, 194, 192, 198, 247, 198, 219, 215, 214, 209, 198, 226, 213, 194, 202, 207, 194, 193, 207, 198}), new Object[0]);
		if (surfaceTexture == null) {
			surfaceTexture = texture;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setSurfaceTexture(surfaceTexture);
		} else {
			surfaceTexture.release();
			surfaceTexture = texture;
			if (surface != null) {
				surface.release();
			}
			surface = new Surface(surfaceTexture);
		}
		eventHandler.sendEmptyMessage(11);
	}

	/**
	 * Clears the play request so a later rebind does not auto-start. Returning false while a
	 * texture is held tells TextureView not to release it, so onSurfaceTextureAvailable can
	 * reattach it.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		Logger.logArgs(decrypt_string
				.decrypt(new int[]{7102, 209, 208, 237, 203, 204, 216, 223, 221, 219, 234, 219, 198, 202, 203, 204, 219, 250, 219, 205, 202, 204, 209, 199, 219, 218}), new Object[0]);
		playRequested.set(false);
		surfaceReady.set(false);
		return surfaceTexture == null;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
		// Keeps the field pointing at the live texture so later rebinds use it.
		surfaceTexture = texture;
	}

	/**
	 * A layout pass is requested on the UI thread only once both dimensions are known, so
	 * onMeasure can apply the scale mode.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
		if (videoWidth != 0 && videoHeight != 0) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public void pause() {
		eventHandler.sendEmptyMessage(2);
	}

	/**
	 * The lock set by message 15 makes startVideo refuse playback until unlockAndPlay clears it.
	 */
	@Override
	public void pauseAndLock() {
		eventHandler.sendEmptyMessage(15);
	}

	@Override
	public void play() {
		eventHandler.sendEmptyMessage(1);
	}

	@Override
	public void seekTo(int position) {
		Message message = Message.obtain();
		message.what = 10;
		message.arg1 = position;
		eventHandler.sendMessage(message);
	}

	/**
	 * Only the first source decides isLocalSource. A source counts as local when it does not start
	 * with the fixed prefix checked here. The message is queued before that check, which throws on
	 * a null source.
	 */
	@Override
	public void setDataSource(String dataSource) {
		Message message = Message.obtain();
		message.what = 7;
		message.obj = dataSource;
		eventHandler.sendMessage(message);
		if (isLocalSource == null) {
			isLocalSource = !dataSource.startsWith(decrypt_string.decrypt(new int[]{334, 38, 58, 58, 62}));
		}
	}

	/**
	 * Speeds above sMaxSpeed, negative speeds and the already-applied speed are rejected, while 0
	 * is accepted. The target is stored even when inactive. For example, setSpeed(2) while PAUSED
	 * only stores 2, and the later resume calls setSpeed(2) again, which posts message 17.
	 */
	@Override
	public void setSpeed(float speed) {
		if (speed > sMaxSpeed) {
			return;
		}
		if (speed < 0) {
			return;
		}
		if (speed == currentSpeed) {
			return;
		}
		targetSpeed = speed;
		if (isInactive()) {
			return;
		}
		Message message = Message.obtain();
		message.what = 17;
		message.obj = speed;
		eventHandler.sendMessage(message);
	}

	@Override
	public void stop() {
		eventHandler.sendEmptyMessage(3);
	}

	@Override
	public void unlockAndPlay() {
		eventHandler.sendEmptyMessage(16);
	}
}
