/*
 * Hosts an ad scene that an AdEngineBridge renders inside a full-size FrameLayout, scales the
 * engine's content view to fit, and forwards engine events to an ActionCallBack. load() creates
 * the bridge and content view. When the engine reports ready through eventListener, values read
 * from the engine set up the countdown and the click-transition config, parameters are applied,
 * and the host is told the load succeeded. Image decoding runs on a worker HandlerThread (messages
 * 1 and 2), while countdown ticks, parameter updates and progress run on a main-looper handler
 * (messages 101 to 103). destroy() releases the bridge, handlers and thread and nulls the
 * callback, so later calls do nothing.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.wrapper.ZkViewSDK;
import com.wrapper.ZkViewSDK.ActionCallBack;
import com.wrapper.ZkViewSDK.Event;
import com.wrapper.ZkViewSDK.KEY;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_view.AdLayout;
import com.zk.adengine.log.AdLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AdContainerView extends FrameLayout {
	protected Activity activity;
	protected View contentView = null;
	public String basePath = null;
	protected Context context = null;
	protected String viewId = null;
	/**
	 * Set in resume(); pause() reports the time elapsed since this value as the visible duration.
	 */
	private long lastStartTime;
	/**
	 * Filled by the eventListener touch callbacks and copied into the Event that handleAction
	 * passes with clicks and actions.
	 */
	private MotionEvent downEvent, upEvent;
	private long downTime, upTime;
	private int downX, upX;
	private int downY, upY;

	/** 暂停状态，避免重复暂停 */
	private boolean paused = false;
	/**
	 * Parameters given to the constructor; onEngineReady applies them unless a newer map from
	 * setParams is waiting, and report() reads the ad and user IDs from them.
	 */
	protected HashMap<KEY, Object> params = null;
	/**
	 * Passed unchanged as the first argument of every callback and to the logger.
	 */
	protected Map extras = null;
	protected ActionCallBack callback = null;
	/**
	 * Given to presenter.createView in load(); the engine drives the whole container lifecycle
	 * through these callbacks.
	 */
	protected AdEventListener eventListener = new AdEventListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onError(String totalSize) {
			// The failure is reported before destroy() nulls the callback, so the host still
			// receives onLoadFailed.
			notifyLoadFailed(totalSize);
			destroy();
		}

		@Override
		public void onEngineReady() {
			try {
				// Restarts the play-duration clock, so the first PLAY_DURATION that parseParams
				// builds counts from scene-ready.
				lastPlayTime = System.currentTimeMillis();
				// Once this is true, message 102 applies parameters at once instead of storing
				// them in pendingAction.
				sceneReady = true;
				String defaultValue = decrypt_string.decrypt(new int[]{26427});
				String loadedSessionId = null;
				int actionType = 0;
				String actionData = defaultValue, other_info = defaultValue;
				if (presenter != null) {
					// If any engine read throws, the reads after it are skipped, and the locals
					// keep whatever was read before the failure.
					try {
						loadedSessionId = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{50109, 219, 212, 207, 206, 201, 226, 206, 222, 216, 211, 216, 226, 211, 220, 208, 216}));
						sessionId = loadedSessionId;
						String actionTypeStr = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{45595, 125, 114, 105, 104, 111, 68, 104, 120, 126, 117, 126, 68, 111, 98, 107, 126}));
						if (!TextUtils.isEmpty(actionTypeStr)) {
							// The value is parsed as a float and then truncated, so "2.0" gives 2
							// and "1.9" gives 1.
							actionType = (int) Float.parseFloat(actionTypeStr);
						}
						actionData = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{60543, 25, 22, 13, 12, 11, 32, 12, 28, 26, 17, 26, 32, 19, 16, 24}));
						String countDownTimeStr = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{55594, 89, 65, 67, 90, 117, 94, 67, 71, 79}));
						if (!TextUtils.isEmpty(countDownTimeStr)) {
							// The engine's countdown length in seconds; startCountDown only starts
							// ticking if COUNT_DOWN_ENABLE has already been applied.
							int countDownTime_ = (int) Float.parseFloat(countDownTimeStr);
							setCountDownTime(countDownTime_);
							startCountDown();
						}
						other_info = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{61771, 39, 36, 42, 47, 20, 56, 62, 40, 40, 46, 56, 56, 20, 39, 36, 44}));
						// Runs after the engine values are available, because initClickState reads
						// the transition settings from the same engine.
						initClickState();
					} catch (Throwable e) {
						// 读取失败时沿用已取得的值
					}
				}

				// pendingAction holds the latest map from setParams that arrived before ready;
				// when present, it is applied in place of the constructor params.
				if (pendingAction != null) {
					pendingAction.run();
					pendingAction = null;
				} else {
					applyParams(params);
				}
				if (callback != null) {
					// A non-empty other_info is parsed as JSON; otherwise the map only carries the
					// countdown length in milliseconds, if one was set.
					Map defaultParams = !TextUtils.isEmpty(other_info) ? parseParams(other_info) : buildDefaultParams();
					callback.onLoadSuccess(extras, loadedSessionId, mapActionType(actionType), defaultParams);
					// dispatchAction runs only after onLoadSuccess and only when the engine
					// supplied action data.
					if (!TextUtils.isEmpty(actionData)) {
						dispatchAction(loadedSessionId, actionType, actionData);
					}
				}

				// The load time is measured from loadStartTime, which load() sets.
				report(decrypt_string.decrypt(new int[]{16721, 39, 56, 52, 38, 14, 61, 62, 48, 53, 14, 34, 36, 50, 50, 52, 34, 34}),
						System.currentTimeMillis() - loadStartTime, decrypt_string.decrypt(new int[]{33027}),
						decrypt_string.decrypt(new int[]{25753}), decrypt_string.decrypt(new int[]{2564}));
				// This starts the random content-image pick, unless applyParams has already set an
				// explicit content image.
				notifyViewReady();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Stores a new gesture start and clears the up fields, so a release from an earlier
		// gesture is never paired with this press.
		@Override
		public void onTouchDown(MotionEvent event, int x, int y) {
			if (event != null) {
				downEvent = event;
				downX = x;
				downY = y;
				downTime = System.currentTimeMillis();
				upY = 0;
				upX = 0;
				upEvent = null;
				upTime = 0;
			}
		}

		@Override
		public void onTouchUp(MotionEvent event, int x, int y) {
			if (event != null) {
				upY = y;
				upX = x;
				upEvent = event;
				upTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onFling(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {

		}

		// Engine messages may arrive off the main thread, so handling is posted to mainHandler;
		// after destroy the handler is null and messages are dropped.
		@Override
		public void onMessage(String actiontype, int type, String actionData) {
			if (mainHandler != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handleAction(actiontype, type, actionData);
					}
				});
			}
		}

		@Override
		public void onViewEvent(View view, Map params_) {

		}

		// These four video callbacks forward playback events with mapActionType applied, and each
		// one is dropped once destroy() has nulled the callback.
		@Override
		public void onEventWithThree(String sessionId, int actionType, int currentPosition, Map extraInfo) {
			if(callback != null)
				callback.onVideoStart(extras, sessionId, mapActionType(actionType), currentPosition, extraInfo);
		}

		@Override
		public void onEventWithFour(String sessionId, int actionType, int currentPosition, int duration, Map extraInfo) {
			if(callback != null)
				callback.onVideoPlayEnd(extras, sessionId, mapActionType(actionType), currentPosition, duration, extraInfo);
		}

		@Override
		public void onEventB(String sessionId, int actionType, int currentPosition, int duration, Map extraInfo) {
			if(callback != null)
			callback.onVideoProgress(extras, sessionId, mapActionType(actionType), currentPosition, duration, extraInfo);
		}

		@Override
		public void onEventC(String sessionId, int actionType, int currentPosition, int duration, Map extraInfo) {
			if(callback != null)
			callback.onVideoPause(extras, sessionId, mapActionType(actionType), currentPosition, duration, extraInfo);
		}
	};
	/**
	 * A value of 2 scales the content to cover the container; any other value fits the whole
	 * content inside it (see updateScale).
	 */
	private int scaleMode = 1;
	private Handler workerHandler, mainHandler;
	private HandlerThread workerThread;
	private String currentFileName;
	protected AdEngineBridge presenter;
	/**
	 * Countdown length in seconds, with -1 meaning unset; remainingTime is the live value that
	 * message 101 decrements.
	 */
	private int countDownTime = -1;
	private int remainingTime=-1;
	private boolean countDownEnabled = false; // 是否启用 ZkViewSDK.Constants.COUNT_DOWN 倒计时
	private boolean sceneReady = false;

	private String sessionId;
	private AdTransitionManager.AdConfig clickState; // 点击转场配置
	/**
	 * A deferred applyParams call created by message 102 before the scene is ready; only the
	 * latest one is kept.
	 */
	private Runnable pendingAction;
	private long lastPlayTime=0;
	private long loadStartTime;
	/**
	 * Set when applyParams loads an explicit content image; it blocks the random image pick in
	 * notifyViewReady and in worker case 2.
	 */
	private boolean viewReported;
	/**
	 * The last factor applied by updateScale; handleAction multiplies touch coordinates by it.
	 */
	private float scale = 1;
	private String slotName;
	private int adPosition;
	/**
	 * Used only by updateProgress for type 1, to drop progress values that have not advanced.
	 */
	private int lastProgress = 0;

	/**
	 * path must be non-null because endsWith is called on it. The worker thread and main handler
	 * are created here, so setParams and updateProgress can post messages before load().
	 */
	public AdContainerView(Activity activity, Context app,int scaleType, String path, HashMap<KEY, Object> params, int adPosition, Map otherinfo, ActionCallBack callBack) {
		super(app);
		this.context = app;
		this.activity = activity;
		this.adPosition = adPosition;
		this.scaleMode=scaleType;
		this.params = params;
		this.extras = otherinfo;
		this.callback = callBack;
		// basePath always ends with the same decoded suffix: it is appended only when path lacks
		// it, so later concatenations behave the same whichever form was passed.
		if (!path.endsWith(decrypt_string.decrypt(new int[]{53948, 147}))) {
			this.basePath = path+decrypt_string.decrypt(new int[]{53948, 147});

		}else {
			this.basePath=path;
		}
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initWorkerThread();
		initMainHandler();
	}

	/**
	 * Passes 0, 1 and 2 through unchanged and maps every other value to -1; for example, 5 becomes
	 * -1.
	 */
	private int mapActionType(int type){
		switch (type) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				return -1;
		}
	}

	/**
	 * Computes width and height ratios of the container to the content and applies one uniform
	 * scale, centred by translation. Example: a 1080x1920 container and 540x1200 content give
	 * ratios 2 and 1.6. Fit mode uses 1.6, with offsetX (1080-864)/2 = 108 and offsetY 0. Mode 2
	 * uses 2, with offsetX 0 and offsetY (1920-2400)/2 = -240.
	 */
	private void updateScale() {
		if (contentView == null || presenter == null) {
			return;
		}
		float view1Width = this.getMeasuredWidth();
		float view1Height = this.getMeasuredHeight();

		float view2Width = contentView.getMeasuredWidth();
		float view2Height = contentView.getMeasuredHeight();
		// Skips scaling until the content has been measured, which also avoids dividing by zero.
		if (view2Height == 0 || view2Width == 0) {
			return;
		}
		float scaleWidth = 0;
		float scaleHeight = 0;
		scaleWidth = view1Width / view2Width;
		scaleHeight = view1Height / view2Height;
		float scale = scaleHeight > scaleWidth ? scaleWidth : scaleHeight;
		// scaleMode 为 2 时按较大比例填充，否则按较小比例完整显示
		if (this.scaleMode == 2) {
			scale = scaleHeight < scaleWidth ? scaleWidth : scaleHeight;

		}
		AdContainerView.this.scale = scale;
		// The pivot is set to the top-left corner, so the scaled content starts at the origin and
		// the translation alone centres it.
		contentView.setPivotX(0);
		contentView.setPivotY(0);
		contentView.setScaleX(scale);
		contentView.setScaleY(scale);
		int offsetX = 0;
		offsetX = (int) ((view1Width - view2Width * scale) / 2.0f);
		int offsetY = 0;
		offsetY = (int) ((view1Height - view2Height * scale) / 2.0f);
		contentView.setTranslationX(offsetX);
		contentView.setTranslationY(offsetY);
		forceLayout();

	}

	/** 按动作前缀分发点击、动作、曝光等事件 **/
	private void handleAction(String actiontype, int type, String actionData) {
		// Routes engine messages by action-type prefix into click, action, exposure or other
		// callbacks, each with the gesture Event and the parsed action data.
		try {
			if (callback == null)
				return;
			// Touch points from the listener are multiplied by scale and shifted by the on-screen
			// offset between content and container. Example: downX 100, scale 1.6, container at x
			// 0 and content at x 108 gives 160 - (0 - 108) = 268.
			int[] view1Location = new int[2];
			int[] view2Location = new int[2];
			// If contentView is null, for example after removeAllViews, this throws, and the catch
			// below skips the whole dispatch.
			contentView.getLocationOnScreen(view1Location);
			this.getLocationOnScreen(view2Location);

			Event movement = new Event();
			movement.downEvent = downEvent;
			movement.upEvent = upEvent;
			movement.downX = (int) (downX * scale - (view2Location[0] - view1Location[0]));
			movement.downY = (int) (downY * scale - (view2Location[1] - view1Location[1]));
			movement.downTime = downTime;
			movement.upX = (int) (upX * scale - (view2Location[0] - view1Location[0]));
			movement.upY = (int) (upY * scale - (view2Location[1] - view1Location[1]));
			movement.upTime = upTime;
			Map params_ = parseParams(actionData);
			String newActionType = actiontype;
			// The default data is used when the action type has no data part.
			String convertData = decrypt_string.decrypt(new int[]{63808});
			String separator = decrypt_string.decrypt(new int[]{8535, 109});

			// The action type is split on the separator; only an exact two-part result becomes
			// name and data, otherwise the whole string is the name and the data stays default.
			// This branch passes 0 as the click flag.
			if (actiontype.startsWith(decrypt_string.decrypt(new int[]{10527, 126, 123, 124, 115, 118, 124, 116, 64, 125, 107, 113, 64}))) {
				String[] arry = actiontype.split(separator);
				if(arry!=null && arry.length==2) {
					newActionType=arry[0];
					convertData=arry[1];
				}
				callback.doAdClick(extras, newActionType, movement, 0, convertData, mapActionType(type), params_);
				report(decrypt_string.decrypt(new int[]{50974, 127, 122, 127, 125, 106, 119, 113, 112}), -1L, convertData, newActionType, decrypt_string.decrypt(new int[]{50723}));
			} else if (actiontype.startsWith(decrypt_string.decrypt(new int[]{41871, 238, 235, 236, 227, 230, 236, 228, 208, 225, 224, 251, 208, 237, 251, 225, 208}))) {
				String[] arry = actiontype.split(separator);
				if(arry!=null && arry.length==2) {
					newActionType=arry[0];
					convertData=arry[1];
				}
				// Same handling as the first click branch, except that 1 is passed as the click
				// flag.
				callback.doAdClick(extras, newActionType, movement, 1, convertData, mapActionType(type), params_);
				report(decrypt_string.decrypt(new int[]{50974, 127, 122, 127, 125, 106, 119, 113, 112}), -1L, convertData, newActionType, decrypt_string.decrypt(new int[]{50723}));
			} else if (actiontype.startsWith(decrypt_string.decrypt(new int[]{22364, 41, 47, 57, 46, 61, 63, 40, 53, 51, 50, 3}))) {
				String[] arry = actiontype.split(separator);
				if(arry!=null && arry.length==2) {
					newActionType=arry[0];
					convertData=arry[1];
				}
				// A transition is shown only for two specific action names, and only when
				// clickState has both dismissOnTouch and autoClose; the second name also needs
				// hasCallback.
				boolean showTransition = false;
				if (decrypt_string.decrypt(new int[]{17854, 203, 205, 219, 204, 223, 221, 202, 215, 209, 208, 225, 221, 209, 203, 208, 202, 218, 209, 201, 208}).equals(newActionType)
						&& clickState != null && clickState.dismissOnTouch && clickState.autoClose) {
					showTransition = true;
				} else if (decrypt_string.decrypt(new int[]{47019, 222, 216, 206, 217, 202, 200, 223, 194, 196, 197, 244, 216, 192, 194, 219}).equals(newActionType)
						&& clickState != null && clickState.dismissOnTouch && clickState.autoClose && clickState.hasCallback) {
					showTransition = true;
				}
				if (showTransition) {
					// The default transition type is forced to full screen, which makes release()
					// wait before destroying.
					if (clickState.type == AdTransitionManager.TYPE_DEFAULT) {
						clickState.fullScreen = true;
					}
					AdTransitionManager.getInstance().show(this, context, activity, clickState);
				}
				callback.doAction(extras, newActionType, movement,convertData, mapActionType(type), params_);
				report(decrypt_string.decrypt(new int[]{12204, 217, 223, 201, 222, 205, 207, 216, 197, 195, 194}), -1L, convertData, newActionType, decrypt_string.decrypt(new int[]{5529}));
			} else if (actiontype.startsWith(decrypt_string.decrypt(new int[]{5874, 129, 145, 151, 156, 151, 173}))) {
				// With one part, the name is used for both exposure arguments; with two or more,
				// the first two parts are used.
				String[] arry = actiontype.split(separator);
				if (arry != null && arry.length == 1) {
					callback.onSceneExpose(extras, arry[0], arry[0], mapActionType(type), params_);
				} else if (arry != null && arry.length >= 2) {
					callback.onSceneExpose(extras, arry[0], arry[1], mapActionType(type), params_);
				} else {
					callback.doOtherAction(extras, actiontype, movement, mapActionType(type), params_);
				}

			} else {
				// Any action type matching none of the prefixes goes to doOtherAction.
				callback.doOtherAction(extras, actiontype, movement, mapActionType(type), params_);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ad and user IDs come from params when present, otherwise both keep the default string;
	 * destroy() calls this before it nulls params.
	 */
	private void report(String nametype, long duration, String data, String currentFileName, String app_type) {
		String viewid = decrypt_string.decrypt(new int[]{55035});
		String openid = viewid;
		if (this.params != null) {
			 viewid = (String) this.params.get(KEY.KEY_AD_ID);
			 openid = (String) this.params.get(KEY.KEY_USER_ID);
		}
		AdLogger.getInstance().log(context, nametype, this.basePath, slotName, viewid, openid, this.adPosition, duration, data, currentFileName, app_type, this.extras);
	}

	/**
	 * 将字符串转换为数字
	 **/
	private int parseNumber(String str) {
		// Removes the characters matched by the decoded pattern and parses the rest. Any failure
		// returns 0: a null input, an empty result or an out-of-range number.
		try {
			String regEx = decrypt_string.decrypt(new int[]{40095, 196, 193, 175, 178, 166, 194});
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(str);

			str = matcher.replaceAll(decrypt_string.decrypt(new int[]{1109})).trim();

			return Integer.parseInt(str);
		} catch (Throwable e) {
		}
		return 0;
	}

	/**
	 * Only does something when the engine has a content view and no explicit content image was
	 * set; it asks worker case 2 to pick a random image for that view.
	 */
	private void notifyViewReady() {
		View contentView = presenter.getEngine().getViewByName(ZkViewSDK.Constants.CONTENT_VIEW);
		if (contentView == null) return;
		if (!viewReported) {
			Message message = Message.obtain();
			HashMap contentMap = new HashMap<>();
			contentMap.put(decrypt_string.decrypt(new int[]{6873, 169, 184, 171, 184, 180, 134, 175, 176, 188, 174}), contentView);
			message.obj = contentMap;
			message.what = 2;
			if (workerHandler != null) {
				workerHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Sends one fixed action name with an empty Event. The first argument, which onEngineReady
	 * fills with the session ID, goes where handleAction passes convertData. Exceptions are
	 * swallowed.
	 */
	private void dispatchAction(String currentFileName, int actionType, String convertData) {
		try {
			if (callback == null)
				return;
			Map m = null;
			if (!TextUtils.isEmpty(convertData)) m = parseParams(convertData);
			callback.doAction(extras, decrypt_string.decrypt(new int[]{43805, 104, 110, 120, 111, 124, 126, 105, 116, 114, 115, 66, 114, 109, 120, 115, 124, 121, 110, 117, 114, 106}), new Event(), currentFileName, mapActionType(actionType), m);
		} catch (Throwable e) {
		}
	}

	/**
	 * 构建默认参数
	 */
	private Map buildDefaultParams() {
		// The countdown is stored in seconds and sent in milliseconds, so 5 becomes 5000; while
		// unset (-1), the map stays empty.
		Map params = new HashMap();
		// 默认参数：倒计时
		if (countDownTime >= 0) {
			params.put(ZkViewSDK.Constants.COUNT_DOWN_DURATION, countDownTime * 1000);
		}
		return params;
	}

	/**
	 * 解析自定义参数
	 */
	private Map parseParams(String params) {
		// Copies every JSON key as a string except three special keys, then rebuilds those from
		// local state. A null or empty input returns null, and so does invalid JSON, through the
		// catch.
		try {
			if (TextUtils.isEmpty(params)) return null;
			Map result = new HashMap();
			JSONObject json = new JSONObject(params);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				if (!TextUtils.isEmpty(key) && !key.equals(ZkViewSDK.Constants.FILE_INDEX) && !key.equals
						(ZkViewSDK.Constants.FILE_NAME) && !key.equals(ZkViewSDK.Constants.PLAY_DURATION)
				) {
					String value = json.getString(key);
					result.put(key, value);
				}
			}
			// 特殊字段单独处理
			if (json.has(ZkViewSDK.Constants.FILE_INDEX)) {
				// The file index is derived from the current file name with parseNumber, so a name
				// without digits gives 0.
				result.put(ZkViewSDK.Constants.FILE_INDEX, parseNumber(currentFileName));
			}
			if (json.has(ZkViewSDK.Constants.FILE_NAME)) {
				result.put(ZkViewSDK.Constants.FILE_NAME, currentFileName);
			}

			if (json.has(ZkViewSDK.Constants.PLAY_DURATION)) {
				// Reports milliseconds since the last report and restarts the clock, so each call
				// measures its own interval. Example: ready at t, then actions at t+3000 and
				// t+5000 give 3000 and then 2000.
				if(lastPlayTime!=0) {
					int playDuration = (int) (System.currentTimeMillis() - lastPlayTime);
					result.put(ZkViewSDK.Constants.PLAY_DURATION, playDuration);
					lastPlayTime=System.currentTimeMillis();
				}
			}

			// Replaces the string copied above with the integer milliseconds when a countdown is
			// set.
			if (json.has(ZkViewSDK.Constants.COUNT_DOWN_DURATION) && countDownTime >= 0) {
				result.put(ZkViewSDK.Constants.COUNT_DOWN_DURATION, countDownTime * 1000);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * clickState is created before any engine read, so it exists even if a later read throws. Each
	 * flag is set only when its engine value is non-empty, and is true only when the value
	 * truncates to 1: "1.0" is true, "0.5" is false.
	 */
	private void initClickState() {

		try {
			clickState = new AdTransitionManager.AdConfig();
			clickState.path = this.basePath;
			clickState.type = presenter.getEngine().getTransitionType();
			clickState.revealParams = presenter.getEngine().getRevealParams();
			clickState.scale = presenter.getEngine().getScale();

			// 处理 delay
			String delayStr = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{2234, 217, 214, 213, 201, 223, 229, 219, 212, 211, 215, 229, 206, 211, 215, 223}));
			if (!TextUtils.isEmpty(delayStr)) {
				clickState.delay = (int) Float.parseFloat(delayStr);
			}
			String dismissStr = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{26495, 23, 30, 9, 26, 32, 25, 19, 16, 30, 11, 32, 22, 28, 16, 17}));
			if (!TextUtils.isEmpty(dismissStr)) {
				clickState.dismissOnTouch = (int) Float.parseFloat(dismissStr) == 1;
			}
			String autoStr = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{7857, 194, 217, 222, 198, 238, 216, 210, 222, 223}));
			if (!TextUtils.isEmpty(autoStr)) {
				clickState.autoClose = (int) Float.parseFloat(autoStr) == 1;
			}
			String  callbackStr = presenter.getEngine().getValue(decrypt_string.decrypt(new int[]{27171, 80, 75, 76, 84, 124, 74, 64, 76, 77, 124, 66, 69, 87, 70, 81, 124, 80, 72, 74, 83}));
			if (!TextUtils.isEmpty(callbackStr)) {
				clickState.hasCallback = (int) Float.parseFloat(callbackStr) == 1;
			}
		} catch (Throwable e) {
			// 容错：任何异常不影响外层点击
		}
	}

	/**
	 * Message 101 is a countdown tick, 102 applies parameters from setParams, and 103 writes
	 * playback progress into the engine; all of them run on the main looper.
	 */
	private void initMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					String pThree = decrypt_string.decrypt(new int[]{29639});
					try {
						if (msg.what == 101) {
							// Ticks continue while remainingTime is above zero. From 3, the ticks
							// write 2, 1 and 0, and the tick after that does nothing and stops the
							// chain.
							if (remainingTime > 0) {
								remainingTime--;
								if (presenter != null && presenter.getEngine() != null) {
									// Prefixing the decoded string turns the integer into the text
									// form that setValue takes.
									presenter.getEngine().setValue(ZkViewSDK.Constants.COUNT_DOWN, pThree + remainingTime);
								}
								if (mainHandler != null) {
									mainHandler.sendEmptyMessageDelayed(101, 1000);
								}
							}

						} else if (msg.what == 102) {
							final HashMap paramMap = (HashMap) msg.obj;
							// Before the scene is ready, only the latest map is kept as
							// pendingAction; onEngineReady runs it.
							if (sceneReady) {
								applyParams(paramMap);
							} else {
								pendingAction = new Runnable() {
									@Override
									public void run() {
										applyParams(paramMap);
									}
								};
							}
						} else if (msg.what == 103) {
							ProgressEvent event = (ProgressEvent) msg.obj;
							// Progress arriving before load or after destroy is dropped here.
							if (presenter == null || presenter.getEngine() == null) {
								return;
							}
							presenter.getEngine().setValue(decrypt_string.decrypt(new int[]{52899, 199, 204, 212, 205, 207, 204, 194, 199, 252, 208, 215, 194, 215, 198}), pThree + event.type);
							presenter.getEngine().setValue(decrypt_string.decrypt(new int[]{20714, 142, 133, 157, 132, 134, 133, 139, 142, 181, 154, 152, 133, 141, 152, 143, 153, 153}), pThree + event.value);
						}
					} catch (Throwable e) {
					}
				}
			};
		}
	}

	/**
	 * Case 1 decodes an image file off the main thread and posts setImage to the main looper. Case
	 * 2 picks a random file from a directory under basePath and sends case 1 to this same handler.
	 */
	private void initWorkerThread() {
		workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{65432, 253, 246, 255, 241, 246, 253, 199, 239, 247, 234, 243}));
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				String pFour = decrypt_string.decrypt(new int[]{65071, 78, 75, 93, 74, 92});
				String pFive = decrypt_string.decrypt(new int[]{12436, 187});
				String typeKey = decrypt_string.decrypt(new int[]{56160, 1, 4, 63, 18, 5, 19, 63, 9, 14, 4, 5, 24});
				String pathKey = decrypt_string.decrypt(new int[]{34273, 145, 128, 147, 128, 140, 190, 145, 128, 149, 137});
				String viewKey = decrypt_string.decrypt(new int[]{12436, 228, 245, 230, 245, 249, 203, 226, 253, 241, 227});
				try {
					switch (msg.what) {
						case 1: {
							HashMap map = (HashMap) msg.obj;
							final View contentView = (View) map.get(viewKey);
							String path = (String) map.get(pathKey);
							String type = (String) map.get(typeKey);
							if (TextUtils.isEmpty(path)) return;
							File file = new File(path);
							if (file.exists()) {
								// Decoding happens on the worker thread so the main thread never
								// blocks on file I/O.
								final Bitmap bitmap = BitmapFactory.decodeFile(path);
								if (mainHandler != null) {
									mainHandler.post(new Runnable() {
										@Override
										public void run() {
											try {
												if (presenter == null)
													return;
												// The type value is written before setImage, so the
												// engine sees it together with the new image.
												if (!TextUtils.isEmpty(type)) {
													presenter.getEngine().setValue(decrypt_string.decrypt(new int[]{34249, 168, 173, 150, 187, 172, 186, 150, 160, 167, 173, 172, 177}), type);
												}
												presenter.getEngine().setImage(contentView, path, bitmap);
											} catch (Throwable e) {
												e.printStackTrace();
											}
										}
									});
								}
							}
							break;
						}
						case 2: {
							// Checked again here because applyParams may set an explicit content
							// image between the post and this message.
							if (!viewReported) {
								ArrayList files = new ArrayList();
								File directory = new File(basePath + pFive + pFour);
								if (!directory.exists()) return;
								File[] fileList = directory.listFiles();
								if (fileList == null) {
									return;
								}
								for (File file : fileList) {
									// Only regular files are candidates; subdirectories are
									// skipped.
									if (!file.isDirectory()) {
										files.add(file.getName());
									}
								}
								Random random = new Random();
								// An empty directory makes nextInt throw IllegalArgumentException;
								// the outer catch absorbs it, and no image is sent.
								int index = random.nextInt(files.size());
								currentFileName = (String) files.get(index);
								String contentImage = basePath + pFour + pFive + currentFileName;
								Message message = Message.obtain();
								HashMap contentMap = new HashMap<>();
								contentMap.put(viewKey, ((HashMap) msg.obj).get(viewKey));
								contentMap.put(pathKey, contentImage);
								// The type combines a decoded prefix with the number that
								// parseNumber reads from the chosen file name.
								contentMap.put(typeKey, decrypt_string.decrypt(new int[]{10028}) + parseNumber(currentFileName));
								message.obj = contentMap;
								message.what = 1;
								File image = new File(contentImage);
								if (image.exists() && workerHandler != null) {
									workerHandler.sendMessage(message);
								}

							}
						}
						// Case 2 has no break and reaches default, which only breaks.
						default:
							break;

					}
				} catch (Throwable e) {
				}

			}
		};
	}

	/**
	 * Records the start time used by the load-success report, derives viewId from basePath and
	 * toString(), then builds or reuses the bridge and attaches its view. Any exception is
	 * reported through notifyLoadFailed.
	 */
	public synchronized void load(int width, int height) {
		try {
			loadStartTime = System.currentTimeMillis();
			report(decrypt_string.decrypt(new int[]{57518, 216, 199, 203, 217, 241, 221, 218, 207, 220, 218, 241, 194, 193, 207, 202}), -1L,
					decrypt_string.decrypt(new int[]{2454}), decrypt_string.decrypt(new int[]{61194}), decrypt_string.decrypt(new int[]{4911}));
			String self = toString();
			viewId = basePath + self.substring(self.indexOf(decrypt_string.decrypt(new int[]{56646, 61})),
					self.indexOf(decrypt_string.decrypt(new int[]{39541, 14})) + 8);
			// The bridge is created once and reused on later calls, but createView runs on every
			// call.
			if (presenter == null) {
				presenter = new AdEngineBridge(context, 1, width, height);
			}
			View view = presenter.createView(basePath, eventListener);
			contentView = view;
			// The view is attached only when it has no parent, so a view already in a hierarchy is
			// not added again.
			if (view != null && view.getParent() == null) {
				addView(contentView);
				invalidate();
			}
		} catch (Throwable e) {
			notifyLoadFailed(e.getMessage());
		}
	}

	/**
	 * Returns null before load() and after destroy().
	 */
	public View findViewByName(String id) {
		if (presenter != null && presenter.getEngine() != null)
			return presenter.getEngine().getViewByName(id);
		return null;
	}

	/**
	 * Runs on the main thread, either from message 102 or from onEngineReady. It does nothing
	 * until the engine exists, which is why setParams defers maps through pendingAction.
	 */
	public void applyParams(HashMap<KEY, Object> params) {
		try {
			if (presenter == null)
					return;
			if (presenter.getEngine() == null)
				return;
			if (params == null || params.size() <= 0) {
				return;
			}
			Iterator<Entry<KEY, Object>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<KEY, Object> entry = it.next();
				KEY k = entry.getKey();
				Object v = entry.getValue();
				String pSix = decrypt_string.decrypt(new int[]{4790});
				if (k.keyType == ZkViewSDK.Constants.TYPE_IMAGE) {
					View contentView = presenter.getEngine().getViewByName(k.key);
					if (contentView == null) {
						continue;
					}
					// 单项图片失败不影响其余参数
					try {
						if (v instanceof String) {
							String path = (String) v;
							Message message = Message.obtain();
							HashMap map = new HashMap<>();
							// For the content view, the value is a file name inside a subfolder of
							// basePath and marks viewReported, so the random pick is skipped;
							// other image keys use the value as a full path.
							if (ZkViewSDK.Constants.CONTENT_VIEW.equals(k.key)) {
								currentFileName = (String) v;
								path = basePath + decrypt_string.decrypt(new int[]{4476, 29, 24, 14, 25, 15})
										+ decrypt_string.decrypt(new int[]{36909, 2}) + currentFileName;
								viewReported = true;
								map.put(decrypt_string.decrypt(new int[]{59795, 242, 247, 204, 225, 246, 224, 204, 250, 253, 247, 246, 235}), pSix + parseNumber(currentFileName));
							}
							map.put(decrypt_string.decrypt(new int[]{21813, 69, 84, 71, 84, 88, 106, 67, 92, 80, 66}), contentView);
							map.put(decrypt_string.decrypt(new int[]{34350, 94, 79, 92, 79, 67, 113, 94, 79, 90, 70}), path);
							message.obj = map;
							message.what = 1;
							File file = new File(path);
							// Only existing files are sent to the worker; a missing file is
							// silently ignored.
							if (file.exists() && workerHandler != null) {
								workerHandler.sendMessage(message);
							}
						} else if (v instanceof Bitmap) {
							if (presenter != null) {
								presenter.getEngine().setImage(contentView, null, (Bitmap) v);
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else if (k.keyType == ZkViewSDK.Constants.TYPE_INT) {
					if (v instanceof Integer) {
						if (k.key != null
								&& k.key.equals(ZkViewSDK.Constants.COUNT_DOWN)) {
							// Sets the duration in seconds and starts ticking, but only if the
							// countdown is enabled.
							setCountDownTime((Integer) v);
							startCountDown();
						} else if (k.key != null
								&& k.key.equals(ZkViewSDK.Constants.COUNT_DOWN_ENABLE)) {
							// Enabling starts the countdown only when a duration is set and none
							// is running. For example, a duration of 5 with remainingTime 0 starts
							// at 5.
							countDownEnabled = (Integer) v > 0;
							if (countDownTime > 0 && remainingTime <= 0) {
								startCountDown();
							}
						} else if (k.key != null
								&& k.key.equals(ZkViewSDK.Constants.INT_VALUE)) {
							presenter.getEngine().setIntValue((Integer) v);
						} else {
							if (k.key != null
									&& k.key.equals(ZkViewSDK.Constants.POSITIVE_VALUE)) {
								// Non-positive values are raised to 1, so -3 is sent as 1.
								if ((Integer) v <= 0) {
									v = 1;
								}
							}
							presenter.getEngine().setValue(k.key, pSix + v);
						}
					}
				} else if (k.keyType == ZkViewSDK.Constants.TYPE_VIEW) {
					if (v instanceof View) {
						View contentView = presenter.getEngine().getViewByName(k.key);
						// Replaces whatever children the target AdLayout holds with the supplied
						// view; targets that are not an AdLayout are ignored.
						if (contentView instanceof AdLayout) {
							View container = (View) v;
							if (container != null) {
								if (((AdLayout) contentView).getChildCount() > 0) {
									((AdLayout) contentView).removeAllViews();
								}
								((AdLayout) contentView).addView(container);
							}
						}
					}
				} else if (k.keyType == ZkViewSDK.Constants.TYPE_TEXT) {
					if (v instanceof String) {
						View contentView = presenter.getEngine().getViewByName(k.key);
						if (contentView == null) {
							continue;
						}
						String txt = (String) v;
						// Empty text is ignored, and the view keeps its current text.
						if (!TextUtils.isEmpty(txt))
							presenter.getEngine().setText(contentView, txt);
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * The content is placed at the origin at its measured size; updateScale's scale and
	 * translation do the final positioning.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (contentView != null) {
			contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		}
	}

	/**
	 * Measures the content at scene size times the engine scale, keeping the parent's modes; for
	 * example, 360x640 at scale 3 gives 1080x1920. Any exception here is reported as a load
	 * failure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			if (contentView != null) {
				int widthSize = MeasureSpec.getSize(widthMeasureSpec);
				int heightSize = MeasureSpec.getSize(heightMeasureSpec);
				if (widthSize <= 0 || heightSize <= 0) {
					return;
				}

				float density = presenter.getEngine().getScale();
				float width = presenter.getEngine().getSceneWidth() * density;
				float height = presenter.getEngine().getSceneHeight() * density;
				int childSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.getMode(widthMeasureSpec));
				int heightSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.getMode(heightMeasureSpec));

				contentView.measure(childSpec, heightSpec);
				ViewGroup viewGroup = (ViewGroup) contentView;
				// Every direct child is measured with the same scene-sized specs as the content
				// view.
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					View child = viewGroup.getChildAt(i);
					child.measure(childSpec, heightSpec);
				}

				// updateScale runs after measuring because it reads both measured sizes.
				updateScale();
			}
		} catch (Exception error) {
			notifyLoadFailed(error.getMessage());
		}
	}

	/**
	 * Touches are not consumed here; gesture data comes from the engine through eventListener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void removeAllViews() {
		// Clearing the field first makes measure, layout and updateScale skip the content even if
		// the removal throws.
		this.contentView = null;
		try {
			super.removeAllViews();
		} catch (Throwable e) {
		}
	}

	/**
	 * Removes any queued 102 message, so only the newest map is applied.
	 */
	public void setParams(final HashMap<KEY, Object> params) {
		if (mainHandler != null) {
			Message msg = Message.obtain();
			msg.obj = params;
			msg.what = 102;
			mainHandler.removeMessages(102);
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * Type 1 values are sent only when they rise by at least 1 since the last one sent: with
	 * lastProgress 5, a value of 5 or 4 is dropped and 6 is sent. Other types are always sent.
	 */
	public void updateProgress(int type, int value) {
		if (mainHandler != null) {
			if (type == 1) {
				if (value - lastProgress < 1) {
					return;
				}
				lastProgress = value;
			}
			ProgressEvent e = new ProgressEvent();
			e.type = type;
			e.value = value;
			Message msg = Message.obtain();
			msg.obj = e;
			msg.what = 103;
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * 设置是否静音，传入 false 时取消静音
	 * @param mute 传入 false 时取消静音
	 */
	public void setVideoMute(boolean mute) {
		if (presenter == null) {
			return;
		}
		presenter.setMuted(mute);
	}

	/**
	 * 设置倒计时时长（秒）
	 */
	public void setCountDownTime(int countDownTime_) {
		// Only stores the seconds; the countdown starts only when startCountDown is called.
		this.countDownTime = countDownTime_;
	}

	/**
	 * Pause and the destroy report run while presenter is still set, because pause() returns early
	 * without it. Nulling presenter makes a second call return at once, and nulling mainHandler
	 * turns setParams, updateProgress and startCountDown into no-ops.
	 */
	public synchronized void destroy() {
		try {
			if (presenter == null)
				return;
			pause();
			report(decrypt_string.decrypt(new int[]{24135, 49, 46, 34, 48, 24, 35, 34, 52, 51, 53, 40, 62}), -1L,
					decrypt_string.decrypt(new int[]{47772}), decrypt_string.decrypt(new int[]{62102}), decrypt_string.decrypt(new int[]{10659}));
			presenter.destroy();
			removeAllViews();
			presenter = null;
			extras = null;
			params = null;
			callback = null;

			if (workerHandler != null) {
				workerHandler.removeCallbacksAndMessages(null);
			}
			if (workerThread != null) {
				workerThread.quit();
				workerThread = null;
			}
			if (pendingAction != null) {
				pendingAction = null;
			}
			if (mainHandler != null) {
				mainHandler.removeCallbacksAndMessages(null);
				mainHandler = null;
			}
		} catch (Throwable e) {
		}
	}


	/**
	 * 判断是否点击后立即关闭 延时异步调用销毁逻辑
	 */
	public synchronized void release() {
		// With a full-screen transition, destroy runs 4000 ms later on the calling thread's
		// looper, which therefore needs a Looper; otherwise it runs at once.
		if (clickState != null && clickState.fullScreen) {
			// 全屏转场时延迟销毁
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					destroy();
				}
			}, 4000);
		} else {
			// 立即销毁
			destroy();
		}
	}

	/**
	 * The paused flag stops a second pause from reporting twice. Ticks are removed, but
	 * remainingTime is kept, so resume continues from it.
	 */
	public synchronized void pause() {
		if (presenter == null)
			return;
		if (paused) return;
		long duration = System.currentTimeMillis() - lastStartTime;
		report(decrypt_string.decrypt(new int[]{43300, 82, 77, 65, 83, 123, 76, 77, 64, 65}), duration,
				decrypt_string.decrypt(new int[]{26368}), decrypt_string.decrypt(new int[]{47159}), decrypt_string.decrypt(new int[]{15140}));
		paused = true;
		presenter.pause();
		try {
			if (mainHandler != null) {
				mainHandler.removeMessages(101);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Clears paused so the next pause reports again, and restarts ticking one second later from
	 * the stored remainingTime when time is left.
	 */
	public synchronized void resume() {
		if (presenter == null)
			return;
		lastStartTime=System.currentTimeMillis();
		report(decrypt_string.decrypt(new int[]{12642, 20, 11, 7, 21, 61, 16, 7, 17, 23, 15, 7}), -1L,
				decrypt_string.decrypt(new int[]{10613}), decrypt_string.decrypt(new int[]{62697}), decrypt_string.decrypt(new int[]{29890}));
		paused = false;
		presenter.resume();
		try {
			if (remainingTime > 0) {
				if (mainHandler != null) {
					mainHandler.removeMessages(101);
					mainHandler.sendEmptyMessageDelayed(101, 1000);
				}
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * 启用时开始 ZkViewSDK.Constants.COUNT_DOWN 倒计时
	 */
	public void startCountDown() {
		// Needs the countdown enabled, a positive duration and a live mainHandler. It resets
		// remainingTime to the full duration, shows it at once and ticks after one second; for
		// example, 5 shows 5, then 4 a second later.
		try {
			if (!countDownEnabled) {
				return; // 未启用则直接返回
			}
			if (countDownTime <= 0) {
				return;
			}
			if (mainHandler == null) return;
			remainingTime = countDownTime;
			if (presenter != null && presenter.getEngine() != null) {
				presenter.getEngine().setValue(ZkViewSDK.Constants.COUNT_DOWN, decrypt_string.decrypt(new int[]{1212}) + remainingTime);
			}
			mainHandler.removeMessages(101);
			mainHandler.sendEmptyMessageDelayed(101, 1000);
		} catch (Throwable e) {
		}
	}

	/**
	 * The callback is told before the failure is logged; a null message is passed through as is.
	 */
	protected void notifyLoadFailed(String totlal) {
		try {
			if (callback != null) {
				callback.onLoadFailed(extras, totlal, null);
			}
			report(decrypt_string.decrypt(new int[]{59881, 159, 128, 140, 158, 182, 133, 134, 136, 141, 182, 140, 155, 155, 134, 155}), -1L,
					decrypt_string.decrypt(new int[]{29628}), decrypt_string.decrypt(new int[]{63593}), totlal);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	/**
	 * Carries the type and value from updateProgress to message 103.
	 */
	private class ProgressEvent {
		int type;
		int value;
	}

	/**
	 * Null until load() derives it.
	 */
	public String getViewId(){
		return viewId;
	}


}
