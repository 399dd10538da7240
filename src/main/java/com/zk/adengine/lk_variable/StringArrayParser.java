/*
 * Reads one string-array element and registers it. Each matching child stores its value attribute
 * at the slot named by its index attribute in a four-slot array. At the closing tag called name,
 * the array goes to addStringArray under the element's source name.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class StringArrayParser {
	private LockScreenEngine sdkContext;
	private String[] values;

	public StringArrayParser(LockScreenEngine sdkContext) {
		this.sdkContext = sdkContext;
		// Four slots; any slot no child fills stays null.
		values = new String[4];
	}

	public boolean parse(XmlPullParser parser, String name) {
		String sourceName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 30581, 1, 12, 5, 16 }));
		try {
			while (true) {
				int event = parser.next();
				switch (event) {
				case XmlPullParser.START_TAG:

					String tagName = parser.getName();
					if (tagName.equals(decrypt_string.decrypt(new int[] { 37504, 214, 225, 242, 233, 225, 226, 236, 229 }))) {
						String index = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 586, 35, 36, 46, 47, 50 }));
						// The index must parse as an integer from 0 to 3. Otherwise the exception
						// is caught below, nothing is registered and the method returns false. A
						// repeated index overwrites the earlier value.
						values[Integer.parseInt(index)] = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 40753, 95, 80, 92, 84 }));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals(name)) {
						sdkContext.platform.addStringArray(sourceName, values);
						return true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
