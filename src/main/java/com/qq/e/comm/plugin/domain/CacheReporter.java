/*
 * Sends sampled statistics events about cache lookups. Each method returns early unless
 * NetworkProber's sampling check passes, then puts the strategy string under a single key and
 * reports it with the given status code.
 */
package com.qq.e.comm.plugin.domain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

public class CacheReporter {
	public static void reportEvent(int statusCode, String strategy) {
		if (!NetworkProber.getInstance().shouldSample()) return;
		ReportParams reportParams = new ReportParams();
		reportParams.put(decrypt_string.decrypt(new int[]{32918, 227, 228, 250}), strategy);
		StatReporter.report(9130074, null, statusCode, null, reportParams);
	}

	public static void reportEventWithFlag(int statusCode, boolean isExpired, String strategy) {
		if (!NetworkProber.getInstance().shouldSample()) return;
		ReportParams reportParams = new ReportParams();
		reportParams.put(decrypt_string.decrypt(new int[]{29720, 109, 106, 116}), strategy);
		// Expired lookups are reported with flag 1 and fresh ones with flag 2.
		int flag = isExpired ? 1 : 2;
		StatReporter.report(9130073, null, statusCode, flag, reportParams);
	}
}
