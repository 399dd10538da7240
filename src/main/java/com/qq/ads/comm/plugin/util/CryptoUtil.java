/*
 * Provides string and byte encryption and decryption, with each method forwarding to
 * gdtadv.getobjresult under its own numeric id and casting the result to its declared type. The
 * static initializer runs once, when the class is first used: it formats a key prefix and reads
 * one string setting from the plugin helper, so PluginManager must be ready before any method here
 * is called. Failures come from whatever the forwarded call throws; the byte methods declare the
 * standard cipher exceptions.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class CryptoUtil {

	private static final String keyPrefix;
	private static final String configValue;

	static {
		// The single format argument fills the placeholder in the prefix pattern below.
		Object[] formatArgs = {decrypt_string.decrypt(new int[]{60677, 64, 70, 71})};
		keyPrefix = String.format(decrypt_string.decrypt(new int[]{57635, 98, 102, 112, 12, 6, 80, 12, 115, 104, 96, 112, 20, 115, 66, 71, 71, 74, 77, 68}), formatArgs);
		configValue = PluginManager.getInstance().getHelper().getStringOrNull(decrypt_string.decrypt(new int[]{49138, 145, 149, 155, 179, 151, 129, 185, 151, 139, 164, 151, 128}));
		TextUtils.isEmpty(configValue);
	}

	private static String loadKey() { //385
		// Ids 385 to 389 each select a different operation, so one must not be swapped for
		// another.
		return (String) gdtadv.getobjresult(385, 1);
	}

	public static String decryptString(String invokerEncrypted) { //386
		return (String) gdtadv.getobjresult(386, 1, invokerEncrypted);
	}

	private static byte[] encryptBytes(byte[] loaded) throws NoSuchPaddingException, //387
			NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		return (byte[]) gdtadv.getobjresult(387, 1, new Object[]{loaded});
	}

	public static String encryptString(String invokerDecrypted) { //388
		return (String) gdtadv.getobjresult(388, 1, invokerDecrypted);
	}

	private static byte[] decryptBytes(byte[] encryptedText) throws NoSuchPaddingException, //389
			NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		return (byte[]) gdtadv.getobjresult(389, 1, new Object[]{encryptedText});
	}
}
