/*
 * Turns a byte array into text by looking up each byte's high and low four-bit halves in a
 * sixteen-entry table; the plugin classes use it to print digest output. An empty array gives an
 * empty string.
 */
package com.qq.ads.comm.managers.plugin;

import com.common.decrypt_string;

class HexEncoder {
	/**
	 * Indexed 0 to 15 by one nibble each, so the order of these entries fixes the output text for
	 * every byte value.
	 */
	private final static String[] HEX_DIGITS = {
			decrypt_string.decrypt(new int[] { 40462, 62 }),
			decrypt_string.decrypt(new int[] { 6743, 102 }),
			decrypt_string.decrypt(new int[] { 38380, 222 }),
			decrypt_string.decrypt(new int[] { 11812, 23 }),
			decrypt_string.decrypt(new int[] { 34853, 17 }),
			decrypt_string.decrypt(new int[] { 27340, 249 }),
			decrypt_string.decrypt(new int[] { 62350, 184 }),
			decrypt_string.decrypt(new int[] { 14057, 222 }),
			decrypt_string.decrypt(new int[] { 10011, 35 }),
			decrypt_string.decrypt(new int[] { 15151, 22 }),
			decrypt_string.decrypt(new int[] { 28919, 150 }),
			decrypt_string.decrypt(new int[] { 44332, 78 }),
			decrypt_string.decrypt(new int[] { 55848, 75 }),
			decrypt_string.decrypt(new int[] { 53333, 49 }),
			decrypt_string.decrypt(new int[] { 56527, 170 }),
			decrypt_string.decrypt(new int[] { 56887, 81 }) };

	static public String toHex(byte[] array) {
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			int v = array[i];
			// Java bytes are signed, so byte -1 becomes 255 here, giving high 15 and low 15;
			// without this a negative index would throw.
			if (v < 0)
				v += 256;
			int high = v / 16;
			int low = v % 16;
			code.append(HEX_DIGITS[high] + HEX_DIGITS[low]);
		}
		return code.toString();
	}
}
