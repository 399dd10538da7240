/*
 * Turns JSON into ItemData objects: parseItemList walks an array, passes each JSONObject element
 * to parseItem and keeps the non-null results, while parseItem reads the fields under keys that
 * decrypt_string produces at run time.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemData {

	private String text;

	/**
	 * Private, so instances are only created through parseItem.
	 */
	private ItemData() {
	}

	public static ItemData parseItem(JSONObject json) {

		if (json == null) {
			return null;
		}
		ItemData item = new ItemData();
		item.setText(json.optString(decrypt_string.decrypt(new int[]{6027,254,249,231})));
		item.setTimestamp(json.optLong(decrypt_string.decrypt(new int[]{8787,33,54,35,60,33,39,39,58,62,54})));
		return item;
	}

	public static List<ItemData> parseItemList(JSONArray json) {

		// The list is created before the null check, so a null array gives an empty list, never
		// null.
		List<ItemData> list = new ArrayList<ItemData>();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				Object o = json.opt(i);
				if (o instanceof JSONObject) {
					ItemData item = parseItem((JSONObject) o);
					if (item != null) {
						list.add(item);
					}
				} else {
					// Elements that are not JSONObjects are only logged and skipped, so the result
					// can be shorter than the input array.
					Logger.logDebug(decrypt_string.decrypt(new int[]{37182,109,82,81,74,16,78,95,76,77,91,114,87,77,74,30,91,76,76,81,76,30,31}));
				}
			}
		}
		return list;
	}

	public String getText() {

		return text;
	}

	public void setTimestamp(long timestamp) {

	}

	public void setText(String text) {

		this.text = text;
	}

}
