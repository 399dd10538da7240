/*
 * Installs the plugin bundled in the app's assets and builds process-specific names.
 * getProcessName caches the current process name in a static field; signName only reads that
 * cache, so it returns its input unchanged until getProcessName has found a name.
 * installAssetPlugin writes version-and-signature text to signedFile in the form
 * PluginFileInfo.checkAndLoad splits, then copies the asset plugin to pluginFile, XOR-ing its
 * bytes with a configured key when one exists, and throws on any failure.
 */
package com.qq.ads.comm.managers.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * 插件安装帮助类
 */
class PluginInstaller {
	/**
	 * Volatile cache; once it holds a non-empty name, later calls return it without asking the
	 * system.
	 */
	private volatile static String processName;

	public static String getProcessName(Context ctx) {

		synchronized (PluginInstaller.class) {
			if (!TextUtils.isEmpty(processName)) {
				return processName;
			}
			// API 28 and above ask Application directly; older versions scan running processes for
			// this pid. If no entry matches, null is returned and the cache stays empty, so the
			// next call tries again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				processName = Application.getProcessName();
				return processName;
			}
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) ctx
					.getSystemService(decrypt_string.decrypt(new int[] { 36690,
							51, 49, 38, 59, 36, 59, 38, 43 }));
			List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager
					.getRunningAppProcesses();
			if (processInfos != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
					try {
						if (appProcess.pid == pid) {
							processName = appProcess.processName;
							return processName;
						}
					} catch (Exception e) {
					}
				}

			}

			return null;
		}
	}

	/**
	 * 根据当前进程名，为名称拼接后缀和进程名摘要；进程名未知时原样返回
	 */
	public static String signName(String methodName) {

		synchronized (PluginInstaller.class) {
			if (TextUtils.isEmpty(methodName)) {
				return methodName;
			}
			String process = processName;
			if (TextUtils.isEmpty(process)) {
				return methodName;
			}
			// The suffix is chosen by whether the process name ends with a fixed text.
			boolean signFlag = process
					.endsWith(decrypt_string.decrypt(new int[] {
							573, 98 }));
			String methodSuffix = decrypt_string
					.decrypt(signFlag ? new int[] { 51076 }
							: new int[] { 26180, 27 });
			String digestValue = null;
			try {
				// If hashing below fails, digestValue stays the raw process name, so the result
				// ends with that name rather than a hex digest.
				digestValue = new String(process);
			} catch (Exception ignored) {

			}
			try {
				MessageDigest digest = MessageDigest.getInstance(decrypt_string
						.decrypt(new int[] { 32375, 58, 51, 66 }));
				byte[] byteArray = digest.digest(digestValue.getBytes(decrypt_string
						.decrypt(new int[] { 3322, 175, 174, 188, 215,
								194 })));
				digestValue = HexEncoder.toHex(byteArray);

			} catch (Exception e) {

			}
			return methodName + methodSuffix + digestValue;
		}
	}

	static void installAssetPlugin(Context context, File pluginFile,
			File signedFile) throws Throwable {

		InputStream is = null;
		OutputStream os = null;
		final String assetsPluginName = decrypt_string
				.decrypt(new int[] { 47910, 65, 66, 82, 71, 66, 80, 20, 8, 76,
						71, 84 });
		final String assetsPluginDir = decrypt_string
				.decrypt(new int[] { 42642, 245, 246, 230, 205, 226,
						254, 231, 245, 251, 252 });
		AssetManager am = context.getAssets();
		boolean res = false;
		try {
			PluginFiles.prepare();
			final String[] pluginList = am.list(assetsPluginDir);
			String pluginPath;
			String sig;
			// ASSETS路径下有插件，则从assets中拷贝插件
			if (Arrays.binarySearch(pluginList, assetsPluginName) >= 0) {
				pluginPath = assetsPluginDir + File.separator + assetsPluginName;
				if (Sig.ASSET_PLUGIN_SIG != null) {
					sig = Sig.ASSET_PLUGIN_SIG;
				} else {
					sig = decrypt_string.decrypt(new int[] { 49031 });
				}
			} else {
				String assetNames = (pluginList != null && pluginList.length > 0) ? TextUtils
						.join(decrypt_string.decrypt(new int[] { 27315, 159 }),
								pluginList) : decrypt_string
						.decrypt(new int[] { 3805, 179, 178, 253,
								188, 174, 174, 184, 169 });
				String message = decrypt_string.decrypt(new int[] { 10250, 75,
						121, 121, 111, 126, 42, 79, 120, 120, 101, 120,
						42 })
						+ assetNames;
				GDTLogger.e(message);
				throw new Exception(message);
			}
			// The signature text is written before the plugin is copied: build-in version code,
			// delimiter, then signature, matching the two parts checkAndLoad expects.
			PluginFiles.prepareDirectories(context);
			// 写入签名文件：插件版本号在前，签名在后
			PluginFiles.writeString(
					SDKStatus.getBuildInPluginVersion()
							+ decrypt_string.decrypt(new int[] { 46543, 236,
									236, 236, 236, 236 }) + sig, signedFile);
			/**
			 * 如果存在内置异或key，则进行异或后写入，不然直接进行写入
			 */
			if (TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
				res = PluginFiles.copyStream(am.open(pluginPath), pluginFile);
			} else {
				is = am.open(pluginPath);
				// A previous checkAndLoad may have left the plugin file read-only, which would
				// make the stream below fail.
				if (!pluginFile.canWrite()) {
					pluginFile.setWritable(true);
				}
				os = new FileOutputStream(pluginFile);

				final String key = CustomPkgConstants.getAssetPluginXorKey();
				final byte[] keyInBytes = key.getBytes(Charset
						.forName(decrypt_string
								.decrypt(new int[] { 12916, 33, 32, 50, 89,
										76 })));
				final byte[] buffer = new byte[1024];
				int length;
				int totalWrite = 0;
				int keyCursor = 0;
				final int keyLength = keyInBytes.length;

				// The first 64 bytes are written unchanged; from byte 64 on, byte n is XOR-ed with
				// key[(n - 64) % keyLength]. With a 3-byte key, byte 64 uses key[0], byte 66
				// key[2], byte 67 key[0] again. Both counters persist across reads, so the
				// 1024-byte chunking does not change the output.
				while ((length = is.read(buffer)) > 0) {
					// 异或
					for (int i = 0; i < length; i++) {
						if (totalWrite >= 64) { // 前64个字节不异或
							buffer[i] = (byte) (buffer[i] ^ keyInBytes[keyCursor
									% keyLength]);
							keyCursor++;
						}
						totalWrite++;
					}
					os.write(buffer, 0, length);
				}
				res = true;
			}

			if (res) {
				// Further preparation runs only after the copy succeeded.
				res = PluginFiles.preparePluginFile(pluginFile, context);
			}
			// Streams are closed again in finally, which covers the exception path; closeQuietly
			// ignores nulls and close errors.
			closeQuietly(is);
			closeQuietly(os);
		} catch (Throwable e) {
			GDTLogger
					.e(decrypt_string
							.decrypt(new int[] { 50958, 107740, 100856,
									103854, 84083, 106047, 84523 }), e);
			// The original throwable is logged and rethrown unchanged.
			throw e;
		} finally {
			closeQuietly(is);
			closeQuietly(os);
		}
		// A false result from copyStream or preparePluginFile also becomes an exception, so
		// callers only need to handle throws.
		if (!res) {
			throw new Exception(
					decrypt_string.decrypt(new int[] { 4501, 197, 249,
							224, 242, 252, 251, 181, 229, 231, 240, 229,
							244, 231, 240, 181, 243, 244, 252, 249, 240,
							241 }));
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

}
