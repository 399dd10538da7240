/*
 * Pairs a plugin file with a companion file whose text holds a version code and a signature joined
 * by a delimiter. checkAndLoad reads that text, has the shared SignatureVerifier instance check
 * the plugin file against the signature, and on success records the signature as version and the
 * parsed code as versionCode, so both stay null and zero until a check passes. isSameAs makes a
 * given file pair match this one, copying each file whose path differs.
 */
package com.qq.ads.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

class PluginFileInfo {

	/**
	 * 插件路径
	 */
	private final File primaryFile;

	/**
	 * 签名文件路径
	 */
	private final File secondaryFile;

	/**
	 * 签名值
	 */
	private String version;

	/**
	 * 版本号 - 数字表示
	 */
	private int versionCode;

	/**
	 * 签名文件内容
	 */
	private String content;

	public PluginFileInfo(File primaryFile, File secondaryFile) {
		this.primaryFile = primaryFile;
		this.secondaryFile = secondaryFile;
	}

	String getVersion() {
		return version;
	}

	/**
	 * 返回通过加载文件，并进行校验，成功－true，失败－false
	 * 
	 * @param context
	 * @param changePermission
	 *            为true时，在API 34及以上将插件文件设为只读
	 */
	boolean checkAndLoad(Context context, boolean changePermission) {
		try {

			// 取签名文件内容
			if (secondaryFile.exists() && primaryFile.exists()) {
				// Stored before any validation, so getContent returns this text even when the
				// check later fails.
				content = PluginFiles.readString(secondaryFile);
				if (TextUtils.isEmpty(content)) {
					return false;
				}
				// Exactly two parts are required, so text with the delimiter missing or repeated
				// fails the check.
				final String[] signNameSplit = content
						.split(decrypt_string
								.decrypt(new int[] { 27030, 181, 181, 181, 181,
										181 }));
				// 先读取插件版本信息
				if (signNameSplit.length == 2) {
					String sign = signNameSplit[1];
					String versionCodeStr = signNameSplit[0];
					int cacheVersionCode = 0;
					try {
						// A non-numeric code leaves cacheVersionCode at 0 instead of failing the
						// check.
						cacheVersionCode = Integer.parseInt(versionCodeStr);
					} catch (Throwable ignored) {
					}
					if (SignatureVerifier.KeyHolder.INSTANCE.verifyFile(
							sign, primaryFile)) {
						version = sign;
						versionCode = cacheVersionCode;
						// Only on API 34 and above, for apps targeting 34 or above, and when the
						// caller asks: a writable or executable plugin file is made read-only and
						// that call's result is returned; otherwise the result is whether the file
						// can be read.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
								&& context != null
								&& context.getApplicationInfo() != null
								&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
								&& changePermission) {
							if (primaryFile.canWrite()
									|| primaryFile.canExecute()) {
								return primaryFile.setReadOnly();
							} else {
								return primaryFile.canRead();
							}
						} else {
							return true;
						}
					}

				}
			}
		} catch (Throwable throwable) {
			GDTLogger
					.d(decrypt_string.decrypt(new int[] { 22020, 65, 124, 103,
							97, 116, 112, 109, 107, 106, 36, 115, 108, 109, 104,
							97, 36, 103, 108, 97, 103, 111, 109, 106, 99, 36, 116,
							104, 113, 99, 109, 106 }));
		}
		// Reached when either file is missing, the text is empty, the part count is wrong,
		// verification fails, or anything throws.
		return false;

	}

	boolean isSameAs(File primaryFile, File secondaryFile, Context context) {
		// Each side passes if the paths are equal or the copy succeeds; && short-circuits, so the
		// second file is not copied when the first side fails.
		return (primaryFile.equals(this.primaryFile) || PluginFiles.copyFile(this.primaryFile,
				primaryFile, context, true))
				&& (secondaryFile.equals(this.secondaryFile) || PluginFiles.copyFile(
						this.secondaryFile, secondaryFile, context, false));
	}

	int getVersionCode() {
		return versionCode;
	}

	public String getContent() {
		return content;
	}
}
