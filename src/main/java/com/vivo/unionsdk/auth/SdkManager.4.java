package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.unionsdk.client.AbstractConnection;
import com.vivo.unionsdk.client.PluginConnection;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Routes login, payment, exit, community and missed-order calls. Most public entry points post
 * their work to the main thread, so the fields those runnables touch change on that thread only.
 */
public class SdkManager {
	private boolean initialized;
	private int appType;
	private int pendingAction = -1;
	Context context;
	private PayManager sessionManager;
	private com.vivo.unionsdk.client.ConnectManager payManager;
	private HashSet<VivoAccountCallback> accountCallbacks;
	private VivoExitCallback exitCallback;
	private VivoCommunityCallback communityCallback;
	private Handler handler;
	private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
	private com.vivo.sdkplugin.missorder.MissOrderManager missOrderHandler;
	private VivoRealNameInfoCallback realNameInfoCallback;
	private FillRealNameCallback fillRealNameCallback;
	private Activity activity;
	private VivoPayCallback payCallback;
	private VivoPayInfo payInfo;
	private int flag;
	private MissOrderEventHandler missOrderEventHandler;
	private com.vivo.sdkplugin.event.EventStore eventBus;
	private com.vivo.sdkplugin.event.EventTarget eventTarget;
	private Thread workerThread = null;

	/**
	 * Sets up missed-order handling. When nobody is logged in, the handler is parked and
	 * pendingAction is set to 6, so that setup can resume later.
	 */
	public void init2(Context context, MissOrderEventHandler handler) {
		boolean supported = sessionManager.isMinVersionSupported(context);
		String tag = decrypt_string.decrypt(new int[]{62586, 47, 20, 19, 21, 20, 55, 27, 20, 27, 29, 31, 8});
		// An unsupported minimum version leaves initialized false and returns before any null
		// check. Later reportMissOrders calls then stop at the initialized check.
		if (!supported) {
			com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{32959, 134, 143, 140, 141}), new String[0]);
			initialized = false;
			LOG.e(tag, decrypt_string.decrypt(new int[]{56225, 211, 196, 198, 200, 210, 213, 196, 211, 238, 211, 197, 196, 211, 243, 196, 210, 212, 205, 213, 228, 215, 196, 207, 213, 233, 192, 207, 197, 205, 196, 211, 129, 194, 201, 196, 194, 202, 231, 206, 211, 224, 194, 194, 196, 210, 210, 236, 200, 210, 210, 238, 211, 197, 196, 211, 129, 200, 210, 129, 199, 192, 205, 210, 196}));
			return;
		}

		if (this.context == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{35018, 135, 191, 185, 190, 234, 169, 171, 166, 166, 234, 163, 164, 163, 190, 153, 174, 161, 234, 172, 163, 184, 185, 190}));
		}
		if (handler == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{4682, 7, 35, 57, 57, 5, 56, 46, 47, 56, 15, 60, 47, 36, 62, 2, 43, 36, 46, 38, 47, 56, 106, 36, 37, 62, 106, 36, 63, 38, 38}));
		}
		// Not logged in: initMissOrderHandler is not reached on this call.
		if (!isUserLoggedIn()) {
			pendingAction = 6;
			missOrderEventHandler = handler;
			LOG.i(tag, decrypt_string.decrypt(new int[]{45457, 242, 249, 244, 242, 250, 194, 245, 250, 216, 255, 248, 229, 177, 172, 177, 247, 240, 253, 226, 244}));
			return;
		} else {
			pendingAction = -1;
		}

		// A handler parked by an earlier logged-out call takes precedence over the one passed now.
		if (missOrderEventHandler == null) {
			missOrderEventHandler = handler;
		}

		initMissOrderHandler();
	}

	public void notifyPayStatus(int result) {
		if (eventTarget != null) {
			eventTarget.onPayResult(result);
		}
	}

	/**
	 * Removes only dynamic shortcuts whose id starts with the fixed prefix. Any failure is logged,
	 * not thrown.
	 */
	private void clearDynamicShortcuts2(Context context) {
		String tag = decrypt_string.decrypt(new int[]{52165, 144, 171, 172, 170, 171, 136, 164, 171, 164, 162, 160, 183});
		// ShortcutManager exists only from API 25.
		if (Build.VERSION.SDK_INT >= 25) {
			try {
				ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(decrypt_string.decrypt(new int[]{20577, 18, 9, 14, 19, 21, 2, 20, 21}));
				List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();

				// Matching ids are collected first and removed afterwards in one batch, not while
				// iterating the shortcut list.
				List<String> removeIdList = new ArrayList<String>();
				for (ShortcutInfo shortcutInfo : shortcutInfos) {
					String id = shortcutInfo.getId();
					if (id.startsWith(decrypt_string.decrypt(new int[]{37092, 146, 141, 146, 139, 187, 145, 138, 141, 139, 138, 187, 151, 140, 139, 150, 144, 135, 145, 144, 187}))) {
						removeIdList.add(shortcutInfo.getId());
					}
				}

				if (removeIdList.isEmpty()) {
					return;
				}

				// Disabling first also covers copies the user has pinned, which
				// removeDynamicShortcuts alone leaves in place.
				shortcutManager.disableShortcuts(removeIdList);
				shortcutManager.removeDynamicShortcuts(removeIdList);

				LOG.d(tag, decrypt_string.decrypt(new int[]{1794, 112, 103, 111, 109, 116, 103, 70, 123, 108, 99, 111, 107, 97, 81, 106, 109, 112, 118, 97, 119, 118, 113}));
			} catch (Exception e) {
				LOG.e(tag, decrypt_string.decrypt(new int[]{26653, 111, 120, 112, 114, 107, 120, 89, 100, 115, 124, 112, 116, 126, 78, 117, 114, 111, 105, 126, 104, 105, 110, 61, 120, 111, 111, 114, 111}), e);
			}
		} else {
			LOG.e(tag, decrypt_string.decrypt(new int[]{40476, 110, 121, 113, 115, 106, 121, 88, 101, 114, 125, 113, 117, 127, 79, 116, 115, 110, 104, 127, 105, 104, 111, 60, 79, 69, 79, 72, 89, 81, 67, 74, 89, 78, 79, 85, 83, 82, 67, 82, 83, 72, 67, 79, 73, 76, 76, 83, 78, 72}));
		}
	}

	/**
	 * A null or empty list, or an uninitialized manager, is logged and ignored. A null
	 * missOrderHandler past those checks throws.
	 */
	public void reportMissOrders(final List<String> orders) {
		String tag = decrypt_string.decrypt(new int[]{60306, 199, 252, 251, 253, 252, 223, 243, 252, 243, 245, 247, 224});
		if (orders == null || orders.isEmpty()) {
			LOG.e(tag, decrypt_string.decrypt(new int[]{31690, 187, 191, 175, 184, 179, 133, 184, 174, 175, 184, 152, 175, 185, 191, 166, 190, 234, 166, 163, 185, 190, 234, 163, 185, 234, 164, 191, 166, 166}));
			return;
		}

		if (!initialized) {
			LOG.e(tag, decrypt_string.decrypt(new int[]{20685, 188, 184, 168, 191, 180, 130, 191, 169, 168, 191, 159, 168, 190, 184, 161, 185, 237, 160, 132, 190, 140, 174, 174, 168, 190, 190, 128, 164, 190, 190, 130, 191, 169, 168, 191, 237, 164, 190, 237, 171, 172, 161, 190, 168}));
			return;
		}

		if (missOrderHandler == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{27784, 197, 253, 251, 252, 168, 235, 233, 228, 228, 168, 250, 237, 239, 225, 251, 252, 237, 250, 199, 250, 236, 237, 250, 218, 237, 251, 253, 228, 252, 205, 254, 237, 230, 252, 192, 233, 230, 236, 228, 237, 250, 168, 238, 225, 250, 251, 252}));
		}

		// Only the hand-off to missOrderHandler waits for the main thread. Joining and reporting
		// below run on the caller's thread right away.
		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				missOrderHandler.sendCompleteOrders(orders);
			}
		});

		// The separator goes between items only. For ["a", "b"] that gives "a", separator, "b".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < orders.size(); i++) {
			sb.append(orders.get(i));
			if (i < orders.size() - 1) {
				sb.append(decrypt_string.decrypt(new int[]{18446, 34}));
			}
		}

		boolean zhifushengyaoduizhai = missOrderHandler.hasMatchingTransNo(orders);
		if (!TextUtils.isEmpty(sb.toString())) {
			com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{38566, 159, 150, 149, 150}),
					new String[]{zhifushengyaoduizhai ? decrypt_string.decrypt(new int[]{17852, 141}) : decrypt_string.decrypt(new int[]{52139, 155}), sb.toString()});
		}
	}

	/**
	 * A null activity returns without ever calling the callback.
	 */
	public void requestExit(final Activity activity, final VivoExitCallback callback) {
		if (activity == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				exitCallback = callback;
				AbstractConnection connection = payManager.getWorker();
				// Legacy plugins and non-plugin connections confirm the exit at once. Otherwise
				// the callback stays stored until a reply arrives.
				if (connection instanceof PluginConnection) {
					if (((PluginConnection) connection).isLegacyVersion()) {
						exitCallback.onExitConfirm();
						exitCallback = null;
						return;
					}

					JumpCommand cmd = new JumpCommand(activity, 31, null);
					CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
				} else {

					exitCallback.onExitConfirm();
					exitCallback = null;
				}
			}
		});
	}

	/**
	 * The callback is cleared after one status, so each registration fires at most once.
	 */
	private void notifyRealNameStatus(int status) {
		com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{37192, 122, 123, 126}), new String[]{String.valueOf(status)});
		fillRealNameCallback.onRealNameStatus(status);
		fillRealNameCallback = null;
	}

	/**
	 * A null callback is ignored. The set keeps a callback added twice only once.
	 */
	public void addAccountCallback(final Activity activity, final VivoAccountCallback callback) {
		if (callback == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (accountCallbacks == null) {
					accountCallbacks = new HashSet<VivoAccountCallback>();
				}
				accountCallbacks.add(callback);
			}
		});
	}

	/**
	 * When nobody is logged in, the callback is never stored or called.
	 */
	public void requestCommunity(final VivoCommunityCallback callback) {
		if (context == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					communityCallback = callback;
					AbstractConnection connection = payManager.getWorker();
					// Plugins below version 620 get an immediate failure with null code and id.
					if (!(connection instanceof PluginConnection) || !(((PluginConnection) connection).isVersionBelow620())) {
						RequestCommunityCommand cmd = new RequestCommunityCommand();
						CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
					} else {
						communityCallback.onCommunityResult(false, null, null);
						communityCallback = null;
					}
				}
			}
		});
	}

	public void cancelLogin(String errorMsg) {
		LOG.i(decrypt_string.decrypt(new int[]{33374, 11, 48, 55, 49, 48, 19, 63, 48, 63, 57, 59, 44}), decrypt_string.decrypt(new int[]{35840, 111, 110, 85, 115, 101, 114, 76, 111, 103, 105, 110, 67, 97, 110, 99, 101, 108, 45, 45}));
		dispatchAccountResult(1, null, -1);

		com.vivo.unionsdk.v.ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{61435, 202, 194, 204}), new String[]{decrypt_string.decrypt(new int[]{9180, 237}), errorMsg});
	}

	/**
	 * One-shot: does nothing unless a request is pending, then clears it.
	 */
	public void notifyCommunityResult(boolean success, String code, String communityId) {
		if (communityCallback != null) {
			communityCallback.onCommunityResult(success, code, communityId);
			communityCallback = null;
		}
	}

	public void reportRoleInfo(final VivoRoleInfo roleInfo) {
		if (context == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					RoleInfoReportCommand cmd = new RoleInfoReportCommand();
					cmd.setCommandParams(roleInfo);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
				}
			}
		});
	}

	public void clearPendingStore() {
		eventBus = null;
	}

	/**
	 * For appType 2 the current id is set on the caller's thread before the post, even if the user
	 * turns out to be logged out.
	 */
	public void pay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
		if (info == null) {
			return;
		}

		if (activity == null) {
			return;
		}

		if (appType == 2) {
			MessageCache.getInstance().setCurrentId(info.getExtUid());
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					pendingAction = -1;
					if (info.hasSecondNum()) {
						if (!sessionManager.checkOrderVersion(activity)) {
							return;
						}
					}

					// When startPay returns false, nothing is stored or sent.
					if (sessionManager.startPay(activity, info, callback, appType)) {
						String extUid = info.getExtUid();
						reportEvent(extUid);

						// Keyed by callback key, so a second order with the same key replaces the
						// earlier callback.
						payCallbacks.put(info.getCallbackKey(), callback);

						JumpCommand pluginCommand = null;
						int buildCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{35147, 40, 36, 38, 101, 61, 34, 61, 36, 101, 56, 47, 32, 59, 39, 62, 44, 34, 37}));
						if (info.isWithHoldPay()) {
							pluginCommand = new JumpCommand(activity, 45, buildPayParams(info));
						} else {

							// No ext uid and no openid: hosts below 1500 get command 27 with
							// converted units, newer ones get 39. Otherwise command 3 is used.
							// Withhold payments always use 45.
							if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
								if (buildCode < 1500) {
									info.unitConvert();
									AbstractConnection connection = payManager.getWorker();
									if (connection instanceof PluginConnection) {
										((PluginConnection) connection).registerClientVersion(0);
										pluginCommand = new JumpCommand(activity, 27, info.toMapParams());
									}
								} else {
									pluginCommand = new JumpCommand(activity, 39, info.toMapParams());
								}
							} else {

								if (buildCode < 1500) {
									// An appType of -1 is registered as client type 1.
									int clientType = (appType != -1) ? appType : 1;
									AbstractConnection connection = payManager.getWorker();
									if (connection instanceof PluginConnection) {
										((PluginConnection) connection).registerClientVersion(clientType);
									}
								}

								Map<String, String> params = buildPayParams(info);
								pluginCommand = new JumpCommand(activity, 3, params);
							}

						}

						logPayInfo(info);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), pluginCommand);

						com.vivo.unionsdk.v.ReportClient.reportPayInfo(activity, info);
					}
				} else {

					// Logged out: only one pending payment is kept, and a later call overwrites
					// it. pendingAction 1 marks it for replay after login.
					pendingAction = 1;
					SdkManager.this.activity = activity;
					payInfo = info;
					payCallback = callback;
					showProgressDialog(activity);
				}
			}
		});
	}

	/**
	 * Same flow as pay, but the flag is added to the parameters in every branch. The logged-out
	 * case is saved under pendingAction 2 together with the flag.
	 */
	public void payWithFlag(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback, final int flag) {
		if (info == null) {
			return;
		}

		if (activity == null) {
			return;
		}

		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (isUserLoggedIn()) {
					pendingAction = -1;
					// Read before jumpToPayActivity, which receives it.
					boolean hasExtUid = !TextUtils.isEmpty(info.getExtUid());
					if (info.hasSecondNum()) {
						if (!sessionManager.checkOrderVersion(activity)) {
							return;
						}

					}

					if (sessionManager.jumpToPayActivity(activity, info, callback, flag, appType, hasExtUid)) {
						String extUid = info.getExtUid();
						reportEvent(extUid);

						payCallbacks.put(info.getCallbackKey(), callback);
						JumpCommand pluginCommand = null;
						// Command 40 is built only for a plugin connection.
						if (!TextUtils.isEmpty(info.getExtUid()) || !TextUtils.isEmpty(info.getAccessOpenid())) {
							AbstractConnection connection = payManager.getWorker();
							Map<String, String> params = buildPayParams(info);
							params.put(decrypt_string.decrypt(new int[]{30846, 24, 12, 17, 16, 10, 46, 31, 7, 42, 7, 14, 27}), String.valueOf(flag));
							if (connection instanceof PluginConnection) {
								pluginCommand = new JumpCommand(activity, 40, params);
							}
						} else {

							int buildCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{8068, 231, 235, 233, 170, 242, 237, 242, 235, 170, 247, 224, 239, 244, 232, 241, 227, 237, 234}));
							if (buildCode < 1500) {
								info.unitConvert();
								Map<String, String> params = info.toMapParams();
								params.put(decrypt_string.decrypt(new int[]{30846, 24, 12, 17, 16, 10, 46, 31, 7, 42, 7, 14, 27}), String.valueOf(flag));
								AbstractConnection connection = payManager.getWorker();
								if (connection instanceof PluginConnection) {
									((PluginConnection) connection).registerClientVersion(0);
									pluginCommand = new JumpCommand(activity, 27, params);
								}
							} else {

								Map<String, String> params = info.toMapParams();
								params.put(decrypt_string.decrypt(new int[]{30846, 24, 12, 17, 16, 10, 46, 31, 7, 42, 7, 14, 27}), String.valueOf(flag));
								pluginCommand = new JumpCommand(activity, 39, params);
							}

						}

						logPayInfo(info);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), pluginCommand);

						com.vivo.unionsdk.v.ReportClient.reportPayInfo(activity, info);
					}
				} else {

					pendingAction = 2;
					SdkManager.this.activity = activity;
					payInfo = info;
					payCallback = callback;
					SdkManager.this.flag = flag;
					showProgressDialog(activity);
				}
			}
		});
	}

}
