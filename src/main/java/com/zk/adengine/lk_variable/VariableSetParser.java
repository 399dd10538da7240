/*
 * Walks a container element and gives each recognised child element its own new
 * ArrayVariableParser or StringArrayParser. Each child parser consumes up to that child's closing
 * tag, and this loop then resumes. The method returns true at the container's closing tag called
 * name. Unrecognised children are ignored.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class VariableSetParser {
	private LockScreenEngine sdkContext;

	public VariableSetParser(LockScreenEngine sdkContext) {
		this.sdkContext = sdkContext;
	}

	public boolean parse(XmlPullParser parser, String name) {
		String stringArrayParserTag = decrypt_string.decrypt(new int[] { 6083, 144, 166, 173, 176, 172, 177, 129, 170, 173, 167, 166, 177 });
		String arrayParserTag = decrypt_string.decrypt(new int[] { 27350, 149, 185, 184, 162, 179, 184, 162, 134, 164, 185, 160, 191, 178, 179, 164, 148, 191, 184, 178, 179, 164 });
		try {

			while (true) {
				int event = parser.next();
				switch (event) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals(arrayParserTag)) {
                        ArrayVariableParser arrayParser = new ArrayVariableParser(sdkContext);
                        // The child's result is ignored, so one failed element does not stop the
                        // rest of the set. A child that fails before advancing leaves its own
                        // children to be seen by this loop.
                        arrayParser.parse(parser, arrayParserTag);
					} else if (tagName.equals(stringArrayParserTag)) {
						StringArrayParser vga = new StringArrayParser(sdkContext);
						vga.parse(parser, stringArrayParserTag);
					}
					break;
				case XmlPullParser.END_TAG:
					String endTagName = parser.getName();
					if (endTagName.equals(name)) {
						return true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					return false;
				}
			}
		} catch (Exception e) {
			// Parser errors are printed, and the method returns false below.
			e.printStackTrace();
		}

		return false;

	}

}
