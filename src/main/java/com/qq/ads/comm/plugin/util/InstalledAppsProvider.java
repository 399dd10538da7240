/*
 * Reports which configured apps are installed, as a joined list of their numeric ids. A config
 * string of entries pairing an id with a package is parsed into a map, and each package is checked
 * with ApkFileHelper. The joined ids are cached in result, with the config string they came from
 * kept in adInfos. A later call with the same config string returns the cache without checking any
 * package again.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppsProvider {

	private static volatile String result;
	private static volatile String adInfos;

	/**
	 * Returns the ids of configured apps that are installed on the device.
	 * The result is cached until the configured id/package list changes.
	 */
	public static String getInstalledAppIds() {
		// This local default is returned when the config is empty, when the context is null or
		// when anything throws. It shadows the cached field, which is therefore written through
		// the class name.
		String result = decrypt_string.decrypt(new int[] { 10963 });
		Context context = null;

		try {
			context = PluginManager.getInstance().getAppContext();
			ConfigManager h = PluginManager.getInstance().getHelper();
			String pkginfos = h.getStringOrNull(decrypt_string.decrypt(new int[] { 11077, 40, 36, 55, 46, 32, 49, 54 }));
			if (TextUtils.isEmpty(pkginfos)) {
				return result;
			}

			if (adInfos == null || !adInfos.equals(pkginfos)) {
				if (context == null) {
					return result;
				}

				if (TextUtils.isEmpty(pkginfos)) {
					return result;
				}

				String[] infos = pkginfos.split(decrypt_string.decrypt(new int[] { 7238, 106 }));

				Map<Integer, String> pkgInfoMap = parseIdPackageMap(infos);

				result = joinInstalledIds(context, pkgInfoMap);
				InstalledAppsProvider.result = result;
				adInfos = pkginfos;
				return result;
			} else {
				Logger.logArgs(decrypt_string.decrypt(new int[] { 17261, 46, 12, 14, 5, 8, 77, 5, 4, 25 }), new Object[0]);
			}

			return InstalledAppsProvider.result;
		} catch (Throwable e) {
			return result;
		}
	}

	private static String joinInstalledIds(Context context, Map<Integer, String> pkgInfoMap) {
		StringBuilder resultBuilder = new StringBuilder();

		for (Map.Entry<Integer, String> entry : pkgInfoMap.entrySet()) {
			if (ApkFileHelper.isPackageInstalled(context, entry.getValue())) {
				resultBuilder.append(decrypt_string.decrypt(new int[] { 46306, 206 }));
				resultBuilder.append(entry.getKey());
			}
		}
		// The ids come out in HashMap order, so their sequence is not fixed. The builder's first
		// character is dropped so the result does not start with the separator. A decoded default
		// is returned when nothing is installed.
		return resultBuilder.length() > 1 ? resultBuilder.substring(1) : decrypt_string
				.decrypt(new int[] { 31959 });
	}

	private static Map<Integer, String> parseIdPackageMap(String[] infos) {
		Map<Integer, String> pkgInfoMap = new HashMap<Integer, String>();

		for (String info : infos) {

			if (TextUtils.isEmpty(info)) {
				continue;
			}

			// Only entries that split into exactly two parts with an integer first part are kept;
			// a repeated id keeps its last package.
			String[] idAndPkg = info.split(decrypt_string.decrypt(new int[] { 1, 59 }));

			if (idAndPkg.length != 2) {
				continue;
			}

			try {
				Integer id = Integer.parseInt(idAndPkg[0]);

				pkgInfoMap.put(id, idAndPkg[1]);
			} catch (Throwable e) {
				continue;
			}
		}

		return pkgInfoMap;
	}
}
