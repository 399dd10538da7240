/*
 * Drives a countdown tag that, once the plain remaining time is nearly spent, switches to a longer
 * cached remaining time and shows a highlighted tip message beside the seconds. onTick chooses
 * between this switched display and the parent's ordinary display. updateCountdown and
 * onCountdownFinish both render the tip text, and whichever runs first also calls animateIn.
 * animateIn waits for layout, then animates the tag from 20dp up to its measured width while
 * fading it in, and finally hands sizing back to wrap_content.
 */
package com.qq.e.comm.plugin.fs.countdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.fs.component.resource.Icons;
import com.qq.e.comm.plugin.interstitial.util.TipTextUtil;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.loading.RoundTagView;
import com.qq.e.comm.plugin.loading.InfoBarView;

import java.util.Locale;

public class AnimatedCountdown extends CountdownLabel {

	/**
	 * Cleared by the first call to updateCountdown or onCountdownFinish, so the entrance animation
	 * plays at most once per instance.
	 */
	private boolean firstShow = true;
	/**
	 * Chooses which remaining time getDurationMillis reports; only onTick changes it.
	 */
	private boolean useExtended = false;
	private final String countdownText;

	public AnimatedCountdown(RoundTagView view, AdData adData) {
		super(view, adData);
		countdownText = TipTextUtil.getTipText(adData);
	}

	@Override
	public int getDurationMillis() {
		return useExtended
			? PlayTimeCalculator.getCachedRemainingMillis()
			: PlayTimeCalculator.getRemainingMillis();
	}

	/**
	 * The display can switch only when the cached time exceeds the plain remaining time; otherwise
	 * the parent handles the tick unchanged.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// 接近较短时长的末尾时改用较长的时长继续倒计时
		if (PlayTimeCalculator.getRemainingMillis() < PlayTimeCalculator.getCachedRemainingMillis()) {
			// This is recomputed on every tick. Example: millisUntilFinished 800 is below 1000,
			// so the extended time is used.
			useExtended = millisUntilFinished < 1 * 1000;
			if (useExtended) {
				int text = getRemainingSeconds(millisUntilFinished);
				// The switched path is taken only with a positive second count; zero or less falls
				// through to the parent's tick.
				if (text > 0) {
					updated = true;
					updateCountdown(text);
					return;
				}
			}
		}

		super.onTick(millisUntilFinished);
	}

	private void updateCountdown(int text) {
		// Adds the countdown icon only when none is set yet, so later ticks reuse the existing
		// icon.
		if (view.getIconView() == null) {
			view.setIcon(BitmapResUtil.decodeBase64Bitmap(Icons.COUNTDOWN_ICON));
		}

		String content = String.format(Locale.getDefault(),
				decrypt_string.decrypt(new int[]{44802, 120528, 129804, 130285, 76981, 127125, 34, 39, 113}),
				countdownText);
		SpannableString str = new SpannableString(content);

		// 高亮末尾的文字
		int hex = Color.parseColor(decrypt_string.decrypt(new int[]{55091, 16, 117, 117, 113, 118, 3, 3}));
		ForegroundColorSpan c = new ForegroundColorSpan(hex);
		// The span covers the last countdownText.length() + 1 characters. For example, content of
		// length 12 with a 4-character tip gives a span from 7 to 12. The formatted content must
		// be at least that long, or setSpan throws for a negative start.
		str.setSpan(c, str.length() - countdownText.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setTextParts(decrypt_string.decrypt(new int[]{38079, 73085, 123828}), String.valueOf(text), str);

		if (firstShow) {
			firstShow = false;
			animateIn();
		}
	}

	/**
	 * Unlike the parent, which hides the tag when the countdown finishes, this keeps the tag and
	 * shows the tip text alone, with no seconds part.
	 */
	@Override
	protected void onCountdownFinish() {
		if (view.getIconView() == null) {
			view.setIcon(BitmapResUtil.decodeBase64Bitmap(Icons.COUNTDOWN_ICON));
		}
		view.setText(String.format(Locale.getDefault(),
				decrypt_string.decrypt(new int[]{1012, 89606, 98371, 89187, 209, 135}), countdownText));
		if (firstShow) {
			firstShow = false;
			animateIn();
		}
	}

	private void animateIn() {
		final InfoBarView infoBar = view.getTextView();
		if (infoBar == null) {
			return;
		}

		// The tag stays hidden until the animator starts, so it is never seen at its full size
		// before it grows.
		view.setVisibility(View.INVISIBLE);
		// Posted so the info bar has been laid out; otherwise getWidth and the icon's measured
		// width could still be 0.
		infoBar.post(new Runnable() {
			@Override
			public void run() {
				int iconSize = view.getIconView() == null ? 0 : view.getIconView().getMeasuredWidth();
				// The target is the icon width plus the text width plus horizontal padding plus
				// 4dp of slack; with no icon, the icon term is 0.
				final int width = iconSize
					+ infoBar.getWidth()
					+ view.getPaddingLeft()
					+ view.getPaddingRight()
					+ DensityUtil.dp2px(view.getContext(), 4);
				final int[] values = {DensityUtil.dp2px(view.getContext(), 20), width};
				ObjectAnimator animator = ObjectAnimator.ofInt(view,
						decrypt_string.decrypt(new int[]{14435, 20, 10, 7, 23, 11}), values)
					.setDuration(400);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						if (animation.getAnimatedValue() instanceof Integer) {
							// Update alpha.
							if (view == null) {
								return;
							}
							// Alpha tracks the animated value. For example, at density 2 the start
							// value of 40px over a 200px target gives 0.2, and alpha reaches 1.0
							// at the end.
							float alpha = (float) ((int) animation.getAnimatedValue())
								/ width;
							view.setAlpha(alpha);
						}
					}
				});
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						view.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// Restore wrap_content width.
						ViewGroup.LayoutParams params = view.getLayoutParams();
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						view.setLayoutParams(params);
					}
				});
				animator.start();
			}
		});
	}
}
