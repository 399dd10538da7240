/*
 * Wraps a download plugin from the plugin factory behind a lazily created singleton. init must run
 * first to fetch the plugin. Until that gives a non-null plugin, isSupport answers false, download
 * forwards nothing, and isPluginInited logs each such miss.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IDownload;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;

public class YDDownload {
	private static YDDownload instance = null;
	private IDownload downloadPlugin;

	public static YDDownload getInstance() {
		if (instance == null) {
			instance = new YDDownload();
		}
		return instance;
	}

	private YDDownload() {
	}

	public void init() {
		// The cast assumes the factory returns an IDownload for id 6; a null result leaves the
		// wrapper uninitialized.
		downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(6);
	}

	public boolean isSupport(String method) {

		if (isPluginInited()) {
			return downloadPlugin.isSupportMethod(method);
		} else {
			return false;
		}
	}

	public void download(String url, boolean resume, boolean usedns) {
		if (isPluginInited()) {
			downloadPlugin.download(url, resume, usedns);
		}

		// This is logged after every call, whether or not the plugin received the request.
		YDLogger.getInstance().i(
				decrypt_string.decrypt(new int[]{47432, 101, 101, 101, 101, 101, 101, 101, 101, 101, 101, 101, 17,
						12, 12, 39, 63, 38, 36, 39, 41, 44, 104, 44, 39, 63, 38, 36, 39, 41, 44, 96, 97, 101, 101, 101,
						101, 101, 101, 101, 101, 101, 101, 101}));
	}

	private boolean isPluginInited() {
		if (downloadPlugin == null) {
			YDLogger.getInstance().i(
					decrypt_string.decrypt(new int[]{10936, 236, 208, 221, 152, 220, 215, 207, 214, 212, 215, 217,
							220, 152, 200, 212, 205, 223, 209, 214, 152, 209, 203, 152, 214, 215, 204, 152, 209, 214,
							209, 204, 221, 220, 152, 215, 202, 152, 209, 214, 209, 204, 221, 220, 152, 222, 217, 209,
							212, 221, 220, 150}));
			return false;
		}

		return true;
	}
}
