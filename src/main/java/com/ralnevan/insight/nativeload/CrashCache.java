/*
 * Parses a backup file of key/value entries into a map, and installs native libraries in the
 * background while tracking install status in files. The constructor reads the backup file through
 * NativeImpl.readFile and splits it into entries and then into pairs. loadLibrary posts a task
 * that, on its first run, builds the shared static statusMap from the status files under the app's
 * files directory. The task installs the library when its status is not the expected value or the
 * library file is missing. On success it writes a status file; on the first failure it retries
 * once after three seconds. The path helpers build locations under the app's files directory.
 */
package com.ralnevan.insight.nativeload;

import android.text.TextUtils;
import android.util.Log;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CrashCache {
	/**
	 * Shared by every loadLibrary task and built on the first run of any of them. Keys are status
	 * file names without their last four characters.
	 */
	private static HashMap<String, String> statusMap;

	/**
	 * Stays null when the backup file is missing, empty or unreadable, and callers of
	 * getProperties see that null.
	 */
	private Map<String, String> properties;

	public CrashCache(File file) {
		File backupFile = FilePaths.getBackupFile(file);
		// A missing or zero-length backup leaves properties null.
		if (backupFile.exists() && backupFile.length() != 0L) {
			String content = NativeImpl.readFile(backupFile.getAbsolutePath());
			if (content == null) {
				return;
			}

			String[] entries = content.split(decrypt_string.decrypt(new int[]{47380, 30}));
			this.properties = new HashMap<>();
			int count = entries.length;

			for(int index = 0; index < count; ++index) {
				// Only entries that split into exactly two parts are kept. String.split drops
				// trailing empty strings, so an entry with an empty value yields one part and is
				// skipped. Duplicate keys keep the last value.
				String[] pair = entries[index].split(decrypt_string.decrypt(new int[]{22898, 79}));
				if (pair.length == 2) {
					this.properties.put(pair[0], pair[1]);
				}
			}
		}
	}

	public static String getBaseDir() {
		return ApmContext.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{61701, 42, 100, 117, 104, 108, 107,
				118, 108, 98, 109, 113, 42, 118, 96, 105, 99, 105, 108, 103, 42});
	}

	public static void loadLibrary(final String libName) {
		TaskExecutor.getInstance().post(new Runnable() {
			// Lives on this Runnable instance. Because the same instance is reposted, the flag
			// survives into the delayed run and allows only one retry.
			private boolean retried = false;

			@Override
			public final void run() {
				if (statusMap == null) {
					statusMap = new HashMap<>();
					File statusDir = new File(ApmContext.getContext().getFilesDir(), decrypt_string.decrypt(new int[]{58356,
							219, 149, 132, 153, 157, 154, 135, 157, 147, 156, 128, 219, 135, 145, 152, 146, 152, 157, 150, 219}));
					// File.list returns null when the directory does not exist, in which case the
					// map stays empty.
					String[] fileNames = statusDir.list();
					if (fileNames != null) {
						for (String fileName : fileNames) {
							if (fileName.endsWith(decrypt_string.decrypt(new int[]{21757, 211, 139, 152, 143}))) {
								String cachedName = fileName.substring(0, fileName.length() - 4);

								try {
									String path = new StringBuilder().append(statusDir.getAbsolutePath())
											.append(decrypt_string.decrypt(new int[]{11713, 238})).append(fileName).toString();
									// A failed read is reported, and that file is skipped while
									// the rest are still processed.
									statusMap.put(cachedName, FileResult.readTextFromPath(path, decrypt_string.decrypt(new int[]{1085, 55})));
								} catch (Throwable e) {
									CrashLogger.onError();
									ErrorReporter.report(e, decrypt_string.decrypt(new int[]{9292, 2, 28, 24, 4, 19, 15, 13, 24, 15, 4}));
								}
							} else if (!fileName.endsWith(decrypt_string.decrypt(new int[]{12537, 215, 138, 150}))) {
								FileResult.deleteRecursive(new File(statusDir, fileName));
							}
						}
					}
				}

				// Installation is skipped only when both the stored status equals the expected
				// value and the library file already exists.
				if (!decrypt_string.decrypt(new int[]{21818, 11, 20, 9, 20, 2, 20, 84, 85, 79, 72, 86, 23, 72, 89, 20, 11})
						.equals(statusMap.get(libName)) || !(new File(CrashCache.getLibFilePath(libName))).exists()) {
					IoUtils.a(decrypt_string.decrypt(new int[]{52082, 7, 2, 22, 19, 6, 23, 33, 29}), libName);
					File libFile = new File(CrashCache.getLibFilePath(libName));
					// Makes sure the target folder exists and removes any stale file before the
					// installer writes a new one.
					libFile.getParentFile().mkdirs();
					if (libFile.exists()) {
						libFile.delete();
					}

					String message = new StringBuilder(decrypt_string.decrypt(new int[]{39629, 169, 162, 152, 163, 189, 172,
							174, 166, 129, 164, 175, 191, 172, 191, 180, 247, 237})).append(libName).toString();
					if (ApmContext.getConfig().isDebugMode()) {
						Log.w(decrypt_string.decrypt(new int[]{602, 52, 42, 46, 50}), message);
					}

					String error;
					try {
						error = NativeLibInstaller.installNativeLib(ApmContext.getContext(), libName, libFile);
					} catch (Throwable e) {
						IoUtils.a(decrypt_string.decrypt(new int[]{1306, 111, 106, 126, 123, 110, 127, 73, 117, 95, 104,
								104, 117, 104}), libName);
						CrashLogger.onError();
						ErrorReporter.report(e, decrypt_string.decrypt(new int[]{64784, 94, 64, 68, 88, 79, 83, 81, 68, 83, 88}));
						error = null;
					}

					// A null result from the installer is treated as success.
					if (error == null) {
						String status = decrypt_string.decrypt(new int[]{38123, 218, 197, 216, 197, 211, 197, 133, 132, 158,
								153, 135, 198, 153, 136, 197, 218});
						statusMap.put(libFile.getName(), status);

						try {
							String statusPath = new StringBuilder().append(ApmContext.getContext().getFilesDir())
									.append(decrypt_string.decrypt(new int[]{40157, 242, 188, 173, 176, 180, 179, 174, 180, 186,
											181, 169, 242, 174, 184, 177, 187, 177, 180, 191, 242}))
									.append(libName)
									.append(decrypt_string.decrypt(new int[]{11230, 240, 168, 187, 172})).toString();
							// Persists the status so that a later first run can read it back into
							// statusMap.
							FileResult.writeText(new File(statusPath), status, false);
						} catch (Throwable e) {
							// a failed status write is ignored; the result is still logged below
						}

						IoUtils.a(decrypt_string.decrypt(new int[]{53631, 10, 15, 27, 30, 11, 26, 44, 16, 44, 10, 28, 28,
								26, 12, 12}), libName);
					} else {
						// The first failure reposts this same task after 3000 ms. Since statusMap
						// is already built, the retry skips the directory scan. A second failure
						// is only logged.
						if (!this.retried) {
							this.retried = true;
							IoUtils.a(decrypt_string.decrypt(new int[]{63421, 200, 205, 217, 220, 201, 216, 238, 210, 237,
									210, 206, 201, 239, 216, 201, 207, 196}), libName);
							TaskExecutor.getInstance().postDelayed(this, 3000L);
						} else {
							IoUtils.a(decrypt_string.decrypt(new int[]{41852, 9, 12, 24, 29, 8, 25, 47, 19, 58, 29, 21, 16,
									25, 24}), libName);
						}

					}
				}
			}
		});
	}

	/**
	 * Files directory, a fixed relative path, the library name and a fixed suffix. The same path
	 * is used for the existence check and as the install target.
	 */
	public static String getLibFilePath(String libName) {
		return ApmContext.getContext().getFilesDir() + decrypt_string.decrypt(new int[]{65442, 141, 195, 210, 207, 203, 204,
				209, 203, 197, 202, 214, 141, 209, 199, 206, 196, 206, 203, 192, 141, 206, 203, 192}) + libName
				+ decrypt_string.decrypt(new int[]{17592, 150, 203, 215});
	}

	/**
	 * Returns false when properties is null or empty, or when any of the seven keys is absent or
	 * empty. TextUtils.isEmpty treats null as empty.
	 */
	public final boolean hasRequiredFields() {
		if (this.properties == null) {
			return false;
		} else {
			return !this.properties.isEmpty()
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{16854, 166, 164, 185, 181, 179,
						165, 165, 137, 184, 183, 187, 179})))
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{59943, 68, 85, 70, 84, 79, 120,
						83, 79, 85, 66, 70, 67, 120, 73, 70, 74, 66})))
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{19852, 252, 229, 232})))
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{30821, 17, 12, 1})))
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{31759, 124, 123, 110, 125, 123,
						80, 123, 102, 98, 106})))
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{62770, 81, 64, 83, 65, 90, 109,
						70, 91, 95, 87})))
				&& !TextUtils.isEmpty(this.properties.get(decrypt_string.decrypt(new int[]{55772, 175, 181, 187, 178, 189,
						176, 131, 176, 181, 178, 185})));
		}
	}

	/**
	 * Returns null if the key is absent.
	 */
	public final String getValue() {
		return this.properties.get(decrypt_string.decrypt(new int[]{57634, 81, 75, 69, 76, 67, 78, 125, 78, 75, 76, 71}));
	}

	/**
	 * Returns the internal map itself, which may be null.
	 */
	public final Map<String, String> getProperties() {
		return this.properties;
	}
}
