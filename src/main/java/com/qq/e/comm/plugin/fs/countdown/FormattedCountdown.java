/*
 * Variant of the template countdown that drops the prefix and instead places the tip text,
 * formatted into a fixed pattern, after the seconds; its duration source and finish behaviour are
 * inherited from TemplateCountdown.
 */
package com.qq.e.comm.plugin.fs.countdown;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.loading.RoundTagView;

public class FormattedCountdown extends TemplateCountdown {

	public FormattedCountdown(RoundTagView view, AdData adData) {
		super(view, adData);
	}

	@Override
	protected void showCountdown() {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		view.setTextParts(null,
			String.valueOf(getDurationMillis() / 1000),
			String.format(decrypt_string.decrypt(new int[]{4422, 92308, 83272, 103153, 85713, 99, 53}),
				countdownText));
	}
}
