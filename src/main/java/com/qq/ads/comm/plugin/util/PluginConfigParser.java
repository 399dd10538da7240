/*
 * Turns a JSON config object into an AdPlacementInfo, and checks an AdData against the same rule.
 * parse reads the two ids first and stops with null if either is empty. It then fills keywords,
 * category and region, and falls back to one of two fixed extra values before logging the result.
 * isValid applies the same non-empty-ids rule to an AdData's info holder.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdPlacementInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginConfigParser
{
	/**
	 * Builds AdPlacementInfo from a JSON config. Returns null when either required id is absent or
	 * empty, so callers must check for null. No other field is required.
	 */
	public static AdPlacementInfo parse(JSONObject obj)
	{
		AdPlacementInfo adParams = new AdPlacementInfo();
		// optString gives an empty string for a missing key, so the emptiness checks below catch
		// both absent and blank ids.
		adParams.posId = obj.optString(decrypt_string.decrypt(new int[]{63145,207,197,198,200,221,246,202,200,219,205,246,221,192,221,197,204}));
		adParams.appId = obj.optString(decrypt_string.decrypt(new int[]{32709,163,169,170,164,177,154,166,164,183,161,154,172,168,162}));
		if (TextUtils.isEmpty(adParams.posId))
		{
			return null;
		}
		if (TextUtils.isEmpty(adParams.appId))
		{
			return null;
		}
		JSONArray keywordsArray = obj.optJSONArray(decrypt_string.decrypt(new int[]{10988,138,128,131,141,152,179,143,141,158,136,179,152,141,139,159}));
		// keywords keeps its default when the array is missing or has no elements; otherwise
		// elements are copied in order by index.
		if (keywordsArray != null && keywordsArray.length() > 0)
		{
			adParams.keywords = new String[keywordsArray.length()];
			int length = keywordsArray.length();
			for (int index = 0; index < length; ++index)
			{
				adParams.keywords[index] = keywordsArray.optString(index);
			}
		}
        adParams.category = obj.optString(decrypt_string.decrypt(new int[]{62302,56,50,49,63,42,1,61,63,44,58,1,58,55,45,61,49,43,48,42}));
        adParams.region = obj.optString(decrypt_string.decrypt(new int[]{44963,197,207,204,194,215,252,192,194,209,199,252,211,209,202,192,198}));
        // The assignment inside the condition stores the configured extra first. Only when it is
        // empty is it replaced by one of two fixed values, picked by AdJsonUtil.checkFlag(obj).
        if (TextUtils.isEmpty(adParams.extra = obj
				.optString(decrypt_string.decrypt(new int[]{26732,10,0,3,13,24,51,15,13,30,8,51,14,25,24,24,3,2,51,24,20,24}))))
		{
			if (AdJsonUtil.checkFlag(obj))
			{
				adParams.extra = decrypt_string.decrypt(new int[]{55711,107348,101100,104340,87778});
			}
			else
			{
				adParams.extra = decrypt_string.decrypt(new int[]{64604,105401,101207,96186,105625});
			}
		}
		String log = decrypt_string.decrypt(new int[]{54405,245,228,247,246,224,193,245,228,193,228,241,228,165,191,165}) + adParams.toString();
        Logger.logMessage(decrypt_string.decrypt(new int[]{55301,65,117,100,80,113,108,105}), log);
		return adParams;
	}
	
	/**
	 * True only when data, its info holder and both ids on that holder are non-empty, which is the
	 * same pair of ids parse requires.
	 */
	public static boolean isValid(AdData data)
	{
		if (data == null)
		{
			return false;
		}
		if (data.getAdInfoHolder() == null)
		{
			return false;
		}
		if (!TextUtils.isEmpty(data.getAdInfoHolder().posId))
		{
			if (!TextUtils.isEmpty(data.getAdInfoHolder().appId))
			{
				return true;
			}
		}
		return false;
	}
}
