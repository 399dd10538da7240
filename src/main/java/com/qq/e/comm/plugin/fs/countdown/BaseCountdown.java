package com.qq.e.comm.plugin.fs.countdown;

import android.os.CountDownTimer;

import com.qq.e.comm.plugin.loading.RoundTagView;

/**
 * A countdown shown on a tag label while the ad's video plays. The first progress starts a timer
 * over getDurationMillis() that ticks each second: each tick shows the countdown, and the end
 * finishes it once.
 */
public abstract class BaseCountdown {

	protected final RoundTagView view;
	/** Set once a tick has put a countdown on the label. */
	protected boolean updated;
	private CountDownTimer timer;
	private boolean finished;

	protected BaseCountdown(RoundTagView view) {
		this.view = view;
	}

	public abstract int getDurationMillis();

	protected abstract void onCountdownFinish();

	protected abstract void showCountdown();

	public boolean isFinished() {
		return finished;
	}

	/**
	 * The first progress starts the countdown; with no time left it finishes at once. Later
	 * progress leaves the running timer alone.
	 */
	public void onProgress(int progress) {
		if (timer != null || finished) {
			return;
		}
		int duration = getDurationMillis();
		if (duration <= 0) {
			finish();
			return;
		}
		timer = new CountDownTimer(duration, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				BaseCountdown.this.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				finish();
			}
		};
		timer.start();
	}

	public void onTick(long millisUntilFinished) {
		updated = true;
		showCountdown();
	}

	/** Whole seconds left, rounded up, so 4001 ms shows as 5. */
	protected int getRemainingSeconds(long millisUntilFinished) {
		return (int) ((millisUntilFinished + 999L) / 1000L);
	}

	private void finish() {
		if (finished) {
			return;
		}
		finished = true;
		onCountdownFinish();
	}
}
