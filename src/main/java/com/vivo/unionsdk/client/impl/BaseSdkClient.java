/*
 * Base client that initializes the SDK from a parameter map and forwards calls to other
 * singletons. initSdk first checks that it is on the main thread of the configured main process.
 * It then starts the core parts in order and refreshes the remote config that sets a stored device
 * flag. It finishes in a SafetyTask that loads modules and reports completion. The lifecycle state
 * in ActivityLifecycleManager goes to 1 after core setup, to 2 after modules load, and to 3 then 4
 * when login is registered.
 */
package com.vivo.unionsdk.client.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.SdkInitializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.auth.AuthVerifier;
import com.vivo.unionsdk.auth.ShortcutSetup;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.call.dispatch.CallHandlerFactory;
import com.vivo.unionsdk.module.core.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ContextHolder;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
	protected Context appContext;
	protected VivoConfigInfo configInfo;
	/**
	 * Set when the current process is not the main one; nothing in this class clears it.
	 */
	protected boolean skipInit;

	public BaseSdkClient() {
		configInfo = new VivoConfigInfo();
	}

	/**
	 * Its return value is ignored by initSdk, which reads skipInit instead. Being off the main
	 * thread, or an empty appId, throws IllegalArgumentException before the process names are
	 * compared.
	 */
	private boolean checkProcess(Context context, String appId, VivoConfigInfo configInfo) {
		if (Looper.myLooper() != context.getMainLooper()) {
			throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{36612,109,106,109,112,87,96,111,36,105,113,119,112,36,109,106,36,105,101,109,106,36,112,108,118,97,101,96,37}));
		}
		if (TextUtils.isEmpty(appId)) {
			throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{11218,179,162,162,155,182,242,191,167,161,166,242,188,189,166,242,176,183,242,188,167,190,190,243}));
		} else {
			String mainProcName = configInfo.getProcessName();
			// With no configured name the package name is expected; for example, package "a.b"
			// running as process "a.b:remote" does not match, so skipInit is set.
			mainProcName = TextUtils.isEmpty(mainProcName) ? context.getPackageName() : mainProcName;
			// An app type of -1 is treated as unset and becomes 1.
			if (configInfo.getAppType() == -1) {
				configInfo.setAppType(1);
			}

			String currentProcName = Helpers.getCurrentProcessNameNew(context);
			StringBuilder builder = new StringBuilder();
			String configName = decrypt_string.decrypt(new int[]{7321,240,247,240,237,202,253,242,181,185,233,235,246,250,252,234,234,185,164,185});
			builder.append(configName);
			builder.append(mainProcName);
			String current = decrypt_string.decrypt(new int[]{37840,252,240,179,165,162,162,181,190,164,128,162,191,179,181,163,163,158,177,189,181,240,237,240});
			builder.append(current);
			builder.append(currentProcName);
			String desc = builder.toString();
			String tag = decrypt_string.decrypt(new int[]{55317,87,116,102,112,86,121,124,112,123,97});
			LOG.d(tag, desc);
			if (!mainProcName.equals(currentProcName)) {
				skipInit = true;
				return false;
			} else {
				return true;
			}
		}
	}

	public void doAuthentication(AuthenticCallback callback, Activity context, String appId) {
		AuthVerifier.getInstance().verify(callback, context, appId);
	}

	/**
	 * The factory picks a handler for the call, and that handler then runs the call with this
	 * client.
	 */
	public void doCall(SdkCall call) {
		CallHandlerFactory.createCallHandler(call).handle(this, call);
	}

	public void getChannelInfo(ChannelInfoCallback callback) {
		ChannelInfoManager.getInstance().addCallback(callback);
	}

	public void gameVibrate(int duration) {
	}

	public void cancelVibrate() {
	}

	public void showCoolLight(int mainViewId) {
	}

	public String getVersion() {
		return decrypt_string.decrypt(new int[]{30122,158,132,146,132,157,132,154});
	}

	public void reset() {
	}

	public void initSdk(Context context, String appId, final Map<String, String> param, final SdkInitCallback sdkInitCallback, InitCallback initCallback) {
		// appContext is stored before the process check, so reportRoleInfo can still send from a
		// process that skips init.
		appContext = context;
		configInfo.fromMap(param);
		configInfo.setInitCallback(initCallback);
		ShortcutSetup.getInstance().setEnabledAndType(configInfo.isPassPrivacy(), configInfo.getAppType());
		checkProcess(context, appId, configInfo);
		// only the configured main process initializes the sdk
		if (skipInit) {
			return;
		}

		Wave.init();
		SdkInitializer.init(context);
		ChannelInfoManager.getInstance().init(context);
		// Must come before updateVivoFlag, which calls refreshConfig and needs the store, listener
		// list and handler made by init.
		ConfigManager.getInstance().init(context);
		updateVivoFlag(context);
		AuthVerifier.getInstance().setToken(appId);
		ActivityLifecycleManager.getInstance().setState(1);
		// param must not be null here. The task's doTask loads modules, moves the state to 2 and
		// only then calls onInitFinished.
		HookInstaller.install(context, param.get(decrypt_string.decrypt(new int[]{39556,229,244,239,212,229,240,236})), new SafetyTask() {
			@Override
			public void doTask() {
				LOG.d(decrypt_string.decrypt(new int[]{46964,54,21,7,17,55,24,29,17,26,0}), decrypt_string.decrypt(new int[]{41436,175,184,183,252,180,179,179,183,252,186,181,178,181,175,180,185,184}));
                ModuleLoader.loadModules(ContextHolder.getContext(), param);
                ActivityLifecycleManager.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
			}
		});
	}

    /**
     * Agreement is kept per package, so shortcuts are refreshed only on the first call and later
     * calls do nothing.
     */
    public void onPrivacyAgreed(Context context) {
        if (!AccountManager.getInstance(context).hasAgreed(context.getPackageName(), false)) {
            AccountManager.getInstance(context).markAgreed(context.getPackageName());
            ShortcutSetup.getInstance().refreshShortcuts(context);
        }
    }

    @Override
    public void registerLoginInfo(Activity activity, String userName, String uid, String orderName, String orderId) {
        // From any state up to 2, both steps are set in turn; once the state is past 2, later
        // calls leave it alone.
        if (ActivityLifecycleManager.getInstance().getState() <= 2) {
            ActivityLifecycleManager.getInstance().setState(3);
            ActivityLifecycleManager.getInstance().setState(4);
        }
    }

    public void reportRoleInfo(VivoRoleInfo roleInfo) {
		// Nothing is reported when roleInfo is null or when initSdk has not yet stored appContext.
		if (roleInfo != null && appContext != null) {
			HashMap<String, String> params = new HashMap();
			params.put(decrypt_string.decrypt(new int[]{13403,48,62,34}), decrypt_string.decrypt(new int[]{832,116,116,113}));
			params.put(decrypt_string.decrypt(new int[]{13937,3,30,29,20,46,24,21}), roleInfo.getRoleId());
			params.put(decrypt_string.decrypt(new int[]{55139,17,12,15,6,60,13,2,14,6}), roleInfo.getRoleName());
			params.put(decrypt_string.decrypt(new int[]{4327,128,134,138,130,184,134,149,130,134,184,142,131}), roleInfo.getServiceAreaID());
			params.put(decrypt_string.decrypt(new int[]{51167,184,190,178,186,128,190,173,186,190,128,177,190,178,186}), roleInfo.getServiceAreaName());
			ReportClient.reportPackage(params, appContext);
		}
	}

	public void sendCommand(Context context, String cmd, String param, VivoCallback callback) {
	}

	public void paySign(Activity context, SignPayInfo payInfo, SignPayResultCallback callback) {
	}

	public void payForGame(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
	}

	public void payWithhold(Activity context, VivoPayInfo payInfo, VivoPayCallback callback) {
	}

	public void onCrash(Throwable throwable) {
		StabilityMonitor.getInstance().recordCrash(throwable, true);
	}

	/**
	 * Picks one of two config keys depending on Helpers.isVivoMobile(). The listener stores true
	 * under that key when the config value is non-empty and contains either a fixed token or this
	 * device's product name; an empty value gives false. It runs once, at once with stored values
	 * after an earlier sync, otherwise when the fetch ends.
	 */
	private void updateVivoFlag(final Context context) {
		final String vivoFlag = Helpers.isVivoMobile() ? decrypt_string.decrypt(new int[]{18177,73,52,76,110,101,100,109,77,104,114,117}) : decrypt_string.decrypt(new int[]{4941,12,29,6,0,34,41,40,33,1,36,62,57});
		ConfigManager.getInstance().refreshConfig(context.getPackageName(), new ConfigManager.Listener() {
			@Override
			public void onCacheUpdated() {
				String value = ConfigManager.getInstance().getString(vivoFlag, decrypt_string.decrypt(new int[]{41289}));
				boolean isVivo = !TextUtils.isEmpty(value) && (value.contains(decrypt_string.decrypt(new int[]{39756,45,32,32})) || value.contains(Device.getProductName()));
				AccountManager.getInstance(context).setVivoFlag(vivoFlag, isVivo);
			}
		});
	}

	/**
	 * Builds launch parameters, with the caller's package name under two keys, and opens the
	 * target through JumpUtils with a fixed target string.
	 */
	public void jumpGameCenter(Activity activity) {
		HashMap<String, String> params = new HashMap();
		params.put(decrypt_string.decrypt(new int[]{35861,127,74,97,108,101,112}), decrypt_string.decrypt(new int[]{35565,220}));
		params.put(decrypt_string.decrypt(new int[]{13828,112,91,98,118,107,105}), activity.getPackageName());
		params.put(decrypt_string.decrypt(new int[]{49346,178,169,165,140,163,175,167}), activity.getPackageName());
		params.put(decrypt_string.decrypt(new int[]{20101,234,247,236,226,236,235}), decrypt_string.decrypt(new int[]{60391,223,211,214}));
		params.put(decrypt_string.decrypt(new int[]{50740,65,90,93,91,90,107,91,70,93,83,93,90}), decrypt_string.decrypt(new int[]{49249,80,80,89}));
		JumpUtils.jumpToGameCenter(activity, decrypt_string.decrypt(new int[]{10914,212,203,212,205,197,195,207,199,152,141,141,197,195,207,199,140,212,203,212,205,140,193,205,207,141,205,210,199,204,200,215,207,210}), activity.getPackageName(), params);
	}
}
