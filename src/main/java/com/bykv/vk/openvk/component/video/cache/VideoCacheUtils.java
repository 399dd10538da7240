/*
 * Static helpers for the video cache and its local proxy. They close streams and sockets quietly,
 * parse integers, build range values and response header text, read a response's total length from
 * its status and headers, check responses, pick threads for work, and create or look up cache
 * entries in a CacheEntryStore. The only shared state is a main-thread Handler. Several helpers
 * build on each other: buildRequestLog uses filterHeaders (which edits the response's header list
 * in place) and getTotalLength; validateRequest uses isSpecialUrl and getTotalLength;
 * getOrCreateCacheEntry uses getTotalLength, mapToString and headersToString.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.bykv.vk.openvk.component.video.proxy.VideoConfig;
import com.bykv.vk.openvk.component.video.request.response.BaseResponse;
import com.bykv.vk.openvk.component.video.request.response.VideoSource;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.NamedTask;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class VideoCacheUtils {

	/**
	 * Built once when the class loads, from a decrypted charset name; Charset.forName throws if
	 * that name is unsupported, so class loading would fail.
	 */
	public static final Charset CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{32080, 5, 4, 22, 125, 104}));

	/**
	 * Bound to the main looper when the class loads; runOnUiThread posts to it when called from
	 * any other thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A null argument does nothing, and every Throwable from close is swallowed, so this can sit
	 * in a finally block without hiding the first error.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable throwable) {
				// ignore
			}
		}
	}

	/**
	 * Same quiet-close rule as closeQuietly, for a server socket: null is ignored and any
	 * Throwable is dropped.
	 */
	public static void closeServerSocket(ServerSocket serverSocket) {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (Throwable e) {
				// ignore
			}
		}
	}

	/**
	 * Same quiet-close rule for a client socket.
	 */
	public static void closeSocket(Socket serverSocket) {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (Throwable e) {
				// ignore
			}
		}
	}

	/**
	 * 关闭文件流, 强制刷磁盘
	 */
	public static void closeFile(RandomAccessFile file) {
		// The descriptor is synced before closing so buffered writes reach the storage device;
		// both calls share one try, and any Throwable is dropped.
		if (file != null) {
			try {
				file.getFD().sync();
				file.close();
			} catch (Throwable throwable) {
				// ignore
			}
		}
	}

	/**
	 * 判断地址是否以支持的前缀开头
	 */
	public static boolean isValidUrl(String url) {
		// True only for a non-null string that starts with one of two decrypted prefixes; the
		// match is case-sensitive.
		return null != url && (url.startsWith(decrypt_string.decrypt(new int[]{18121, 161, 189, 189, 185, 243, 230, 230})) || url.startsWith(decrypt_string.decrypt(new int[]{42239, 151, 139, 139, 143, 140, 197, 208, 208})));
	}

	/**
	 * 解析数字, 默认值为0, 工具方法
	 */
	public static int parseIntOrZero(String value) {
		// For example, "12" gives 12, while null, "" or "abc" give 0.
		return parseIntOrDefault(value, 0);
	}

	/**
	 * 解析数字, 默认值缺省, 工具方法
	 */
	public static int parseIntOrDefault(String value, int defValue) {
		// Null and empty input return the default without attempting a parse.
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}

		// parseInt accepts an optional sign; "12a" or an out-of-range value such as "3000000000"
		// throws NumberFormatException and yields defValue.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException ignore) {
			return defValue;
		}
	}

	/**
	 * 构建请求日志
	 */
	public static String buildRequestLog(BaseResponse response, int bytesRewrite) {
		// No text is built for a missing or unsuccessful response; callers get null.
		if (null == response || !response.isSuccessful()) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		// The first line is the content type in upper case, the status code and the status
		// message, ended by a decrypted terminator that is reused after every line below.
		sb.append(response.getContentType().toUpperCase())
			.append(' ')
			.append(response.getStatusCode())
			.append(' ')
			.append(response.getStatusMessage())
			.append(decrypt_string.decrypt(new int[]{13914, 87, 80}));

		if (VideoConfig.debugEnabled) {
			Log.i(decrypt_string.decrypt(new int[]{52354, 214, 195, 197, 221, 210, 208, 205, 218, 219, 221, 234, 231, 227, 230, 231, 240, 241}), response.getContentType().toUpperCase() + decrypt_string.decrypt(new int[]{10666, 138}) + response.getStatusCode() + decrypt_string.decrypt(new int[]{10666, 138}) + response.getStatusMessage());
		}

		// 输出所有的响应头
		List<ProxyPlaylist.KeyValue> headers = filterHeaders(response.getHeaders());
		// Starts true and is cleared only by the header check in the loop. filterHeaders, called
		// just above, removes matching entries from the response's own list and returns null for
		// an empty list, which skips the loop.
		boolean appendExtraHeader = true;
		if (null != headers) {
			String key;
			String value;

			// Each non-null header is echoed as key, a decrypted separator, value and terminator,
			// in list order.
			for (int i = 0, size = headers.size(); i < size; i++) {
				ProxyPlaylist.KeyValue header = headers.get(i);

				if (null == header) {
					continue;
				}

				key = header.key;
				value = header.value;
				sb.append(key)
					.append(decrypt_string.decrypt(new int[]{3675, 97, 123}))
					.append(value)
					.append(decrypt_string.decrypt(new int[]{13914, 87, 80}));

				// When a header matches this decrypted key/value test, the flag is cleared so the
				// computed line below is not added.
				if (decrypt_string.decrypt(new int[]{6574, 237, 193, 192, 218, 203, 192, 218, 131, 252, 207, 192, 201, 203}).equalsIgnoreCase(key) || decrypt_string.decrypt(new int[]{42269, 92, 126, 126, 120, 109, 105, 48, 79, 124, 115, 122, 120, 110}).equalsIgnoreCase(key)
						&& decrypt_string.decrypt(new int[]{29844, 246, 237, 224, 241, 231}).equalsIgnoreCase(value)) {
					appendExtraHeader = false;
				}
			}
		}

		if (appendExtraHeader) {
			// The extra line is written only when a positive total is known. Example: bytesRewrite
			// 100 and total 1000 give 100, then 999, then 1000; a negative bytesRewrite is clamped
			// to 0.
			int totalLength = getTotalLength(response);

			if (totalLength > 0) {
				sb.append(decrypt_string.decrypt(new int[]{38998, 21, 57, 56, 34, 51, 56, 34, 123, 4, 55, 56, 49, 51, 108, 118, 52, 47, 34, 51, 37, 118}))
					.append(Math.max(bytesRewrite, 0))
					.append(decrypt_string.decrypt(new int[]{32554, 7}))
					.append(totalLength - 1)
					.append(decrypt_string.decrypt(new int[]{45580, 35}))
					.append(totalLength)
					.append(decrypt_string.decrypt(new int[]{13914, 87, 80}));
			}
		}

		// A fixed decrypted line comes last, followed by the terminator twice in a row.
		sb.append(decrypt_string.decrypt(new int[]{23558, 69, 105, 104, 104, 99, 101, 114, 111, 105, 104, 60, 38, 101, 106, 105, 117, 99}))
			.append(decrypt_string.decrypt(new int[]{13914, 87, 80}))
			.append(decrypt_string.decrypt(new int[]{13914, 87, 80}));

		// The text is logged only in debug mode; the return value does not depend on that flag.
		String requestLog = sb.toString();
		if (VideoConfig.debugEnabled) {
			Log.i(decrypt_string.decrypt(new int[]{2662, 50, 39, 33, 57, 54, 52, 41, 62, 63, 57, 49, 52, 47, 50, 35, 57, 50, 41, 57, 43, 54}), requestLog);
		}

		return requestLog;
	}

	/**
	 * 构建请求的Range
	 */
	public static String buildRangeHeader(int start, int end) {
		// The prefix is added only when buildRangeValue yields a value, so a null from it passes
		// straight through.
		String range = buildRangeValue(start, end);
		if (null == range) {
			return null;
		}

		return decrypt_string.decrypt(new int[]{47680, 34, 57, 52, 37, 51, 125}) + range;
	}

	/**
	 * 构建请求的Range value
	 */
	public static String buildRangeValue(int start, int end) {
		String range;
		// Cases: start 0 and end 99 give "0", separator, "99"; start 5 with end 0 gives "5" and
		// separator; start -1 with end 99 gives separator and "99". Start 0 with end 0, or no
		// positive end with start at or below 0, matches no branch and returns null.
		if (start >= 0 && end > 0) {
			range = start + decrypt_string.decrypt(new int[]{31762, 63}) + end;
		} else if (start > 0) {
			range = start + decrypt_string.decrypt(new int[]{31762, 63});
		} else if (start < 0 && end > 0) {
			range = decrypt_string.decrypt(new int[]{31762, 63}) + end;
		} else {
			return null;
		}

		return range;
	}

	/**
	 * 获取合法地址的列表
	 */
	public static List<String> filterValidUrls(String... urls) {
		// Null or zero arguments return null.
		if (null == urls || 0 == urls.length) {
			return null;
		}

		List<String> validUrls = new ArrayList<>(urls.length);

		for (String url : urls) {
			if (VideoCacheUtils.isValidUrl(url)) {
				validUrls.add(url);
			}
		}

		// An empty result also becomes null, so callers either get at least one valid url or null.
		return validUrls.isEmpty() ? null : validUrls;
	}

	/**
	 * 构建缓存实体日志
	 */
	public static String buildCacheEntryLog(CacheEntry cacheEntry, int bytesRewrite) {
		// cacheEntry is dereferenced below, so it must be non-null. A bytesRewrite of 0 or less
		// selects one status line and reports the full length; a positive value selects a
		// different status line and adds a range line.
		StringBuilder sb = new StringBuilder();
		if (bytesRewrite <= 0) {
			sb.append(decrypt_string.decrypt(new int[]{12359, 15, 19, 19, 23, 104, 118, 105, 118, 103, 117, 119, 119, 103, 8, 12})).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		} else {
			sb.append(decrypt_string.decrypt(new int[]{30658, 138, 150, 150, 146, 237, 243, 236, 243, 226, 240, 242, 244, 226, 146, 163, 176, 182, 171, 163, 174, 226, 129, 173, 172, 182, 167, 172, 182})).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		}
		sb.append(decrypt_string.decrypt(new int[]{30730, 75, 105, 105, 111, 122, 126, 39, 88, 107, 100, 109, 111, 121, 48, 42, 104, 115, 126, 111, 121})).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		sb.append(decrypt_string.decrypt(new int[]{25591, 180, 152, 153, 131, 146, 153, 131, 218, 163, 142, 135, 146, 205, 215})).append(cacheEntry.value).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		if (bytesRewrite <= 0) {
			sb.append(decrypt_string.decrypt(new int[]{53884, 63, 19, 18, 8, 25, 18, 8, 81, 48, 25, 18, 27, 8, 20, 70, 92})).append(cacheEntry.length).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		} else {
			// Example: bytesRewrite 100 and length 1000 give 100, 999, 1000 on the range line, and
			// the length line below reports 900.
			sb.append(decrypt_string.decrypt(new int[]{24647, 4, 40, 41, 51, 34, 41, 51, 106, 21, 38, 41, 32, 34, 125, 103, 37, 62, 51, 34, 52, 103})).append(bytesRewrite).append(decrypt_string.decrypt(new int[]{17803, 166})).append(cacheEntry.length - 1).append(decrypt_string.decrypt(new int[]{8576, 175})).append(cacheEntry.length).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
			sb.append(decrypt_string.decrypt(new int[]{53884, 63, 19, 18, 8, 25, 18, 8, 81, 48, 25, 18, 27, 8, 20, 70, 92})).append(cacheEntry.length - bytesRewrite).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		}
		// A fixed decrypted line ends the text, followed by the terminator twice.
		sb.append(decrypt_string.decrypt(new int[]{45165, 46, 2, 3, 3, 8, 14, 25, 4, 2, 3, 87, 77, 14, 1, 2, 30, 8})).append(decrypt_string.decrypt(new int[]{54794, 7, 0}));
		sb.append(decrypt_string.decrypt(new int[]{54794, 7, 0}));

		String log = sb.toString();
		if (VideoConfig.debugEnabled) {
			Log.i(decrypt_string.decrypt(new int[]{52117, 193, 212, 210, 202, 197, 199, 218, 205, 204, 202, 194, 199, 220, 193, 208, 202, 193, 218, 202, 216, 197}), log);
		}

		return log;
	}

	/**
	 * 获取CPU核心数
	 */
	public static int getCpuCount() {
		// From API 17 onward the runtime processor count is used, never less than 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Math.max(Runtime.getRuntime().availableProcessors(), 1);
		}

		// On older systems the entries of a decrypted directory are counted when their names match
		// a decrypted pattern. A missing directory, a null listing or any Throwable falls through
		// to 1.
		String cpuInfoDirPath = decrypt_string.decrypt(new int[]{11906, 173, 241, 251, 241, 173, 230, 231, 244, 235, 225, 231, 241, 173, 241, 251, 241, 246, 231, 239, 173, 225, 242, 247, 173});
		try {
			File cpuInfoDir = new File(cpuInfoDirPath);
			if (cpuInfoDir.exists()) {
				File[] files = cpuInfoDir.listFiles(new FilenameFilter() {
					private Pattern cpuNamePattern = Pattern.compile(decrypt_string.decrypt(new int[]{56110, 112, 77, 94, 91, 117, 30, 3, 23, 115, 5, 10}));

					@Override
					public boolean accept(File dir, String filename) {
						return cpuNamePattern.matcher(filename).matches();
					}
				});
				if (null != files) {
					// A directory with no matching entries still reports 1.
					return Math.max(files.length, 1);
				}
			}
		} catch (Throwable ignore) {
			// ignore
		}

		return 1;
	}

	/**
	 * 获取原始数据的总长度
	 */
	public static int getTotalLength(BaseResponse response) {
		// -1 means the length is unknown; a null response gives -1.
		if (null == response) {
			return -1;
		}

		// For status 200, the whole value of a decrypted header is parsed; a missing or
		// non-numeric value gives -1.
		if (response.getStatusCode() == 200) {
			return parseIntOrDefault(response.getHeader(decrypt_string.decrypt(new int[]{26427, 120, 84, 85, 79, 94, 85, 79, 22, 119, 94, 85, 92, 79, 83}), null), -1);
		} else if (response.getStatusCode() == 206) {
			// For status 206, only the text after the last decrypted separator in another header
			// is parsed. If the value ends with the separator followed by 1000, the result is
			// 1000. Any other status code gives -1.
			String headerValue = response.getHeader(decrypt_string.decrypt(new int[]{10610, 49, 29, 28, 6, 23, 28, 6, 95, 32, 19, 28, 21, 23}), null);

			if (!TextUtils.isEmpty(headerValue)) {
				int index = headerValue.lastIndexOf(decrypt_string.decrypt(new int[]{58383, 32}));

				// A separator that is absent or is the last character gives -1, so substring never
				// receives an empty tail.
				if (index >= 0 && index < headerValue.length() - 1) {
					return parseIntOrDefault(headerValue.substring(index + 1), -1);
				}
			}
		}

		return -1;
	}

	/**
	 * 校验响应
	 *
	 * @return 校验失败，返回失败信息
	 */
	public static String validateRequest(BaseResponse response, boolean checkHeader, boolean checkBody) {
		// Checks run in a fixed order and the first failure returns its message, which is also
		// logged in debug mode: null response, unsuccessful status, header rejected by
		// isSpecialUrl, non-positive total length, then the optional header and body checks. A
		// null return means every enabled check passed.
		String tag = decrypt_string.decrypt(new int[]{65492, 128, 149, 147, 139, 132, 134, 155, 140, 141, 139, 134, 177, 167, 164, 187, 186, 167, 177});

		if (null == response) {
			if (VideoConfig.debugEnabled) {
				Log.e(tag, decrypt_string.decrypt(new int[]{24044, 158, 137, 159, 156, 131, 130, 159, 137, 204, 130, 153, 128, 128}));
			}
			return decrypt_string.decrypt(new int[]{24044, 158, 137, 159, 156, 131, 130, 159, 137, 204, 130, 153, 128, 128});
		}

		if (!response.isSuccessful()) {
			if (VideoConfig.debugEnabled) {
				Log.e(tag, decrypt_string.decrypt(new int[]{30932, 166, 177, 167, 164, 187, 186, 167, 177, 244, 183, 187, 176, 177, 238, 244}) + response.getStatusCode());
			}
			return decrypt_string.decrypt(new int[]{30932, 166, 177, 167, 164, 187, 186, 167, 177, 244, 183, 187, 176, 177, 238, 244}) + response.getStatusCode();
		}

		// A missing header gives null, which isSpecialUrl rejects, so the response fails here.
		String headerValue = response.getHeader(decrypt_string.decrypt(new int[]{40785, 18, 62, 63, 37, 52, 63, 37, 124, 5, 40, 33, 52}), null);
		if (!isSpecialUrl(headerValue)) {
			if (VideoConfig.debugEnabled) {
				Log.e(tag, decrypt_string.decrypt(new int[]{16767, 60, 16, 17, 11, 26, 17, 11, 82, 43, 6, 15, 26, 69, 95}) + headerValue);
			}
			return decrypt_string.decrypt(new int[]{16767, 60, 16, 17, 11, 26, 17, 11, 82, 43, 6, 15, 26, 69, 95}) + headerValue;
		}

		// Because getTotalLength returns -1 for any status other than 200 or 206, such responses
		// fail at this step.
		int totalLength = getTotalLength(response);
		if (totalLength <= 0) {
			if (VideoConfig.debugEnabled) {
				Log.e(tag, decrypt_string.decrypt(new int[]{49811, 208, 252, 253, 231, 246, 253, 231, 190, 223, 246, 253, 244, 231, 251, 169, 179}) + totalLength);
			}
			return decrypt_string.decrypt(new int[]{49811, 208, 252, 253, 231, 246, 253, 231, 190, 223, 246, 253, 244, 231, 251, 169, 179}) + totalLength;
		}

		if (checkHeader) {
			// Only when checkHeader is set: the decrypted header must exist and contain a
			// decrypted substring. A missing header puts "null" into the message through string
			// concatenation.
			String optionalHeader = response.getHeader(decrypt_string.decrypt(new int[]{49111, 150, 180, 180, 178, 167, 163, 250, 133, 182, 185, 176, 178, 164}), null);

			if (optionalHeader == null || !optionalHeader.contains(decrypt_string.decrypt(new int[]{63907, 193, 218, 215, 198, 208}))) {
				if (VideoConfig.debugEnabled) {
					Log.e(tag, decrypt_string.decrypt(new int[]{59677, 92, 126, 126, 120, 109, 105, 48, 79, 124, 115, 122, 120, 110, 39, 61}) + optionalHeader);
				}
				return decrypt_string.decrypt(new int[]{59677, 92, 126, 126, 120, 109, 105, 48, 79, 124, 115, 122, 120, 110, 39, 61}) + optionalHeader;
			}
		}

		// The body is required only when checkBody is set.
		if (checkBody && response.getBody() == null) {
			if (VideoConfig.debugEnabled) {
				Log.e(tag, decrypt_string.decrypt(new int[]{37096, 154, 141, 155, 152, 135, 134, 155, 141, 200, 138, 135, 140, 145, 200, 134, 157, 132, 132}));
			}
			return decrypt_string.decrypt(new int[]{37096, 154, 141, 155, 152, 135, 134, 155, 141, 200, 138, 135, 140, 145, 200, 134, 157, 132, 132});
		}

		return null;
	}

	/**
	 * 判断取值是否受支持
	 */
	public static boolean isSpecialUrl(String value) {
		// True for a non-null value that starts with one decrypted prefix or exactly equals one of
		// two decrypted strings; every comparison is case-sensitive.
		return value != null && (value.startsWith(decrypt_string.decrypt(new int[]{56387, 53, 42, 39, 38, 44, 108})) || decrypt_string.decrypt(new int[]{14474, 235, 250, 250, 230, 227, 233, 235, 254, 227, 229, 228, 165, 229, 233, 254, 239, 254, 167, 249, 254, 248, 239, 235, 231}).equals(value) || decrypt_string.decrypt(new int[]{59961, 91, 80, 87, 88, 75, 64, 22, 86, 90, 77, 92, 77, 20, 74, 77, 75, 92, 88, 84}).equals(value));
	}

	/**
	 * 判断是否是主线程
	 */
	public static boolean isMainThread() {
		// Compares the calling thread with the thread that owns the main looper.
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * 执行异步任务, 必须保证在异步线程
	 *
	 * @param task 任务
	 */
	public static void runTask(NamedTask task) {
		// A null task is ignored.
		if (task == null) {
			return;
		}

		// On the main thread the task is handed to TaskExecutor. On any other thread it runs
		// synchronously on the caller, which blocks until it finishes.
		if (isMainThread()) {
			TaskExecutor.execute(task);
			if (VideoConfig.debugEnabled) {
				Log.e(decrypt_string.decrypt(new int[]{23652, 48, 37, 35, 59, 52, 54, 43, 60, 61, 59, 49, 48, 45, 40}), decrypt_string.decrypt(new int[]{41276, 85, 82, 74, 83, 87, 89, 28, 85, 82, 28, 76, 83, 83, 80, 28, 72, 84, 78, 89, 93, 88}));
			}
		} else {
			task.run();
			if (VideoConfig.debugEnabled) {
				Log.e(decrypt_string.decrypt(new int[]{23652, 48, 37, 35, 59, 52, 54, 43, 60, 61, 59, 49, 48, 45, 40}), decrypt_string.decrypt(new int[]{11518, 151, 144, 136, 145, 149, 155, 222, 157, 159, 146, 146, 151, 144, 153, 222, 138, 150, 140, 155, 159, 154}));
			}
		}
	}

	/**
	 * A null runnable is ignored.
	 */
	public static void runOnUiThread(Runnable runnable) {
		if (null == runnable) {
			return;
		}

		// On the main thread the runnable runs at once, before this method returns; elsewhere it
		// is queued on mainHandler and runs later in the main looper.
		if (isMainThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * 筛选响应头
	 */
	public static List<ProxyPlaylist.KeyValue> filterHeaders(List<ProxyPlaylist.KeyValue> headers) {
		// Null or empty input returns null. Otherwise the same list object is changed in place and
		// returned, so the caller's list loses the removed entries.
		if (null == headers || 0 == headers.size()) {
			return null;
		}

		if (VideoConfig.debugEnabled) {
			for (int i = 0, size = headers.size(); i < size; i++) {
				ProxyPlaylist.KeyValue entry = headers.get(i);
				if (entry == null) {
					continue;
				}

				Log.i(decrypt_string.decrypt(new int[]{1233, 133, 144, 150, 142, 129, 131, 158, 137, 136, 142, 129, 131, 148, 142, 151, 152, 157, 133, 148, 131}), entry.key + decrypt_string.decrypt(new int[]{29774, 116, 110}) + entry.value);
			}
		}

		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException. Keys are compared case-sensitively
		// against four decrypted names.
		List<ProxyPlaylist.KeyValue> needRemove = new ArrayList<>();
		for (ProxyPlaylist.KeyValue entry : headers) {
			if (decrypt_string.decrypt(new int[]{19016, 0, 39, 59, 60}).equals(entry.key)) {
				needRemove.add(entry);
			} else if (decrypt_string.decrypt(new int[]{35921, 26, 52, 52, 33, 124, 16, 61, 56, 39, 52}).equals(entry.key)) {
				needRemove.add(entry);
			} else if (decrypt_string.decrypt(new int[]{6758, 37, 9, 8, 8, 3, 5, 18, 15, 9, 8}).equals(entry.key)) {
				needRemove.add(entry);
			} else if (decrypt_string.decrypt(new int[]{17317, 245, 215, 202, 221, 220, 136, 230, 202, 203, 203, 192, 198, 209, 204, 202, 203}).equals(entry.key)) {
				needRemove.add(entry);
			}
		}
		// removeAll drops every element equal to a collected one, including duplicates.
		headers.removeAll(needRemove);

		if (VideoConfig.debugEnabled) {
			for (int i = 0, size = headers.size(); i < size; i++) {
				ProxyPlaylist.KeyValue entry = headers.get(i);

				if (entry == null) {
					continue;
				}

				Log.i(decrypt_string.decrypt(new int[]{46907, 111, 122, 124, 100, 107, 105, 116, 99, 98, 100, 107, 116, 104, 111, 100, 125, 114, 119, 111, 126, 105}), entry.key + decrypt_string.decrypt(new int[]{29774, 116, 110}) + entry.value);
			}
		}

		return headers;
	}

	/**
	 * 将Map数据转成响应头List
	 */
	public static List<ProxyPlaylist.KeyValue> toHeaderList(Map<String, String> headers) {
		// Null or empty input returns null. Any Throwable while copying also returns null and
		// prints the stack trace.
		List<ProxyPlaylist.KeyValue> headerList = null;

		try {
			if (null != headers && !headers.isEmpty()) {
				Set<Map.Entry<String, String>> headerEntrys = headers.entrySet();

				headerList = new ArrayList<>();
				for (Map.Entry<String, String> entry : headerEntrys) {
					// Entries follow the map's iteration order, and null keys or values are copied
					// as they are.
					headerList.add(new ProxyPlaylist.KeyValue(entry.getKey(), entry.getValue()));
				}
			}
		} catch (Throwable throwable) {
			headerList = null;

			throwable.printStackTrace();
		}

		return headerList;
	}

	/**
	 * 获取/构建缓存配置信息
	 */
	public static CacheEntry getOrCreateCacheEntry(BaseResponse response, CacheEntryStore cacheManager, String cacheId, int indexId) {
		// The store is queried first, and a hit is returned unchanged. On a miss the response is
		// read, and a new entry needs a positive total length and a non-empty decrypted header
		// value; otherwise null is returned and nothing is inserted.
		CacheEntry cacheEntry = cacheManager.query(cacheId, indexId);

		if (null == cacheEntry) {
			int totalLength = VideoCacheUtils.getTotalLength(response);
			String url = response.getHeader(decrypt_string.decrypt(new int[]{63292, 127, 83, 82, 72, 89, 82, 72, 17, 104, 69, 76, 89}), null);

			if (totalLength > 0 && !TextUtils.isEmpty(url)) {
				VideoSource videoSource = response.getRequest();
				// This decrypted default fills source, request headers and options when there is
				// no request or the JSON cannot be built.
				String options = decrypt_string.decrypt(new int[]{3202});
				String source = options;
				String requestHeaders = options;

				if (null != videoSource) {
					source = videoSource.url;
					requestHeaders = mapToString(videoSource.headerMap);
				}

				String responseHeaders = headersToString(response.getHeaders());

				try {
					// The options JSON has three decrypted keys: the request url, the request
					// header map as text, and the response headers as text.
					JSONObject optionsJSON = new JSONObject();
					optionsJSON.put(decrypt_string.decrypt(new int[]{36361, 123, 108, 120, 124, 108, 122, 125, 92, 123, 101}), source);
					optionsJSON.put(decrypt_string.decrypt(new int[]{26654, 108, 123, 111, 107, 123, 109, 106, 86, 123, 127, 122, 123, 108, 109}), requestHeaders);
					optionsJSON.put(decrypt_string.decrypt(new int[]{22180, 214, 193, 215, 212, 203, 202, 215, 193, 236, 193, 197, 192, 193, 214, 215}), responseHeaders);

					options = optionsJSON.toString();
				} catch (Throwable ignore) {
					// ignore
				}

				// Inserting the entry means a later query with the same cacheId and indexId finds
				// it instead of building it again.
				cacheEntry = new CacheEntry(cacheId, url, totalLength, indexId, options);
				cacheManager.insert(cacheEntry);
			}
		}

		return cacheEntry;
	}

	public static String headersToString(List<ProxyPlaylist.KeyValue> headers) {
		// Null or empty input returns a decrypted default. Otherwise null entries are skipped and
		// each header becomes key, separator, value and terminator, in list order.
		if (null == headers || headers.size() == 0) {
			return decrypt_string.decrypt(new int[]{51592});
		}

		int size = headers.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			ProxyPlaylist.KeyValue header = headers.get(i);

			if (null == header) {
				continue;
			}

			sb.append(header.key)
				.append(decrypt_string.decrypt(new int[]{24041, 211, 201}))
				.append(header.value)
				.append(decrypt_string.decrypt(new int[]{31125, 152, 159}));
		}

		return sb.toString();
	}

	public static String mapToString(Map<String, String> map) {
		// Null or empty input returns a decrypted default. Otherwise each entry uses the same key,
		// separator, value and terminator layout, in the map's iteration order.
		if (null == map || map.size() == 0) {
			return decrypt_string.decrypt(new int[]{54989});
		}

		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, String>> entrys = map.entrySet();
		for (Map.Entry<String, String> entry : entrys) {
			sb.append(entry.getKey())
				.append(decrypt_string.decrypt(new int[]{63435, 241, 235}))
				.append(entry.getValue())
				.append(decrypt_string.decrypt(new int[]{25575, 234, 237}));
		}

		return sb.toString();
	}
}
