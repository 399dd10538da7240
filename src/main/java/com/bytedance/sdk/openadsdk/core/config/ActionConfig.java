/*
 * Holds an optional action setting read from a nested JSON object, normalizes each value as it is
 * read, and can write the values back into a parent object. The constructor fills the fields
 * through private setters that replace unknown values with defaults, and writeTo emits them only
 * when the nested object was present. Static accessors take an AdData, fetch its ActionConfig
 * through getConfig, and return a fallback when there is none, so callers never handle a null
 * config.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionConfig {

	/**
	 * Set only when the constructor finds the nested object; writeTo and the enabled-dependent
	 * checks below read it.
	 */
	private boolean enabled = false;
	private int displayMode;
	private int actionType;
	private String text;
	private int interval;// 间隔
	private int retryCount;// 重试次数

	/**
	 * setDisplayMode must run before setText because setText reads displayMode to pick its
	 * fallback. If the nested object is missing, every field keeps its Java default, so
	 * getActionType then returns 0 and getText returns null.
	 */
	public ActionConfig(JSONObject parent) {
		JSONObject child = parent.optJSONObject(decrypt_string.decrypt(new int[]{36853, 135, 144, 130, 148, 135, 145, 170, 153, 156, 131, 144}));
		if (child != null) {
			enabled = true;
			setActionType(child.optInt(decrypt_string.decrypt(new int[]{49830, 212, 195, 209, 199, 212, 194, 249, 202, 207, 208, 195, 249, 210, 223, 214, 195}), 1));
			setDisplayMode(child.optInt(decrypt_string.decrypt(new int[]{43897, 11, 28, 14, 24, 11, 29, 38, 21, 16, 15, 28, 38, 10, 13, 0, 21, 28}), 1));
			setText(child.optString(decrypt_string.decrypt(new int[]{45446, 244, 227, 241, 231, 244, 226, 217, 234, 239, 240, 227, 217, 242, 227, 254, 242})));
			setInterval(child.optInt(decrypt_string.decrypt(new int[]{57521, 195, 212, 198, 208, 195, 213, 238, 194, 197, 208, 195, 197, 238, 197, 216, 220, 212}), 5));
			setRetryCount(child.optInt(decrypt_string.decrypt(new int[]{38654, 140, 155, 137, 159, 140, 154, 161, 157, 146, 145, 141, 155, 161, 138, 151, 147, 155}), 10));
		}
	}

	/**
	 * Adds nothing when disabled. A JSONException stops the remaining puts, and the nested object
	 * is then not attached to the parent.
	 */
	public void writeTo(JSONObject jsonObject) {
		if (enabled) {
			try {
				JSONObject child = new JSONObject();
				child.put(decrypt_string.decrypt(new int[]{30419, 161, 182, 164, 178, 161, 183, 140, 191, 186, 165, 182, 140, 167, 170, 163, 182}), actionType);
				child.put(decrypt_string.decrypt(new int[]{5567, 205, 218, 200, 222, 205, 219, 224, 211, 214, 201, 218, 224, 204, 203, 198, 211, 218}), displayMode);
				child.put(decrypt_string.decrypt(new int[]{38743, 37, 50, 32, 54, 37, 51, 8, 59, 62, 33, 50, 8, 35, 50, 47, 35}), text);
				child.put(decrypt_string.decrypt(new int[]{28491, 57, 46, 60, 42, 57, 47, 20, 56, 63, 42, 57, 63, 20, 63, 34, 38, 46}), interval);
				child.put(decrypt_string.decrypt(new int[]{38111, 173, 186, 168, 190, 173, 187, 128, 188, 179, 176, 172, 186, 128, 171, 182, 178, 186}), retryCount);
				jsonObject.put(decrypt_string.decrypt(new int[]{14771, 193, 214, 196, 210, 193, 215, 236, 223, 218, 197, 214}), child);
			} catch (JSONException e) {e.printStackTrace();}
		}
	}

	public static boolean isEnabled(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return false;
		}
		return config.enabled;
	}

	public static int getActionType(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return 1;
		}
		return config.actionType;
	}

	/**
	 * True when there is no config or it is disabled, otherwise only for action type 1; for
	 * example, type 3 gives false.
	 */
	public static boolean isDirect(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return true;
		}
		if (!config.enabled) {
			return true;
		}
		return config.actionType == 1;
	}

	/**
	 * Requires a config, the enabled flag, approval from AdAbHelper for this data, and type 3 or
	 * 4. The helper is asked only after the config checks pass.
	 */
	public static boolean isVideoAction(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return false;
		}
		if (!config.enabled) {
			return false;
		}
		if (!AdAbHelper.getInstance().canShow(data)) {
			return false;
		}
		return config.actionType == 3 || config.actionType == 4;
	}

	/**
	 * Only 2, 3 and 4 are kept; any other value, such as 0 or 7, becomes 1.
	 */
	private void setActionType(int actionType) {
		if (actionType == 2 || actionType == 3 || actionType == 4) {
			this.actionType = actionType;
		} else {
			this.actionType = 1;
		}
	}

	public static int getDisplayMode(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return 1;
		}
		return config.displayMode;
	}

	/**
	 * Only 2 and 3 are kept; anything else becomes 1.
	 */
	private void setDisplayMode(int displayMode) {
		if (displayMode == 2 || displayMode == 3) {
			this.displayMode = displayMode;
		} else {
			this.displayMode = 1;
		}
	}

	public static String getText(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			// Fallback label used when the data carries no config.
			return decrypt_string.decrypt(new int[]{14637, 92822, 89019, 110302, 110831, 85542, 85977, 89472, 39, 92866, 88829, 93024, 24, 94, 113306, 91834, 90235, 93084, 93643});
		}
		return config.text;
	}

	/**
	 * A null or empty text is replaced by a built-in string, one for display mode 3 and another
	 * for every other mode.
	 */
	private void setText(String text) {
		if (TextUtils.isEmpty(text)) {
			if (displayMode == 3) {
				text = decrypt_string.decrypt(new int[]{27010, 183, 241, 81292, 79236, 75704, 75490, 125032, 80682, 68561, 79490, 68372, 130673, 136, 81578, 68372, 130673, 122944, 73353, 73590, 68911, 136, 80493, 68178, 80847, 183, 241, 125493, 79381, 78036, 80691, 81252});
			} else {
				text = decrypt_string.decrypt(new int[]{7021, 84182, 96763, 101534, 103087, 93286, 93593, 98240, 103, 84098, 96445, 84256, 88, 30, 104666, 83194, 82491, 84444, 85899});
			}
		}
		this.text = text;
	}

	public static int getInterval(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return 5;
		}
		// A negative stored interval is reported as 0, so -2 gives 0 and 7 gives 7; setInterval
		// stores the raw value.
		return Math.max(config.interval, 0);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public static int getRetryCount(AdData data) {
		ActionConfig config = getConfig(data);
		if (config == null) {
			return 10;
		}
		// setRetryCount already raises values to 3, so this max only matters for a field that was
		// never set: with no nested object, 0 is read back as 3.
		return Math.max(config.retryCount, 3);
	}

	private void setRetryCount(int retryCount) {
		// Values of 3 or less become 3; 10 stays 10.
		if (retryCount <= 3) {
			retryCount = 3;
		}
		this.retryCount = retryCount;
	}

	/**
	 * Null data yields null, which each public accessor turns into its own default.
	 */
	private static ActionConfig getConfig(AdData data) {
		if (data == null) {
			return null;
		}
		return data.getEmbedInfo();
	}
}
