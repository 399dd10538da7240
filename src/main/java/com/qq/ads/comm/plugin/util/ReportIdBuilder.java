/*
 * Builds report id strings and reads flags back out of them. buildReportId puts three single
 * markers in front of a formatted fingerprint made from its arguments, the current time and a
 * fixed string. The second and third markers depend on one random sample compared with two
 * thresholds, which are read from PluginManager's helper when the class loads. hasFlagAt1 and
 * hasFlagAt2 test those marker positions, and replacePlaceholder swaps the app id in for a fixed
 * token.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.identity.provider.AppIdProvider;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.Random;

public class ReportIdBuilder
{
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Both thresholds are read once, during class initialization, and are not read again, so later
	 * config changes do not reach buildReportId.
	 */
	private static int firstThreshold = getConfigInt(decrypt_string.decrypt(new int[]{47678,91,70,78,95,90,97,76,91,78,81,76,74,97,77,95,83,78,82,87,80,89,97,76,95,74,91}), 1);
	private static int secondThreshold = getConfigInt(decrypt_string.decrypt(new int[]{24952,27,20,19,25,28,39,10,29,8,23,10,12,39,11,25,21,8,20,17,22,31,39,10,25,12,29}), 100);

    private static int getConfigInt(String str, int defValue)
    {
        return PluginManager.getInstance().getHelper().getInt(str, defValue);
    }
	
	public static String buildReportId(String type, String arg2)
	{
		Object[] args = new Object[4];
		args[0] = arg2;
		args[1] = type;
		args[2] = System.currentTimeMillis();
		args[3] = decrypt_string.decrypt(new int[]{7568,244,245,230,249,244});
		String fingerPrint = String.format(decrypt_string.decrypt(new int[]{38715,30,72,123,30,72,24,30,95,24,30,72}), args);
		// Sampling value in [0, 100) compared against both configured thresholds
		int randomVal = (int)(random.nextDouble() * 100.0);
		StringBuilder result = new StringBuilder();
		result.append(decrypt_string.decrypt(new int[]{45923,83}));
		result.append(randomVal < firstThreshold ? decrypt_string.decrypt(new int[]{57612,61}) : decrypt_string.decrypt(new int[]{45923,83}));
		result.append(randomVal < secondThreshold ? decrypt_string.decrypt(new int[]{57612,61}) : decrypt_string.decrypt(new int[]{45923,83}));
		result.append(fingerPrint);
		return result.toString();
	}
	
	/**
	 * Checks position 2, the marker chosen by the secondThreshold comparison; null ids and ids of
	 * length 3 or less give false.
	 */
	public static boolean hasFlagAt2(String reportId)
	{
		return reportId != null && reportId.length() > 3 && reportId.charAt(2) == '1';
	}
	
	/**
	 * Same test at position 1, the marker chosen by the firstThreshold comparison.
	 */
	public static boolean hasFlagAt1(String reportId)
	{
		return reportId != null && reportId.length() > 3 && reportId.charAt(1) == '1';
	}
	
	public static String replacePlaceholder(String input)
	{
		if (!TextUtils.isEmpty(input) && input.contains(decrypt_string.decrypt(new int[]{39390,186,187,168,183,186})))
		{
            String appId = AppIdProvider.get(PluginManager.getInstance().getAppContext());
            // A null app id is replaced by a fixed fallback, because String.replace throws on a
            // null replacement.
            appId = (appId == null ? decrypt_string.decrypt(new int[]{29782}) : appId);
            input = input.replace(decrypt_string.decrypt(new int[]{39390,186,187,168,183,186}), appId);
		}
		return input;
	}
}
