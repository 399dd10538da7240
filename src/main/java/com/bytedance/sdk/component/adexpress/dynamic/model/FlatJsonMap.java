/*
 * Turns a JSON object into a single-level map from joined key paths to leaf values, so later
 * lookups need no tree walking. The constructor only stores the object, and flatten() walks its
 * top-level keys to fill the map, so get and hasKey see nothing until it has run. Two top-level
 * keys, matched against decoded constants, get special handling, and one of them reaches a deeper
 * level through flattenNested. Every other key is spread one level if its value is an object and
 * stored as-is otherwise. Path parts are joined with a decoded separator, and a repeated path
 * overwrites the earlier value.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlatJsonMap {
	private JSONObject json;
	/**
	 * Keys are joined paths such as K, separator, index, separator, child; values are whatever opt
	 * returned, including arrays or objects stored whole.
	 */
	private HashMap<String, Object> values = new HashMap<>();

	public FlatJsonMap(JSONObject json) {
		this.json = json;

	}

	/**
	 * Returns null both before flatten() has run and for a path that was never stored.
	 */
	public Object get(String key) {
		if (values.containsKey(key)) {
			return values.get(key);
		}
		return null;
	}

	public boolean hasKey(String key) {
		return values.containsKey(key);
	}

	// Flattens the JSON into the map, joining nested keys with a separator
	public void flatten() {

		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			// For this key only an array is handled, and any other value type leaves no entry.
			// Each object item gives one entry per member, e.g. item 2 with member u under key K
			// becomes K, separator, 2, separator, u; non-object items come back null from
			// optJSONObject and are skipped.
			if (TextUtils.equals(decrypt_string.decrypt(new int[]{33024, 105, 109, 97, 103, 101}), key)) {
				if (value instanceof JSONArray) {
					for (int i = 0; i < ((JSONArray) value).length(); i++) {
						JSONObject imageItem = ((JSONArray) value).optJSONObject(i);
						if (imageItem != null) {

							Iterator<String> imageKeys = imageItem.keys();
							while (imageKeys.hasNext()) {
								String imageKey = imageKeys.next();
								Object imageValue = imageItem.opt(imageKey);
								values.put(key + decrypt_string.decrypt(new int[]{24492, 130}) + i + decrypt_string.decrypt(new int[]{24492, 130}) + imageKey, imageValue);
							}
						}
					}
				}
			} else if (TextUtils.equals(decrypt_string.decrypt(new int[]{1686, 242, 239, 248, 247, 251, 255, 245, 201, 245, 228, 243, 247, 226, 255, 224, 243}), key)) {
				// For this key the value must be a string holding JSON text. A non-string stores
				// nothing, and text that fails to parse is caught below, so that key then
				// contributes no entries.
				if (value instanceof String) {
					try {
						JSONObject materialJson = new JSONObject((String) value);
						Iterator<String> materialKeys = materialJson.keys();
						while (materialKeys.hasNext()) {
							String materialKey = materialKeys.next();
							Object materialValue = materialJson.opt(materialKey);

							// Arrays are spread per element as key, member, index, except under
							// two excluded member keys; excluded arrays fall through and are
							// stored whole by the final put.
							if (materialValue instanceof JSONArray
								&& !TextUtils.equals(materialKey, decrypt_string.decrypt(new int[]{9329, 2, 25, 30, 3, 5, 46, 1, 25, 3, 16, 2, 20}))
								&& !TextUtils.equals(materialKey, decrypt_string.decrypt(new int[]{4517, 201, 202, 203, 194, 250, 213, 205, 215, 196, 214, 192}))) {
								for (int i = 0; i < ((JSONArray) materialValue).length(); i++) {
									values.put(key + decrypt_string.decrypt(new int[]{24492, 130}) + materialKey + decrypt_string.decrypt(new int[]{24492, 130}) + i, ((JSONArray) materialValue).opt(i));
								}
								continue;
							}
							// Only an object under this one member key is spread one level;
							// objects under other member keys are stored whole at the final put.
							if (materialValue instanceof JSONObject
								&& TextUtils.equals(materialKey, decrypt_string.decrypt(new int[]{50389, 182, 186, 160, 165, 186, 187}))) {
								Iterator<String> fieldKeys = ((JSONObject) materialValue).keys();

								while (fieldKeys.hasNext()) {
									String fieldKey = fieldKeys.next();
									Object fieldValue = ((JSONObject) materialValue).opt(fieldKey);
									values.put(key + decrypt_string.decrypt(new int[]{24492, 130}) + materialKey + decrypt_string.decrypt(new int[]{24492, 130}) + fieldKey, fieldValue);
								}
								continue;
							}
							// This member key's object goes two levels deep, so flattenNested
							// builds its paths.
							if (materialValue instanceof JSONObject
								&& TextUtils.equals(materialKey, decrypt_string.decrypt(new int[]{15427, 47, 42, 53, 38, 28, 49, 44, 44, 46, 28, 39, 34, 55, 34}))) {
								flattenNested(key, materialKey, materialValue);
								continue;
							}
							values.put(key + decrypt_string.decrypt(new int[]{24492, 130}) + materialKey, materialValue);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else {
				// Objects at any other top-level key are spread one level only; objects or arrays
				// inside them stay as stored values.
				if ((value instanceof JSONObject)) {
					if (value != null) {
						JSONObject nestedJson = (JSONObject) value;
						Iterator<String> nestedKeys = nestedJson.keys();
						while (nestedKeys.hasNext()) {
							String nestedKey = nestedKeys.next();
							Object nestedValue = nestedJson.opt(nestedKey);
							values.put(key + decrypt_string.decrypt(new int[]{24492, 130}) + nestedKey, nestedValue);

						}
					}
				} else {
					// Arrays, JSONObject.NULL and scalars land under the bare top-level key.
					values.put(key, value);

					if (value instanceof String) {
						values.put(key, value);
					}

				}
			}

		}

	}

	/**
	 * The cast relies on the caller having checked that the value is an object. Each member
	 * becomes parent, nested, member, with the separator taken from this method's own decoded
	 * constant; arrays under one decoded key get an element index inserted as a further path part.
	 */
	private void flattenNested(String parentKey, String nestedKey, Object nestedValue) {
		JSONObject json = (JSONObject) nestedValue;
		Iterator<String> keys = json.keys();

		while (keys.hasNext()) {
			String currentKey = keys.next();
			Object currentValue = json.opt(currentKey);

			if (currentValue instanceof JSONArray
				&& TextUtils.equals(currentKey, decrypt_string.decrypt(new int[]{14893, 93, 95, 66, 73, 88, 78, 89, 114, 68, 67, 75, 66, 94}))) {
				// Each element is read as an object and its members stored, e.g. element 1 with
				// member v gives parent, nested, current, 1, v.
				for (int i = 0; i < ((JSONArray) currentValue).length(); i++) {
					JSONObject elementJson = ((JSONArray) currentValue).optJSONObject(i);
					Iterator<String> elementKeys = elementJson.keys();
					while (elementKeys.hasNext()) {
						String elementKey = elementKeys.next();
						Object elementValue = elementJson.opt(elementKey);
						values.put(parentKey + decrypt_string.decrypt(new int[]{46741, 187}) + nestedKey + decrypt_string.decrypt(new int[]{46741, 187}) + currentKey + decrypt_string.decrypt(new int[]{46741, 187}) + i + decrypt_string.decrypt(new int[]{46741, 187}) + elementKey, elementValue);
					}
				}
			} else {
				values.put(parentKey + decrypt_string.decrypt(new int[]{46741, 187}) + nestedKey + decrypt_string.decrypt(new int[]{46741, 187}) + currentKey, currentValue);
			}
		}
	}


}
