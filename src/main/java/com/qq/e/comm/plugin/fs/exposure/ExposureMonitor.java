/*
 * Polls a video player every 500ms and feeds its state, duration and position to registered
 * Trackable objects. The player and each trackable are held only through weak references: a
 * collected player cancels polling, and a collected trackable is switched off. attach must come
 * before setActive, which is ignored until then, and attach is what starts the poller. register
 * can be called at any time and takes effect from the next tick. reset stops polling and drops
 * every registration along with the cached duration.
 */
package com.qq.e.comm.plugin.fs.exposure;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.videoplayer.VideoPlayerControl;
import com.qq.ads.comm.plugin.util.PausableCountDownTimer;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExposureMonitor {

	private final String tag = ExposureMonitor.class.getSimpleName();

	/**
	 * When true, trackables are told LoadState.END instead of the player's real state.
	 */
	private boolean active;
	private WeakReference<VideoPlayerControl> targetRef;
	/**
	 * Copy-on-write, so each tick iterates a snapshot and entries added mid-tick are seen on the
	 * next tick. Only reset removes entries; disabled entries stay in the list.
	 */
	private final List<Entry> entries = new CopyOnWriteArrayList<>();

	private final PollTask ticker;

	public ExposureMonitor() {
		Logger.logMessage(tag, decrypt_string.decrypt(new int[]{10079, 54, 49, 54, 43, 127, 9, 54, 59, 58, 48, 15, 51,
				62, 38, 12, 38, 49, 60}));
		// A Long.MAX_VALUE duration keeps the timer ticking until it is cancelled.
		ticker = new PollTask(Long.MAX_VALUE, 500L); // 每 500ms 轮询一次
	}

	public void reset() {
		Logger.logMessage(tag, decrypt_string.decrypt(new int[]{2635, 24, 50, 37, 40, 107, 56, 63, 36, 59, 101, 101,
				101}));

		if (ticker != null) {
			ticker.cancel();
			// Zeroed so the next attached player's duration is read afresh.
			ticker.lastDuration = 0;
		}

		if (entries.size() > 0) {
			entries.clear();
		}
	}

	/**
	 * Each call adds a new entry, so registering the same object twice makes it tracked twice per
	 * tick; a null argument is ignored.
	 */
	public void register(Trackable t) {
		if (t == null) {
			return;
		}
		Logger.logMessage(tag, decrypt_string.decrypt(new int[]{26321, 163, 180, 182, 184, 162, 165, 180, 163, 241, 235,
				241}) + t.getClass().getSimpleName());

		Entry entry = new Entry();
		entry.ref = new WeakReference<>(t);
		entry.name = t.getClass().getSimpleName();
		entries.add(entry);
	}

	public void attach(VideoPlayerControl player) {
		if (player == null) {
			Logger.logDebug(decrypt_string.decrypt(new int[]{14983, 244, 232, 242, 245, 228, 226, 167, 241, 238, 227,
					226, 232, 167, 247, 235, 230, 254, 226, 245, 167, 238, 244, 167, 233, 242, 235, 235}));
			return;
		}

		Logger.logMessage(tag, decrypt_string.decrypt(new int[]{39397, 182, 128, 145, 197, 182, 138, 144, 151, 134, 128,
				197, 181, 137, 132, 156, 128, 151, 197, 223, 197}) + player.getClass().getSimpleName());

		// Attach.
		targetRef = new WeakReference<>(player);

		// Polling is started only here.
		ticker.start();

		Logger.logMessage(tag, decrypt_string.decrypt(new int[]{25228, 223, 245, 226, 239, 172, 255, 248, 237, 254, 248,
				162, 162, 162}));
	}

	public void setActive(boolean active) {
		if (targetRef == null) {
			return;
		}

		this.active = active;
		// The tick runs with 0 as its argument, which only feeds the log, so trackables see the
		// new state without waiting up to 500ms.
		if (ticker != null) {
			// 立即执行一次检查
			ThreadUtil.post(new Runnable() {
				@Override
				public void run() {
					ticker.onTick(0L);
				}
			});
		}
	}

	// Alias.
	public void pause() {
		setActive(false);
	}

	/**
	 * Timer whose ticks do the polling; onFinish does nothing.
	 */
	private class PollTask extends PausableCountDownTimer {

		private int lastDuration = 0; // 缓存的视频时长，首次跟踪时获取

		public PollTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// nothing.
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger.logMessage(tag, decrypt_string.decrypt(new int[]{6118, 137, 136, 178, 143, 133, 141, 198, 220, 198})
					+ millisUntilFinished);

			VideoPlayerControl player;
			// With the player collected nothing can be tracked, so polling is cancelled.
			if ((player = targetRef.get()) == null) {
				Logger.logMessage(tag, decrypt_string.decrypt(new int[]{33645, 42, 41, 57, 59, 4, 9, 8, 2, 61, 1, 12,
						20, 8, 31, 77, 31, 8, 1, 8, 12, 30, 8, 9, 65, 77, 30, 25, 2, 29, 77, 25, 4, 14, 6, 67}));
				cancel();
				return;
			}

			Entry entry;
			Trackable t;

			Iterator<Entry> iter = entries.iterator();

			long currentTimeMillis = System.currentTimeMillis();
			while (iter.hasNext()) {
				entry = iter.next();
				String prefix = decrypt_string.decrypt(new int[]{29406, 141, 171, 188, 173, 189, 172, 183, 188, 187,
						172, 155, 176, 170, 183, 170, 167, 133});
				// A collected trackable is switched off but stays in the list and is only logged
				// on later ticks.
				if ((t = entry.ref.get()) == null) {
					Logger.logMessage(tag, prefix + entry.name + decrypt_string.decrypt(new int[]{31995, 166, 219, 159,
							158, 136, 143, 137, 148, 130, 158, 159, 219, 196, 219, 219, 149, 148, 219, 149, 158, 158,
							159, 219, 136, 130, 149, 152, 213}));
					// 已被回收，不再跟踪
					entry.enabled = false;
				}

				if (entry.enabled) {
					Logger.logMessage(tag, prefix + entry.name + decrypt_string.decrypt(new int[]{38161, 76, 49, 126,
							127, 49, 66, 104, 127, 114}));

					// The duration is read once and cached. If the player reports 0, it is read
					// again on later ticks until it is non-zero.
					if (lastDuration == 0) {
						lastDuration = player.getDuration();
					}

					// The trackable's return value decides whether it is called again; returning
					// false stops further calls for this entry.
					entry.enabled = t.track(
							active ? LoadState.END : player.getVideoState(),
							lastDuration,
							player.getCurrentPosition()
					);
				} else {
					Logger.logMessage(tag, prefix + entry.name + decrypt_string.decrypt(new int[]{5487, 50, 79, 1, 0,
							79, 1, 10, 10, 11, 79, 28, 22, 1, 12, 65}));
				}
			}

			// 耗时超过 200ms 时以警告级别输出
			long elapsed = System.currentTimeMillis() - currentTimeMillis;
			String text = decrypt_string.decrypt(new int[]{28689, 101, 120, 114, 122, 61, 49, 66, 104, 127, 114, 49, 114,
					126, 98, 101, 49, 43, 49}) + elapsed;
			if (elapsed > 200L) {
				Logger.logWarning(tag, text);
			} else {
				Logger.logMessage(tag, text);
			}
		}
	}
}
