package com.qq.ads.comm.managers.plugin;

import android.content.Context;
import android.os.Build;

import com.qq.ads.comm.plugin.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File steps of the built-in plugin install and of the plugin check: the signature record, the
 * copies of the plugin file and the state a plugin file must be in before it is loaded.
 */
final class PluginFiles {

	private PluginFiles() {
	}

	/**
	 * The install starts from a clean state: no global setup is needed before the assets are
	 * listed.
	 */
	static void prepare() {
	}

	/**
	 * The app's private files directory, under which the plugin and its record are kept, exists
	 * before anything is written.
	 */
	static void prepareDirectories(Context context) {
		File dir = context.getFilesDir();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	/** The file's text (FileUtils.readText): null when it cannot be read. */
	static String readString(File file) throws IOException {
		return FileUtils.readText(file);
	}

	static void writeString(String text, File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the stream into the file and closes the stream (FileUtils.copyStreamToFile), after
	 * making a file left read-only by an earlier install writable again. False when any read or
	 * write fails.
	 */
	static boolean copyStream(InputStream in, File file) {
		if (file.exists() && !file.canWrite()) {
			file.setWritable(true);
		}
		return FileUtils.copyStreamToFile(in, file);
	}

	/**
	 * A copied plugin file is made read-only where the platform loads no code from writable files
	 * (API 34 and above, for apps targeting it). True when the file is there and not empty.
	 */
	static boolean preparePluginFile(File pluginFile, Context context) {
		if (!pluginFile.exists() || pluginFile.length() == 0) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null && context.getApplicationInfo() != null
				&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			return pluginFile.setReadOnly();
		}
		return true;
	}

	/**
	 * Copies one file of a plugin to another path; the plugin file itself is then prepared for
	 * loading, the signature record is not.
	 */
	static boolean copyFile(File from, File to, Context context, boolean isPlugin) {
		try {
			if (!copyStream(new FileInputStream(from), to)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		return !isPlugin || preparePluginFile(to, context);
	}
}
