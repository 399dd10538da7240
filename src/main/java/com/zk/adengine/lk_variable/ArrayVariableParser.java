/*
 * Reads one array-variable element from a pull parser and registers it with the platform. The
 * source name comes from a direct attribute if present, or else from a FormatTemplate that writes
 * it through onChanged. List attributes are split on a shared separator. The parser then pulls the
 * element's children, gathering paired item attributes, until the closing tag called name. At that
 * point every collected piece goes to addArrayVariable in one call.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.ExpressionTerm;
import com.zk.adengine.lk_expression.FormatTemplate;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ArrayVariableParser implements ExpressionTerm.TermListener {

	private LockScreenEngine sdkContext;
	/**
	 * Holds whatever value is current when the closing tag is reached, and that value is passed to
	 * addArrayVariable.
	 */
	private String sourceName;

	public ArrayVariableParser(LockScreenEngine sdkContext) {
		this.sdkContext = sdkContext;
	}

	@Override
	public void onChanged(String val) {
		sourceName = val;
	}

	/**
	 * Both attributes are added even when absent (null), so firstItems and secondItems always grow
	 * together and index i pairs them. Children with other tags add nothing.
	 */
	private void parseItem(XmlPullParser parser, ArrayList<String> firstItems, ArrayList<String> secondItems) {
		String tagName = parser.getName();
		if (tagName.equals(decrypt_string.decrypt(new int[] { 52982, 160, 151, 132, 159, 151, 148, 154, 147 }))) {
			String firstValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 27363, 141, 130, 142, 134 }));
			String secondValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 53359, 12, 0, 3, 26, 2, 1 }));
			firstItems.add(firstValue);
			secondItems.add(secondValue);
		}
	}

	public boolean parse(XmlPullParser parser, String name) {
		ArrayList<String> firstItems = new ArrayList<String>();
		ArrayList<String> secondItems = new ArrayList<String>();
		String sourceValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 17945, 108, 107, 112 }));
		// The direct attribute wins over the template. With neither present the method returns
		// false at once, without advancing the parser past this start tag.
		if (sourceValue != null) {
			sourceName = sourceValue;
		} else {
			String templateKey = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 5294, 219, 220, 199, 232, 193, 220, 195, 207, 218 }));
			if (templateKey != null) {
				// the template reports its resolved value back through onChanged
				String templateText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 23924, 1, 6, 29, 36, 21, 6, 21, 7 }));
				new FormatTemplate(sdkContext, templateKey, templateText, this);
			} else {
				return false;
			}
		}

		String listText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 39242, 41, 37, 38, 63, 39, 36, 57 }));
		String[] list = null;
		// The same separator splits both list attributes. String.split treats it as a regular
		// expression and drops trailing empty pieces.
		String split_char = decrypt_string.decrypt(new int[] { 14788, 232 });
		if (listText != null) {
			list = listText.split(split_char);
		}
		String text = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 12005, 146, 141, 128, 151, 128 }));

		String secondListText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 36703, 62, 45, 56, 44 }));
		String[] secondList = null;
		if (secondListText != null) {
			secondList = secondListText.split(split_char);
		}
		String firstExtra = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 32096, 15, 18, 4, 5, 18 }));
		String secondExtra = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 3368, 75, 71, 93, 70, 92, 102, 73, 69, 77 }));
		try {
			while (true) {
				// Child start tags, including nested ones, go to parseItem. End tags of children
				// fall through until the element's own closing tag.
				int event = parser.next();
				switch (event) {
				case XmlPullParser.START_TAG:
					parseItem(parser, firstItems, secondItems);
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals(name)) {
						// Both arrays are sized from firstItems, which matches secondItems because
						// parseItem appends to both at once.
						sdkContext.platform.addArrayVariable(sourceName, list, text, secondList, firstExtra, secondExtra, firstItems.toArray(new String[firstItems.size()]), secondItems
								.toArray(new String[firstItems.size()]));
						return true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					return false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;

	}
}
