/*
 * Builds User-Agent text once at class load: a prefix ending with DeviceUtil's version and a
 * suffix that wraps a system property value. An overload inserts a caller-given string between the
 * prefix and the suffix.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DeviceUtil;

public class UserAgent {
	private static String userAgentPrefix = decrypt_string.decrypt(new int[] { 34565, 66, 65, 81, 72, 106, 103, 86,
			65, 78 }) + DeviceUtil.getVersion();
	private static String userAgentSuffix = decrypt_string.decrypt(new int[] { 60214, 27, 109 }) + System.getProperty(
			decrypt_string.decrypt(new int[] { 43749, 141, 145, 145, 149, 203, 132, 130, 128, 139, 145 })) + decrypt_string
			.decrypt(new int[] { 48886, 171 });
	private static String userAgentHeader = "User-Agent";

	public static String getUserAgent() {
		return userAgentPrefix + userAgentSuffix;
	}

	/**
	 * ver is placed directly after DeviceUtil's version, with no separator added.
	 */
	public static String getUserAgent(String ver) {
		return userAgentPrefix + ver + userAgentSuffix;
	}

	public static String getUserAgentHeader() {
		return userAgentHeader;
	}
}
