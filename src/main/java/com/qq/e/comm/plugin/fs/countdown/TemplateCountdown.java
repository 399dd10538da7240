/*
 * Countdown tag based on the cached remaining play time that frames the seconds with a tip text
 * taken from the ad data. When the countdown finishes, the tag stays visible and shows only the
 * tip text.
 */
package com.qq.e.comm.plugin.fs.countdown;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.e.comm.plugin.loading.RoundTagView;

import java.util.Locale;

public class TemplateCountdown extends BaseCountdown {

	/**
	 * First element of the tip text pair from RewardVideoUtil; subclasses reuse it in their own
	 * formats.
	 */
	protected final String countdownText;

	public TemplateCountdown(RoundTagView view, AdData adData) {
		super(view);
		this.countdownText = RewardVideoUtil.getTipTexts(adData).first;
	}

	@Override
	public int getDurationMillis() {
		return PlayTimeCalculator.getCachedRemainingMillis();
	}

	@Override
	protected void onCountdownFinish() {
		// Makes the tag visible even if no tick has shown it yet, so the finish text is always
		// seen.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		view.setText(String.format(decrypt_string.decrypt(new int[]{4266, 94407, 83254, 103197, 85821, 143, 217}),
			countdownText));
	}

	@Override
	protected void showCountdown() {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// Seconds are truncated, so a cached remaining time of 2500 ms shows as 2.
		view.setTextParts(String.format(Locale.getDefault(),
				decrypt_string.decrypt(new int[]{8991, 58, 108, 98073, 93585}), countdownText),
			String.valueOf(getDurationMillis() / 1000),
			decrypt_string.decrypt(new int[]{17309, 80463, 71571, 69708, 75427}));
	}
}
