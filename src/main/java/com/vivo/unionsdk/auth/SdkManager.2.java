package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.AccountHelper;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.connect.Account;
import com.vivo.unionsdk.client.ConnectManager;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import java.util.HashMap;
import java.util.HashSet;

public class SdkManager {
	private String deviceId;
	private AccountHelper accountHelper;
	private PayManager sessionManager;
	private boolean checkEnabled = true;

	private SecretaryHandler secretaryHandler;
	Context context;
	private HashSet<VivoAccountCallback> accountCallbacks;
	private VivoRealNameInfoCallback realNameInfoCallback;
	private FillRealNameCallback fillRealNameCallback;
	private VivoCommunityCallback communityCallback;
	private FaceVerifyCallback faceVerifyCallback;
	private SignPayResultCallback signPayResultCallback;
	private VivoExitCallback exitCallback;
	private boolean autoLoginEnabled = true;
	private SdkCallback sdkCallback2;
	private Thread shutdownHook = null;
	private Activity activity;
	private VivoRechargeInfo rechargeInfo;
	private VivoPayCallback payCallback;
	private VivoPayInfo payInfo;
	private int flag;
	private int pendingAction = -1;
	private String pendingTitle;
	private String pendingAppId;
	private String orderNo;
	private SignPayInfo signPayInfo;
	private Handler handler;
	private ConnectManager payManager;
	private String packageName;
	private GameTaskCallback gameTaskCallback;
	private MissOrderManager missOrderHandler;
	private boolean initialized;
	private boolean secretaryReady = false;
	private int appType;
	
	/**
	 * Runs once the session connect attempt finishes. It stops early in three cases: config not
	 * ready (the failure is forwarded), a non-zero code, or no context. Only a zero code with
	 * ready config and a context runs the launch, restore and pending-action steps below.
	 */
	public void startSdkSession(int code) {
		String tag = decrypt_string.decrypt(new int[]{4228, 209, 234, 237, 235, 234, 201, 229, 234, 229, 227, 225, 246});
    	LOG.i(tag, decrypt_string.decrypt(new int[]{30001, 94, 95, 98, 85, 90, 120, 95, 88, 69, 80, 88, 93, 84, 85, 29, 17, 66, 85, 90, 17, 88, 95, 87, 94, 11, 59, 56, 88, 95, 88, 69, 114, 94, 85, 84, 17, 12, 17}) + code + decrypt_string.decrypt(new int[]{29259, 65, 66, 34, 37, 61, 36, 32, 46, 57, 107, 118, 107}) + String.valueOf(payManager.getWorker()) + decrypt_string.decrypt(new int[]{57311, 213, 214, 190, 175, 175, 139, 166, 175, 186, 255, 226, 255}) + getAppType2(this.context, this.context.getPackageName()) + decrypt_string.decrypt(new int[]{59657, 3, 0, 122, 109, 98, 95, 108, 123, 122, 96, 102, 103, 41, 52, 41}) + "4870" + decrypt_string.decrypt(new int[]{19645, 183, 180, 206, 217, 214, 235, 216, 207, 243, 220, 208, 216, 157, 128, 157}) + decrypt_string.decrypt(new int[]{10994, 198, 220, 202, 220, 197, 220, 194}) + decrypt_string.decrypt(new int[]{45512, 194, 193, 171, 164, 161, 173, 166, 188, 152, 163, 175, 232, 245, 232}) + this.context.getPackageName());
    	// Config readiness is checked before the code, so onInitFailed receives the code even when
    	// that code is zero.
    	if (!ConfigManager.getInstance().isReady()) {
    		LOG.i(tag, decrypt_string.decrypt(new int[]{5860, 139, 138, 183, 128, 143, 173, 138, 141, 144, 162, 141, 138, 141, 151, 140, 129, 128, 200, 196, 138, 139, 144, 196, 148, 133, 151, 151, 196, 148, 150, 141, 146, 133, 135, 157, 196, 150, 129, 144, 145, 150, 138}));
    		ConfigManager.getInstance().onInitFailed(code);
			return;
		}

		if (code != 0) {
			return;
		}

		if (context == null) {
			return;
		}

		// MessageCache is initialised before the lookup further down reads from it.
		MessageCache.getInstance().init(context);

		// CommandClient must be initialised and given the current worker account before any
		// command is sent through it.
		CommandClient.getInstance().init(context);
		CommandClient.getInstance().onInvokerChanged(payManager.getWorker());

		// Notify client launch
		ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
		clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannel(),
				Helpers.formatPackageVersion(context));
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), clientLaunchCommand);

		// Reconnect to the remote service
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

		// Restore the saved login state
		PushMessage message = MessageCache.getInstance().getMessageByPackage(context.getPackageName());
		if (message != null) {
			LOG.d(tag, decrypt_string.decrypt(new int[]{31992, 151, 150, 171, 156, 147, 177, 150, 145, 140, 190, 145, 150, 145, 139, 144, 157, 156, 212, 216, 148, 151, 159, 145, 150, 216, 151, 136, 145, 156, 197}) + message.getMessageId());
			RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
			restoreCommand.setCommandPrams(message);

			// When the parent message is not in the cache, the restore command is still sent, just
			// without a parent parameter.
			if (message.hasParentId()) {
				message = MessageCache.getInstance().getMessage(message.getParentId());
				if (message != null) {
					LOG.d(tag, decrypt_string.decrypt(new int[]{51976, 103, 102, 91, 108, 99, 65, 102, 97, 124, 78, 97, 102, 97, 123, 96, 109, 108, 36, 40, 120, 122, 124, 40, 103, 120, 97, 108, 53}) + message.getMessageId());
					restoreCommand.addParentParam(message);
				}
			}
			CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
		}

		sessionManager.checkPendingResult();
		ReportClient.init(context);

		// The account helper is refreshed only for app types 0 and 1. Other types skip it.
		if(this.appType == 0 || appType == 1) {
			this.accountHelper.refresh();
		}

		// The hook thread is built only once per instance, so repeated session starts reuse the
		// same Thread object.
		if(this.shutdownHook == null) {
			this.shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable(){

				@Override
				public void run() {
					LOG.i(decrypt_string.decrypt(new int[]{944, 229, 222, 217, 223, 222, 253, 209, 222, 209, 215, 213, 194}), decrypt_string.decrypt(new int[]{55012, 172, 139, 139, 143, 176, 140, 150, 129, 133, 128, 222, 196, 151, 157, 151, 144, 129, 137, 196, 129, 156, 141, 144, 197}));
					SdkManager.this.hideAssistView(packageName, 0L, decrypt_string.decrypt(new int[]{62978, 89, 72, 84, 79, 34, 71, 122, 107, 118, 95}));
				}});
		}

		try {
			// Runtime.addShutdownHook throws IllegalArgumentException for a hook that is already
			// registered, and IllegalStateException during VM shutdown. On a repeated session
			// start, the catch below absorbs that.
			Runtime.getRuntime().addShutdownHook(this.shutdownHook);
		} catch (Exception e) {
			LOG.e(tag, decrypt_string.decrypt(new int[]{57282, 173, 172, 145, 166, 169, 139, 172, 171, 182, 132, 171, 172, 171, 177, 170, 167, 166, 238, 226, 163, 166, 166, 145, 170, 183, 182, 166, 173, 181, 172, 138, 173, 173, 169, 226, 167, 186, 161, 167, 178, 182, 171, 173, 172, 248, 226}), e);
		}
		refreshAssistView(decrypt_string.decrypt(new int[]{9027, 24, 16, 43, 44, 52, 99, 7, 38, 37, 34, 54, 47, 55, 30}));

		// Resume the action that was deferred until the session was ready
		if(this.pendingAction == 0) {
			// The progress dialog is dismissed before the null checks, so it closes even when the
			// stored request is incomplete and nothing is replayed.
			this.dismissProgressDialog(this.activity);
			if (activity != null) {
				jumpToUserCenter(this.activity);
			}
		} else if(this.pendingAction == 1) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && payInfo != null && payCallback != null) {
				pay(this.activity, this.payInfo, payCallback);
				this.activity = null;
				payInfo = null;
				payCallback = null;
			}
		} else if(this.pendingAction == 2) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && payInfo != null && payCallback != null) {
				payWithFlag(this.activity, this.payInfo, payCallback, this.flag);
			}
		} else if(this.pendingAction == 3) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && rechargeInfo != null && payCallback != null) {
				recharge(this.activity, this.rechargeInfo, payCallback);
			}
		} else if(this.pendingAction == 4) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && pendingTitle != null) {
				registerLogin(this.activity, this.pendingTitle, this.pendingAppId, this.orderNo, this.deviceId);
			}
		} else if(this.pendingAction == 5) {
			this.dismissProgressDialog(this.activity);
			if (activity != null && signPayInfo != null && signPayResultCallback != null) {
				signPay(activity, this.signPayInfo, signPayResultCallback);
				this.activity = null;
				this.signPayInfo = null;
				this.signPayResultCallback = null;
			}
		} else if(this.pendingAction == 6) {
			initMissOrderHandler();
		}
	}
	
	/**
	 * Before initialisation the call is only logged and dropped. After initialisation, a missing
	 * miss-order handler throws instead of returning.
	 */
	public void startPluginRequest(String command) {
		if(!this.initialized) {
			LOG.e(decrypt_string.decrypt(new int[]{17716, 97, 90, 93, 91, 90, 121, 85, 90, 85, 83, 81, 70}), decrypt_string.decrypt(new int[]{58872, 137, 141, 157, 138, 129, 183, 138, 156, 157, 138, 170, 157, 139, 141, 148, 140, 216, 149, 177, 139, 185, 155, 155, 157, 139, 139, 181, 145, 139, 139, 183, 138, 156, 157, 138, 216, 145, 139, 216, 158, 153, 148, 139, 157}));
			return;
		}
		if(this.missOrderHandler == null) {
			throw new RuntimeException(decrypt_string.decrypt(new int[]{63213, 160, 152, 158, 153, 205, 142, 140, 129, 129, 205, 159, 136, 138, 132, 158, 153, 136, 159, 162, 159, 137, 136, 159, 191, 136, 158, 152, 129, 153, 168, 155, 136, 131, 153, 165, 140, 131, 137, 129, 136, 159, 205, 139, 132, 159, 158, 153}));
		}
    	// The order query runs on the main thread, but the report event below is sent right away
    	// on the calling thread.
    	this.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				missOrderHandler.queryOrders();
			}
		});
    	ReportClient.reportEvent(this.context, decrypt_string.decrypt(new int[]{59266, 187, 178, 176, 186}), new String[]{decrypt_string.decrypt(new int[]{56481, 145})});
	}
	
	public Account getAccountInfo() {
		// Returns null when no connect manager exists yet.
		return payManager == null ? null : payManager.getWorker();
	}
	
	public Activity getTopActivity() {
		return ActivityLifecycleManager.getInstance().getForegroundActivity();
	}
	
	void checkAccountState() {
		if(this.payManager != null) {
			// A state of 0 leaves the manager as it is. Any other state calls start().
			if(this.payManager.getState() == 0) {
				LOG.d(decrypt_string.decrypt(new int[]{30254, 123, 64, 71, 65, 64, 99, 79, 64, 79, 73, 75, 92}), decrypt_string.decrypt(new int[]{18434, 107, 108, 116, 109, 105, 103, 112, 75, 108, 107, 118, 46, 34, 106, 99, 113, 34, 107, 108, 107, 118, 107, 99, 110, 107, 120, 103, 102, 46, 34, 112, 103, 118, 119, 112, 108}));
			} else {
				this.payManager.start();
			}
		}
	}

	public boolean isAutoLoginEnabled() {
		return autoLoginEnabled;
	}

	public void showSecretary() {
		this.postOnMainThread(new Runnable(){
			@Override
			public void run() {
				// Both checks run on the main thread and fail silently, without reporting back to
				// the caller.
				if(!checkSdkEnvironment(false)) {
					return;
				}
				if (!sessionManager.hasApkAbilityC()) {
					return;
				}
				ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
				CommandClient.getInstance().sendCommandToServer(packageName, showSecretaryCommand);
			}
		});
	}

	public void hideSecretary() {
		// Hiding is done through a logout request with this fixed code.
		this.requestLogout(20002);
	}

	public void openAccountCenter() {
		this.refreshAssistView(decrypt_string.decrypt(new int[]{48993, 58, 50, 4, 21, 21, 8, 15, 6, 18, 65, 51, 4, 16, 20, 4, 18, 21, 60}));
	}

	private String getPackageName() {
		return packageName;
	}

	private int getSdkMode() {
		return appType;
	}

	public void pay3(Activity context, VivoPayInfo info, VivoPayCallback callback) {
		// A missing info or an empty CP order number fails at once with result -1, and no payment
		// starts. OrderResultInfo.fromOrderResultInfo may receive a null info here.
		if (info == null || TextUtils.isEmpty(info.getCpOrderNo())) {
			dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(info), callback);
			return;
		}
		// Marks the request as pushed by the SDK before handing it to the normal pay path.
		info.setPushBySdk(true);
		pay(context, info, callback);
	}

	public void notifyLoginResult(int type) {
		LOG.i(decrypt_string.decrypt(new int[]{52276, 97, 90, 93, 91, 90, 121, 85, 90, 85, 83, 81, 70}), decrypt_string.decrypt(new int[]{52785, 94, 95, 100, 66, 84, 67, 125, 94, 86, 94, 68, 69, 28, 28, 29, 17, 82, 94, 85, 84, 17, 12, 17}) + type);
		// Types 0 and 1 are sent to the account callbacks as result 2. Any other type only resets
		// the pay state. The assist view is hidden in every case.
		if(type == 0 || type == 1) {
			dispatchAccountResult(2, null, type);
		} else {
			if (this.sessionManager != null) {
				this.sessionManager.resetPayState();
			}
		}
		this.hideAssistView(this.context.getPackageName(), 0L, decrypt_string.decrypt(new int[]{24528, 139, 145, 179, 179, 191, 165, 190, 164, 240, 156, 191, 183, 191, 165, 164, 141}));
	}

	public void notifyMessageCount(int count) {
		// Counts that arrive before the secretary is ready are logged and dropped, not queued.
		if(!this.secretaryReady) {
			LOG.e(decrypt_string.decrypt(new int[]{29554, 39, 28, 27, 29, 28, 63, 19, 28, 19, 21, 23, 0}), decrypt_string.decrypt(new int[]{34291, 156, 157, 160, 150, 144, 129, 150, 135, 146, 129, 138, 166, 157, 129, 150, 146, 151, 176, 155, 146, 157, 148, 150, 151, 211, 158, 186, 128, 178, 144, 144, 150, 128, 128, 160, 150, 144, 129, 150, 135, 146, 129, 138, 211, 154, 128, 211, 149, 146, 159, 128, 150}));
			return;
		}
		this.secretaryHandler.onMessageCountChanged(count);
	}

	public void showCoolLight(final int type) {
		this.postOnMainThread(new Runnable(){
			@Override
			public void run() {
				// When no user is logged in, nothing happens and nothing is logged.
				if(isUserLoggedIn()) {
					if (!sessionManager.hasApkAbilityA()) {
						LOG.w(decrypt_string.decrypt(new int[]{3823, 186, 129, 134, 128, 129, 162, 142, 129, 142, 136, 138, 157}), decrypt_string.decrypt(new int[]{47510, 229, 254, 249, 225, 218, 255, 241, 254, 226, 215, 248, 255, 251, 182, 255, 229, 182, 248, 249, 226, 182, 229, 227, 230, 230, 249, 228, 226, 186, 182, 230, 250, 243, 247, 229, 243, 182, 227, 230, 242, 247, 226, 243, 182, 226, 254, 243, 182, 247, 230, 253, 182, 224, 243, 228, 229, 255, 249, 248}));
						return;
					}
					ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
					showCoolLightCommand.setLevel(type);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), showCoolLightCommand);

				}
			}
		});
	}


	public void confirmExit(String result) {
		LOG.d(decrypt_string.decrypt(new int[]{56607, 74, 113, 118, 112, 113, 82, 126, 113, 126, 120, 122, 109}), decrypt_string.decrypt(new int[]{42571, 36, 37, 30, 37, 34, 36, 37, 14, 51, 34, 63, 15, 34, 42, 39, 36, 44, 14, 51, 34, 63, 8, 36, 37, 45, 34, 57, 38, 103, 107, 59, 32, 44, 5, 42, 38, 46, 107, 118, 107}) + result);
		// The logout request is made before onExitConfirm. The callback is then cleared, so a
		// second confirm does not fire it again.
		if(this.exitCallback != null) {
			requestLogout(20000);
			this.exitCallback.onExitConfirm();
			this.exitCallback = null;
		}

		// The pay state is reset even when no exit callback was set.
		if (this.sessionManager != null) {
			this.sessionManager.resetPayState();
		}
	}

	public void jumpToUserCenter(Activity context) {
		if (context == null) {
			return;
		}
		this.postOnMainThread(new Runnable(){

			@Override
			public void run() {
				String tag = decrypt_string.decrypt(new int[]{36045, 152, 163, 164, 162, 163, 128, 172, 163, 172, 170, 168, 191});
				if(isUserLoggedIn()){
					ChannelInfoManager.getInstance().loadChannelInfo();
					// Clearing the pending action here stops a later session start from replaying
					// this jump a second time.
					pendingAction = -1;
					// A false result from startPayWithCode ends the jump with no command sent.
					if (!sessionManager.startPayWithCode(context, appType)) {
						return;
					}
					HashMap<String, String> tokenInfo = new HashMap<String, String>();
					tokenInfo.put(decrypt_string.decrypt(new int[]{29047, 27, 24, 16, 30, 25, 49, 5, 24, 26, 54, 4, 4, 30, 4, 3}), String.valueOf(false));
					String random = SdkConfig.getInstance(SdkManager.this.context).getDeviceId();
					tokenInfo.put(decrypt_string.decrypt(new int[]{3935, 51, 62, 44, 43, 19, 48, 56, 54, 49, 16, 47, 58, 49, 22, 59}), random);
					// The extra flag below is added only when an account is already stored for
					// this package.
					boolean hasAccount = com.vivo.unionsdk.AccountManager.getInstance(context).hasAccount(context.getPackageName(), false);
					if(hasAccount) {
						LOG.i(tag, decrypt_string.decrypt(new int[]{36851, 159, 156, 148, 154, 157, 223, 211, 129, 150, 131, 156, 129, 135, 178, 144, 135, 154, 133, 146, 135, 150, 211, 154, 128, 211, 135, 129, 134, 150}));
						tokenInfo.put(decrypt_string.decrypt(new int[]{9779, 90, 64, 114, 80, 71, 90, 69, 82, 71, 86}), String.valueOf(true));
					}
					ReportClient.reportEvent(SdkManager.this.context, decrypt_string.decrypt(new int[]{15364, 53, 61, 50}), new String[]{decrypt_string.decrypt(new int[]{12923, 75})});
					JumpCommand command = new JumpCommand(context, 2, tokenInfo);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
				} else {
					// When no user is logged in, the request is parked. startSdkSession replays
					// pendingAction 0 with this activity and dismisses the dialog shown here.
					pendingAction = 0;
					activity = context;
					showProgressDialog(context);
					LOG.i(tag, decrypt_string.decrypt(new int[]{31871, 28, 23, 26, 28, 20, 44, 27, 20, 54, 17, 22, 11, 95, 66, 95, 25, 30, 19, 12, 26}));
				}
			}});
	}

}
