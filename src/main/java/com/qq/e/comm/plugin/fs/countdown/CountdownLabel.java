/*
 * Base countdown tag that shows the whole seconds left of the plain remaining play time between
 * fixed prefix and suffix strings, and hides itself when the countdown ends; the AdData argument
 * is accepted but not used here.
 */
package com.qq.e.comm.plugin.fs.countdown;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.loading.RoundTagView;

public class CountdownLabel extends BaseCountdown {

	public CountdownLabel(RoundTagView view, AdData adData) {
		super(view);
	}

	@Override
	public int getDurationMillis() {
		return PlayTimeCalculator.getRemainingMillis();
	}

	@Override
	protected void onCountdownFinish() {
		view.setVisibility(View.GONE);
	}

	@Override
	protected void showCountdown() {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// Integer division truncates, so 4999 ms shows as 4.
		view.setTextParts(decrypt_string.decrypt(new int[]{23845}), String.valueOf(getDurationMillis() / 1000),
				decrypt_string.decrypt(new int[]{48467, 115841, 125277, 126652, 125984, 75966}));
	}
}
