/*
 * Builds a scratch-off mask: an ARGB bitmap is filled with a solid color or a copy of the host's
 * ad image, then drawn over with a rounded stroke paint whose alpha is 0 and whose xfermode comes
 * from the blend mode. The call order matters: parseAttributes reads the name, stroke width,
 * threshold, color and blend mode, setHost supplies the ad image, and only then can initPaint
 * build the paint and bitmap. scheduleCheck counts cleared pixels on a private HandlerThread,
 * publishes the percentage into engine variables under the layer's name, and sets done once the
 * threshold is met. recycle frees the bitmap and stops the thread, and a second call does nothing.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_util.XfermodeUtils;

import org.xmlpull.v1.XmlPullParser;

public class MaskLayer implements Expression.ExpressionListener {
	private String name;
	private Expression widthExpression;
	public Paint paint;
	private Bitmap bitmap;
	private Canvas canvas;
	private int color;
	private CanvasHost host;
	protected LockScreenEngine sdk;
	private Expression threshold;
	private String blendMode;
	private HandlerThread thread;
	private Handler handler;
	private volatile boolean done = false;
	private boolean drawn;
	private boolean recycled;

	@Override
	public void onValueChanged(String exp, float newValue) {
		if (exp == null) {
			return;
		}
		// For one expression name, the new value becomes the paint's stroke width at once.
		if (exp.equals(decrypt_string.decrypt(new int[]{48246, 1, 19, 31, 17, 30, 2}))) {
			if (widthExpression != null) {
				paint.setStrokeWidth(newValue);
			}
		}
	}

	public MaskLayer(LockScreenEngine sdk) {
		this.sdk = sdk;
		sdk.viewList.add(this);
		// The thread is started here so that checkTask can scan pixels away from the UI thread.
		thread = new HandlerThread(
				decrypt_string.decrypt(new int[]{3700, 22, 6, 1, 7, 28, 43, 4, 21, 29, 26, 0}));
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	private void reportProgress(int percent) {
		if (!TextUtils.isEmpty(name)) {
			// Skipped when the layer has no name; the percent is sent as a string, e.g. "60".
			sdk.variables.setValue(name + decrypt_string.decrypt(new int[]{49286, 168, 241, 239, 246, 227}),
					decrypt_string.decrypt(new int[]{64274}) + percent);
		}
	}

	// Counts fully transparent pixels and reports the cleared percentage
	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			if (bitmap == null || bitmap.isRecycled() || host == null) {
				return;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float transparentCount = 0;
			float allCount = width * height;
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					// The whole packed ARGB value is compared with 0. For example, a 200x100
					// bitmap with 12,000 zero pixels gives 60 percent, which meets the default
					// threshold.
					int alpha = pixels[width * j + i];
					if (alpha == 0) {
						transparentCount++;
					}
				}
			}
			// Nothing is reported until at least one pixel is clear.
			if (transparentCount > 0 && allCount > 0) {
				int percent = (int) (transparentCount * 100 / allCount);
				reportProgress(percent);
				// Once the threshold is met, every later check reports again and reposts the
				// redraw.
				if (percent >= threshold.getValue()) {
					done = true;
					host.postInvalidate();
					reportProgress(100);
				}
			}
		}
	};

	public void scheduleCheck() {
		// Dropping pending callbacks debounces the check, so a burst of calls yields one scan 50
		// ms after the last call.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(checkTask, 50);
	}

	public void setHost(CanvasHost host) {
		this.host = host;
	}

	public boolean parseAttributes(XmlPullParser parser) {
		try {
			// Any parse error is printed, the fields set before it stay set, and true is still
			// returned.
			name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{57001, 199, 200, 196, 204}));
			widthExpression = new Expression(sdk, decrypt_string.decrypt(new int[]{10839, 32, 50, 62, 48, 63, 35}),
					parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46705, 6, 20, 24, 22, 25, 5})), 0,
					this, true);
			threshold = new Expression(sdk, decrypt_string.decrypt(new int[]{59959, 84, 91, 82, 86, 69, 104, 71, 82, 69, 84, 82, 89, 67}),
					parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{53682, 209, 222, 215, 211, 192, 237, 194, 215, 192, 209, 215, 220, 198})),
					60, this, false);
			String value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{30221, 110, 98, 97, 98, 127}));
			String mode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{25489, 233, 247, 244, 227, 252, 254, 245, 244}));
			if (!TextUtils.isEmpty(value)) {
				color = Color.parseColor(value);
			}
			// Values above 100 are capped, and 0 falls back to the default of 60; negative values
			// are kept.
			if (threshold.getValue() > 100) {
				threshold.setValue(100);
			} else if (threshold.getValue() == 0) {
				threshold.setValue(60);
			}
			if (!TextUtils.isEmpty(mode)) {
				this.blendMode = mode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isDone() {
		return done;
	}

	public Bitmap getBitmap() {
		// This covers the case where initPaint found no ad image yet, so the copy is retried on
		// each call until one appears.
		if (drawn == false) {
			Bitmap source = host.adBitmap.getBitmap();
			if (source != null) {
				canvas.drawBitmap(source, 0, 0, null);
				drawn = true;
			}
		}
		return bitmap;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public Paint getPaint() {
		return paint;
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(0);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		// Needs parseAttributes and setHost to have run, since it reads widthExpression, blendMode
		// and host.
		paint.setStrokeWidth(widthExpression.getValue());
		paint.setXfermode(XfermodeUtils.createXfermode(blendMode));
		AdBitmap adBitmap = host.adBitmap;
		if (adBitmap != null) {
			bitmap = Bitmap.createBitmap(adBitmap.getWidth(), adBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			// A nonzero color fills the layer solid; otherwise the ad image is copied. Either way
			// drawn stops getBitmap from copying it again.
			if (color != 0) {
				canvas.drawColor(color);
				drawn = true;
			} else {
				Bitmap source = host.adBitmap.getBitmap();
				if (source != null) {
					canvas.drawBitmap(source, 0, 0, null);
					drawn = true;
				}
			}
		}
		host.invalidate();
	}

	public void recycle() {
		if (recycled) {
			return;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		canvas = null;
		// Pending checks are removed before the thread quits, so none is left queued once the
		// bitmap is recycled.
		handler.removeCallbacksAndMessages(null);
		thread.quit();
		recycled = true;
	}
}
