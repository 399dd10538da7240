/*
 * Turns a blend-mode name or number into a PorterDuffXfermode. indexOfMode turns the text into a
 * position, and createXfermode uses that position to pick one of twelve PorterDuff modes. Position
 * i in MODE_NAMES selects position i in the mode list, so the two must keep the same order and
 * length.
 */
package com.zk.adengine.lk_util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import com.common.decrypt_string;

public class XfermodeUtils {
	private static String[] MODE_NAMES = { decrypt_string.decrypt(new int[] { 15737, 26, 21, 28, 24, 11 }), decrypt_string.decrypt(new int[] { 34788, 151, 150, 135 }),
			decrypt_string.decrypt(new int[] { 41392, 212, 195, 196 }), decrypt_string.decrypt(new int[] { 1832, 91, 90, 75, 119, 71, 94, 77, 90 }),
			decrypt_string.decrypt(new int[] { 59287, 243, 228, 227, 200, 248, 225, 242, 229 }), decrypt_string.decrypt(new int[] { 50477, 94, 95, 78, 114, 68, 67 }),
			decrypt_string.decrypt(new int[] { 14284, 168, 191, 184, 147, 165, 162 }), decrypt_string.decrypt(new int[] { 2873, 74, 75, 90, 102, 86, 76, 77 }),
			decrypt_string.decrypt(new int[] { 62561, 5, 18, 21, 62, 14, 20, 21 }), decrypt_string.decrypt(new int[] { 32933, 214, 215, 198, 250, 196, 209, 202, 213 }),
			decrypt_string.decrypt(new int[] { 28307, 247, 224, 231, 204, 242, 231, 252, 227 }), decrypt_string.decrypt(new int[] { 33851, 67, 84, 73 }) };

	public static PorterDuffXfermode createXfermode(String modeName) {
		int i = indexOfMode(modeName);
		// The order runs from CLEAR to XOR and lines up index for index with MODE_NAMES. The
		// fallback 6 picks DST_IN, and the text "3" picks SRC_OVER.
		PorterDuff.Mode[] modes = new PorterDuff.Mode[] { Mode.CLEAR, Mode.SRC, Mode.DST, Mode.SRC_OVER, Mode.DST_OVER, Mode.SRC_IN, Mode.DST_IN, Mode.SRC_OUT,
				Mode.DST_OUT, Mode.SRC_ATOP, Mode.DST_ATOP, Mode.XOR };
		return new PorterDuffXfermode(modes[i]);
	}

	// Accepts either a numeric index or one of MODE_NAMES; falls back to 6
	private static int indexOfMode(String modeName) {
		if (modeName == null) {
			return 6;
		}
		try {
			// Numeric text is truncated, so "2.7" gives 2 (DST). It is not range-checked here, so
			// it must lie in 0..11 for modes[i] to be valid.
			return (int) Float.parseFloat(modeName);
		} catch (Exception e) {
			// Only text that is not a number reaches this search. The match is exact and
			// case-sensitive.
			for (int i = 0; i < MODE_NAMES.length; i++) {
				if (MODE_NAMES[i].equals(modeName)) {
					return i;
				}
			}
		}

		return 6;
	}
}
