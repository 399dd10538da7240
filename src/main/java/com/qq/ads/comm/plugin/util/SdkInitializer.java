/*
 * Starts the ad plugin in stages. setupPlugins starts PluginManager with the context and config,
 * registers network and activity tracking, and calls initialize(null) itself only below plugin
 * version 560. initialize lets just its first caller through. It records the start time, passes
 * the server response to PluginManager and enables core managers on the calling thread. It then
 * queues initBackgroundComponents on the io executor and an idle callback on the main thread. The
 * background path sets the user agent, starts probes, the proxy and the report queue, and sends a
 * set of reports at most once per 24 hours.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.common.decrypt_string;
import com.qq.e.comm.dynamic.DynamicManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.PackageChangeReceiver;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.resourcecache.CacheHelper;
import com.qq.e.comm.plugin.mediation.cache.ConfigManager;
import com.qq.e.comm.plugin.poll.PollManager;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.enabler.PluginEnabler;
import com.qq.e.comm.plugin.identity.impl.SyncProvider;
import com.qq.e.comm.plugin.identity.provider.SyncProviders;
import com.qq.e.comm.plugin.n.ApkInstallUtils;
import com.qq.e.comm.plugin.request.FrequencyLimiter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.monitor.collect.UsageCollector;
import com.qq.e.comm.plugin.domain.NetworkProber;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;
import com.qq.e.comm.plugin.preload.PreloadManager;
import com.qq.e.comm.plugin.net.LocalProxyServer;
import com.qq.e.comm.plugin.broadcast.AppBroadcastReceiver;
import com.qq.e.comm.plugin.remoteconfig.RemoteConfig;
import com.qq.e.comm.plugin.remoteconfig.ReportManager;
import com.qq.e.comm.plugin.resource.ResourceManager;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.e.comm.plugin.util.probe.ProbeManager;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkInitializer
{
	/**
	 * compareAndSet on initStarted lets exactly one caller of initialize proceed, even when
	 * several calls arrive at the same time.
	 */
	private static final AtomicBoolean initStarted = new AtomicBoolean(false);
	private static final AtomicBoolean initFinished = new AtomicBoolean(false);
	/**
	 * Volatile so that the value written in initialize is visible to getStartElapsedTime on other
	 * threads. It is 0 until initialize runs and uses the elapsedRealtime clock.
	 */
	private static volatile long startElapsedTime;

	public static long getStartElapsedTime()
	{
		return startElapsedTime;
	}

	public static void setupPlugins(final Context context, JSONObject jSONObject)
	{
		PluginManager.getInstance().start(context, jSONObject);
		ResourceManager.getInstance().init(context, decrypt_string.decrypt(new int[]{16482,7,61,19,19,61,1,13,15,61,6,13,5}));
		NetworkUtil.registerNetworkCallback(context);
		PluginManager.getInstance().getHelper().refreshRemote();
		NetStateStore.getInstance().updateNetworkState();
		registerLifecycleCallbacks(context);
		ActivityTracker.getInstance().attach(context);
		// From version 560 up, setupPlugins does not start initialization; initialize must be
		// called with a server response instead.
		if (DeviceUtil.getPluginVersion() < 560)
		{
			initialize(null);
		}
	}

	/**
	 * A WebView must be created on the main thread, hence runOnMain. When z is true, the built
	 * view's user agent is stored. When only the config flag is 1, the view is built and destroyed
	 * without storing anything. Any Throwable is swallowed.
	 */
	private static void loadRemoteUserAgent(final Context context, final boolean z)
	{
		if ((z || PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{44851,67,90,68,69}), 0) == 1))
		{
			ThreadUtil.runOnMain(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						AdWebView adWebView = new AdWebViewBuilder(context).build();
						if (z)
						{
							PluginManager.getInstance().getStore().setUserAgent(adWebView.getUserAgent());
						}
						adWebView.destroy();
					}
					catch (Throwable th)
					{
					}
				}
			});
		}
	}

	public static void initialize(JSONObject serverResponse)
	{
		// A repeated or concurrent call returns here, so everything below runs at most once.
		if (!initStarted.compareAndSet(false, true))
		{
			return;
		}
		startElapsedTime = SystemClock.elapsedRealtime();
		PluginManager.getInstance().onLoaded(serverResponse);
		Context appContext = PluginManager.getInstance().getAppContext();
		PluginEnabler.getSharedInstance().initialize(appContext);
		ConfigManager.getInstance(appContext);
		PluginUtil.init(appContext);
		NetworkMonitor.getInstance().start();
		NetworkProber.getInstance().start();
		ExposureManager.getInstance();
		DynamicManager.getInstance().setEnabled(true);
		FeatureSwitch.getInstance().setEnabled(true);
		CrashHandler.init();
		EdgeAnalyticsManager.getInstance().init();
		PackageChangeReceiver.getInstance().registerIfEnabled();
		ImageSwitch.getInstance().setEnabled(true);
		AppBroadcastReceiver.register();
		// If any step throws, the remaining steps of initBackgroundComponents are skipped without
		// any report, because the Throwable is caught here.
		ThreadPools.ioExecutor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					SdkInitializer.initBackgroundComponents(appContext);
                }
				catch (Throwable th)
				{
				}
			}
		});
		// Deferred work runs once the main looper becomes idle
		ThreadUtil.postToMain(new Runnable()
		{
			@Override
			public void run()
			{
				// addIdleHandler registers on the queue of the calling thread, which is why it is
				// posted to the main thread first.
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler()
				{
					@Override
					public boolean queueIdle()
					{
						try
						{
							onIdle(appContext);
                        }
						catch (Throwable th)
						{
						}
						// Returning false removes the handler after its first run, so onIdle is
						// called only once.
						return false;
					}
				});
			}
		});
		StatReporter.init();
		initFinished.set(true);
	}

	public static boolean isInitStarted()
	{
		return initStarted.get();
	}

	private static void flushCache()
	{
		NetworkMonitor.getInstance().sendProbeRequest();
	}


	private static void runOptionalTask(Context context)
	{
		if (AppInfoUtil.isCurrentProcess())
		{
			new CacheCleaner().trimCache();
		}
	}

	private static void triggerSyncIfEnabled(Context context)
	{
		// Syncs only after privacy consent and when the config value, which defaults to 1, equals
		// 1.
		if (GlobalSetting.isAgreePrivacyStrategy() && PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{13758,223,218,205,209,208}), 1) == 1)
		{
			((SyncProvider) SyncProviders.get()).sync();
		}
	}

	private static void initBackgroundComponents(Context context)
	{
		flushCache();
		setupUserAgent(context);
		initSupportComponents(context);
		runOptionalTask(context);
		ApkInstallUtils.runCleanup();
		ProbeManager.getInstance().startProbes();
		LocalProxyServer.getInstance().startServer();
		RemoteConfig.getInstance().persist();
		ReportManager.getInstance().init(context);
		ReportQueue.start();
		runDailyTasks(context);
		PreloadManager.getInstance().start(context);
		FrequencyLimiter.getInstance();
		EdgeAnalytics.trigger(1);
		ApkManagerClient.getInstance().unregister();
	}

	private static void onIdle(Context context)
	{
	}

	private static void setupUserAgent(Context context)
	{
		// For example, with setting 1 on API 17 or later, the system default user agent is stored
		// and setting drops to 0. loadRemoteUserAgent then builds a WebView only if the config
		// flag is 1. If the default is empty or the API is older, loadRemoteUserAgent(true) stores
		// the WebView's agent instead.
		int setting = SettingHelper.isSettingTwoOrThree() ? 1 : 0;
		String defaultUserAgent = (setting != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? WebSettings.getDefaultUserAgent(context) : null;
		if (!TextUtils.isEmpty(defaultUserAgent))
		{
			PluginManager.getInstance().getStore().setUserAgent(defaultUserAgent);
			setting = 0;
		}
		loadRemoteUserAgent(context, setting != 0);
	}

	private static void initSupportComponents(Context context)
	{
		if (SettingHelper.isSettingOneOrTwo())
		{
			PluginManager.getInstance().getStore().init();
		}
		UsageCollector.start();
		triggerSyncIfEnabled(context);
	}

	private static void registerLifecycleCallbacks(Context context)
	{
		if (context == null)
		{
			return;
		}
		// The config value defaults to 0, which skips registration. Callbacks are added only when
		// it is non-zero and the application context is an Application.
		if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{48422,68,65,71,69}), 0) == 0)
		{
			return;
		}
		if(context.getApplicationContext() instanceof Application)
		{
			((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityStackTracker.getInstance());
		}
	}

	private static void runDailyTasks(Context context)
	{
		String key = decrypt_string.decrypt(new int[]{30543,38,61,42,59});
		long lastRunTime = PrefsHelper.getLong(key, 0L);
		// Runs at most once every 24 hours
		if (System.currentTimeMillis() - lastRunTime >= 86400000L)
		{
			// The timestamp is saved before the tasks run, so a throw in a later step does not
			// make them repeat on the next start. With no stored value, 0 is used, and the first
			// start always runs them.
			PrefsHelper.putLong(key, System.currentTimeMillis());
			CacheHelper.reset();
			StorageCompat.reportStorageCheck();
			ReportManager.getInstance().cancel();
			ApkReporter.reportStatus();
			// Report 9130003 is sent only at plugin version 460 or higher.
			if (DeviceUtil.getPluginVersion() >= 460)
			{
				StatReporter.report(9130003, null, SettingHelper.getSetting(), PluginManager.getInstance().getStore().getNetworkType().getStatus(), null);
			}
			reportEnvironment(context);
            StatReporter.report(9200007, null, DeviceScreenUtil.isTablet() ? 1 : 2, DeviceScreenUtil.getScreenType(), null);
			UsageCollector.report();
			if (!GlobalSetting.isEnableVideoDownloadingCache())
			{
				StatReporter.report(1130124, null);
			}
			StorageCompat.reportScopedStorage(context);
			PollManager.getInstance().init();
		}
	}

	/**
	 * Reports 1 if the class named by dexOpsClass loads, together with the app's targetSdkVersion.
	 * Each value stays -1 when its lookup throws, and the report is sent either way.
	 */
	private static void reportEnvironment(Context context)
	{
		int dexFound = -1;
		int targetSdk = -1;
		String dexOpsClass = decrypt_string.decrypt(new int[]{28473,90,86,84,23,77,92,87,90,92,87,77,23,91,76,94,85,64,23,90,75,88,74,81,75,92,73,86,75,77,23,122,75,88,74,81,107,92,73,86,75,77});
		try
		{
			Class.forName(dexOpsClass);
			dexFound = 1;
		}
		catch (Exception e)
		{
            Logger.logDebug(e.getMessage());
		}
		try
		{
			targetSdk = context.getApplicationInfo().targetSdkVersion;
		}
		catch (Exception e)
		{
            Logger.logDebug(e.getMessage());
		}
		StatReporter.report(9200006, null, dexFound, targetSdk, null);
	}
}
