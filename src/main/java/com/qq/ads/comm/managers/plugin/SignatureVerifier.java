/*
 * Checks a file against a signature string using a public key parsed once, when KeyHolder is first
 * used, from an embedded Base64 key. verifyFile hashes the file in 16 KB chunks and turns the
 * digest into hex with HexEncoder. verifySignature decrypts the Base64 signature with the public
 * key, using the transformation named by CIPHER_NAME, and compares the trimmed result with that
 * hex text. A key that fails to parse or a signature that fails to decrypt yields false instead of
 * an exception.
 */
package com.qq.ads.comm.managers.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

class SignatureVerifier {
	/**
	 * Turned into the transformation name at call time, using the charset held in bit.
	 */
	private final static byte[] CIPHER_NAME = new byte[] { 82, 83, 65, 47, 69,
			67, 66, 47, 80, 75, 67, 83, 49, 80, 97, 100, 100, 105, 110, 103 };

	static final class KeyHolder {
		/**
		 * Holder idiom: the JVM creates INSTANCE on first access to KeyHolder, once and
		 * thread-safely.
		 */
		public static final SignatureVerifier INSTANCE = new SignatureVerifier();
	}

	private PublicKey publicKey;
	private final boolean keyLoaded;

	private SignatureVerifier() {
		final String key = decrypt_string
				.decrypt(new int[] { 11909, 200, 204, 194, 227, 200,
						196, 181, 194, 198, 214, 244, 194, 214, 204, 231, 182,
						193, 212, 192, 199, 196, 212, 208, 196, 196, 177, 194,
						203, 196, 193, 198, 199, 236, 212, 206, 199, 226, 212,
						193, 206, 241, 228, 183, 231, 176, 211, 242, 176, 220,
						238, 210, 205, 198, 196, 239, 177, 247, 207, 198, 242,
						214, 183, 183, 178, 136, 170, 182, 176, 195, 223, 183,
						188, 224, 177, 204, 179, 245, 214, 183, 199, 189, 255,
						214, 244, 183, 215, 226, 199, 245, 221, 208, 240, 200,
						226, 178, 234, 223, 195, 180, 212, 241, 182, 253, 181,
						236, 252, 226, 189, 213, 224, 252, 231, 233, 252, 203,
						224, 198, 215, 199, 179, 226, 204, 200, 224, 237, 195,
						209, 237, 224, 136, 180, 220, 178, 232, 180, 195, 228,
						212, 252, 228, 223, 245, 174, 198, 207, 220, 202, 209,
						201, 200, 177, 170, 209, 205, 206, 245, 188, 208, 235,
						225, 247, 192, 226, 207, 170, 176, 228, 189, 182, 243,
						213, 180, 182, 178, 176, 220, 198, 211, 183, 233, 200,
						243, 210, 196, 215, 247, 203, 233, 199, 224, 245, 177,
						215, 203, 136, 235, 192, 214, 208, 207, 237, 212, 255,
						176, 189, 194, 247, 170, 195, 182, 188, 209, 242, 204,
						193, 196, 212, 196, 199 });
		// A parse failure is swallowed; keyLoaded then stays false and every verifySignature call
		// returns false.
		boolean tempKeyLoaded = false;
		try {
			PublicKey temp = parsePublicKey(key);
			publicKey = temp;
			tempKeyLoaded = true;
		} catch (Throwable ignore) {
		}
		keyLoaded = tempKeyLoaded;
	}

	/**
	 * Three exception types are mapped to plain Exceptions with fixed messages; any other
	 * exception, such as a Base64 decoding error, propagates as thrown.
	 */
	private PublicKey parsePublicKey(String key) throws Exception {
		try {
			// 先进行base64解码
			byte[] decode = Base64.decode(key, Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
			KeyFactory keyFactory = KeyFactory
					.getInstance(decrypt_string.decrypt(new int[] { 15874, 80,
							81, 67 }));
			return keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(decrypt_string.decrypt(new int[] { 62896,
					102480, 106196, 101927, 104805 }));
		} catch (InvalidKeySpecException e) {
			throw new Exception(decrypt_string.decrypt(new int[] { 39539,
					117535, 69334, 68909, 128678 }));
		} catch (NullPointerException e) {
			throw new Exception(decrypt_string.decrypt(new int[] { 15373,
					93537, 108712, 88445, 89955, 94775, 83575 }));
		}
	}

	/**
	 * 根据签名值和待校验文件进行校验
	 */
	public boolean verifyFile(String expectedValue, File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// Kept if the digest or file reading fails, and then compared as if it were the file hash.
		String hash = decrypt_string.decrypt(new int[] { 48466 });
		// 计算文件摘要
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				MessageDigest md = MessageDigest
						.getInstance(decrypt_string.decrypt(new int[] { 64222,
								147, 154, 235 }));
				fis = new FileInputStream(file);// 读取文件流
				byte[] buffer = new byte[16 * 1024];
				int length = -1;
				// Stops at end of stream; each chunk feeds the digest incrementally, so the whole
				// file is never held in memory.
				while ((length = fis.read(buffer)) > 0) {
					md.update(buffer, 0, length);
				}
				hash = HexEncoder.toHex(md.digest());
			} catch (Exception e) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {}
				}
			}
		}
		return verifySignature(expectedValue, hash);
	}

	public boolean verifySignature(String expectedValue, String hash) {
		String bit = decrypt_string
				.decrypt(new int[] { 53969, 132, 133, 151, 252, 233 });
		// An empty hash fails before any decryption is tried.
		if (TextUtils.isEmpty(hash)) {
			return false;
		}

		if (!keyLoaded) {
			return false;
		}
		String decrypted = null;
		if (publicKey != null) {
			// base64解码签名值
			byte[] decodeString = Base64.decode(expectedValue,
					Base64.DEFAULT);
			try {
				Cipher cipher = Cipher.getInstance(new String(CIPHER_NAME, bit));
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] decryptedBytes = cipher
						.doFinal(decodeString);
				decrypted = new String(
						decryptedBytes, bit).trim();
			} catch (Throwable ignore) {
				// On decryption failure decrypted stays null, so the comparison below is false.
				GDTLogger.d(decrypt_string.decrypt(new int[] { 28505, 28,
						43, 43, 54, 43, 14, 49, 48, 53, 60, 15, 60, 43, 48, 63,
						32, 10, 48, 62, 23, 56, 45, 44, 43, 60 }));
			}
		}

		// An exact, case-sensitive comparison, so the hex text HexEncoder produces must match the
		// decrypted text character for character.
		boolean matched = hash
				.equals(decrypted);
		GDTLogger
				.d(decrypt_string.decrypt(new int[] { 18485, 99, 80, 71,
						92, 83, 76, 21, 103, 80, 70, 64, 89, 65 })
						+ matched
						+ decrypt_string.decrypt(new int[] { 12510, 173, 172,
								189, 227 })
						+ hash
						+ decrypt_string.decrypt(new int[] { 10173, 157, 155,
								157, 201, 220, 207, 218, 216, 201, 128 })
						+ decrypted);
		return matched;
	}
}
